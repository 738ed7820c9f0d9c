/*
 * Lets the user edit one position text and returns it, trimmed, to the fragment that started the
 * screen; the same "position" extra carries the starting value in and the result out.
 */
package com.pelrofen.zdao.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.pro.R;

/**
 * The position filter of a people search: the typed position goes back to the fragment that
 * opened it (request code 10000, extra "position").
 */
public class PositionFilterActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 10000;
    private static final String EXTRA_POSITION = "position";

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult with
     * REQUEST_CODE.
     */
    public static void startForResult(Fragment fragment, String position) {
        Intent intent = new Intent(fragment.getContext(), PositionFilterActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_filter);
        final EditText input = findViewById(R.id.et_position);
        // A missing extra leaves the box empty.
        input.setText(getIntent().getStringExtra(EXTRA_POSITION));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Trimmed, so "  CTO " comes back as "CTO"; an all-blank entry comes back as an
                // empty string, still with RESULT_OK.
                data.putExtra(EXTRA_POSITION, input.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
