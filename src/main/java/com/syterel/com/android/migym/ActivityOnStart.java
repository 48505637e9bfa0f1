package com.syterel.com.android.migym;

/** Screens set up their own views and data once the base activity has been created. */
public interface ActivityOnStart {

    void activityInitialzation();
}
