/*
 * Shows the names of companies related to the id in the intent when the type extra is
 * "similar_company", and opens a company's detail page on a tap. Any other type, a missing one
 * included, gets the person title and the empty text with no request made. companies and the
 * ArrayAdapter are filled together in the same order, so a row position indexes both.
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
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyItem;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiManager;
import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommendations like one company or person: type "similar_company" lists the companies related
 * to id (a tap opens one); "similar_person" has no source of data here and shows the empty text.
 */
public class RecmdDataActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private final List<MoreRelatedCompanyItem> companies = new ArrayList<>();

    public static void start(Context context, String type, String id) {
        Intent intent = new Intent(context, RecmdDataActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Calling equals on the literal keeps a null type from throwing; null counts as not
        // similar_company.
        final boolean similarCompany = "similar_company".equals(type);
        ((TextView) findViewById(R.id.tv_title)).setText(similarCompany ? R.string.view_similar_company : R.string.view_person_similar);
        final TextView emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.list_view);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reachable only with rows, and rows exist only for the company type.
                CompanyDetailActivity.start(RecmdDataActivity.this, companies.get(position).getCompanyId());
            }
        });
        // Returning before the request leaves the list empty for good, so the empty text is shown
        // at once.
        if (!similarCompany) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        ApiManager.getInstance().getMoreRelatedCompanies(getIntent().getStringExtra(EXTRA_ID), new ApiCallback<MoreRelatedCompanyEntity>() {
            @Override
            public void onSuccess(BaseEntity<MoreRelatedCompanyEntity> result) {
                if (result.getData() != null && result.getData().getItems() != null) {
                    for (MoreRelatedCompanyItem item : result.getData().getItems()) {
                        companies.add(item);
                        // The row shows name, falling back to companyName only when name is null;
                        // an empty name is kept as it is.
                        adapter.add(item.getName() != null ? item.getName() : item.getCompanyName());
                    }
                }
                // Shown when the answer carries no items or no data at all.
                emptyView.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
