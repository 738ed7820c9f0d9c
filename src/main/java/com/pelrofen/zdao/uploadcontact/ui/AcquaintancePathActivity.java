/*
 * Shows the acquaintance path to a person. start packs the ids into the intent. onCreate reads
 * them back and, for type "person" only, fetches the person's page data and passes its relation
 * path to showPath. showPath fills the summary from the server's html and joins the node names
 * with arrows. A missing or unfinished path shows a placeholder text instead.
 */
package com.pelrofen.zdao.uploadcontact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.uploadcontact.entity.RenmaiLinkData;

/**
 * The acquaintance path from the user to a person: the people in between, first to last. The
 * path of a person comes with the person's page data.
 */
public class AcquaintancePathActivity extends AppCompatActivity {
    private TextView summaryView;
    private TextView pathView;

    /**
     * type is "person" or "company"; searchWord and action tell the server where the user came
     * from.
     */
    public static void start(Context context, String searchWord, String cpId, String type, String action) {
        // With no context or no cp_id there is nothing to look up, so no screen opens.
        if (context == null || TextUtils.isEmpty(cpId)) {
            return;
        }
        Intent intent = new Intent(context, AcquaintancePathActivity.class);
        intent.putExtra("search_word", searchWord);
        // onCreate reads cp_id and type back under these same keys.
        intent.putExtra("cp_id", cpId);
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acquaintance_path);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.acquaintance_path);
        summaryView = findViewById(R.id.tv_summary);
        pathView = findViewById(R.id.tv_path);
        String cpId = getIntent().getStringExtra("cp_id");
        // Any type other than "person", including a null one, shows the no-path text and sends no
        // request.
        if (!"person".equals(getIntent().getStringExtra("type"))) {
            summaryView.setText("暂无人脉路径");
            return;
        }
        ApiClient.getInstance().getPersonData(cpId, new ApiCallback<PersonDataPartOne.Data>() {
            @Override
            public void onSuccess(BaseEntity<PersonDataPartOne.Data> result) {
                // Null page data gives a null link, which showPath treats as no path.
                RenmaiLinkData.LinkData link = result.getData() == null ? null : result.getData().getRelationPathInfo();
                showPath(link);
            }
        });
    }

    private void showPath(RenmaiLinkData.LinkData link) {
        // Anything but a found path (flag 2) with at least one node shows a text instead. Flag 1
        // says the path is still being calculated; every other case, null included, says there is
        // none.
        if (link == null || link.getFlag() != 2 || link.getLinkDetails() == null || link.getLinkDetails().isEmpty()) {
            summaryView.setText(link != null && link.getFlag() == 1 ? getString(R.string.calculating_for_you) : "暂无人脉路径");
            return;
        }
        // The server's text is html, so Html.fromHtml turns its tags into styling. A null text
        // clears the summary.
        summaryView.setText(link.getText() == null ? "" : Html.fromHtml(link.getText()));
        StringBuilder path = new StringBuilder();
        // Null nodes are skipped and the arrow goes only between names, so the nodes A, null, B
        // show as "A → B".
        for (RenmaiLinkData.LinkDetail node : link.getLinkDetails()) {
            if (node == null) {
                continue;
            }
            if (path.length() > 0) {
                path.append(" → ");
            }
            path.append(node.getName());
        }
        pathView.setText(path);
    }
}
