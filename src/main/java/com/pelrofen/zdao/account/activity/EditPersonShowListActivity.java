/*
 * Shows the photo-wall URLs passed by launch in a plain list. A tap removes that entry from the
 * list the adapter shows. Save sends the remaining list with setPersonShows; on success it
 * refreshes user data and closes the screen, and on failure it shows a toast and stays. No result
 * goes back to the caller.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Removes photos from the user's photo wall: a tap takes a photo off the list, save keeps the rest.
 */
public class EditPersonShowListActivity extends AppCompatActivity {
    private static final String EXTRA_URLS = "extra_urls";
    private ArrayList<String> urls;

    public static void launch(Activity activity, ArrayList<String> urls) {
        // The screen is started without a result, so the caller learns of changes only through the
        // refreshed user data.
        Intent intent = new Intent(activity, EditPersonShowListActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_show_list);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.own_person_show_title);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // If the extra is missing, the list starts empty, and saving then sends an empty list.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // The adapter is built on urls itself, so removing from urls and calling
        // notifyDataSetChanged updates the rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, urls);
        ListView listView = findViewById(R.id.lv_person_show);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes urls directly. For [a, b, c], a tap on row 1 leaves [a, c].
            urls.remove(position);
            adapter.notifyDataSetChanged();
        });
        TextView saveView = findViewById(R.id.tv_toolbar_right);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(v -> save());
    }

    private void save() {
        // Sends the whole remaining list, not the removed entries.
        ApiClient.getInstance().setPersonShows(urls, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(BaseEntity<JSONObject> result) {
                AccountManager.getInstance().refreshUserAllData();
                finish();
            }

            @Override
            public void onFailure(int errCode, ErrorData<JSONObject> errorData) {
                // On failure the edits stay in the list, so the user can save again.
                CommonUtil.showToast(R.string.handle_error);
            }

            @Override
            public void onError(Throwable t) {
                CommonUtil.showToast(R.string.net_work_err);
            }
        });
    }
}
