package com.syterel.com.android.migym.favorites.view.interfaces;

/**
 * Callbacks raised while favorite classes are being picked.
 */
public interface FavoriteClassesListener {

    void favoriteClassSelected(boolean classIsSelected, String className);
    void onFavoriteClassesSelected();
    void selectedClassesCount(int count);
}
