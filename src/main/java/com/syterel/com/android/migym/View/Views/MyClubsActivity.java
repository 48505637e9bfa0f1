/*
 * Shows the user's saved clubs from a "///"-joined string of JSON objects in Preferences, lets
 * them pick one to continue into GymConfigLoadingActivity, and lets them remove clubs by swiping
 * right, with an undo. activityInitialzation inflates the layout and calls initializeViews. That
 * method wires the views through init(View), parses the saved string into searchGym, subscribes
 * push topics for each club, and can skip straight ahead when exactly one club is saved. searchGym
 * is the one in-memory list shared by the adapter, the swipe and undo handlers and storeGym, which
 * rewrites the preference after every removal or restore. Selecting a club copies its ids and
 * chain into Preferences, Singleton and static GymConstants fields before showNextPage chooses the
 * route.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.Singleton;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.MyClubsRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClubsActivity extends BaseSherlockActivity {

    /**
     * Points at this activity once init(View) runs; the navigation methods call finish() through
     * it, so they rely on init(View) having run first.
     */
    private MyClubsActivity myClubsActivity;
    private TextView addTitle;
    private TextView editTitle;
    private MyClubsRecyclerAdapter myClubsRecyclerAdapter;
    private RecyclerView clubsRecyclerList;
    private ProgressDialog pDialog;
    private TextView emptyListView;
    private RelativeLayout relative_overlay;
    private RelativeLayout totalLayout;
    private JSONObject myClubJson = null;
    /**
     * Parsed clubs in display order; the adapter, swipe removal, undo and storeGym all read or
     * change this same list.
     */
    private List<Gym> searchGym = new ArrayList<>();
    /**
     * gymModel and gymPos remember only the most recently swiped club and its index, for the
     * Snackbar undo in deleteItem.
     */
    private Gym gymModel;
    private int gymPos = -1;
    /**
     * Number of "///"-separated pieces read from Preferences, counted before parsing, so it can be
     * 1 even when that piece fails to parse and searchGym stays empty.
     */
    private int gymCount = 0;
    /**
     * True while the list is in edit mode; it blocks club selection and suppresses the undo
     * Snackbar.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `this` is an Activity, not a View, so this call binds to an inherited init rather than
        // the private init(View) below.
        init(this);
        GymManager.getInstance(this).setRunningActivity(null);
    }

    @Override
    public void activityInitialzation() {
        // Inflated without attaching, then inserted at index 0 so it sits before the drawer's
        // other children.
        View view = getLayoutInflater().inflate(R.layout.activity_my_clubs, mDrawerLayout, false);
        mDrawerLayout.addView(view, 0);
        initializeViews(view);
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, Color.DKGRAY, Color.WHITE);
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the "View My Clubs" page view to Flurry each time the activity starts.
        FlurryMetricsController.setupPageViewedMetric("View My Clubs", null, this);
    }

    private void initializeViews(View view) {
        try {
            // Hidden inside try/catch, so a missing action bar only prints a stack trace.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        init(view);

        String myClubs = Preferences.getMyClubsFromPreference(MyClubsActivity.this);
        // Saved clubs are stored as JSON objects separated by "///"
        String[] strClubs = myClubs.split("///");
        // storeGym ends every entry with "///", and split drops trailing empty strings, so
        // "{A}///{B}///" gives 2 pieces; an empty preference gives one empty piece, whose parse
        // throws and leaves searchGym empty.
        gymCount = strClubs.length;
        // One JSONException ends the whole loop, so clubs parsed before the bad entry are kept and
        // those after it are dropped.
        try {
            for (int i = 0; i < strClubs.length; i++) {
                myClubJson = new JSONObject(strClubs[i]);
                Gym gym = new Gym();
                gym.setAddress(myClubJson.getString("address"));
                gym.setCity(myClubJson.getString("city"));
                gym.setState(myClubJson.getString("state"));


                // Snake_case keys are read first and camelCase keys are the fallback; storeGym
                // writes camelCase, so entries rewritten by this screen are found through the
                // fallback.
                String strResultId = myClubJson.has("result_id") ? myClubJson.getString("result_id") : "";
                if (strResultId == null || strResultId.equals("")) {
                    strResultId = myClubJson.has("resultId") ? myClubJson.getString("resultId") : "";
                }

                String strChainName = myClubJson.has("chain_name") ? myClubJson.getString("chain_name") : "";
                if (strChainName == null || strChainName.equals("")) {
                    strChainName = myClubJson.has("chainName") ? myClubJson.getString("chainName") : "";
                }
                gym.setGymResultId(strResultId);
                gym.setName(myClubJson.getString("name"));
                gym.setChainName(strChainName);
                // storeGym does not write isQA, so an entry rewritten by this screen reads back as
                // false here.
                if (myClubJson.has("isQA")) {
                    gym.setIsQA(myClubJson.getBoolean("isQA"));
                } else {
                    gym.setIsQA(false);
                }

                // Subscribes the chain and gym topics again for every saved club on each load.
                createChannel(strChainName, strResultId);

                String strChainId = myClubJson.has("chain_id") ? myClubJson.getString("chain_id") : "";
                if (strChainId == null || strChainId.equals("")) {
                    strChainId = myClubJson.has("chainId") ? myClubJson.getString("chainId") : "";
                }

                gym.setChainId(strChainId);

                searchGym.add(gym);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showPlaceholderViewIfRequired();

        // Drag directions are 0 and swipe is RIGHT only, so rows cannot be reordered and only a
        // rightward swipe reaches onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                
                //Remove swiped item from list and notify the RecyclerView
                if (direction == ItemTouchHelper.RIGHT) {
                    // Removes the row at once; undo is offered afterwards by getSwipeItem's
                    // Snackbar.
                    getSwipeItem(true, viewHolder.getAdapterPosition());
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // The empty body replaces the default drawing, which would translate the row by dX, so
            // this callback does not move the swiped row itself.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(clubsRecyclerList);

        // The adapter was handed searchGym inside init(View) before parsing filled it, so it is
        // told here that the data changed.
        myClubsRecyclerAdapter.notifyDataSetChanged();

        showPlaceholderViewIfRequired();

        relative_overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the overlay clears the swipe-hint flag and hides it; returning
                // false leaves the touch unconsumed, so it still reaches the views below.
                Preferences.setMyClubsScreenSwipe(false, MyClubsActivity.this);
                relative_overlay.setVisibility(View.GONE);
                return false;
            }
        });

        if (getIntent() != null) {
            String screenFrom = getIntent().getStringExtra("My_Clubs");
            // Auto-continues only when the stored string held one piece that parsed into a club
            // and the caller passed "My_Clubs" under the "My_Clubs" extra; otherwise the list is
            // shown.
            if (gymCount == 1 && !searchGym.isEmpty() && screenFrom != null && screenFrom.equals("My_Clubs") ) {
                GymConstants.chainName = searchGym.get(0).getChainName();
                // GYM_ID and GYM_NAME come from selectedGym, while chainName and GYM_RESULT_ID
                // come from the single saved club.
                GymConstants.GYM_ID = selectedGym.getGymResultId();
                GymConstants.GYM_NAME = selectedGym.getName();
                GymConstants.GYM_RESULT_ID = searchGym.get(0).getGymResultId();
                showNextPage(searchGym.get(0).getChainName());
                // When showNextPage ends in the offline alert instead of leaving, the screen
                // remains with totalLayout invisible.
                totalLayout.setVisibility(View.INVISIBLE);
            } else {
                totalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPlaceholderViewIfRequired() {
        // Toggles the empty-list message from searchGym's size; callers run it after every change
        // to the list.
        if (searchGym == null || searchGym.size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins ADMIN_NOTIFICATION_CHANNEL with "-" and the chain name, then with the gym result id,
     * passing true; deleteChannel passes false for the same topic names.
     */
    private void createChannel(String strChainName, String strGymResultID) {
        PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + strChainName, true);
        PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + strGymResultID, true);
    }

    public void onClubItemSelected(int position) {
        // In edit mode a tap does nothing; otherwise the club's result id serves as both
        // GYM_RESULT_ID and GYM_ID, and the choice is written to Preferences, Singleton,
        // GymConstants and GymConfig before navigating.
        if (!isEdit) {
            Gym gym = searchGym.get(position);
            Preferences.setSelectedGymToPreference(this, gym);
            Singleton.getInstance().selectedGym = gym;
            GymConstants.GYM_RESULT_ID = gym.getGymResultId();
            GymConstants.GYM_ID = gym.getGymResultId();
            GymConstants.GYM_NAME = gym.getName();
            Preferences.setSelectedGymIDInPreference(this, gym.getGymResultId());
            Preferences.setCurrentChainName(this, gym.getChainName());
            GymConstants.chainName = gym.getChainName();

            String strChainId = gym.getChainId();
            Preferences.saveCurrentChainIDToPreference(this, strChainId);
            GymConfig.getInstance().chain_ID(strChainId);

            showNextPage(gym.getChainName());
        }
    }

    private void deleteChannel(String strChainName, String strGymResultID) {

        // Topic removal is skipped entirely when EZFacility equals "myvolo" in any case, though
        // createChannel subscribes without that check.
        if (!GymConstants.EZFacility.equalsIgnoreCase("myvolo")) {
            PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + strGymResultID, false);

            // Runs after the club was taken out of searchGym, so the chain topic stays subscribed
            // while another saved club still shares the chain name, compared case-insensitively.
            boolean isChainExist = isChainExist(strChainName);
            if (!isChainExist) {
                PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + strChainName, false);
            }
        }
    }

    private boolean isChainExist(String strChainName) {
        // Linear scan that returns true at the first club whose chain name matches ignoring case;
        // an empty list gives false.
        for (int i = 0; i < searchGym.size(); i++) {
            if (strChainName.equalsIgnoreCase(searchGym.get(i).getChainName())) {
                return true;
            }
        }
        return false;
    }

    private void showNextPage(String chainName) {
        // Same chain as the saved one, with GymConfig already holding a chain name, goes straight
        // to the loading screen with no connectivity check and no saveMyChain; every other case
        // goes through goToSelectedApp.
        if (Preferences.getMyChainName(this).equals(chainName)) {
            if (GymConfig.getInstance().getChain_name() == null) {
                goToSelectedApp();
            } else {
                Intent intent = new Intent(MyClubsActivity.this, GymConfigLoadingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                myClubsActivity.finish();
            }
        } else {
            goToSelectedApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The swipe hint shows while the preference is set and blocks focus and clicks on the
        // list. With any club count other than one, the flag is cleared at once, so the hint
        // appears a single time. With exactly one club, it returns on each resume until the
        // overlay is touched.
        if (Preferences.getMyClubsScreenSwipe(this)) {
            relative_overlay.setVisibility(View.VISIBLE);
            clubsRecyclerList.setFocusable(false);
            clubsRecyclerList.setClickable(false);
            clubsRecyclerList.setOnLongClickListener(null);
            if (gymCount != 1) {
                Preferences.setMyClubsScreenSwipe(false, MyClubsActivity.this);
            }
        } else {
            clubsRecyclerList.setFocusable(true);
            clubsRecyclerList.setClickable(true);
            relative_overlay.setVisibility(View.GONE);
        }
    }

    public void goToSelectedApp() {
        // Offline, it only shows an OK alert and stays on this screen.
        boolean isNetworkAvailable = new CheckConnectivity().checkNow(MyClubsActivity.this);
        if (isNetworkAvailable) {
            String curGymID = GymConstants.GYM_RESULT_ID;
            // Records GYM_RESULT_ID, which callers set beforehand, with the current time in
            // milliseconds via saveMyChain, then starts the loading screen and finishes this one.
            Preferences.saveMyChain(MyClubsActivity.this, curGymID, String.valueOf(Calendar.getInstance().getTimeInMillis()));
            Intent intent = new Intent(MyClubsActivity.this, GymConfigLoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            myClubsActivity.finish();
        } else {
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline), "");
        }
    }

    private void init(View view) {
        // Views are looked up on the activity, not on the passed view, except the RecyclerView,
        // which RecyclerviewUtil finds inside view.
        emptyListView = (TextView) findViewById(R.id.empty_list_view);

        clubsRecyclerList = RecyclerviewUtil.initializeRecyclerView(view, R.id.clubs_recyclerView, this);
        // The adapter starts empty and receives searchGym through addClubs below and in the edit
        // toggle.
        myClubsRecyclerAdapter = new MyClubsRecyclerAdapter(new ArrayList<Gym>(), isEdit, this);
        clubsRecyclerList.setAdapter(myClubsRecyclerAdapter);
        relative_overlay = (RelativeLayout) findViewById(R.id.rlt_overlay);
        totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
        myClubsActivity = this;
        TextView actionTitle = (TextView) findViewById(R.id.action_bar_title1);
        actionTitle.setText(getResources().getText(R.string.title_activity_my_clubs));
        actionTitle.setTextColor(getResources().getColor(R.color.white));
        addTitle = (TextView) findViewById(R.id.add_my_club);
        addTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a club opens SearchScreenActivity and closes this screen.
                Intent intent = new Intent(MyClubsActivity.this, SearchScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });
        editTitle = (TextView) findViewById(R.id.edit_my_club);
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label text itself holds the mode: reading the Edit string switches to edit
                // mode and shows Done; any other text switches back.
                if (editTitle.getText().toString().equals(getResources().getString(R.string.edit))) {
                    isEdit = true;
                    editTitle.setText(getResources().getString(R.string.done));
                    myClubsRecyclerAdapter.addClubs(searchGym);
                    myClubsRecyclerAdapter.setIsEdit(true);
                    myClubsRecyclerAdapter.notifyDataSetChanged();
                    showPlaceholderViewIfRequired();
                } else {
                    isEdit = false;
                    editTitle.setText(getResources().getString(R.string.edit));
                    myClubsRecyclerAdapter.addClubs(searchGym);
                    myClubsRecyclerAdapter.setIsEdit(false);
                    myClubsRecyclerAdapter.notifyDataSetChanged();
                    showPlaceholderViewIfRequired();
                }
            }
        });

        // Starts out of edit mode on every call.
        isEdit = false;
        myClubsRecyclerAdapter.addClubs(searchGym);
        myClubsRecyclerAdapter.setIsEdit(false);
        myClubsRecyclerAdapter.notifyDataSetChanged();
        showPlaceholderViewIfRequired();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        DialogUtils.setCustomFontToProgressDialog(pDialog, this);
    }

    /**
     * removed=false does nothing. The club and its index are saved before removal for undo.
     * deleteChannel runs after the removal, so isChainExist sees only the remaining clubs, and
     * storeGym persists the shorter list before the Snackbar appears; exceptions inside the try
     * only print a stack trace.
     */
    public void getSwipeItem(boolean removed, int position) {
        if (removed) {
            gymPos = position;
            gymModel = searchGym.get(position);
            try {
                searchGym.remove(gymModel);
                deleteChannel(gymModel.getChainName(), gymModel.getGymResultId());
                myClubsRecyclerAdapter.notifyDataSetChanged();
                showPlaceholderViewIfRequired();
                storeGym();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Undo is offered only outside edit mode; a swipe in edit mode is final.
            if (!isEdit) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), "Delete Favourite ?", Snackbar.LENGTH_SHORT);
                snackbar.setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItem();
                    }
                });
                snackbar.show();
            }
        }
    }

    /**
     * Restores whichever club gymModel holds when Undo is tapped, the latest one swiped, at its
     * old index; the contains check makes a repeated tap do nothing.
     */
    public void deleteItem() {
        if (!searchGym.contains(gymModel)) {
            searchGym.add(gymPos, gymModel);
            createChannel(gymModel.getChainName(), gymModel.getGymResultId());
            myClubsRecyclerAdapter.notifyDataSetChanged();
            showPlaceholderViewIfRequired();
            storeGym();
        }
    }

    /**
     * Clears the stored clubs first, then rebuilds the string and saves the growing prefix after
     * each club, so the last save holds all of them; with two clubs the saves are "{A}///" and
     * then "{A}///{B}///". An empty list leaves the preference cleared.
     */
    public void storeGym() {
        JSONArray gymArray = new JSONArray();
        JSONObject gymObject = null;
        Preferences.clearMyClubsFromPreference(MyClubsActivity.this);
        String strMyClubs = "";
        for (int i = 0; i < searchGym.size(); i++) {
            gymObject = new JSONObject();
            try {
                gymObject.put("address", searchGym.get(i).getAddress());
                gymObject.put("city", searchGym.get(i).getCity());
                gymObject.put("state", searchGym.get(i).getState());
                // Keys are written in camelCase, matching the fallback keys that initializeViews
                // reads.
                gymObject.put("resultId", searchGym.get(i).getGymResultId());
                gymObject.put("name", searchGym.get(i).getName());
                gymObject.put("chainName", searchGym.get(i).getChainName());
                gymObject.put("chainId", searchGym.get(i).getChainId());

                gymArray.put(gymObject);
                strMyClubs = strMyClubs + gymObject.toString() + "///";
                Preferences.saveMyClubsToPreference(MyClubsActivity.this, strMyClubs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
