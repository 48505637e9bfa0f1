/*
 * Static helpers for handling push messages. An incoming message Bundle is turned into JSON,
 * checked for repeats by notification id, counted per gym, and filtered against the stored gym
 * subscriptions and the QA setting. It is then shown either as a system notification or as an
 * in-app dialog, and both open BackgroundNotificationProcessingActivity with the JSON under
 * "push_json". On the subscription side, subscribeToAWSTopic registers the device and subscribes
 * to or unsubscribes from the SNS topic ADMIN_NOTIFICATION_CHANNEL-gymId on a background thread,
 * then records the gym id in the set that checkIfSubscribedNotification reads. The methods share
 * static state in GymConstants, the lazily cached gymConfig and the static AWSConfiguration
 * fields.
 */
package com.syterel.com.android.migym.Utility.pushnotificationutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.Window;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.AWSConfiguration;
import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobile.push.PushManager;
import com.amazonaws.mobile.push.PushNotificationPreference;
import com.amazonaws.mobile.push.SnsTopic;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.Foreground;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.View.Views.AdminNotificationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.async.SynchronizationTask;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.pushnotificationhelper.BackgroundNotificationProcessingActivity;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationUtil {


    private static final CharSequence NOTIFICATION_CONTENT_TEXT = "Tap to open notification";
    /**
     * Extra key that carries the message JSON as a string; readers of that intent must use the
     * same key.
     */
    private static final String INTENT_EXTRA_PUSH_JSON = "push_json";
    private static final String JSON_KEY_ALERT = "alert";
    private static final String JSON_KEY_CHAIN_ID = "chainId";
    private static final String JSON_KEY_GYM_ID = "gymId";
    private static final String JSON_KEY_GYM_NAME = "gymName";
    private static final String JSON_KEY_NOTIFICATION_ID = "notificationId";
    private static final String JSON_KEY_PAGE = "page";
    private static final String JSON_KEY_IS_AGGREGATE_CHAIN = "isAggregatedChain";
    private static final String JSON_KEY_IS_FROM_QA = "isFromQA";
    private static final String JSON_KEY_TARGET_GYMS = "targetGyms";
    /**
     * Sentinel used when a message has no notificationId; such messages are never reported as
     * duplicates.
     */
    private static final String DEFAULT_NOTIFICATION_ID = "-1";
    private static final String JSON_KEY_DEFAULT = "default";
    private static final String JSON_KEY_MESSAGE = "message";
    /**
     * Filled on first use by subscribeToAWSTopic from GymConfig.getInstance() and then reused on
     * later calls; selectApp reads its own local instance instead.
     */
    protected static GymConfig gymConfig;

    /**
     * Reports whether this notificationId was already seen by comparing it with what
     * PushNotificationPreference returns for it, then always saves the id. A second call with the
     * same id, for example "1234", therefore finds it stored and returns true. A missing id, or
     * one whose read throws, stays "-1", so the result is false, though "-1" is still saved.
     */
    public static boolean didMessageAlreadyReceive(JSONObject messageJSON, Context context) {
        String notificationID = DEFAULT_NOTIFICATION_ID;
        try {
            if (messageJSON.has(JSON_KEY_NOTIFICATION_ID) && messageJSON.getString(JSON_KEY_NOTIFICATION_ID) != null) {
                notificationID = messageJSON.getString(JSON_KEY_NOTIFICATION_ID);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // The lookup must run before the save below; if the order were swapped, every message
        // would match its own id.
        boolean isAlreadyReceived = !notificationID.equals(DEFAULT_NOTIFICATION_ID)
                && notificationID.equals(PushNotificationPreference.getPushNotificationId(context, notificationID));
        PushNotificationPreference.savePushNotificationId(context, notificationID);
        return isAlreadyReceived;
    }

    /**
     * Adds one to the stored count for each gymId listed in targetGyms, passing the
     * notificationId, which is an empty string if absent. A message without targetGyms is counted
     * under "all". An empty array counts nothing. A JSON error on one entry stops the loop, and
     * increments already made stay.
     */
    public static void incrementPushCountInPrefs(JSONObject messageJSON, Context context) {
        try {
            String notificationID = "";
            if (messageJSON.has(JSON_KEY_NOTIFICATION_ID))
                notificationID = messageJSON.getString(JSON_KEY_NOTIFICATION_ID);

            if (messageJSON.has(JSON_KEY_TARGET_GYMS)) {
                JSONArray targetGyms = messageJSON.getJSONArray(JSON_KEY_TARGET_GYMS);
                if (targetGyms != null && targetGyms.length() > 0) {
                    for (int count = 0; count < targetGyms.length(); count++) {
                        JSONObject gymObj = targetGyms.getJSONObject(count);
                        // The literal "gymId" here is the same key as JSON_KEY_GYM_ID.
                        Preferences.incrementNotificationsCount(gymObj.getString("gymId"), notificationID, context);
                    }
                }
            } else {
                Preferences.incrementNotificationsCount("all", notificationID, context);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Builds the message JSON from a push Bundle. "alert" is taken from "default" if that key
     * exists, otherwise from "message", otherwise it is "". Every other known key is copied as a
     * string, so isAggregatedChain and isFromQA are stored as text such as "false", which
     * org.json's getBoolean still accepts. targetGyms arrives as JSON array text and is parsed. If
     * that parse fails, only targetGyms is missing, because every other key was put before it.
     */
    public static JSONObject generateJSONObjectFromBundle(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_ALERT, bundle.containsKey(JSON_KEY_DEFAULT) ? bundle.getString(JSON_KEY_DEFAULT) : bundle.getString(JSON_KEY_MESSAGE, ""));
            if (bundle.containsKey(JSON_KEY_CHAIN_ID))
                jsonObject.put(JSON_KEY_CHAIN_ID, bundle.getString(JSON_KEY_CHAIN_ID));
            if (bundle.containsKey(JSON_KEY_GYM_NAME))
                jsonObject.put(JSON_KEY_GYM_NAME, bundle.getString(JSON_KEY_GYM_NAME));
            if (bundle.containsKey(JSON_KEY_GYM_ID))
                jsonObject.put(JSON_KEY_GYM_ID, bundle.getString(JSON_KEY_GYM_ID));
            if (bundle.containsKey(JSON_KEY_PAGE))
                jsonObject.put(JSON_KEY_PAGE, bundle.getString(JSON_KEY_PAGE));
            if (bundle.containsKey(JSON_KEY_NOTIFICATION_ID))
                jsonObject.put(JSON_KEY_NOTIFICATION_ID, bundle.getString(JSON_KEY_NOTIFICATION_ID));
            if (bundle.containsKey(JSON_KEY_IS_AGGREGATE_CHAIN))
                jsonObject.put(JSON_KEY_IS_AGGREGATE_CHAIN, bundle.getString(JSON_KEY_IS_AGGREGATE_CHAIN));
            if (bundle.containsKey(JSON_KEY_IS_FROM_QA))
                jsonObject.put(JSON_KEY_IS_FROM_QA, bundle.getString(JSON_KEY_IS_FROM_QA));
            if (bundle.containsKey(JSON_KEY_TARGET_GYMS)) {
                String gymObject = bundle.getString(JSON_KEY_TARGET_GYMS);
                JSONArray targetGyms = new JSONArray(gymObject);
                jsonObject.put(JSON_KEY_TARGET_GYMS, targetGyms);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns false when Foreground.get or isForeground throws, so callers treat that case as
     * background.
     */
    public static boolean isAppForeGround(Context context) {
        boolean isForeground = false;
        try {
            isForeground = Foreground.get(context).isForeground();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isForeground;
    }

    /**
     * Unsubscribes from the current GYM_ID's admin topic unless that id is in the saved My
     * Schedule gym id set. A null or empty set always leads to the unsubscribe.
     */
    public static void removePreviousLocationFromParseIfNotSubscribedMySchedule(Context context, Gson gson) {
        boolean isRemoved = true;
        Set<String> gymResultSetIds = Preferences.getMySchedulesGymResultIdSet(context);

        if (gymResultSetIds != null && !gymResultSetIds.isEmpty()) {
            for (String gymId :
                    gymResultSetIds) {
                if (gymId.equals(GymConstants.GYM_ID)) {
                    isRemoved = false;
                    break;
                }
            }
        }

        // A null GYM_ID is skipped here; the topic would otherwise end in "-null", which
        // subscribeToAWSTopic also ignores.
        if (isRemoved && GymConstants.GYM_ID != null) {
            subscribeToAWSTopic(context, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + GymConstants.GYM_ID, false);
        }
    }

    /**
     * Keeps the admin-topic subscription for the fixed location id 86926197 only if that id
     * appears in the saved "location_ids" array or equals the current GYM_ID; otherwise it
     * unsubscribes from that topic.
     */
    public static void removeInShapeAmericanCanyonSubscription(Context context) {

        boolean isRemoved = true;
        ArrayList<String> locationList = new ArrayList<>();
        Map<String, String[]> mapLocation = Preferences.getMyScheduleObjects(context);
        if (mapLocation != null && mapLocation.get("location_ids") != null) {
            locationList.addAll(Arrays.asList(mapLocation.get("location_ids")));
        }
        if (locationList.size() > 0) {
            for (int i = 0; i < locationList.size(); i++) {
                if (locationList.get(i).equals("86926197")) {
                    isRemoved = false;
                    break;
                }
            }
        }

        if ("86926197".equals(GymConstants.GYM_ID)) {
            isRemoved = false;
        }

        if (isRemoved) {
            subscribeToAWSTopic(context, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-86926197", false);
        }
    }


    /**
     * Posts one system notification for a message. nextInt(8999) + 1000 gives an id from 1000 to
     * 9998, and that id is also used as the channel id on Android O and later, so each
     * notification normally gets its own channel. The text falls back to "New alert!" when "alert"
     * is missing or unreadable.
     */
    public static void generateNotification(Context context, JSONObject messageJSON) {
        int notifyID = new Random().nextInt(8999) + 1000;
        String appName = context.getString(R.string.app_name);
        String alert = "New alert!";
        if (messageJSON.has(JSON_KEY_ALERT)) {
            try {
                alert = messageJSON.getString(JSON_KEY_ALERT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.log(6, " PushReceiver get message from parse", e.getMessage());
            }
        }

        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager ;
        notificationBuilder = new NotificationCompat.Builder(context, notifyID + "");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        Intent intent = new Intent(context, BackgroundNotificationProcessingActivity.class);

        Bundle bundleTemp = new Bundle();
        // The whole message JSON travels as a single string extra, so the receiving activity sees
        // every key produced by generateJSONObjectFromBundle.
        bundleTemp.putString(INTENT_EXTRA_PUSH_JSON, messageJSON.toString());
        intent.putExtras(bundleTemp);
        taskStackBuilder.addNextIntent(intent);

        // Request code 0 is used for every notification. FLAG_UPDATE_CURRENT replaces the extras
        // of a matching existing PendingIntent, and FLAG_ONE_SHOT lets the intent be sent only
        // once.
        PendingIntent pendingIntent = taskStackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder
                .setSmallIcon(R.drawable.push_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setColor(Utilities.brandColor())
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setContentText(alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert).setBigContentTitle(appName))
                .setAutoCancel(true);


        // On O and later, importance comes from a new high-importance channel created only if that
        // id is not registered yet. Older versions instead use high priority, private lock-screen
        // visibility and, from Lollipop, the promo category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(notifyID + "") == null) {
                NotificationChannel notificationChannel = new NotificationChannel(notifyID + "", appName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_PROMO);
            }

            notificationBuilder
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder.setContentIntent(pendingIntent);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }


        // Route selection: a message with "page" gets the processing-activity intent with the JSON
        // on top of MiGym's parent stack. If SELECT_APP is non-empty and not the aggregate app, it
        // gets the same intent. For the aggregate app, or an empty SELECT_APP, the same intent is
        // used only if "chainId" is present, and otherwise a plain MiGym intent is used.
        if (messageJSON.has(JSON_KEY_PAGE)) {

            Bundle bundle = new Bundle();
            bundle.putString(INTENT_EXTRA_PUSH_JSON, messageJSON.toString());
            intent.putExtras(bundle);

            taskStackBuilder.addParentStack(MiGym.class);
            taskStackBuilder.addNextIntent(intent);
        } else {
            // SELECT_APP is assumed non-null here, since equals is called on it; a non-empty value
            // also marks that a new notification exists.
            if (!GymConstants.SELECT_APP.equals("")) {
                Preferences.setNewNotificationExists(context, true);
                if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
                    if (messageJSON.has(JSON_KEY_CHAIN_ID)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(INTENT_EXTRA_PUSH_JSON, messageJSON.toString());
                        intent.putExtras(bundle);

                        taskStackBuilder.addParentStack(MiGym.class);
                        taskStackBuilder.addNextIntent(intent);
                    } else {
                        Intent startIntent = new Intent(context, MiGym.class);
                        taskStackBuilder.addParentStack(MiGym.class);
                        taskStackBuilder.addNextIntent(startIntent);
                    }

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(INTENT_EXTRA_PUSH_JSON, messageJSON.toString());
                    intent.putExtras(bundle);

                    taskStackBuilder.addParentStack(MiGym.class);
                    taskStackBuilder.addNextIntent(intent);
                }

            } else {
                if (messageJSON.has(JSON_KEY_CHAIN_ID)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(INTENT_EXTRA_PUSH_JSON, messageJSON.toString());
                    intent.putExtras(bundle);

                    taskStackBuilder.addParentStack(MiGym.class);
                    taskStackBuilder.addNextIntent(intent);
                } else {
                    Intent startInt = new Intent(context, MiGym.class);
                    taskStackBuilder.addParentStack(MiGym.class);
                    taskStackBuilder.addNextIntent(startInt);
                }
            }
        }
        // Posting under the random id shows each message separately instead of replacing an
        // earlier notification.
        notificationManager.notify(notifyID, notificationBuilder.build());
    }

    /**
     * Decides whether a message should be shown. It returns false when no subscriptions are
     * stored, or when isFromQA is present and differs from the device's QA setting. If targetGyms
     * is present, it returns true only when some entry's gymId is in the subscription set. For
     * example, set {"A"} with targetGyms [B, A] returns true at the second entry, while an empty
     * array returns false. With no targetGyms it returns true. A JSON error on isFromQA is only
     * logged, but one on targetGyms returns false.
     */
    public static boolean checkIfSubscribedNotification(JSONObject jsonObject, Context context) {
        Set<String> currentSubscriptionSet = PushNotificationPreference.getCurrentSubscriptionSet(context);
        if (currentSubscriptionSet != null && !currentSubscriptionSet.isEmpty()) {
            try {
                if (jsonObject.has(JSON_KEY_IS_FROM_QA))
                    if ((Preferences.isCurrentDevelopmentSettingsInQA(context) && !jsonObject.getBoolean(JSON_KEY_IS_FROM_QA)) ||
                            (!Preferences.isCurrentDevelopmentSettingsInQA(context) && jsonObject.getBoolean(JSON_KEY_IS_FROM_QA)))
                        return false;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            if (jsonObject.has(JSON_KEY_TARGET_GYMS)) {
                try {
                    JSONArray targetGyms = jsonObject.getJSONArray(JSON_KEY_TARGET_GYMS);
                    if (targetGyms != null && targetGyms.length() > 0) {
                        for (int count = 0; count < targetGyms.length(); count++) {
                            JSONObject gymObj = targetGyms.getJSONObject(count);
                            if (currentSubscriptionSet.contains(gymObj.getString(JSON_KEY_GYM_ID))) {
                                return true;
                            }
                        }
                        return false;
                    } else {
                        return false;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The context must be an Activity, because the buttons and the font helper cast it. Both
     * buttons dismiss the dialog and finish that activity. "Yes" first starts the processing
     * activity with the JSON string and FLAG_ACTIVITY_NO_HISTORY, so it is not kept in the back
     * stack.
     */
    public static void createForegroundNotificationAlert(String alert, String appName, final Context context, final String jsonObject, boolean isAlertCancelable) {
        Preferences.setNewNotificationExists(context, true);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setTitle(appName);
        alertDialog.setMessage(alert);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                Intent intent = new Intent(context, BackgroundNotificationProcessingActivity.class);
                intent.putExtra(INTENT_EXTRA_PUSH_JSON, jsonObject);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                taskStackBuilder.addParentStack(MiGym.class);
                taskStackBuilder.addNextIntent(intent);
                ((Activity) context).startActivity(intent);
                alertDialog.dismiss();
                ((Activity) context).finish();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Together with setCanceledOnTouchOutside(false) and the key listener below, this leaves
        // the two buttons as the only way to close the dialog.
        alertDialog.setCancelable(false);
        DialogUtils.setCustomFontToAlertDialog(alertDialog, (Activity) context);
        alertDialog.show();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
                // Swallow search and back key presses while the alert is shown.
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public static void redirectToNotificationsPageNow(Activity activity) {
        Intent intent = new Intent(activity, AdminNotificationActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The gym argument is overwritten by the lookup of GymConstants.gymId. The method first
     * unsubscribes from the current GYM_ID topic if My Schedule lacks it. If the gym is found, it
     * subscribes to that topic again and starts the sync task. Each subscription call queues its
     * own background task on the thread pool, so this code does not fix their completion order.
     */
    public static void startSynchronizationTask(Activity context, Gson gson, Gym gym, GymManager gymManager) {
        removePreviousLocationFromParseIfNotSubscribedMySchedule(context, gson);
        gym = gymManager.readSelectedGym(GymConstants.gymId);
        if (gym != null) {
            addSelectedLocationToParse(context);
            SynchronizationTask synchronizationTask = new SynchronizationTask(gym, context);
            synchronizationTask.execute();
        }
    }

    /**
     * When online, it saves the chain name with the current time in milliseconds before opening
     * config loading; when offline, it only shows an OK alert.
     */
    public static void gotoConfigLoadingActivity(Activity context) {
        DialogUtils dialogUtils = new DialogUtils(context);
        boolean isNetworkAvailable = new CheckConnectivity().checkNow(context);
        if (isNetworkAvailable) {
            Preferences.saveMyChain(context, GymConstants.chainName, String.valueOf(Calendar.getInstance().getTimeInMillis()));
            Utilities.startLoadingConfigActivity(context);
        } else {
            dialogUtils.createOkAlert(context.getResources().getString(R.string.alert_text_unavailable_while_offline), "");
        }
    }
    /**
     * Copies the select-app value from GymConfig into GymConstants.SELECT_APP unless it already
     * equals AggregateApp, so once the aggregate value is set, later calls keep it.
     */
    public static void selectApp() {
        GymConfig gymConfig = GymConfig.getInstance();
        if (gymConfig != null && !GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            GymConstants.SELECT_APP = gymConfig.getSelectApp();
        }
    }

    public static void addSelectedLocationToParse(Context context) {
        subscribeToAWSTopic(context, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + GymConstants.GYM_ID, true);
    }

    /**
     * The gym id is the text after the last "-" in the topic; for example, "CHANNEL-12345" gives
     * "12345", and a topic with no "-" yields the whole string. Empty or "null" ids do nothing.
     * The sender id comes from GymConfig, or else from R.string.sender_id with "id:" removed. Both
     * values are written into static AWSConfiguration fields, which later AWS client setup reads.
     * If either value is empty, the method returns before any network work.
     */
    public static void subscribeToAWSTopic(final Context mContext, final String subscribeTopic, final boolean needToSubscribe) {
        final String gymId = subscribeTopic.substring(subscribeTopic.lastIndexOf("-") + 1, subscribeTopic.length());
        if (!gymId.equals("") && !gymId.equalsIgnoreCase("null")) {
            if (gymConfig == null) {
                gymConfig = GymConfig.getInstance();
            }
            String firebaseSenderId = gymConfig.getFirebaseSenderID();
            if (firebaseSenderId == null || firebaseSenderId.equals("")) {
                firebaseSenderId = mContext.getResources().getString(R.string.sender_id).replace("id:", "");
            }
            AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID = firebaseSenderId;
            AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN = gymConfig.getAwsMobilehubARNAndroid();
            if (AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID == null || AWSConfiguration.GOOGLE_CLOUD_MESSAGING_SENDER_ID.equals("")
                    || AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN == null || AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN.equals("")) {

                return;
            }
            // The topic ARN is a fixed region and account prefix plus the topic name, and that
            // same string is passed as both SnsTopic arguments.
            final String arn = "arn:aws:sns:us-west-2:AWS_ACCOUNT_ID:" + subscribeTopic;
            final SnsTopic snsTopic = new SnsTopic(arn, arn);
            AWSMobileClient.initializeMobileClientIfNecessary(mContext);
            // The listener is replaced on each call and only prints the new push state.
            PushManager.setPushStateListener(new PushManager.PushStateListener() {
                @Override
                public void onPushStateChange(final PushManager pushManager, final boolean enabled) {
                    System.out.println("Push Notifications Enabled = " + enabled);
                }
            });
            final PushManager pushManager = AWSMobileClient.defaultMobileClient().getPushManager();
            // Runs on the shared thread pool, so several subscribe or unsubscribe calls can
            // overlap. It returns an error message, or null on success, and onPostExecute only
            // prints that message. An unregistered device changes nothing in the subscription set.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    pushManager.registerDevice(mContext);
                    if (pushManager.isRegistered()) {
                        try {
                            pushManager.setPushEnabled(true, mContext);
                            pushManager.createSnsTopicIfNone(subscribeTopic);
                            if (needToSubscribe) {
                                pushManager.subscribeToTopic(snsTopic, mContext);
                                // Stored only after subscribeToTopic returns without throwing, so
                                // checkIfSubscribedNotification sees only completed changes.
                                PushNotificationPreference.addGymIdToCurrentSubscriptionSet(mContext, gymId);
                            } else {
                                pushManager.unsubscribeFromTopic(snsTopic, mContext);
                                // As with the add above, the id is removed only after
                                // unsubscribeFromTopic returns without throwing.
                                PushNotificationPreference.removeGymIdFromCurrentSubscriptionSet(mContext, gymId);
                            }
                        } catch (AmazonClientException e) {
                            System.out.println("Failed to change push notification status " + e);
                            return e.getMessage();
                        }
                    } else {
                        return "Failed to register for push notifications.";
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String exception) {
                    if (exception != null)
                        System.out.println(exception);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Does nothing unless GymConstants.adminNotification is set; otherwise it flags a new
     * notification, opens the admin notification screen and finishes the caller.
     */
    public static void redirectToNotificationsPageIfAny(Activity appCompatActivity) {
        if (GymConstants.adminNotification != null) {
            Preferences.setNewNotificationExists(appCompatActivity, true);
            Intent intent = new Intent(appCompatActivity, AdminNotificationActivity.class);
            appCompatActivity.startActivity(intent);
            appCompatActivity.finish();
        }
    }



    /**
     * Scales the app icon to fit a box of 64 times the density, but only for densities of exactly
     * 1, 1.5, 2, 3 or 4; any other density keeps a 24-pixel box. The smaller ratio keeps the
     * aspect. For example, at density 2 the box is 128, and a 512×256 icon gets scale min(0.25,
     * 0.5) = 0.25, giving 128×64. An icon smaller than the box is enlarged.
     */
    public static Bitmap getScaleDownBitmapForNotification(Context context){
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon);
        float densityMultiplier = context.getResources().getDisplayMetrics().density;
        float h= 24;
        float w= 24;
        if(densityMultiplier == 1.0){
            h= 64*densityMultiplier;
            w= 64*densityMultiplier;
        } else if(densityMultiplier == 1.5){
            h= 64*densityMultiplier;
            w= 64*densityMultiplier;
        } else if(densityMultiplier == 2.0){
            h= 64*densityMultiplier;
            w= 64*densityMultiplier;
        } else if(densityMultiplier == 3.0){
            h= 64*densityMultiplier;
            w= 64*densityMultiplier;
        } else if(densityMultiplier == 4.0){
            h= 64*densityMultiplier;
            w= 64*densityMultiplier;
        }
        float scaleWidth = (float) w / icon.getWidth();
        float scaleHeight = (float) h / icon.getHeight();
        float scale = Math.min(scaleWidth, scaleHeight);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, Math.round(icon.getWidth() * scale), Math.round(icon.getHeight() * scale), false);
        return scaledBitmap;
    }





}
