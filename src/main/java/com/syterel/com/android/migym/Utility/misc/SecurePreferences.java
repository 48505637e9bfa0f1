package com.syterel.com.android.migym.Utility.misc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences file for credentials (auth tokens, passwords), kept apart from the other
 * preference files.
 */
public class SecurePreferences {

    private static final String PREFERENCES_SECURE = "secure_preferences";

    private final SharedPreferences preferences;

    public SecurePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_SECURE, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
