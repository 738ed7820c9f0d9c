/*
 * Requests the theme ranking lists for the keyword in the intent, fills a plain ListView with each
 * theme's name as text, and opens the theme's URL on a tap. Two lists stay in step: themes holds
 * the items and the ArrayAdapter holds their names, added together in the same order, so a row
 * position indexes both.
 */
package com.pelrofen.zdao.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiManager;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.RankSearchEntity;
import com.pelrofen.zdao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All theme ranking lists matching a keyword; a tap opens the list's page.
 */
public class RankingListActivity extends AppCompatActivity {
    private static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
    /**
     * Filled only by the request callback; its indexes match the adapter's rows.
     */
    private final List<RankSearchEntity.ThemeItem> themes = new ArrayList<>();

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, RankingListActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ranking_theme_title);
        final TextView emptyView = findViewById(R.id.tv_empty);
        final ListView listView = findViewById(R.id.list_view);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtil.openUrl(RankingListActivity.this, themes.get(position).getUrl());
            }
        });
        // The keyword extra goes to the request as it is; the list stays empty until the answer
        // arrives.
        ApiManager.getInstance().rankSearch(getIntent().getStringExtra(EXTRA_KEYWORD), 0, 50, new ApiCallback<RankSearchEntity>() {
            @Override
            public void onSuccess(BaseEntity<RankSearchEntity> result) {
                if (result.getData() != null && result.getData().getThemeList() != null) {
                    for (RankSearchEntity.ThemeItem theme : result.getData().getThemeList()) {
                        // A null entry is skipped in both lists at once, which keeps the positions
                        // aligned.
                        if (theme != null) {
                            themes.add(theme);
                            // The name goes through highlightHtml and Html.fromHtml, and toString
                            // then drops the styling, so the row gets plain text.
                            adapter.add(android.text.Html.fromHtml(CommonUtil.highlightHtml(theme.getName(), 0)).toString());
                        }
                    }
                }
                // The empty text shows when no theme came back, including when data or the list is
                // missing.
                emptyView.setVisibility(themes.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
