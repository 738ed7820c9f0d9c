/*
 * Shows every contact of one company in a scrolling list and opens a person's profile when a row
 * is tapped. `start` puts the company id and an optional query id into the intent. `onCreate`
 * builds a RecyclerView whose anonymous adapter reads the `contacts` field, then requests the
 * company's contacts from `ApiClient`. On success the JSON is parsed into contact info, the array
 * is replaced, the title gets the count and the adapter redraws.
 */
package com.pelrofen.zdao.enterprise.employeelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.CompanyContact;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactInfoEntity;
import com.pelrofen.zdao.enterprise.company.viewholder.CompanyContactViewHolder;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.UserRouter;

/**
 * All contactable employees of a company; a tap opens the person's profile.
 */
public class EmployeeListActivity extends AppCompatActivity {
    private static final String EXTRA_COMPANY_ID = "EXTRA_COMPANY_ID";
    private static final String EXTRA_QUERY_ID = "EXTRA_QUERY_ID";

    /**
     * Starts as an empty array rather than null, so `getItemCount` returns 0 and the list draws
     * nothing until the response arrives. The adapter reads this field directly, so reassigning it
     * and notifying the adapter is enough to show new data.
     */
    private CompanyContact[] contacts = new CompanyContact[0];
    private TextView titleText;

    public static void start(Context context, String companyId, String queryId) {
        Intent intent = new Intent(context, EmployeeListActivity.class);
        intent.putExtra(EXTRA_COMPANY_ID, companyId);
        intent.putExtra(EXTRA_QUERY_ID, queryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the API callback below can call `notifyDataSetChanged` on it.
        final RecyclerView.Adapter<CompanyContactViewHolder> adapter = new RecyclerView.Adapter<CompanyContactViewHolder>() {
            @NonNull
            @Override
            public CompanyContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new CompanyContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_user, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull CompanyContactViewHolder holder, int position) {
                final CompanyContact contact = contacts[position];
                // The second argument is true for every row but the last: with 3 contacts,
                // positions 0 and 1 get true and position 2 gets false.
                holder.bind(contact, position < contacts.length - 1);
                // The contact is captured per bind, so a recycled holder gets the listener of its
                // new row.
                holder.itemView.setOnClickListener(v ->
                        UserRouter.openProfile(EmployeeListActivity.this, contact.getUtype(), contact.getCpId(), null));
            }

            @Override
            public int getItemCount() {
                return contacts.length;
            }
        };
        recyclerView.setAdapter(adapter);
        String companyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        // The request is asynchronous and only `onSuccess` is handled here, so until it succeeds
        // the list stays empty and the title keeps its layout text.
        ApiClient.getInstance().getCompanyData("getCompanyContact", companyId, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> entity) {
                // The response can arrive after the screen started closing; returning then leaves
                // its views untouched.
                if (isFinishing() || entity.getData() == null) {
                    return;
                }
                CompanyContactInfoEntity.CompanyContactInfo info = GsonHelper.getGson()
                        .fromJson(entity.getData(), CompanyContactInfoEntity.class).getContactInfo();
                // A missing info object or contact array leaves the current list and title
                // unchanged.
                if (info == null || info.getCompanyContact() == null) {
                    return;
                }
                contacts = info.getCompanyContact();
                // The count comes from the server's `getContactListCount`, not from
                // `contacts.length`, so it can differ from the number of rows shown.
                titleText.setText("全部员工(" + info.getContactListCount() + ")");
                // A full redraw, because the whole array was replaced.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The query id is passed as null.
     */
    public static void start(Context context, String companyId) {
        start(context, companyId, null);
    }
}
