package com.syterel.com.android.migym.interfaces;

/**
 * Tells the screen which row of a recycler view was picked.
 */
public interface RecyclerViewItemSelectedListener {

    void OnItemSelected(int position);
}
