/*
 * Opens a one-text editor for the user's supply or demand tags and saves the edited list to the
 * profile's tag_info. launch joins the list with the full-width comma, and save splits the edited
 * text on either the ASCII or the full-width comma, so tags typed with either separator come back
 * as separate tags. isProvide, read from the starting intent, picks both the title and the JSON
 * key the list is saved under.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the tags of what the user offers (EXTRA_PROVIDE_TAG_EDIT) or looks for
 * (EXTRA_NEED_TAG_EDIT), written as one text, tags separated by commas.
 */
public class EditPersonTagActivity extends EditFieldActivity {
    private static final String EXTRA_TAGS = "extra_tags";
    private static final String EXTRA_TAG_TYPE = "extra_tag_type";

    public static void launch(Activity activity, ArrayList<String> tags, String type) {
        Intent intent = new Intent(activity, EditPersonTagActivity.class);
        // The full-width comma used here is one of the two separators that save splits on, so an
        // unedited text splits back into the same tags.
        intent.putExtra(EXTRA_TAGS, TextUtils.join("，", tags));
        intent.putExtra(EXTRA_TAG_TYPE, type);
        activity.startActivity(intent);
    }

    private boolean isProvide() {
        // Any other type value counts as need, including a missing extra (null).
        return "EXTRA_PROVIDE_TAG_EDIT".equals(getIntent().getStringExtra(EXTRA_TAG_TYPE));
    }

    @Override
    protected String getExtraKey() {
        return EXTRA_TAGS;
    }

    @Override
    protected int getTitleRes() {
        return isProvide() ? R.string.edit_provide_tag_title : R.string.edit_need_tag_title;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        List<String> tags = new ArrayList<>();
        // Example: "a，b, ,c" splits into "a", "b", " " and "c"; the blank piece is dropped and the
        // rest are trimmed, giving [a, b, c].
        for (String tag : text.split("[,，]")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        // The raw cast lets the Object-typed callback pass to modifySpecificInfo, whose callback
        // takes another type argument.
        ApiClient.getInstance().modifySpecificInfo("tag_info",
                json(isProvide() ? "supply_tag" : "demand_tag", new JSONArray(tags)), (ApiCallback) callback);
    }
}
