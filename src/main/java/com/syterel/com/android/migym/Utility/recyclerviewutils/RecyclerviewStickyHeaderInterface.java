package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Implemented by an adapter whose rows fall into sections, each drawn under a header by
 * RecyclerviewStickyHeaderDecoration. Rows of one section share a header id.
 */
public interface RecyclerviewStickyHeaderInterface<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
