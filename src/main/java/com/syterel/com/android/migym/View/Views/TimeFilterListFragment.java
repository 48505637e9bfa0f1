/*
 * Shows every time filter of the selected gym in a RecyclerView, with the gym's current selection
 * marked, under a custom action bar that has Cancel and Done. onCreateView builds the action bar,
 * and onViewCreated creates an empty adapter, gets the GymManager and then fills the adapter. Done
 * copies the adapter's selection into the selected gym and sets the global time-filter flag.
 * Cancel writes back the list captured at load time. Both paths start SchedulesActivity with a
 * "RefreshFavorites" extra and finish the host activity.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.View.TimeFilterListener;
import com.syterel.com.android.migym.adapters.TimeFilterRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class TimeFilterListFragment extends Fragment implements
		TimeFilterListener {
	
	private TimeFilterRecyclerAdapter timeFilterListAdapter;
	private FrameLayout reservationListviewFrame;
	private GymManager gymManager;
	private View view;
	private RecyclerView timeFilterListView;
	
	
	private ActionBar actionBar;
	/**
	 * Holds the list reference returned by the selected gym when the screen loaded, so Cancel can
	 * put it back.
	 */
	List<String> previouslySelectedTimeFiltersList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields, including the saved selection, across
		// configuration changes of the host.
		setRetainInstance(true);
		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// No containing frame, so there is no view hierarchy to create
			return null;
		}
		// These statics are set on every view creation, so whichever fragment built its view last
		// is the one recorded.
		GymConstants.currentFragment = this;
		GymConstants.currentFragmentName = "TimeFilterListFragment";

		View v = inflater.inflate(R.layout.time_filter_list_fragment, container,
				false);
		// This casts the host to TimeFilterBaseActivity, so this fragment can only be attached to
		// that activity.
		setPageTitleWithDoneCancelText();
		
		return v;
	}
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		view = v;
	
		timeFilterListView = RecyclerviewUtil.initializeRecyclerView(view, R.id.recyclerView, getActivity());
		
		// The adapter starts with empty lists and gets its data in initializeListView. This
		// fragment is passed in as its TimeFilterListener.
		timeFilterListAdapter = new TimeFilterRecyclerAdapter(getActivity(), new ArrayList<String>(), new ArrayList<String>(), this);
		timeFilterListView.setAdapter(timeFilterListAdapter);

		reservationListviewFrame = (FrameLayout) view.findViewById(R.id.timefilter_listview_frame);
		reservationListviewFrame.setBackgroundColor(Utilities.getBackgroundColor());

		// This must be assigned before initializeListView, which dereferences gymManager.
		gymManager = GymManager.getInstance(getActivity());
		
		// Fill the list view with Timefilter List
		initializeListView();
		
		super.onViewCreated(v, savedInstanceState);
	}
	
	
	
	/**
	 * This listener callback has no effect; the selection is read from the adapter only when Done
	 * is tapped.
	 */
	@Override
	public void timeFilterSelected(List<String> favTimeFilters) {}
	
	
	private void initializeListView() {
		List<String> timeFiltersList = gymManager.getSelectedGym()
				.getAllTimeFiltersList();
		List<String> selectedTimeFilters = gymManager.getSelectedGym()
				.getSelectedTimeFiltersList();
		previouslySelectedTimeFiltersList = gymManager.getSelectedGym().getSelectedTimeFiltersList();
		// Both the full list and the current selection are handed to the adapter, and one
		// notifyDataSetChanged then redraws all rows.
		timeFilterListAdapter.addTimeFilterList(timeFiltersList);
		timeFilterListAdapter
				.addTotalSelectedTimeFilters(selectedTimeFilters);

		timeFilterListAdapter.notifyDataSetChanged();
	}
	
	public void backToHomepage() {
		Intent i = new Intent(getActivity(), HomeActivity.class);
		startActivity(i);
		getActivity().finish();
		// Called after finish, this replaces the default transition with the slide-in-from-top and
		// slide-out-to-bottom animations.
		getActivity().overridePendingTransition(R.anim.slide_in_from_top,
				R.anim.slide_out_to_bottom);
	}
	
	protected void setPageTitleWithDoneCancelText() {
		actionBar =((TimeFilterBaseActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_with_done_cancel_text);
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(Utilities.getSupportActionBarBackground()));
		actionBar.setBackgroundDrawable(new ColorDrawable(Utilities.brandColor()));
		
		View customView = actionBar.getCustomView();
		// The custom view's parent is cast to Toolbar, and its padding and insets are cleared so
		// the custom layout spans the full bar width.
		Toolbar parent =(Toolbar) customView.getParent();
		parent.setPadding(0,0,0,0);
		parent.setContentInsetsAbsolute(0,0);

		// Up navigation is turned off so that Done and Cancel are the only ways off this screen.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		
		TextView cancelText = (TextView) customView.findViewById(R.id.action_bar_main_title);
		cancelText.setText(getActivity().getResources().getString(R.string.timefilters_title));
		cancelText.setTextColor(Utilities.getTitleTextColor());

		// Only visibility and color are set here; the Done label comes from the layout.
		TextView doneText = (TextView) customView.findViewById(R.id.action_bar_sub_title_2);
		doneText.setVisibility(View.VISIBLE);
		doneText.setTextColor(Utilities.getTitleTextColor());

		TextView cancelSubText = (TextView) customView.findViewById(R.id.action_bar_sub_title_1);
		cancelSubText.setVisibility(View.VISIBLE);
		cancelSubText.setText(getActivity().getResources().getString(R.string.cancel));
		cancelSubText.setTextColor(Utilities.getTitleTextColor());
		
		doneText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				processDoneTextClickedEvent();
			}
		});
		
		cancelSubText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToSchedulesActivity(true);
			}
		});
	}
	
	private void processDoneTextClickedEvent(){
		gymManager.getSelectedGym().setSelectedTimeFiltersList(timeFilterListAdapter.getSelectedTimeFilterList());
		// For example, one ticked filter gives size 1 and turns the flag on, while no ticks gives
		// size 0 and turns it off.
		if (gymManager.getSelectedGym().getSelectedTimeFiltersList().size() > 0) {
			GymConfig.getInstance().setIsTimeFilterON(true);
		} else {
		GymConfig.getInstance().setIsTimeFilterON(false);
	 }
		 goToSchedulesActivity(false);
	}
	
	private void goToSchedulesActivity(boolean isCancelled){
		// Cancel puts back the list saved at load time, dropping any ticks made on this screen;
		// Done has already stored the new selection before calling here.
		if (isCancelled) {
			gymManager.getSelectedGym().setSelectedTimeFiltersList(previouslySelectedTimeFiltersList);
		}
		
		Intent i = new Intent(getActivity(), SchedulesActivity.class);
		// The extra is true on Cancel and false on Done.
		i.putExtra("RefreshFavorites",isCancelled);
		startActivity(i);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_from_top,
				R.anim.slide_out_to_bottom);
	}
}
