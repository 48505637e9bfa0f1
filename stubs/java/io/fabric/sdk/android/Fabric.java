// Stand-in for the Fabric SDK (not served): starting kits does nothing, since no crash service can be had.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
