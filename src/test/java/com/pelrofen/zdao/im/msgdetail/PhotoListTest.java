/*
 * Builds a QR-code PNG in a host activity's cache and opens PhotoListActivity on it through its
 * start method, with native graphics so the bitmap pixels are real. A long press on the photo must
 * open a dialog whose content holds three rows, the first being the save label. Clicking the
 * second row starts CaptureActivity, and a plain tap then finishes the viewer. options() reads the
 * row count of the latest dialog, so it can only be called once a dialog has been shown.
 */
package com.pelrofen.zdao.im.msgdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelrofen.zdao.im.msgdetail.activity.PhotoListActivity;
import com.pelrofen.zdao.im.msgdetail.entity.ChatPhotoEntity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The photo viewer: a tap closes it, a long press offers save, and scan when a QR code was read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoListTest {

    @Test
    public void longPressOffersSaveAndScanOfAQrCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File qr = new File(host.getCacheDir(), "qr.png");
        // The encoded text is a profile link. The 200×200 matrix is copied pixel by pixel into the
        // bitmap, black for set modules and white otherwise, so the viewer gets an image it can
        // decode.
        BitMatrix matrix = new QRCodeWriter().encode("https://m.example/user/detail?cp_id=u1002", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // PNG at quality 100 keeps the modules lossless, and the stream is closed before the
        // viewer reads the file.
        try (FileOutputStream out = new FileOutputStream(qr)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LinkedList<ChatPhotoEntity> photos = new LinkedList<>();
        photos.add(new ChatPhotoEntity(qr.getPath(), false));
        PhotoListActivity.start(host, null, 0, photos);
        // start only fires an intent from host, so the test takes that intent and builds the
        // viewer from it itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        PhotoListActivity viewer = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().visible().get();
        // Idling lets the RecyclerView lay out its first item, so child 0 exists for the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = ((RecyclerView) viewer.findViewById(R.id.recycler_photos)).getChildAt(0).findViewById(R.id.iv_photo);

        // The long press sits inside the awaited condition, so each evaluation presses again and
        // idles. The condition holds once the dialog's first content child has three rows, which
        // means the scan row is present alongside save and cancel.
        StandIn.await(() -> {
            photo.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) != null
                    && options() == 3; // save, scan, cancel
        });
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("保存图片", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick(); // scan: a profile link opens the scan result
        // replaceAll strips everything up to the last dot, leaving only the simple class name.
        assertEquals("CaptureActivity", shadowOf(viewer).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));

        photo.performClick();
        assertTrue(viewer.isFinishing());
    }

    private static int options() {
        return ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildCount();
    }
}
