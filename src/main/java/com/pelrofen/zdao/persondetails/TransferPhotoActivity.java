/*
 * Shows one image full screen, entered through the caller's activity-options Bundle. A drawable
 * handed over through a static field is shown first, then the image at the URL is loaded with
 * Glide. A spinner appears only if loading is still unfinished 300 ms after it starts. Tapping the
 * photo or an unhandled touch finishes the screen with the return transition.
 */
package com.pelrofen.zdao.persondetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * 图片过渡页
 */
public class TransferPhotoActivity extends AppCompatActivity {
    private PhotoView photoView;
    private ProgressBar progressBar;
    /**
     * Set by both Glide callbacks; the delayed spinner task checks it so the spinner never appears
     * once loading has ended.
     */
    private boolean imageLoaded = false;

    /**
     * Opens the viewer without a placeholder drawable.
     */
    public static void start(Context context, String url, Bundle activityCompat) {
        startWithDrawable(context, url, activityCompat, null);
    }

    /**
     * Static, so only one handoff can be pending: a second startWithDrawable before the first
     * screen reads it replaces it. Cleared in onDestroy.
     */
    private static Drawable sharedDrawable;

    public static void startWithDrawable(Context context, String url, Bundle activityCompat, Drawable sharedDrawable) {
        Intent intent = new Intent(context, TransferPhotoActivity.class);
        intent.putExtra("image_url", url);
        // Stored before startActivity, so the new screen finds it in onCreate.
        TransferPhotoActivity.sharedDrawable = sharedDrawable;
        context.startActivity(intent, activityCompat);
    }

    private void loadImageWithGlide(final String url) {
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!imageLoaded) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
        // Both callbacks return false, so Glide still puts the resource, or its error handling,
        // into the PhotoView itself.
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // the load has ended: the delayed task must not show the spinner after the error
                imageLoaded = true;
                progressBar.setVisibility(View.GONE);
                CommonUtil.showToast(R.string.load_img_err);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageLoaded = true;
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(photoView);

    }

    /**
     * With a handed-over drawable, the drawable is shown at once and Glide is held back 300 ms.
     * With none, the load is still posted, with no delay.
     */
    private void showImage(final String url) {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
        int delay = 0;
        if(sharedDrawable != null) {
            photoView.setImageDrawable(sharedDrawable);
            delay = 300;
        }
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadImageWithGlide(url);
            }
        }, delay);

    }

    @Override
    public void finishAfterTransition() {
        // Clearing the transition name on API 21 and above keeps the photo from being paired as a
        // shared element on return, leaving the window's Fade.
        if (Build.VERSION.SDK_INT >= 21) {
            photoView.setTransitionName(null);
        }
        super.finishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // Translucent status bar and a Fade return transition are set only on API 21 and
            // above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setReturnTransition(new Fade());
        }
        setContentView(R.layout.activity_person_photo);
        photoView = findViewById(R.id.iv_photo);
        progressBar = findViewById(R.id.progress_bar);
        String imageUrl = getIntent().getStringExtra("image_url");
        // A missing or empty URL closes the screen straight away.
        if (TextUtils.isEmpty(imageUrl)) {
            supportFinishAfterTransition();
            return;
        }
        showImage(imageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the drawable is not kept after the screen is gone.
        sharedDrawable = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        supportFinishAfterTransition();
        return super.onTouchEvent(event);
    }
}
