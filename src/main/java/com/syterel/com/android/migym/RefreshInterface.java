package com.syterel.com.android.migym;

/** Screens that can reload what they show. */
public interface RefreshInterface {

    void refreshScreen();
}
