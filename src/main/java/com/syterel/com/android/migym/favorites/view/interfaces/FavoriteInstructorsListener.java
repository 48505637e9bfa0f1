package com.syterel.com.android.migym.favorites.view.interfaces;

/**
 * Callbacks raised while favorite instructors are being picked.
 */
public interface FavoriteInstructorsListener {

    void favoriteInstructorSelected(boolean instructorIsSelected, String instructorName);
    void onFavoriteInstructorsSelected();
    void selectedInstructorsCount(int count);
}
