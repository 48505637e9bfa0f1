package com.prileno.helper;

import android.support.customtabs.CustomTabsClient;

/**
 * Receives the Custom Tabs service connection events relayed by ServiceConnection.
 */
public interface ServiceConnectionCallback {

    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
