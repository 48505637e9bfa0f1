package com.syterel.com.android.migym.View.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.ToolbarUtil;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.notification.NotificationData;
import com.syterel.com.android.migym.notification.service.NotificationListService;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :This class is to display notifications.It will not have any sub pages or long press.
 */
public class AdminNotificationActivity extends BaseSherlockActivity {

    private static String NOTIFICATION_LIST = "notificationlist";
    private SharedPreferences sharedPreferences;
    private LinearLayout notificationLayout;
    private TextView notificationTextOne;
    private TextView date;
    private int unreadMessageCount = 0;
    private List<NotificationData> notificationLists;
    private NotificationDescriptionHandler descriptionHandler;
    private String gymResultId;
    private int lastSeenNotificationIdFromPrefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
        descriptionHandler = new NotificationDescriptionHandler();
        Log.d("oncreate", "oncreate Adminnotification Activity");
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        GymConstants.adminNotification = null;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (selectedGym != null && selectedGym.getGymResultId() != null) {
            gymResultId = selectedGym.getGymResultId();
        } else {
            Gym gym = Preferences.getSelectedGymFromPreference(AdminNotificationActivity.this);
            if (gym != null) {
                if (gymManager == null)
                    gymManager = GymManager.getInstance(AdminNotificationActivity.this);
                gymManager.setSelectedGym(gym);
                selectedGym = gym;
                gymResultId = gym.getGymResultId();
            }
        }
        lastSeenNotificationIdFromPrefs = Preferences.getLastSeenNotificationID(this, gymResultId);
        Preferences.clearNotificationsCount(gymResultId, this);
        getNotificationDetails();
    }

    private void setNotificationsPageTitle(String title) {
        ToolbarUtil toolbarUtil = new ToolbarUtil(this, getSupportActionBar());
        toolbarUtil.setNotificationsPageTitle(title);
    }

    @Override
    public void activityInitialzation() {
        Log.d("activityInitialzation", "activityInitialzation Adminnotification Activity");
        View contentView = getLayoutInflater().inflate(R.layout.activity_notification, mDrawerLayout, false);
        Log.d("mDrawerLayout -->", "mDrawerLayout -->" + mDrawerLayout + "view -->" + contentView);
        mDrawerLayout.addView(contentView, 0);
        View rootLayout = contentView.findViewById(R.id.admin_top_layout);
        rootLayout.setBackgroundColor(Utilities.getBackgroundColor());
        FileUtil.saveStringsToFile("false", "admin", getApplicationContext());
        gymManager.setRunningActivity(AdminNotificationActivity.this);
        FileUtil.saveStringsToFile(GymConstants.ZERO_STRING, "noPush", getCurrentContext());
        notificationLayout = (LinearLayout) findViewById(R.id.notificationLayout);
        FileUtil.saveStringsToFile("0", "adminNotificationNumber", getCurrentContext());
        setCenterAlignedTitle(getResources().getString(R.string.recent_notification));
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1, -1);
    }

    @Override
    protected void onPause() {
        Preferences.setNewNotificationExists(getCurrentContext(), false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Description :This method will make a call to the Notifications API.
     */
    private void getNotificationDetails() {
        GymConstants.key = NOTIFICATION_LIST;
        String notificationEndDate = DateTimeUtil.getNotificationEndDate();
        String startDate = DateTimeUtil.getnotificationStartDate();
        if (gymResultId == null || gymResultId.equals("")) {
            Gym gym = Preferences.getSelectedGymFromPreference(this);
            if (gym != null) {
                if (gymManager == null)
                    gymManager = GymManager.getInstance(this);
                gymManager.setSelectedGym(gym);
                gymResultId = gym.getGymResultId();
            }
        }
        NotificationListService notificationListService = new NotificationListService(this, gymResultId);
        if ((notificationListService.countObservers()) > 0) {
            notificationListService.deleteObservers();
        }
        notificationListService.addObserver(descriptionHandler);
        notificationListService.getNotificationDetails(startDate, notificationEndDate, gymResultId, true);
    }

    /**
     * Description:For loading the Notification details from API.It will display response in cards.
     */
    private void loadNotificationsFromApi() {
        Log.d("detailedHistory", "loadNotifications function ");
        runOnUiThread(new Runnable() {
            public void run() {
                LayoutInflater inflater = (LayoutInflater) getCurrentContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Calendar sendDateCal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                if (notificationLists != null && notificationLists.size() > 0) {
                    if (!(notificationLists.size() > 1))
                        ;
                    else
                        Collections.sort(notificationLists, new Comparator<NotificationData>() {
                            @Override
                            public int compare(NotificationData o1, NotificationData o2) {
                                int sortOrder = o2.getSend_date().compareTo(o1.getSend_date());
                                return sortOrder;
                            }
                        });
                    int newLastSeenId = 0;
                    for (int i = 0; i < notificationLists.size(); i++) {

                        String notificationMessage = notificationLists.get(i).getMessage();
                        int notificationId = notificationLists.get(i).getNotificationId();

                        if (!TextUtils.isEmpty(notificationMessage)) {
                            View view = inflater.inflate(R.layout.activity_notifications_item, null);
                            notificationTextOne = (TextView) view.findViewById(R.id.notification_text_one);
                            notificationTextOne.setTextColor(gymConfig.getTheme_text_color());
                            date = (TextView) view.findViewById(R.id.notification_date);
                            date.setTextColor(gymConfig.getTheme_text_color());
                            final ImageView circle = (ImageView) view.findViewById(R.id.ivCircle);
                            circle.setColorFilter(gymConfig.getBrandColor());
                            try {
                                sendDateCal.setTime(simpleDateFormat.parse(notificationLists.get(i).getSend_date()));
                            } catch (ParseException e) {
                                circle.setVisibility(View.INVISIBLE);
                                e.printStackTrace();
                            }
                            if (lastSeenNotificationIdFromPrefs == 0) {
                                unreadMessageCount++;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unreadMessageCount = 0;
                                        circle.setVisibility(View.INVISIBLE);
                                        setNotificationsPageTitle(" (" + unreadMessageCount + " unread)");
                                    }
                                }, 5000);
                            } else {
                                if (notificationId > lastSeenNotificationIdFromPrefs) {
                                    unreadMessageCount++;
                                    circle.setVisibility(View.VISIBLE);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            unreadMessageCount = 0;
                                            circle.setVisibility(View.INVISIBLE);
                                            setNotificationsPageTitle(" (" + unreadMessageCount + " unread)");
                                        }
                                    }, 5000);
                                } else {
                                    circle.setVisibility(View.INVISIBLE);
                                }
                            }
                            String notificationDate = formatNotificationDate(notificationLists.get(i)
                                    .getSend_date());
                            date.setText(notificationDate);
                            notificationTextOne.setText(notificationMessage);
                            notificationTextOne.setLinkTextColor(Color.BLUE);
                            Linkify.addLinks(notificationTextOne, Linkify.WEB_URLS);
                            notificationLayout.addView(view);
                        }
                        if (notificationId > newLastSeenId) {
                            newLastSeenId = notificationId;
                            Preferences.setLastSeenNotificationID(AdminNotificationActivity.this, gymResultId, newLastSeenId);
                        }
                    }
                    setNotificationsPageTitle(" (" + unreadMessageCount + " unread)");
                } else {
                    displayPlaceholderLayout(getResources().getString(R.string.admin_notification_no_message));
                }
            }
        });
    }

    /**
     * Description :For converting the notification date string from API in to a desirable format.
     * @param sendDateStr :The string in which notification date is present.
     * @return : The formatted notification date string.
     */
    private static String formatNotificationDate(String sendDateStr) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        try {
            Date tempDate = originalFormat.parse(sendDateStr);
            return targetFormat.format(tempDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Method to display placeholder layout in notifications page.
     * @param text Text to be shown in placeholder view
     */
    private void displayPlaceholderLayout(String text){
        findViewById(R.id.notificationLayout).setVisibility(View.GONE);
        FrameLayout placeholder_frame = (FrameLayout) findViewById(R.id.placeholder_frame);
        placeholder_frame.setBackgroundColor(Utilities.getBackgroundColor());
        placeholder_frame.setVisibility(View.VISIBLE);
        TextView placeholderView = (TextView) findViewById(R.id.textview_placeholder);
        placeholderView.setVisibility(View.VISIBLE);
        placeholderView.setTextColor(GymConfig.getInstance().getTheme_text_color());
        placeholderView.setText(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        CheckConnectivity checkConnectivity = new CheckConnectivity();
        if (checkConnectivity.checkNow(getCurrentContext())) {
            String flurryProductKey = null;
            if (gymConfig != null) {
                flurryProductKey = gymConfig.getFlurry_product_key();
            } else {
                checkForNull();
                try {
                    gymManager.updateAllGymsFromPreference();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            if (flurryProductKey != null && !TextUtils.isEmpty(flurryProductKey)) {
                new FlurryAgent.Builder().withLogEnabled(true).withLogLevel(Log.INFO).build(
                        getCurrentContext(), flurryProductKey);
                FlurryAgent.onStartSession(this.getCurrentContext());
                FlurryAgent.onPageView();
                FlurryMetricsController.setupPageViewedMetric("View Notifications",
                        null, this);
            }
        } else {
            Log.d("check", "no network");
        }
    }

    /**
     * Description :Restores configuration if doesn't present.
     */
    private void checkForNull() {
        if (gymManager.menuStatusArray == null) {
            Log.d("check", "null checked");
            StartUpManager startUpManager = new StartUpManager(this);
            startUpManager.readGymConfigurationsFromPlist();
            Log.d("check", "read configuration");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utilities.endFlurrySession(getCurrentContext());
    }

    private void parseResponse(JSONObject jsonObject) {
        notificationLists = new ArrayList<>();
        try {
            if (jsonObject.has("notifications")) {
                JSONArray articleArray = jsonObject.getJSONArray("notifications");
                for (int j = 0; j < articleArray.length(); j++) {
                    JSONObject articleObj = articleArray.getJSONObject(j);
                    NotificationData articleListDataModel = new NotificationData();
                    setReservationListDatas(articleObj, articleListDataModel);
                }
            }

        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }

    }

    private void setReservationListDatas(JSONObject taskObj, NotificationData article) {
        try {
            if (taskObj.has("notification_id")) {
                article.setNotificationId(taskObj.getInt("notification_id"));
            }
            if (taskObj.has("chain_id")) {
                article.setChainId(taskObj.getString("chain_id"));
            }
            if (taskObj.has("message")) {
                article.setMessage(taskObj.getString("message"));
            }
            if (taskObj.has("send_date")) {
                article.setSend_date(taskObj.getString("send_date"));
            }
            if (taskObj.has("gym_id")) {
                article.setGym_id(taskObj.getString("gym_id"));
            }
            notificationLists.add(article);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    private class NotificationDescriptionHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            if (data != null) {
                try {
                    parseResponse(new JSONObject(data.toString()));
                    loadNotificationsFromApi();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
