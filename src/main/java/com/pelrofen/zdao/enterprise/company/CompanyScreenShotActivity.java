/*
 * Displays an image file full screen. open passes the file as an absolute path string in the
 * intent, and onCreate decodes that path into the image view; a close button finishes the
 * activity.
 */
package com.pelrofen.zdao.enterprise.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;

import java.io.File;

/**
 * Preview of a long screenshot of a page, saved as a file before it opens.
 */
public class CompanyScreenShotActivity extends AppCompatActivity {
    private static final String EXTRA_FILE = "EXTRA_FILE";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    /**
     * source names the page the screenshot was taken of, for the log.
     */
    public static void open(Context context, File file, String source) {
        // A null context or file opens nothing.
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(context, CompanyScreenShotActivity.class);
        // Only the path crosses the intent, so the file must still exist when onCreate runs,
        // because the image is read from disk there.
        intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_screenshot);
        String path = getIntent().getStringExtra(EXTRA_FILE);
        ImageView imageView = findViewById(R.id.iv_screenshot);
        // A missing path or a deleted file leaves the image view empty instead of decoding.
        // Otherwise the whole file is decoded at full size into one bitmap.
        if (path != null && new File(path).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
