/*
 * Maps each flat row position to a pair of group and child by walking the groups in order with
 * their expanded flags. getItemViewType, onBindViewHolder and onGroupClick all go through
 * getGroupAndChildIndex, a linear scan. Every group holder created here gets the adapter as its
 * click listener. On a click the group's flag flips, and RecyclerView is told that the rows just
 * below that header were inserted or removed. Flags are indexed by group position and sized once
 * at construction, so the number of groups must stay the same afterwards.
 */
package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for a list of groups, each a header row followed, while expanded, by its child rows.
 * All groups start collapsed. A flat position counts the visible rows of every group in order.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final List<? extends ExpandableGroup> groups;
    /**
     * Java fills a new boolean array with false, which is why every group starts collapsed.
     */
    private final boolean[] expandedGroups;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroups = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Only group holders get click routing; child holders are returned as the subclass
            // built them.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        // With group A expanded with 2 items and group B collapsed with 3, flat 0 gives {0,-1}, 1
        // gives {0,0}, 2 gives {0,1} and 3 gives {1,-1}.
        int[] position = getGroupAndChildIndex(flatPosition);
        ExpandableGroup group = groups.get(position[0]);
        if (position[1] < 0) {
            GVH groupViewHolder = (GVH) holder;
            onBindGroupViewHolder(groupViewHolder, flatPosition, group);
            // A recycled holder may still show another group's state, so it is set from this
            // group's flag; showExpanded acts only when the state differs.
            groupViewHolder.showExpanded(expandedGroups[position[0]]);
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, position[1]);
        }
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return getGroupAndChildIndex(flatPosition)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            // Each group adds its header plus its children only when expanded: in the example
            // above, 1+2 for A and 1 for B, so 4 rows.
            count += 1 + (expandedGroups[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    /**
     * Shows or hides the children under the clicked group row.
     */
    @Override
    public boolean onGroupClick(int flatPosition) {
        int groupIndex = getGroupAndChildIndex(flatPosition)[0];
        // The child count is read once and used for both insert and remove, so RecyclerView's row
        // total matches getItemCount after the flag flips.
        int childCount = groups.get(groupIndex).getItemCount();
        expandedGroups[groupIndex] = !expandedGroups[groupIndex];
        if (expandedGroups[groupIndex]) {
            // Children sit directly after their header, so the range starts one past the clicked
            // group row.
            notifyItemRangeInserted(flatPosition + 1, childCount);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, childCount);
        }
        // GroupViewHolder.onClick passes this result to showExpanded, keeping the row's shown
        // state in step with the flag.
        return expandedGroups[groupIndex];
    }

    /**
     * Returns {group index, child index}; the child index is -1 for a group row.
     */
    private int[] getGroupAndChildIndex(int flatPosition) {
        int remaining = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            // At zero the position points at this group's header; otherwise the header and then
            // any visible children are consumed before moving on.
            if (remaining == 0) {
                return new int[]{i, -1};
            }
            remaining--;
            int visibleChildren = expandedGroups[i] ? groups.get(i).getItemCount() : 0;
            if (remaining < visibleChildren) {
                return new int[]{i, remaining};
            }
            remaining -= visibleChildren;
        }
        // Reached when flatPosition is at or past getItemCount(), for example after the expanded
        // flags have changed without a matching notify.
        throw new IndexOutOfBoundsException("No row at flat position " + flatPosition);
    }
}
