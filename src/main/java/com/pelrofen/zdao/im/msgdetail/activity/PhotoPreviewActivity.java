/*
 * Shows a list of photo URLs in a ViewPager, one Glide-loaded page per URL. A toolbar title such
 * as 2/5 follows the page. When the starting extras hold EXTRA_SHOW_DELETE_VIEW true, the right
 * toolbar button deletes the shown photo and sets the shortened list as the RESULT_OK data under
 * EXTRA_PHOTO_LIST. Deleting the last photo closes the screen. The adapter, the title and the
 * delete step all read the one photos list, so every change to it is followed by a refresh.
 */
package com.pelrofen.zdao.im.msgdetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;

/**
 * Shows photos (URLs) one at a time, swiping between them, from the one at position. With
 * EXTRA_SHOW_DELETE_VIEW the shown photo can be deleted; the remaining list is the result
 * (EXTRA_PHOTO_LIST).
 */
public class PhotoPreviewActivity extends AppCompatActivity {
    private static final String EXTRA_PHOTO_LIST = "EXTRA_PHOTO_LIST";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView titleView;

    public static void startPreview(Activity activity, Bundle extras, int position, ArrayList<String> photos) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        // The caller's extras are added first, so EXTRA_POSITION and EXTRA_PHOTO_LIST, set
        // afterwards, win over same-named keys in the bundle. This bundle is also how
        // EXTRA_SHOW_DELETE_VIEW reaches onCreate.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_PHOTO_LIST, photos);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleView = findViewById(R.id.tv_toolbar_center);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        // Set without animation, and ViewPager clamps an index outside the list. The page listener
        // does not fire when this page is already current, which is why the title is also set
        // directly next.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        showTitle();
        TextView deleteView = findViewById(R.id.tv_toolbar_right);
        if (getIntent().getBooleanExtra("EXTRA_SHOW_DELETE_VIEW", false)) {
            deleteView.setText(R.string.delete);
            deleteView.setOnClickListener(v -> deleteCurrent());
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    private void showTitle() {
        // The current index is 0-based, so the third of five photos reads 3/5. An empty list shows
        // an empty title.
        titleView.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        photos.remove(viewPager.getCurrentItem());
        // The result is set on every delete, so leaving at any point returns the list with all
        // removals so far.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTO_LIST, photos));
        // With nothing left to show the screen closes, and the empty list is already set as the
        // result.
        if (photos.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild its
        // pages instead of keeping the removed photo's view.
        viewPager.getAdapter().notifyDataSetChanged();
        showTitle();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches only
            // its own view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotoPreviewActivity.this).load(photos.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, which is what lets a deletion rebuild the
            // remaining pages with the right photos.
            return POSITION_NONE;
        }
    }
}
