/*
 * Shows a location from a chat as its address, and on tap hands its coordinates and address to any
 * app that handles geo: URIs. start packs latitude, longitude and address into extras, and
 * onCreate reads them back. Missing coordinates fall back to 0. When no installed app can open the
 * URI, a toast says so instead.
 */
package com.pelrofen.zdao.view.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import java.util.Locale;

/**
 * A location sent in a chat: its address, and a button that shows the place in a map app.
 */
public class MapPreviewActivity extends AppCompatActivity {
    private static final String EXTRA_LAT = "lat";
    private static final String EXTRA_LNG = "lng";
    private static final String EXTRA_ADDRESS = "address";

    public static void start(Context context, double lat, double lng, String address) {
        Intent intent = new Intent(context, MapPreviewActivity.class);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_ADDRESS, address);
        // A context that is not an activity has no task to join, so it needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_preview);
        // If the extras are missing, both values are 0 and the pin lands at 0,0.
        final double lat = getIntent().getDoubleExtra(EXTRA_LAT, 0d);
        final double lng = getIntent().getDoubleExtra(EXTRA_LNG, 0d);
        final String address = getIntent().getStringExtra(EXTRA_ADDRESS);
        ((TextView) findViewById(R.id.tv_address)).setText(address);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        findViewById(R.id.tv_open_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // geo:0,0?q=lat,lng(label) drops a labelled pin at the point
                String geo = String.format(Locale.US, "geo:0,0?q=%f,%f(%s)", lat, lng,
                        Uri.encode(address == null ? "" : address));
                // The format uses Locale.US so the coordinates keep a dot as the decimal point:
                // 31.230000, not 31,230000 under a comma locale. The address is URI-encoded so its
                // spaces or parentheses stay inside the label.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
                // resolveActivity returns null when no app handles the URI; starting the intent
                // anyway would throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    CommonUtil.showToast(R.string.no_app_to_open);
                }
            }
        });
    }
}
