/*
 * Lists the tags the user follows and lets each one be unfollowed. It reuses the simple-page
 * layout, hides its text view and adds a RecyclerView in code. getFollowTags fills the list. A
 * child click on a row calls deleteFollowTag, and on success that tag is removed locally. The text
 * view acts as the empty marker and is shown whenever the adapter holds no tags.
 */
package com.pelrofen.zdao.me.digital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.me.digital.adapter.FollowingTagAdapter;
import com.pelrofen.zdao.me.digital.entities.FollowTagListEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.relationship.PersonTagEntity;
import com.pelrofen.zdao.util.StatusBarUtil;

/**
 * The user's data assets: the tags the user follows, each with a delete button.
 */
public class MyDigitalActivity extends AppCompatActivity {
    /**
     * One adapter is shared by the list, the click handler and both callbacks, so loading and
     * deleting work on the same data.
     */
    private final FollowingTagAdapter adapter = new FollowingTagAdapter();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyDigitalActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        StatusBarUtil.setStatusBar(this, false, true);
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.page_title_my_digital);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        View empty = findViewById(R.id.tv_simple_page_content);
        empty.setVisibility(View.GONE);
        // The list gets height 0 and weight 1 so it fills the space left under the toolbar. Weight
        // only takes effect if the text view's parent is a LinearLayout.
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.recycler_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((ViewGroup) empty.getParent()).addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The tag is captured now and later removed as an object, so the right item goes even
            // if positions shift before the answer arrives.
            FollowTagListEntity.Tags tag = adapter.getItem(position);
            ApiClient.getInstance().deleteFollowTag(tag.getTagName(), new ApiCallback<PersonTagEntity>() {
                @Override
                public void onSuccess(BaseEntity<PersonTagEntity> result) {
                    adapter.getData().remove(tag);
                    adapter.notifyDataSetChanged();
                    // Deleting the last tag reveals the empty marker.
                    empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
        // Only onSuccess is overridden. If the request fails, the list stays empty and the marker
        // stays hidden from the earlier GONE.
        ApiClient.getInstance().getFollowTags(new ApiCallback<FollowTagListEntity>() {
            @Override
            public void onSuccess(BaseEntity<FollowTagListEntity> result) {
                // A response with no data passes null instead of reading tags.
                adapter.setNewData(result.getData() == null ? null : result.getData().getTags());
                empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
