/*
 * Copies a bitmap's pixels into an int array and wraps them in ZXing's luminance source and hybrid
 * binariser. It then decodes them with hints that limit the search to QR codes.
 */
package com.pelrofen.zdao.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code out of an image.
 */
public class QrCodeUtils {

    /**
     * The text of the QR code in the bitmap, or null when there is none (or no bitmap).
     */
    public static String decode(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel holds the whole image at once. For example, a 1000 by 1000 bitmap
        // needs 1,000,000 entries, about 4 MB.
        int[] pixels = new int[width * height];
        // The stride equals the width, so the rows sit back to back in the array, as
        // RGBLuminanceSource reads them.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // Makes the reader spend more time searching for a code before giving up.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Makes the reader take the code's bytes as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
