package com.syterel.com.android.migym.View.tiles;

import android.graphics.Bitmap;

/**
 * Receives the bitmap downloaded by ImageURLAsyncTask; null when the download failed.
 */
public interface OnImageLoadedListener {
    void onImageLoadedFinished(Bitmap bitmap);
}
