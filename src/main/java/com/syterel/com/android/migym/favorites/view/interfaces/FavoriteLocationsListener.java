/*
 * Callbacks a location picker uses to report single selections, confirmation, selection counts and
 * clearing.
 */
package com.syterel.com.android.migym.favorites.view.interfaces;

import com.syterel.com.android.migym.data.datamodels.Gym;

public interface FavoriteLocationsListener {

    void favoriteLocationSelected(boolean locationIsSelected, Gym gym);
    void locationsChosen();
    void selectedLocationsCount(int count);
    void allLocationsCleared();
}
