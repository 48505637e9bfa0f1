package com.syterel.com.android.migym.Utility.imageutils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmap to text conversion for storing images in preferences. */
public class ImageUtil {

    /**
     * PNG bytes in Base64.DEFAULT, the form Preferences.getCurrentUserImage decodes.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }
}
