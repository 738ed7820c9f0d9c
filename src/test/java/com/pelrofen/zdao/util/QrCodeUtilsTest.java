package com.pelrofen.zdao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilsTest {

    @Test
    public void readsTheTextOfAQrCodeAndNullFromAPlainImage() throws Exception {
        String text = "https://m.appsite.example/user/detail?cp_id=42";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals(text, QrCodeUtils.decode(RuntimeEnvironment.getApplication(), qr));

        Bitmap plain = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        assertNull(QrCodeUtils.decode(RuntimeEnvironment.getApplication(), plain));
        assertNull(QrCodeUtils.decode(RuntimeEnvironment.getApplication(), null));
    }
}
