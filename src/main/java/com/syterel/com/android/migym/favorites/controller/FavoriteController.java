/*
 * Keeps one saved RecyclerView scroll state for each favourites tab index in a static map that all
 * instances share. The tab index field is only read here, so every save and restore uses key 0.
 */
package com.syterel.com.android.migym.favorites.controller;

import android.os.Parcelable;

import java.util.HashMap;

public class FavoriteController {
    private static HashMap<Integer, Parcelable> FAVORITES_RECYCLERVIEW_LASTVIEWED_STATE_MAP = new HashMap<Integer, Parcelable>();
    private static int FAVORITES_LIST_CURRENTLY_OPENED_TAB = 0;

    public FavoriteController() {

    }

    public static void resetFavoriteListViewScrollingState(){
        // Swaps in a new map, which drops the saved state for every tab.
        FAVORITES_RECYCLERVIEW_LASTVIEWED_STATE_MAP = new HashMap<Integer, Parcelable>();
    }

    public void setRecyclerviewScrollState(Parcelable recyclerviewScrollState){
        Integer flipperIndex = FAVORITES_LIST_CURRENTLY_OPENED_TAB;
        FAVORITES_RECYCLERVIEW_LASTVIEWED_STATE_MAP.put(flipperIndex,recyclerviewScrollState);
    }

    public Parcelable getRecyclerviewScrollState(){
        Integer flipperIndex = FAVORITES_LIST_CURRENTLY_OPENED_TAB;
        // Gives null when no state was saved for the tab.
        return FAVORITES_RECYCLERVIEW_LASTVIEWED_STATE_MAP.get(flipperIndex) != null ? FAVORITES_RECYCLERVIEW_LASTVIEWED_STATE_MAP.get(flipperIndex) : null;
    }
}
