/*
 * Binds an expandable schedule list whose group headers are ExpandableEventHeaderModel instances
 * and whose children are Event rows. Theme colors, the button style and a 14dp icon size are read
 * once in the constructor and handed to every view holder created. A theme change therefore shows
 * only once a new adapter is built. The button style picks the child layout, and child binding
 * delegates to setupEventListRow with location display turned off.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.ExpandableGroup;
import com.syterel.com.android.migym.Utility.recyclerviewutils.ExpandableRecyclerViewAdapter;
import com.syterel.com.android.migym.adapters.viewholders.EventsRecyclerViewDataHolder;
import com.syterel.com.android.migym.adapters.viewholders.ExpandableEventHeaderModel;
import com.syterel.com.android.migym.adapters.viewholders.ExpandableEventHeaderViewHolder;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.List;

public class EventByCategoryExpandableRecyclerAdapter
        extends ExpandableRecyclerViewAdapter<ExpandableEventHeaderViewHolder, EventsRecyclerViewDataHolder> {

    /**
     * Static, so each new adapter overwrites the style used by every existing instance when it
     * next creates or binds children.
     */
    private static int buttonStyle;
    private final int iconTintColor;
    private final GymConfig gymConfig;
    private final int appTextColor;
    private final int tertiaryColor;
    private final int backgroundColor;
    private final int secondaryColor;
    private final int appTextColorWithAlpha;
    private final int updatedTextColor;
    private final Context mContext;
    private final int brandColor;
    /**
     * One LayoutParams object is shared by all child holders.
     */
    private final LinearLayout.LayoutParams params;

    public EventByCategoryExpandableRecyclerAdapter(List<? extends ExpandableGroup> itemList, Context context) {
        super(itemList);
        this.mContext = context;
        gymConfig = GymConfig.getInstance();
        appTextColor = gymConfig.getTheme_text_color();
        iconTintColor = gymConfig.getIconTintColor();
        tertiaryColor = Utilities.getTertiaryColor();
        backgroundColor = Utilities.getBackgroundColor();
        secondaryColor = Utilities.getSecondaryColor();
        updatedTextColor = Utilities.getUpdatedTextColor();
        brandColor = Utilities.brandColor();
        // Derived from the theme text color with an alpha factor of 0.6, for secondary text.
        appTextColorWithAlpha = Utilities.setAlphaToColor(appTextColor, 0.6f);
        buttonStyle = ScheduleUtil.getButtonStyleFromConfig(gymConfig);

        // Converts 14dp to pixels with the display density and truncates, e.g. a density of 2.0
        // gives 28 px.
        final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
    }

    @Override
    public ExpandableEventHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item_by_instructor_parent, parent, false);
        return new ExpandableEventHeaderViewHolder(view, appTextColor, secondaryColor);
    }

    @Override
    public void onBindGroupViewHolder(ExpandableEventHeaderViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setHeaderText(group);
    }

    @Override
    public EventsRecyclerViewDataHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View child;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Styles 1 and 2 use the instructor child layout; style 0 and any other value fall back to
        // the by-date layout.
        switch (buttonStyle) {
            case 0:
                child = inflater.inflate(R.layout.schedule_list_item_by_date, parent, false);
                break;
            case 1:
                child = inflater.inflate(R.layout.ezfacility_schedule_list_item_by_instructor_child, parent, false);
                break;
            case 2:
                child = inflater.inflate(R.layout.ezfacility_schedule_list_item_by_instructor_child, parent, false);
                break;
            default:
                child = inflater.inflate(R.layout.schedule_list_item_by_date, parent, false);
        }
        return new EventsRecyclerViewDataHolder(child, appTextColor, updatedTextColor, iconTintColor,
                appTextColorWithAlpha, backgroundColor, tertiaryColor, brandColor, secondaryColor, mContext, params);
    }

    @Override
    public void onBindChildViewHolder(EventsRecyclerViewDataHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Assumes every group is an ExpandableEventHeaderModel; childIndex indexes that group's
        // own item list.
        final ExpandableEventHeaderModel headerModel = ((ExpandableEventHeaderModel) group);
        // Passing false keeps locations hidden in this grouped view.
        holder.setupEventListRow((Event) headerModel.getItems().get(childIndex), gymConfig, false, buttonStyle);
    }
}
