package com.syterel.com.android.migym;

/** Holds the lock that serialises access to the app's SQLite database. */
public class DatabaseHandler {

    public static final Object lockObject = new Object();
}
