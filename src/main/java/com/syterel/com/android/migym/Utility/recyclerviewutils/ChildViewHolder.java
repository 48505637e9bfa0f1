package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of a child row in an ExpandableRecyclerViewAdapter. */
public abstract class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
