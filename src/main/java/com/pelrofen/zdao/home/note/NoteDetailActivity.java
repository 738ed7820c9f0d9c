/*
 * Shows the notes on one target, read from the intent's "aim_id" and "type" extras. onCreate only
 * binds the views. Each onResume fetches the list from the server again and rebuilds the rows in
 * noteContainer. The rows come from item_note, one per note. emptyView shows whenever the list is
 * null or empty.
 */
package com.pelrofen.zdao.home.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

import java.util.List;

/**
 * The user's notes on one person (type 1) or company (type 2), newest as the server sends them.
 */
public class NoteDetailActivity extends AppCompatActivity {
    /**
     * A shared stateless launcher, so callers start the screen through
     * NoteDetailActivity.launcher.start(...) instead of building the intent themselves.
     */
    public static final Launcher launcher = new Launcher();

    private String aimId;
    private int type;
    private LinearLayout noteContainer;
    private TextView emptyView;

    public static class Launcher {
        /**
         * The extras written here under "aim_id" and "type" are the keys onCreate reads back.
         */
        public void start(Context context, String aimId, int type) {
            Intent intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("aim_id", aimId);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aimId = getIntent().getStringExtra("aim_id");
        // A missing "type" extra falls back to 1, so the screen then asks for a person's notes.
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_note_detail);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText("备注");
        noteContainer = findViewById(R.id.ll_notes);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, not only the first, so the list is refetched each
        // time the screen returns to the front.
        ApiClient.getInstance().getNoteList(aimId, type, new ApiCallback<NoteDetailList>() {
            @Override
            public void onSuccess(BaseEntity<NoteDetailList> result) {
                // A response without data is treated the same as one without a list: both give
                // null notes.
                List<NoteDetailList.NoteDetail> notes = result.getData() == null ? null : result.getData().getNoteDetailList();
                // Old rows are cleared first; without this every resume would append a second copy
                // of the list.
                noteContainer.removeAllViews();
                // Example: an empty list clears the rows and shows the empty text; a list of three
                // notes hides it and adds three rows.
                emptyView.setVisibility(notes == null || notes.isEmpty() ? View.VISIBLE : View.GONE);
                if (notes == null) {
                    return;
                }
                for (NoteDetailList.NoteDetail note : notes) {
                    View row = getLayoutInflater().inflate(R.layout.item_note, noteContainer, false);
                    ((TextView) row.findViewById(R.id.tv_content)).setText(note.getContent());
                    ((TextView) row.findViewById(R.id.tv_time)).setText(note.getCreateTime());
                    noteContainer.addView(row);
                }
            }
        });
    }
}
