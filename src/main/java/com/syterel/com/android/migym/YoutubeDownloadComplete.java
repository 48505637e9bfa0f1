package com.syterel.com.android.migym;

/** Outcome of parsing a YouTube feed. */
public interface YoutubeDownloadComplete {

    void onLoadingComplete();

    void onNoVideoFound();

    void onParsingError();
}
