package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a group row in an ExpandableRecyclerViewAdapter. Tapping the row toggles the group.
 * expand and collapse run only when the shown state changes; a new row shows collapsed.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    interface OnGroupClickListener {
        /**
         * Returns true when the group is expanded after the click.
         */
        boolean onGroupClick(int flatPosition);
    }

    private OnGroupClickListener onGroupClickListener;
    private boolean showsExpanded;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onGroupClickListener == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        showExpanded(onGroupClickListener.onGroupClick(getAdapterPosition()));
    }

    void showExpanded(boolean expanded) {
        if (expanded == showsExpanded) {
            return;
        }
        showsExpanded = expanded;
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    public abstract void expand();

    public abstract void collapse();
}
