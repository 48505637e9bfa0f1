package com.syterel.com.android.migym.data.datamodels;

/**
 * Navigation drawer row: title, icon resource (-1 for none) and the activity it opens (may be null).
 */
public class DrawerRow {

    public final String name;

    public final int icon;

    public final Class<?> clss;

    public DrawerRow(String name, int icon, Class<?> clss) {
        this.name = name;
        this.icon = icon;
        this.clss = clss;
    }
}
