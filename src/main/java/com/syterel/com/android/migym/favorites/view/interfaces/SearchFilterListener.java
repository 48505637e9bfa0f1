package com.syterel.com.android.migym.favorites.view.interfaces;

/**
 * Callbacks raised by the search filter view.
 */
public interface SearchFilterListener {

    void onSearchButtonClicked(String searchText);
    void onCancelSearchClicked();
}
