package com.syterel.com.android.migym.Utility.imageutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose one from the gallery, and reads the result as a small
 * bitmap.
 */
public class ImagePicker {

    /**
     * Picked images are scaled down by powers of two until both sides are at most this many pixels.
     */
    private static final int MAX_IMAGE_SIZE = 512;

    /**
     * A chooser of the gallery apps with the camera offered first. The camera returns its
     * thumbnail in the result.
     */
    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, null);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooserIntent;
    }

    /**
     * Null when the pick was cancelled or the image cannot be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        if (resultCode != Activity.RESULT_OK || imageReturnedIntent == null) {
            return null;
        }
        Uri imageUri = imageReturnedIntent.getData();
        if (imageUri != null) {
            return decodeScaledBitmap(context, imageUri);
        }
        Bundle extras = imageReturnedIntent.getExtras();
        return extras != null ? (Bitmap) extras.get("data") : null;
    }

    private static Bitmap decodeScaledBitmap(Context context, Uri imageUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
