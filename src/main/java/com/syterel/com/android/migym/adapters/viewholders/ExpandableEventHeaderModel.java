package com.syterel.com.android.migym.adapters.viewholders;

import com.syterel.com.android.migym.Utility.recyclerviewutils.ExpandableGroup;
import com.syterel.com.android.migym.data.datamodels.Event;

import java.util.List;

/**
 * An {@link ExpandableGroup} for listing the header information for an event group, based on instructor name.
 **/

public class ExpandableEventHeaderModel extends ExpandableGroup<Event> {

    /**
     * The title becomes the header text shown by ExpandableEventHeaderViewHolder. The events are
     * the group's child rows.
     */
    public ExpandableEventHeaderModel(String title,List<Event> events) {
        super(title, events);
    }
}
