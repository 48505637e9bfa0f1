/*
 * Fetches an image for a tile: doInBackground opens the URL and decodes the stream, and
 * onPostExecute passes the result, which is null on any failure, to the optional listener.
 */
package com.syterel.com.android.migym.View.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes an image off the UI thread and hands it to the listener on the UI thread.
 */
public class ImageURLAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private final String imageURL;
    private final OnImageLoadedListener listener;

    public ImageURLAsyncTask(String imageURL, OnImageLoadedListener listener) {
        this.imageURL = imageURL;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            // Only spaces are encoded; every other character of the URL is used as given.
            InputStream input = new URL(imageURL.replace(" ", "%20")).openConnection().getInputStream();
            // decodeStream returns null when the data is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (listener != null) {
            listener.onImageLoadedFinished(bitmap);
        }
    }
}
