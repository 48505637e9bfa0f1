/*
 * An Android screen that shows the selected gym's schedules as swipeable tabs, with a toolbar
 * holding a search field, a time filter button and a location button. onCreate requests the events
 * through an inherited call. If the events are missing, or empty while the async read is running,
 * it raises the static refreshScheduleListFromAPI flag and shows a blocking spinner. The broadcast
 * receiver registered in onStart then reruns initializeOnCreateEvents and dismisses the spinner.
 * initializeViews inflates the layout into the drawer and builds the pager, whose tabs and the
 * static title list are filled side by side by initializeCategoricalSchedules from the
 * controller's categorization map. Search text from the toolbar goes to the adapter's search, and
 * changing pages clears the field.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.customutils.ToolbarUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.adapters.TabsAdapter;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object handles pager, touch, editor, text, click and tab events, so each callback below
 * checks which control fired.
 */
public class SchedulesActivity extends BaseSherlockActivity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener, TextView.OnEditorActionListener,
		TextWatcher, View.OnClickListener, TabLayout.OnTabSelectedListener {

	/**
	 * Holds this activity: set in onResume and initializeOnCreateEvents, and cleared in onPause.
	 */
	private static Activity context;
	private ViewPager mViewPager;
	private TabsAdapter mTabsAdapter;
	/**
	 * Filled by activityInitialzation from the selected gym's name, and put into the arguments of
	 * every date tab as the gym name.
	 */
	private static String gymName;

	TabLayout tabLayout;
	private EditText actionbarSearchField;
	private TextView actionbarSearchCancelButton;
	private ImageView actionbarTimeFilterImage;
	private ImageView actionbarLocationButton;
	private FrameLayout timeFilterLayout;
    private View alertUserTip;

	private ProgressDialog dialog;
	/**
	 * True from onCreate until the 10 ms retry runs; it allows the deferred retry in
	 * initializeOnCreateEvents to be posted only on the first pass.
	 */
	private boolean isFromOnCreate = false;
	private ScheduleController scheduleController;

	private Bundle savedInstanceState;

	/**
	 * Updated by onPageSelected and read by scrollToCurrentDateSchedules to find the visible
	 * fragment.
	 */
	private int currentSelectedTabPosition=0;
	/**
	 * Static and shared by all instances; used only to post the deferred setup retry.
	 */
	private static final Handler handler = new Handler();
	/**
	 * One title per tab added to the adapter, in the same order; rebuilt on every pager setup, and
	 * its size sets the offscreen page limit.
	 */
	private static ArrayList<String> title;
	public static boolean isPopUpShown=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
        scheduleController = new ScheduleController();
		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
		isFromOnCreate = true;
		gymConfig = GymConfig.getInstance();
		gymManager = GymManager.getInstance(this);
		gymManager.setRunningActivity(this);
		selectedGym = gymManager.getSelectedGym();
		getEventsListFromAPI(this);
		// Example: null events always show the spinner, while an empty list shows it only while
		// IS_READ_SCHEDULES_ASYNC_RUNNING is true; otherwise an empty list goes through the
		// deferred retry instead.
		if (selectedGym.getAllEvents() == null
				|| (selectedGym.getAllEvents().size() == 0 && GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING)) {
			refreshScheduleListFromAPI = true;
			showProgressDialog();
		}
		initializeOnCreateEvents();
	}

	/**
	 * Called from onCreate, from the 10 ms retry and from the load-complete receiver, so every
	 * step before the events check runs again on each call.
	 */
	private void initializeOnCreateEvents() {
		super.init(this);
		secondTitle = getTitleName();
		isPopUpShown=false;
		setTitle();
		getExtras();
		context = this;

		if (selectedGym.getAllEvents() == null
				|| (selectedGym.getAllEvents() != null && selectedGym.getAllEvents().size() == 0)) {
			// On the first pass with no events, view setup is deferred 10 ms and this returns. The
			// retry runs with isFromOnCreate false and builds the views, even if events are still
			// empty, unless they are already built or a pending refresh leaves that to the receiver.
			if (isFromOnCreate) {
				
			// Retry once shortly while the events are still being loaded.
			if (isFromOnCreate) {
				// The flag is cleared inside the runnable so the re-entered call skips this branch
				// and reaches initializeViews.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						isFromOnCreate = false;
						if (!refreshScheduleListFromAPI && mViewPager == null)
							initializeOnCreateEvents();

					}
				}, 10);
			}
			return;
			}
		}
		initializeViews();
	}

	/**
	 * Sets up the schedules toolbar with its search, location and time filter controls.
	 */
	@Override
	protected void setTitle() {

		// Fetched here as well, so the toolbar setup does not depend on onCreate having assigned
		// gymConfig first.
		if (gymConfig == null) gymConfig = GymConfig.getInstance();
		ToolbarUtil toolbarUtil = new ToolbarUtil(this,getSupportActionBar());
		toolbarUtil.setSchedulesTitle(gymConfig, secondTitle, mDrawerLayout);
		// setSchedulesTitle installs this custom view, so it must run before the controls below
		// are looked up in it.
		View customeViewOfActionBar = getSupportActionBar().getCustomView();

        // get the filter field
        actionbarSearchField = (EditText) customeViewOfActionBar.findViewById(R.id.filter_edittext);

        // The field reports touches to enter search mode, editor actions to search on submit, and
        // text changes to search while typing.
        actionbarSearchField.setOnTouchListener(this);
        actionbarSearchField.setOnEditorActionListener(this);
        actionbarSearchField.addTextChangedListener(this);

        // get the filter cancel text
        actionbarSearchCancelButton = (TextView) customeViewOfActionBar.findViewById(R.id.filter_cancel_text);
        actionbarSearchCancelButton.setOnClickListener(this);

        // get actionbar location image
        actionbarLocationButton = (ImageView) customeViewOfActionBar.findViewById(R.id.actionbar_location);
        actionbarLocationButton.setOnClickListener(this);

        // get actionbar time filter image
        actionbarTimeFilterImage = (ImageView) customeViewOfActionBar.findViewById(R.id.actionbar_time_filter);
        actionbarTimeFilterImage.setOnClickListener(this);

        timeFilterLayout = (FrameLayout) customeViewOfActionBar.findViewById(R.id.actionbar_time_filter_layout);

        TextView timeFilterText = (TextView)customeViewOfActionBar.findViewById(R.id.time_filter_count_text);
        timeFilterText.setTextColor(Utilities.getTitleTextColor());

        // isTimeFilterON picks the icon and shows the count; whether the whole control is shown is
        // decided separately by setTimeFilterIconVisibility.
        if(gymConfig.isTimeFilterON()){
            actionbarTimeFilterImage.setImageResource(R.drawable.schedules_time_filter_on);
            timeFilterText.setVisibility(View.VISIBLE);
            String timeFilterCount = gymManager.getSelectedGym().getSelectedTimeFiltersList().size()+"";
            // A one-digit count is padded with GymConstants.SINGLE_SPACE: 3 filters give "3" plus
            // that constant, while 12 stays "12".
            if(timeFilterCount.length() == 1) timeFilterCount += GymConstants.SINGLE_SPACE;
            timeFilterText.setText(timeFilterCount);
        } else{
            actionbarTimeFilterImage.setImageResource(R.drawable.schedules_time_filter_off);
            timeFilterText.setVisibility(View.GONE);
        }

        actionbarTimeFilterImage.setColorFilter(Utilities.getTitleTextColor());

        // These two helpers are reused when search is cancelled, to restore the controls that
        // onTouch hid.
        setTimeFilterIconVisibility();
        setLocationIconVisibility();
	}

    /**
     * Shows or hides the whole time filter frame, icon and count together.
     */
    private void setTimeFilterIconVisibility(){
        if(gymConfig.isTimeFilterEnabled()){
            timeFilterLayout.setVisibility(View.VISIBLE);
        } else{
            timeFilterLayout.setVisibility(View.GONE);
        }
    }

	/*
	 * Writes the current tab selection into the provided Bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the action bar's selected navigation index under "tab", only on Honeycomb or
		// later and only when an action bar exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getSupportActionBar() != null) {

				outState.putInt("tab", getSupportActionBar()
						.getSelectedNavigationIndex());
			}
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        // The receiver listens only between onStart and onStop. The check below covers a load that
        // ended while it was unregistered by calling onReceive directly; a null intent works
        // because onReceive never reads it.
        registerReceiver(readSchedulesAsyncListener, new IntentFilter(
                "read_schedules_async_completed"));
        // The manual catch-up needs a pending refresh, no async read still running, and a non-null
        // event list.
        if (refreshScheduleListFromAPI && !GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING
                && selectedGym.getAllEvents() != null) {
            readSchedulesAsyncListener.onReceive(this, null);
        }
        String product_key = gymConfig.getFlurry_product_key();
        if (product_key != null && !TextUtils.isEmpty(product_key)) {
            new FlurryAgent.Builder().withLogEnabled(true).withLogLevel(Log.INFO).build(this, product_key);
            FlurryAgent.onStartSession(this);

            FlurryAgent.onPageView();
            flurryForSelectedGym();

            FlurryMetricsController.setupPageViewedMetric("View Schedule List", null, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics session started in onStart; the unregister pairs with the
        // registerReceiver call there.
        Utilities.endFlurrySession(this);
        unregisterReceiver(readSchedulesAsyncListener);
    }

    @Override
    public void onDestroy() {
        // The spinner is dismissed before super.onDestroy, so it does not outlive the activity's
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Clearing the static field means it refers to this activity only while it is resumed.
		context = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection falls through to the base class.
		switch (item.getItemId()) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	private void initializeViews() {
		// The schedule layout is inflated without attaching, then added at index 0 so it becomes
		// the drawer's first child, with the drawer panel after it.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		View childView = this.getLayoutInflater().inflate(R.layout.activity_schedule, mDrawerLayout,
				false);
		childView.setBackgroundColor(Utilities.getBackgroundColor());
		mDrawerLayout.addView(childView, 0);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabsLayout);
		alertUserTip = findViewById(R.id.alert_toolbar);
        
		// Tapping the alert strip opens the favorites event list.
		alertUserTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(SchedulesActivity.this,
						FavoritesEventListActivity.class);
				startActivity(intent);
				
			}
		});
		
		// The "{1}" placeholder in the favorites tip takes the chain name, or the app name when
		// the chain name is null or empty.
		if (gymConfig.isMyScheduleEnabled()) {
			String chainName = gymConfig.getChain_name() != null && !gymConfig.getChain_name().equals("")
					? gymConfig.getChain_name() : getResources().getText(R.string.app_name).toString();
			String popUpMsg = getResources().getString(R.string.tool_popup_favorite).replace("{1}", chainName);
			showInfoAlertMessage(alertUserTip, popUpMsg, "alert_on_the_favorite");
		}
		
			// Needs mViewPager and tabLayout, which are looked up just above.
			setupPagerDetails();
	
		// Redirects to the notifications page if one is pending.
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		NetworkUtil.showAlertIfOffline(alertUserTip, this, -1, -1);

	}

    /**
     * Order matters: the adapter is bound to the pager, tabs and titles are added, the adapter is
     * notified, the last opened tab is restored from the controller, and only then is the
     * TabLayout built from the titles.
     */
    private void setupPagerDetails(){
        mTabsAdapter = new TabsAdapter(this, mViewPager);
        mTabsAdapter.setPageChangeListener(this);
        initializeCategoricalSchedules();
        mTabsAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(scheduleController.getCurrentlyOpenedScheduledTab());
        // The limit is always one above the tab count, so every page stays in memory; with 4
        // titles the limit is 5.
        mViewPager.setOffscreenPageLimit(title.size()+1);
        scheduleController.setupTabsForViewpager(title, tabLayout, mViewPager, this, gymConfig);
        tabLayout.addOnTabSelectedListener(this);

        // Checking internet connectivity

        if (!Utilities.messageShown
                || (selectedGym != null && selectedGym.getEvents() != null && selectedGym
                .getEvents().size() == 0)) {
            if (!new CheckConnectivity().checkNow(this)) {
                Utilities.messageShown = true;
            }
        }
    }

    /**
     * Looks up the fragment already created for the current tab. Only a by-date fragment scrolls
     * to today, and instanceof also passes over a null result.
     */
    private void scrollToCurrentDateSchedules(){
        Fragment fragment=	mTabsAdapter.getExistingFragmentForPosition(currentSelectedTabPosition);
        if(fragment instanceof ScheduleByDateFragment){
            ((ScheduleByDateFragment) fragment).smoothScrollToDate(new Date(), false);
        }

    }

	/**
	 * clears the text in filter edit text
	 */
	public void clearFilterText() {
		actionbarSearchField.setText("");
	}

	// for showing the change location screen
	private void startChangeLocationScreen() {
		// finish() makes the location screen replace this one, and the slide animations apply to
		// that switch.
		Intent intent = new Intent(SchedulesActivity.this, LocationActivity.class);
		startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
		finish();
	}

	/**
	 * Builds the toolbar's second title and also stores it in secondTitle. For an aggregate app
	 * whose chain has a single gym, GYM_NAME is used; otherwise the gym's short name, so
	 * "Downtown" gives "Downtown " plus the schedule title. Without a short name, only the
	 * schedule title is used.
	 */
	private String getTitleName() {
		
		
		if (selectedGym != null && selectedGym.getShortName() != null) {
			if (GymConstants.SELECT_APP != null && GymConstants.SELECT_APP.equals(GymConstants.AggregateApp) && GymConstants.CHAIN_WITH_SINGLE_GYM) {
				secondTitle = GymConstants.GYM_NAME + " "
						+ getResources().getString(R.string.title_activity_schedule);
			} else
				secondTitle = selectedGym.getShortName() + " "
						+ getResources().getString(R.string.title_activity_schedule);
		} else {
			secondTitle = ( getResources().getString(R.string.title_activity_schedule));
		}
		return secondTitle;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/** Creating the categorical schedules */
	private void initializeCategoricalSchedules() {
		// Tabs are added in the iteration order of the controller's categorization map; each entry
		// may add zero, one or several tabs.
		title = new ArrayList<String>();
		new Bundle();


        int index=0;
        if (gymConfig == null) gymConfig = GymConfig.getInstance();
        // Key is the categorization and value is the tab type. The controller's categorization
        // type is set before the category names are fetched for that entry.
        for(Map.Entry<Integer,Integer> entry : scheduleController.getScheduleCategorizationMap(gymConfig).entrySet()){
            index++;
            int scheduleCategorization = entry.getKey();
            int scheduleTabType = entry.getValue();
            scheduleController.setScheduleCategorizationType(scheduleCategorization, scheduleTabType);
            
            List<String> mainCategoryNameList = scheduleController.getMainCategoryNameList(gymManager, selectedGym, scheduleCategorization);
            String categoryName = scheduleController.getScheduleTitle(scheduleTabType, this);
            
            // A by-date tab type gets one date tab. A null name list also gets a date tab holding
            // all events, with an empty title.
            if(scheduleController.isDisplayScheduleByDateTab(scheduleTabType)){
                Bundle dateFragmentArguments = new Bundle();
                dateFragmentArguments.putString(BaseScheduleFragment.getNameOfGym, gymName);
                dateFragmentArguments.putSerializable(BaseScheduleFragment.getCategory, GymConstants.ScheduleCategory.BY_DATE);
                dateFragmentArguments.putInt(BaseScheduleFragment.getScheduleCategorization, scheduleCategorization);
                dateFragmentArguments.putInt(BaseScheduleFragment.getScheduleTabType, scheduleTabType);
                mTabsAdapter.addTab(ScheduleByDateFragment.class, dateFragmentArguments);
                title.add(getString(R.string.schedule_by_date));
            } else if(mainCategoryNameList == null){ // when category name list is null, adding all the events against the category.
                Bundle dateFragmentArguments = new Bundle();
                dateFragmentArguments.putString(BaseScheduleFragment.getNameOfGym, gymName);
                dateFragmentArguments.putSerializable(BaseScheduleFragment.getCategory, GymConstants.ScheduleCategory.BY_DATE);
                dateFragmentArguments.putInt(BaseScheduleFragment.getScheduleCategorization, scheduleCategorization);
                dateFragmentArguments.putInt(BaseScheduleFragment.getScheduleTabType, scheduleTabType);
                mTabsAdapter.addTab(ScheduleByDateFragment.class, dateFragmentArguments);
                title.add("");
            }


            // A non-empty list adds either one combined category tab titled categoryName, or one
            // tab per name. An empty non-null list on a non-date type adds no tab.
            if(mainCategoryNameList != null && mainCategoryNameList.size() > 0){
                if(scheduleController.isDisplayFullScheduleInOneTab(scheduleTabType)) {
                    Bundle subcategoryFragmentArguments = new Bundle();
                    subcategoryFragmentArguments.putSerializable(BaseScheduleFragment.getGym, selectedGym);
                    subcategoryFragmentArguments.putSerializable(BaseScheduleFragment.getCategory, GymConstants.ScheduleCategory.SUBCATEGORY);
                    subcategoryFragmentArguments.putInt(BaseScheduleFragment.getScheduleCategorization, scheduleCategorization);
                    subcategoryFragmentArguments.putInt(BaseScheduleFragment.getScheduleTabType, scheduleTabType);
                    subcategoryFragmentArguments.putString(ScheduleByCategoryFragment.KEY_PARENT_CATEGORY, categoryName);
                    mTabsAdapter.addTab(ScheduleByCategoryFragment.class, subcategoryFragmentArguments);
                    title.add(categoryName);
                } else {
                    for (String subCatName : mainCategoryNameList) {
                        // The parent category key uses only the last line of the name.
                        String parentCategoryName = subCatName;
                        if (subCatName.contains("\n"))
                            parentCategoryName = subCatName.substring(subCatName
                                    .lastIndexOf("\n") + 1);
                        Bundle subcategoryFragmentArguments = new Bundle();
                        // The tab type decides whether each name gets a category-view tab or a
                        // date-view tab; both carry the same key for the parent category.
                        if (ScheduleController.isDisplayScheduleInSubcategoricalView(scheduleTabType)) {
                            subcategoryFragmentArguments.putSerializable(BaseScheduleFragment.getGym, selectedGym);
                            subcategoryFragmentArguments.putSerializable(BaseScheduleFragment.getCategory, GymConstants.ScheduleCategory.SUBCATEGORY);
                            subcategoryFragmentArguments.putInt(BaseScheduleFragment.getScheduleCategorization, scheduleCategorization);
                            subcategoryFragmentArguments.putInt(BaseScheduleFragment.getScheduleTabType, scheduleTabType);
                            subcategoryFragmentArguments.putString(ScheduleByCategoryFragment.KEY_PARENT_CATEGORY, parentCategoryName);
                            mTabsAdapter.addTab(ScheduleByCategoryFragment.class, subcategoryFragmentArguments);
                            title.add(subCatName);
                        } else {
                            Bundle subcategoryByDateFragmentArguments = new Bundle();
                            subcategoryByDateFragmentArguments.putSerializable(BaseScheduleFragment.getGym, selectedGym);
                            subcategoryByDateFragmentArguments.putSerializable(BaseScheduleFragment.getCategory, GymConstants.ScheduleCategory.SUBCATEGORY);
                            subcategoryByDateFragmentArguments.putInt(BaseScheduleFragment.getScheduleCategorization, scheduleCategorization);
                            subcategoryByDateFragmentArguments.putInt(BaseScheduleFragment.getScheduleTabType, scheduleTabType);
                            subcategoryByDateFragmentArguments.putString(ScheduleByDateFragment.KEY_PARENT_CATEGORY, parentCategoryName);
                            mTabsAdapter.addTab(ScheduleByDateFragment.class, subcategoryByDateFragmentArguments);
                            title.add(subCatName);
                        }
                    }
                }
            }
            // index is 1 only for the first map entry, so one page-view event is logged with the
            // first tab's title, and only when that title is not empty.
            if(index==1&& title.get(0)!=null&&!title.get(0).equals("")){
                Map<String,String> params = new HashMap<String, String>();
                params.put("tab name", title.get(0));
                FlurryMetricsController.setupPageViewedMetric("View Schedule List", params, this);
            }

        }

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position is kept both here and in the controller, so the next pager setup can
		// restore it.
		currentSelectedTabPosition=position;
		scheduleController.setCurrentlyOpenedScheduledTab(position);
		// Clearing the field fires onTextChanged with blank text, which starts no search.
		this.clearFilterText();
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A finger lift on the search field enters search mode: the location and time filter
		// controls are hidden and the cancel text is shown. Returning false lets the field still
		// take focus.
		if (MotionEvent.ACTION_UP == event.getAction() && v.getId() == R.id.filter_edittext) {
			isCancelButtonClicked = false;
            actionbarLocationButton.setVisibility(View.GONE);
            timeFilterLayout.setVisibility(View.GONE);
			actionbarSearchCancelButton.setVisibility(View.VISIBLE);
			actionbarSearchField.setHint(getResources().getString(R.string.search));
		}
		return false;
	}

	/**
	 * Set by the cancel button so text changes start no search; cleared when the field is touched
	 * or a non-blank editor action runs.
	 */
	private boolean isCancelButtonClicked = false;
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts any of the listed IME actions, a null key event, or a key-down. Blank text after
		// trimming is ignored, and returning false leaves the default editor handling in place.
		if ((actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_NEXT || event == null || event
				.getAction() == KeyEvent.ACTION_DOWN)) {
			String filterText = actionbarSearchField.getText().toString().trim();
			if (!filterText.equals("")) {
				isCancelButtonClicked = false;
				mTabsAdapter.search(filterText);
			}

		}
		return false;
	}

	private void flurryForSelectedGym() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Searches with the untrimmed text on every change unless it is blank or cancel was
		// pressed; "  yo" is searched as "  yo".
		if (!s.toString().trim().equals("") && !isCancelButtonClicked)
			mTabsAdapter.search(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.actionbar_location:
			startChangeLocationScreen();
			break;
        case R.id.actionbar_time_filter:
            intent = new Intent(SchedulesActivity.this, TimeFilterBaseActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            finish();
            break;
		case R.id.filter_cancel_text:
			// Set before the field is cleared, so the setText below starts no search from the text
			// watcher.
			isCancelButtonClicked = true;
			actionbarSearchCancelButton.setVisibility(View.GONE);
            setTimeFilterIconVisibility();
            setLocationIconVisibility();
			actionbarSearchField.setText("");
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(actionbarSearchCancelButton.getWindowToken(), 0);

			// Restores the idle hint: the chain or app name, followed by a space and secondTitle
			// when secondTitle is not empty.
			String chainName = gymConfig.getChain_name() != null
					&& !gymConfig.getChain_name().equals("") ? gymConfig.getChain_name() : getResources().getText(
							R.string.app_name).toString();
			actionbarSearchField.setHint(chainName + (!secondTitle.equals("") ? " " + secondTitle : secondTitle));
			// An empty query passes through to the adapter's search, then the date tab, if
			// visible, scrolls back to today.
			mTabsAdapter.search("");
			this.scrollToCurrentDateSchedules();
			break;
		default:
			break;
		}
	}

    /**
     * Shows the location button only when the configuration allows changing location.
     */
    private void setLocationIconVisibility(){
        if(gymConfig.isChangeLocationEnabled()){
            actionbarLocationButton.setVisibility(View.VISIBLE);
        } else{
            actionbarLocationButton.setVisibility(View.GONE);
        }
    }

	/**
	 * Static and shared: raised by onCreate while the events are loading, and cleared by the
	 * receiver when it rebuilds the screen.
	 */
	public static boolean refreshScheduleListFromAPI = false;
	private final BroadcastReceiver readSchedulesAsyncListener = new BroadcastReceiver() {
		// The context parameter hides the static field, and the intent is never read, which is why
		// onStart can pass null.
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Only rebuild the screen when it was waiting for the schedules to load.
			if (SchedulesActivity.refreshScheduleListFromAPI) {
				// Cleared before the rebuild, so a repeated broadcast or manual call does nothing,
				// and the pending retry runnable may build the views.
				SchedulesActivity.refreshScheduleListFromAPI = false;
				initializeOnCreateEvents();
				dismissProgressDialog();
			}
		}
	};

	/**
	 * A non-cancelable spinner that also consumes the search and back keys. It is shown only when
	 * the activity is not finishing.
	 */
	protected void showProgressDialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		DialogUtils.setCustomFontToProgressDialog(dialog,this);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}

				return false;
			}
		});
		dialog.setMessage(getResources().getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		if (!isFinishing())
			dialog.show();
	}

	/**
	 * Does nothing when no dialog was created or it is hidden, so both onDestroy and the receiver
	 * can call it.
	 */
	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.setCancelable(true);
			dialog.dismiss();
		}
	}

	@Override
	public void activityInitialzation() {
		if (selectedGym != null) {
			gymName = selectedGym.getName();
		}
	}

	@Override
	public void refreshScreen() {
		
	}
	private void getExtras() {
	}

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Returns true to the base class's back-press handling.
        return true;
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Casts the tab's custom view to a TextView, so the tabs built by setupTabsForViewpager
		// must use one. A page-view event is logged with the tab name when it is not empty.
		TextView tv = (TextView) tab.getCustomView();

		if (tv.getText() != null) {
			String tempName = tv.getText().toString();
			if (!tempName.equals("")) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tab name", "" + tempName);
				FlurryMetricsController.setupPageViewedMetric("View Schedule List", params, this);
			}
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
