/*
 * Shows one gym's events for a single parent category as expandable groups, one per subcategory,
 * in a RecyclerView. onCreate reads the gym and tab type from the arguments, onCreateView reads
 * the category name and sets up the views, and onViewCreated triggers the first load. Every load
 * or filter first rebuilds mExpandableEventList and then calls updateCategoryAdapter, which reads
 * that list, so the build must always come first. The scroll position is stored in the schedule
 * controller under the category name on pause and applied again on resume.
 */
package com.syterel.com.android.migym.View.Views;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.EventByCategoryExpandableRecyclerAdapter;
import com.syterel.com.android.migym.adapters.viewholders.ExpandableEventHeaderModel;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Organizes events of a parent category into expandable groups by subcategory.
 */
public class ScheduleByCategoryFragment extends BaseScheduleFragment implements ExpandableListView.OnGroupExpandListener {

	/*
	 * Constants & Enums
	 */
	public static String KEY_PARENT_CATEGORY = "subcategoryParent";

	/*
	 *  UI Variables
	 */
	TextView textviewComingSoon;

	/*
	 * Control and Business Variables
	 */
	List<ExpandableEventHeaderModel> mExpandableEventList = new ArrayList<ExpandableEventHeaderModel>();
	/**
	 * Replaced with a new instance on every update that has groups to show, not refreshed in
	 * place.
	 */
	private EventByCategoryExpandableRecyclerAdapter adapter;
	private LayoutInflater layoutInflater;
	private GymManager gymManager;
	private Gym selectedGym;
	private String categoryName;
	private GymConfig gymConfig;
    /**
     * Assigned in onCreateView; onPause and onResume dereference it, so they rely on the view
     * having been created.
     */
    private RecyclerView recyclerView;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments carrying the gym under the getGym key; onRestoreInstanceState may
		// later replace this value.
		selectedGym = (Gym)getArguments().getSerializable(getGym);
		gymManager = GymManager.getInstance(getActivity());
		scheduleController = new ScheduleController();
		currentScheduleTabType = getArguments().getInt(getScheduleTabType);
	}

	/**
	 * Not a framework callback; onCreateView calls it. If saved state lacks the tab type, the
	 * value read from the arguments in onCreate is kept.
	 */
	private void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			selectedGym = (Gym) savedInstanceState.getSerializable("selectedGym");
			currentScheduleTabType = savedInstanceState.getInt("currentScheduleTabType", currentScheduleTabType);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keyed by category name, so fragments for different parent categories keep separate
		// scroll positions.
		scheduleController.setExpandableListViewScrollState(categoryName, recyclerView.getLayoutManager().onSaveInstanceState());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores only when a position was stored earlier, so the first display keeps the layout
		// manager's default position.
		if(scheduleController.getExpandableListViewScrollState(categoryName) != null ){
			recyclerView.getLayoutManager().onRestoreInstanceState(scheduleController.getExpandableListViewScrollState(categoryName));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that onRestoreInstanceState reads back.
		outState.putSerializable("selectedGym",selectedGym);
		outState.putInt("currentScheduleTabType",currentScheduleTabType);
		ScheduleByCategoryFragment.this.setUserVisibleHint(true);
		super.onSaveInstanceState(outState);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onRestoreInstanceState(savedInstanceState);
		layoutInflater = inflater;
		View v = layoutInflater.inflate(R.layout.schedule_expandablelistview, container, false);
		recyclerView =RecyclerviewUtil.initializeRecyclerView(v,R.id.recyclerView,getActivity());
		gymConfig = GymConfig.getInstance();
		recyclerView.setBackgroundColor(Utilities.getBackgroundColor());
		final int mTheme_text_color  = gymConfig.getTheme_text_color();
		isTimeFilterON = gymConfig.isTimeFilterON();
		textviewComingSoon = (TextView) v.findViewById(R.id.textview_schedule_coming_soon);
		textviewComingSoon.setTextColor(mTheme_text_color);

		Bundle arguments = getArguments();
		// Read here rather than in onCreate; buildEventMapForQuery and the scroll-state calls
		// depend on it being set.
		categoryName = arguments.getString(KEY_PARENT_CATEGORY);
		gymName = arguments.getString(getNameOfGym);
		category = (GymConstants.ScheduleCategory) arguments.getSerializable(getCategory);
		return v;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Stores the category before the first load.
		Preferences.setselectedCategoryInPreference(getActivity(),category);
		loadAdapterWithData(category);
	}



	@Override protected void loadAdapterWithData(GymConstants.ScheduleCategory category) {
		// Must run before updateCategoryAdapter, which only reads the list this builds.
		buildEventMap();
		updateCategoryAdapter();
	}

	protected void buildEventMap() {
		// Delegates with an empty query, so the time filter is still applied.
		buildEventMapForQuery("");
	}



	protected void updateCategoryAdapter() {
		// Checks all events of the manager's selected gym, not the grouped list. If there are
		// none, placeholder text is shown. If groups exist, they are sorted and shown. If events
		// exist but no group survived the filters, the list is hidden without placeholder text.
		List<Event> events = GymManager.getInstance(getActivity()).getSelectedGym().getAllEvents();
		if (events == null || events.size() == 0) {
			displayPlaceHolderText(textviewComingSoon);
			recyclerView.setVisibility(View.GONE);
		} else if (mExpandableEventList != null && mExpandableEventList.size() > 0) {
			Collections.sort(mExpandableEventList, new Comparator<ExpandableEventHeaderModel>() {
				@Override public int compare(ExpandableEventHeaderModel o1, ExpandableEventHeaderModel o2) {
					// Case-insensitive, so "yoga" sorts before "Zumba".
					return o1.getTitle().compareToIgnoreCase(o2.getTitle());
				}
			});
			recyclerView.setVisibility(View.VISIBLE);
			adapter = new EventByCategoryExpandableRecyclerAdapter(mExpandableEventList, getActivity());
			recyclerView.setAdapter(adapter);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	protected void buildEventMapForQuery(String query) {
		try {
			// Each returned subcategory becomes at most one header, taken in the order the manager
			// returns them.
			List<String> subcategories = gymManager.getSubcategoriesForCategory(selectedGym, categoryName,
					currentScheduleTabType);
			// A fresh list replaces the old one, so groups from an earlier query are dropped.
			mExpandableEventList = new ArrayList<ExpandableEventHeaderModel>();
			List<Event> events = new ArrayList<Event>();
			if (subcategories != null && subcategories.size() > 0) {
				for (String subcategory : subcategories) {
					events = gymManager.getEventsBySubcategoryAndCategory(selectedGym, subcategory, categoryName,
							currentScheduleTabType);
					List<Event> filteredEvents = new ArrayList<Event>();
					for (Event event : events) {
						// An event is kept only if it matches the query and also passes the time
						// filter.
						if (eventContainsSearchQuery(event, query)&&isTimFilterCheckPassed(isTimeFilterON,event,getActivity())) {
							filteredEvents.add(event);
						}
					}
					// Groups left empty after filtering are skipped, so no header appears without
					// children.
					if (filteredEvents.size() > 0) {
						// Events without a subcategory are grouped under a generic header
						if (subcategory != null && subcategory.equals("")) {
							subcategory = "Others";
						}
						mExpandableEventList.add(new ExpandableEventHeaderModel(subcategory, filteredEvents));
					}
				}
			}
		} catch (Exception e) {
			// The error is logged and not rethrown. The list keeps any groups added before the
			// failure, or the previous list if the failure came before the reassignment.
			Crashlytics.log(Log.ERROR, "loadAdapterWithData ScheduleByActivityFragment loadAdapterWithData",
					e.getMessage());
		}
	}

	public void buildEventMapExcludingClassQuery(String query) {
		try {
			List<String> subcategories = gymManager.getSubcategoriesForCategory(selectedGym, categoryName,
					currentScheduleTabType);
			mExpandableEventList = new ArrayList<ExpandableEventHeaderModel>();
			List<Event> events = new ArrayList<Event>();
			if (subcategories != null && subcategories.size() > 0) {
				for (String subcategory : subcategories) {
					events = gymManager.getEventsBySubcategoryAndCategory(selectedGym, subcategory, categoryName,
							currentScheduleTabType);
					List<Event> filteredEvents = new ArrayList<Event>();
					for (Event event : events) {
						// A case-sensitive substring test: with query "Spin", "Spin Class" is
						// dropped and "spin class" is kept.
						if (!event.getClassName().contains(query)) {
							filteredEvents.add(event);
						}
					}
					if (filteredEvents.size() > 0) {
						mExpandableEventList.add(new ExpandableEventHeaderModel(subcategory, filteredEvents));
					}
				}
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "loadAdapterWithData ScheduleByActivityFragment loadAdapterWithData",
					e.getMessage());
		}
	}

	/**
	 * Deliberately empty; this fragment has no page indicator to update.
	 */
	@Override public void updatePageIndicator(int gymListingPosition, int previousPosition) {

	}

	@Override public void filterEventsForQuery(String query) {
		// Set before rebuilding; checkForResults may reset it through unfilterEvents.
		isFiltered = true;
		buildEventMapForQuery(query);
		updateCategoryAdapter();
		// Runs after the adapter update, so an empty result has already hidden the list before the
		// alert appears.
		checkForResults(query);
	}

	@Override public void filterEventsExcludingQuery(String query) {
		buildEventMapExcludingClassQuery(query);
		updateCategoryAdapter();
	}

	@Override public void unfilterEvents() {
		// Clears the filter text, then rebuilds with the empty query.
		clearFilterText();
		isFiltered = false;
		buildEventMap();
		updateCategoryAdapter();
	}

	private void checkForResults(String query) {
		// When the query left no groups, an alert uses the query as its title, and the full
		// unfiltered list is rebuilt.
		if (mExpandableEventList != null && mExpandableEventList.size() < 1) {
			String message = getString(R.string.schedule_filter_none_message);
			((BaseSherlockActivity) getActivity()).showAlertDialog(query, message, null, null);
			unfilterEvents();
		}
	}

	/**
	 * Deliberately empty; expanding a group needs no extra handling here.
	 */
	@Override public void onGroupExpand(int i) {}
}
