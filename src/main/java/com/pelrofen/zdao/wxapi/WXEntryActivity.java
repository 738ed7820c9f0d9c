package com.pelrofen.zdao.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * WeChat's answer to a share or login comes back to this page, which has nothing to show and
 * closes. Also makes the thumbnails sent to WeChat.
 */
public class WXEntryActivity extends Activity {
    /**
     * WeChat refuses mini-program thumbnails above 128 KB.
     */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    /**
     * The bitmap as JPEG, at the highest quality that fits MAX_THUMB_BYTES (at least quality 10).
     * With recycle the bitmap is recycled afterwards.
     */
    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
