/*
 * Stores and reads the app's settings and cached data through static methods. Most of them open
 * one named SharedPreferences store in private mode, then either write with commit() or read with
 * a default. Many store names or keys carry a prefix from the current chain name, the selected
 * gym's result ID, the chain ID or a notification ID, so the same getter returns different data
 * once those selectors change. The schedule filter goes to a serialized map file, tokens and
 * passwords go through SecurePreferences, and gym configuration is saved on a background task.
 * Some methods also update GymConstants.GYM_NAME and Singleton.selectedGym in memory.
 */
package com.syterel.com.android.migym.data.preferenceservice;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.Singleton;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.imageutils.ImageUtil;
import com.syterel.com.android.migym.Utility.misc.SecurePreferences;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.HomeScreenImages;
import com.syterel.com.android.migym.data.datamodels.PurchaseAccount;
import com.syterel.com.android.migym.trp.login.info.MembershipLogin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and there is no instance state. Each method reopens its store from the
 * Context it is given, and only gymConfigPref and the save-in-progress flag persist between calls.
 */
public class Preferences {
    /**
     * The PREFERENCES_ constants name SharedPreferences stores; PREFERENCES_MYSCHEDULE also names
     * the schedule-filter file. The KEY_ constants name entries inside the stores, and the three
     * public KEY_MYSCHEDULES_MAP_ keys are the keys of the map that setMyScheduleObjects writes
     * and getMyScheduleObjects returns.
     */
    static final String PREFERENCES_NOTIFICATIONS = "notification_preferences";
    public static final String KEY_MYSCHEDULES_MAP_LOCATIONS = "location_ids";
    public static final String KEY_MYSCHEDULES_MAP_INSTRUCTORS = "instructors";
    public static final String KEY_MYSCHEDULES_MAP_EVENTS = "events";

    /**
     * Passed to Context.getDir, so the schedule-filter file lives in the app's private "data"
     * directory rather than inside a SharedPreferences store.
     */
    static final String PREFERENCES_DIRECTORY = "data";
    static final String PREFERENCES_MYSCHEDULE = "myScheduleMap";
    static final String KEY_NEW_UNVIEWED_NOTE = "there_exists_new_note";

    private static final String KEY_MYSCHEDULES_DID_VIEW_POPUP = "didViewHelpPopup";
    private static final String KEY_MYSCHEDULES_ONLY_FREE_CLASSES = "onlyFreeClasses";

    static final String PREFERENCES_HOME = "home_screen_preferences";
    static final String KEY_ACTION_BAR_HEIGHT = "action_bar_height_key";

    static final String PREFERENCES_ACCOUNT = "userPurchaseAccount";
    private static final String KEY_ACCOUNT_EMAIL = "usersPurchaseEmail";
    private static final String KEY_ACCOUNT_STRIPE_TOKEN = "usersStripeToken";

    //Toolbar Help Popup Preference
    static final String PREFERENCES_TOOLBAR = "toolBarMap";
    private static final String KEY_TOOLBAR_DID_VIEW_POPUP = "didViewHelpToolBar";
    /**
     * Key under which setMyScheduleObjects stores the gym name as a one-element array next to the
     * schedule IDs, in aggregate mode only.
     */
    private static final String PREFERENCES_GYM_NAME = "gym_name";

    //Home Image Tile Gesture Preference
    static final String PREFERENCES_HOME_TILE = "tileHome";
    private static final String KEY_HOME_IMAHE_LONG_PRESS = "longpresshomeimage";

    // Secure Preferences key
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";

    /**
     * Returns "" when no favorite gym ID was saved. Its store and key are separate from those of
     * the last-selected and selected gym IDs below.
     */
    public static String getFavoriteGymIDFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FavoriteGym_ID", MODE_PRIVATE);
        String refGym = prefs.getString("FavoriteGymID", "");
        return refGym;
    }

    /**
     * commit() writes to disk synchronously, so a read right after this call sees the new ID.
     */
    public static void setFavoriteGymIDToPreference(Context context, String FavoriteGymID) {
        SharedPreferences settings = context.getSharedPreferences("FavoriteGym_ID", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FavoriteGymID", FavoriteGymID);
        editor.commit();
    }
    public static String getLastSelectedGymIDFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LastSelectedGym_ID", MODE_PRIVATE);
        String refGym = prefs.getString("LastSelectedGymID", "");
        return refGym;
    }

    public static void setLastSelectedGymIDToPreference(Context context, String LastSelectedGymID) {
        SharedPreferences settings = context.getSharedPreferences("LastSelectedGym_ID", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LastSelectedGymID", LastSelectedGymID);
        editor.commit();
    }

    /**
     * Pairs with getSelectedGymIDFromPreference. getHomeTilesFromPreference also reads this value
     * to decide which gym's tile list to load.
     */
    public static void setSelectedGymIDInPreference(Context context, String selectedGymID) {
        SharedPreferences settings = context.getSharedPreferences("selectedGymID", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("selectedGymID_val", selectedGymID);
        editor.commit();
    }

    public static String getSelectedGymIDFromPreference(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences("selectedGymID", MODE_PRIVATE);
        // The default is "0" rather than "", so a read before any gym is selected returns "0", and
        // the home-tile lookup then uses the store "0homeTileList".
        String refGym = prefs.getString("selectedGymID_val", "0");
        return refGym;

    }

    /**
     * name() gives the enum constant's declared name, so renaming a constant changes which string
     * is stored here.
     */
    public static void setselectedCategoryInPreference(Context context, GymConstants.ScheduleCategory ck) {
        SharedPreferences settings = context.getSharedPreferences("scheduleCategory", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Category", ck.name());
        editor.commit();
    }

    /**
     * Shares the "FirstTimeLoad" store and key with setSearchScreen and getSearchScreen, so a
     * write through either pair changes what the other pair reads.
     */
    public static void setIsFirstTime(Boolean firstTime, Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("FirstTimeLoad", MODE_PRIVATE);
        pref.edit().putBoolean("FirstTimeLoad", firstTime).commit();
    }

    public static Boolean isFirstTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("FirstTimeLoad", MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as the first load until
        // setIsFirstTime(false, ...) runs.
        Boolean firstTime = prefs.getBoolean("FirstTimeLoad", true);
        return firstTime;
    }

    public static void setIsMembershipCardExist(Boolean Exist, Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("cardExist", MODE_PRIVATE);
        pref.edit().putBoolean("cardExist", Exist).commit();
    }

    public static Boolean isMembershipCardExist(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("cardExist", MODE_PRIVATE);
        // Defaults to true, so the card is treated as existing until false is stored.
        Boolean cardExist = pref.getBoolean("cardExist", true);
        return cardExist;
    }


    /**
     * Stored as an int under "version_code". getVersionCodeFromPreference returns 0 before the
     * first save, so a caller comparing it with the running version sees 0 until then.
     */
    public static void saveVersion(int version_code, Context context) {
        SharedPreferences pref = context.getSharedPreferences("versionCode", MODE_PRIVATE);
        pref.edit().putInt("version_code", version_code).commit();
    }

    public static int getVersionCodeFromPreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences("versionCode", MODE_PRIVATE);
        int versionCode = pref.getInt("version_code", 0);
        return versionCode;
    }

    /**
     * Each call counts one launch: it reads "launch_count", adds one, writes the result back and
     * returns it, and records the first-launch time once. When "dontshowagain" is true in the
     * "apprater" store, it returns 0 and changes nothing.
     */
    public static long getLaunchCount(Context context) {
        // Get days and number of launches from SharedPrefs
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false)) {
            return 0;
        }
        // Get Editor
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // Example: a stored count of 4 becomes 5, which is both written and returned. With nothing
        // stored, the result is 1.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first-launch time was saved, so the current epoch milliseconds are stored
        // only on the first counted call and kept unchanged on later ones.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // The new count and, on the first call, the first-launch time go out together in this
        // single commit.
        editor.commit();
        return launch_count;
    }

    /**
     * Counts launches the same way as getLaunchCount, but in the separate "appupdate" store. That
     * store has its own "launch_count_update" counter and its own "dontshowagain" and first-launch
     * entries, so the two counters never affect each other.
     */
    public static long getUpdatedLaunch(Context context) {
        // Get days and number of launches from SharedPrefs
        SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return 0;
        }
// Get Editor
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count_update", 0) + 1;
        editor.putLong("launch_count_update", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.commit();
        return launch_count;
    }

    /**
     * Overwrites the "appupdate" counter, for example with 0 to restart counting, unless
     * "dontshowagain" is set there. The int is stored with putLong, so the getLong in
     * getUpdatedLaunch reads it back.
     */
    public static void setUpgradeLaunchNumber(Context context, int newLaunchNumber) {
        // Get days and number of launches from SharedPrefs
        SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count_update", newLaunchNumber);
        editor.commit();
    }

    /**
     * Same as setUpgradeLaunchNumber, but for the "apprater" counter that getLaunchCount reads.
     */
    public static void setLaunchNumber(Context context, int newLaunchNumber) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count", newLaunchNumber);
        editor.commit();
    }

    /**
     * Overwrites the count with the given value. getShareCount returns 0 before the first save.
     */
    public static void saveShareCount(int share_count, Context context) {
        SharedPreferences pref = context.getSharedPreferences("shareCount", MODE_PRIVATE);
        pref.edit().putInt("share_count", share_count).commit();
    }

    public static int getShareCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("shareCount", MODE_PRIVATE);
        int share_count = pref.getInt("share_count", 0);
        return share_count;
    }

    /**
     * Only ever writes true, and no method in this class writes false to "stop_ask", so
     * isClickedStopAskBtn stays true once set.
     */
    public static void saveTheClickStopAskBtn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("stopAsk", MODE_PRIVATE);
        pref.edit().putBoolean("stop_ask", true).commit();
    }

    public static boolean isClickedStopAskBtn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("stopAsk", MODE_PRIVATE);
        boolean stop_ask = pref.getBoolean("stop_ask", false);
        return stop_ask;
    }

    /**
     * Kept in the home-screen store. getSupportActionBarHeight returns 0 until a height is saved.
     */
    public static void setActionBarHeight(Context context, int aActionBarHeight) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_HOME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_ACTION_BAR_HEIGHT, aActionBarHeight);
        editor.commit();
    }

    public static int getSupportActionBarHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_HOME, MODE_PRIVATE);
        int refActionBar = prefs.getInt(KEY_ACTION_BAR_HEIGHT, 0);
        return refActionBar;
    }

    /**
     * A null context skips the write silently. doesNewNotificationExist has no such check and
     * needs a non-null context.
     */
    public static void setNewNotificationExists(Context aContext, boolean aExists) {
        if (aContext != null) {
            SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_NOTIFICATIONS, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(KEY_NEW_UNVIEWED_NOTE, aExists);
            editor.commit();
        }
    }

    public static boolean doesNewNotificationExist(Context aContext) {
        SharedPreferences prefs = aContext.getSharedPreferences(PREFERENCES_NOTIFICATIONS, MODE_PRIVATE);
        return prefs.getBoolean(KEY_NEW_UNVIEWED_NOTE, false);
    }

    /**
     * Writes true, never false, and skips the write when the context is null.
     */
    public static void setDidViewMySchedulesInfoPopup(Context aContext) {
        if (aContext != null) {
            SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_MYSCHEDULE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(KEY_MYSCHEDULES_DID_VIEW_POPUP, true);
            editor.commit();
        }
    }


    /**
     * setMyScheduleObjects calls this on every save, so the free-classes flag and the filter file
     * are updated together.
     */
    public static void setOnlyViewedFreeClasses(Context aContext, boolean aState) {

        SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_MYSCHEDULE, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_MYSCHEDULES_ONLY_FREE_CLASSES, aState);
        editor.commit();
    }

    public static boolean isOnlyShownFreeClasses(Context aContext) {
        SharedPreferences prefs = aContext.getSharedPreferences(PREFERENCES_MYSCHEDULE, MODE_PRIVATE);
        return prefs.getBoolean(KEY_MYSCHEDULES_ONLY_FREE_CLASSES, false);
    }

    /**
     * Saves the schedule filter as a serialized Map<String, String[]> in a private file, writes
     * the free-classes flag, then marks favorites for refresh. The map gets entries only when
     * locationIDs is non-empty. Otherwise an empty map is written, which replaces any earlier
     * filter and makes doesMyScheduleSettingsExist return false.
     */
    public static void setMyScheduleObjects(Context aContext, List<String> locationIDs, List<String> instructorIDs, List<String> eventIDs, boolean aShouldOnlyGetFreeClasses) {

        File file;
        // In aggregate mode the file name has GymConstants.chainName appended, giving each chain
        // its own filter file. getMyScheduleObjects builds the same name and has to stay in step
        // with this.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) // Aggregate app
            file = new File(aContext.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE + GymConstants.chainName);
        else
            file = new File(aContext.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE);

        Map<String, String[]> filesMap = new HashMap<>();
        if ((locationIDs != null) && (locationIDs.size() > 0)) {
            // The gym name comes from GymConstants.GYM_NAME or, when that is null or empty, from
            // the selected gym saved for the current chain. It can still be null when neither is
            // set.
            String gymName = GymConstants.GYM_NAME;
            if ((gymName == null || gymName.equals("")) && Preferences.getSelectedGymFromPreference(aContext) != null) {
                gymName = Preferences.getSelectedGymFromPreference(aContext).getName();
            }
            if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
                filesMap.put(PREFERENCES_GYM_NAME, new String[]{gymName});
            }
            // toArray(new String[0]) lets the list size the array, so a list of three IDs becomes
            // a String[3]. Events and instructors are stored only when their lists are non-empty.
            filesMap.put(KEY_MYSCHEDULES_MAP_LOCATIONS, locationIDs.toArray(new String[0]));

            if ((eventIDs != null) && (eventIDs.size() > 0)) {
                filesMap.put(KEY_MYSCHEDULES_MAP_EVENTS, eventIDs.toArray(new String[0]));
            }

            if ((instructorIDs != null) && (instructorIDs.size() > 0)) {
                filesMap.put(KEY_MYSCHEDULES_MAP_INSTRUCTORS, instructorIDs.toArray(new String[0]));
            }
        }

        // The flag is written before the file, so it is saved even if the file write below fails.
        setOnlyViewedFreeClasses(aContext, aShouldOnlyGetFreeClasses);

        // Write errors are printed and swallowed. The caller gets no signal, and the refresh flag
        // below is still set.
        try {
            ObjectOutputStream fOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            try {
                fOutputStream.writeObject(filesMap);
                fOutputStream.flush();
            } finally {
                // close() in finally releases the file even when writeObject or flush throws.
                fOutputStream.close();
            }
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        // Sets the flag that isRefreshFavorites reports, so readers know the saved filter changed.
        setRefreshFavorites(true, aContext);
    }

    public static void setRefreshFavorites(Boolean refreshfav, Context aContext) {

        SharedPreferences pref = aContext.getSharedPreferences("RefreshFavoritePref", MODE_PRIVATE);
        pref.edit().putBoolean("RefreshFavorites", refreshfav).commit();
    }

    /**
     * Defaults to true, so favorites count as needing a refresh until false is stored.
     */
    public static Boolean isRefreshFavorites(Context aContext) {
        SharedPreferences prefs = aContext.getSharedPreferences("RefreshFavoritePref", MODE_PRIVATE);
        Boolean favorites = prefs.getBoolean("RefreshFavorites", true);
        return favorites;
    }


    /**
     * In both app modes, the result is true only when the saved map holds a
     * KEY_MYSCHEDULES_MAP_LOCATIONS array with at least one element. A null map, from a missing
     * file or a failed read, gives false.
     */
    public static boolean doesMyScheduleSettingsExist(Context aContext) {
        Map<String, String[]> filterMap = getMyScheduleObjects(aContext);
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            return (filterMap!= null && filterMap.size()!=0) ? (filterMap.containsKey(KEY_MYSCHEDULES_MAP_LOCATIONS) && ((String[]) filterMap.get(KEY_MYSCHEDULES_MAP_LOCATIONS)).length > 0) : (filterMap!= null && filterMap.containsKey(KEY_MYSCHEDULES_MAP_LOCATIONS) && ((String[]) filterMap.get(KEY_MYSCHEDULES_MAP_LOCATIONS)).length > 0);
        } else {
            return (filterMap != null && filterMap.containsKey(KEY_MYSCHEDULES_MAP_LOCATIONS) && ((String[]) filterMap.get(KEY_MYSCHEDULES_MAP_LOCATIONS)).length > 0);
        }
    }

    /**
     * Reads back the map that setMyScheduleObjects wrote, from the same mode-dependent file.
     * Returns null when the context is null, the file does not exist, or reading or deserializing
     * fails; in the failure cases the error is only printed.
     */
    public static Map<String, String[]> getMyScheduleObjects(Context aContext) {
        Map<String, String[]> filesMap = null;
        if (aContext != null) {
            File file;
            if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) // Aggregate app
                file = new File(aContext.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE + GymConstants.chainName);
            else
                file = new File(aContext.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE);

            try {
                if (file.exists()) {
                    ObjectInputStream iObjectStream = new ObjectInputStream(new FileInputStream(file));
                    try {
                        // The generic cast is unchecked: only the Map type is verified here, so
                        // entries that are not String[] would fail wherever a caller uses them.
                        filesMap = (Map<String, String[]>) iObjectStream.readObject();
                    } finally {
                        iObjectStream.close();
                    }
                }
            } catch (StreamCorruptedException ce) {
                ce.printStackTrace();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            } catch (ClassNotFoundException ce) {
                ce.printStackTrace();
            }
        }
        return (filesMap);
    }

    /**
     * Both values go into one commit, so the email and the token are stored together.
     * getPurchaseAccount treats the account as absent if either one is empty.
     */
    public static void setPurchaseAccount(Context aContext, String aUserEmail, String aStripeToken) {
        SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_ACCOUNT, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_ACCOUNT_EMAIL, aUserEmail);
        editor.putString(KEY_ACCOUNT_STRIPE_TOKEN, aStripeToken);
        editor.commit();
    }

    public static void setPurchaseAccount(Context aContext, PurchaseAccount aAccount) {
        // Reads only getEmail and getToken from the object, so aAccount must be non-null.
        setPurchaseAccount(aContext, aAccount.getEmail(), aAccount.getToken());
    }

    public static boolean doesPurchaseAccountExist(Context aContext) {
        return (getPurchaseAccount(aContext) != null);
    }

    /**
     * Builds an account only when both saved strings are non-empty and otherwise returns null,
     * which doesPurchaseAccountExist turns into false. The constructor takes the token first and
     * the email second.
     */
    public static PurchaseAccount getPurchaseAccount(Context aContext) {
        SharedPreferences prefs = aContext.getSharedPreferences(PREFERENCES_ACCOUNT, MODE_PRIVATE);
        String refEmail = prefs.getString(KEY_ACCOUNT_EMAIL, "");
        String refToken = prefs.getString(KEY_ACCOUNT_STRIPE_TOKEN, "");

        PurchaseAccount refAccount = null;
        if ((!refEmail.equals(""))
                && (!refToken.equals(""))) {
            refAccount = new PurchaseAccount(refToken, refEmail);
        }

        return refAccount;
    }

    public static void savMindbodyUserIdToPreference(Context context, String mindBodyUserId) {
        SharedPreferences settings = context.getSharedPreferences("Mind_body_User_Id", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("mindBodyUserId", mindBodyUserId);
        editor.commit();
    }

    /**
     * The store and key are spelled "Memeber_Ship_Number" and "memeberShipNumber" exactly as
     * saveMemberShipNumberToPreference writes them. Changing the spelling in only one place would
     * make saved values unreadable.
     */
    public static String getMemberShipNumberFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Memeber_Ship_Number", MODE_PRIVATE);
        String memeberShipNumber = prefs.getString("memeberShipNumber", "");
        return memeberShipNumber;
    }


    public static void saveMemberShipNumberToPreference(Context context, String memberShipNumber) {
        SharedPreferences settings = context.getSharedPreferences("Memeber_Ship_Number", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("memeberShipNumber", memberShipNumber);
        editor.commit();
    }

    /**
     * Uses a store separate from the membership number, so the two values are saved and read
     * independently. "" means none was saved.
     */
    public static String getMemberShipUserIdFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Memeber_Ship_Number_User_Id", MODE_PRIVATE);
        String memberShipUserId = prefs.getString("memeberShipNumberUserId", "");
        return memberShipUserId;
    }


    public static void saveMemberShipUserIdToPreference(Context context, String memberShipId) {
        SharedPreferences settings = context.getSharedPreferences("Memeber_Ship_Number_User_Id", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("memeberShipNumberUserId", memberShipId);
        editor.commit();
    }

    /**
     * Stores whatever string the caller passes. getSavedMemberLoginObject hands that string, or ""
     * when nothing was saved, to MembershipLogin.create.
     */
    public static void saveMemberLoginObject(Context context, String member) {
        SharedPreferences settings = context.getSharedPreferences("Member_Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("member_login", member);
        editor.commit();
    }

    public static MembershipLogin getSavedMemberLoginObject(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Member_Login", MODE_PRIVATE);
        String loginJson = prefs.getString("member_login", "");
        return MembershipLogin.create(loginJson);
    }

    /**
     * Works like setDidViewMySchedulesInfoPopup, but in the toolbar store: it writes true only and
     * ignores a null context.
     */
    public static void setDidViewToolBarInfoPopup(Context aContext) {
        if (aContext != null) {
            SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_TOOLBAR, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(KEY_TOOLBAR_DID_VIEW_POPUP, true);
            editor.commit();
        }
    }

    /**
     * Returns "" when no default screen was saved.
     */
    public static String getDefaultScreenFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Def_Screen", MODE_PRIVATE);
        String defaultScreen = prefs.getString("default_screen", "");
        return (defaultScreen);
    }


    public static void saveDefaultScreenToPreference(Context context, String defaultScreen) {
        SharedPreferences settings = context.getSharedPreferences("Def_Screen", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("default_screen", defaultScreen);
        editor.commit();
    }

    /**
     * Set-once flag that only writes true. isHomeImageTileLongPress returns false until this runs,
     * or whenever the context is null.
     */
    public static void setHomeImageTileLongPress(Context aContext) {
        if (aContext != null) {
            SharedPreferences settings = aContext.getSharedPreferences(PREFERENCES_HOME_TILE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(KEY_HOME_IMAHE_LONG_PRESS, true);
            editor.commit();
        }
    }

    public static boolean isHomeImageTileLongPress(Context aContext) {
        if (aContext != null) {
            SharedPreferences prefs = aContext.getSharedPreferences(PREFERENCES_HOME_TILE, MODE_PRIVATE);
            return prefs.getBoolean(KEY_HOME_IMAHE_LONG_PRESS, false);
        }
        return false;
    }

    /**
     * Uses the same store and key as setIsFirstTime, so this overwrites the first-time flag, and
     * getSearchScreen returns exactly what isFirstTime returns.
     */
    public static void setSearchScreen(Boolean firstTime, Context ctx) {

        SharedPreferences pref = ctx.getSharedPreferences("FirstTimeLoad", MODE_PRIVATE);
        pref.edit().putBoolean("FirstTimeLoad", firstTime).commit();
    }

    public static Boolean getSearchScreen(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("FirstTimeLoad", MODE_PRIVATE);
        Boolean firstTime = prefs.getBoolean("FirstTimeLoad", true);
        return firstTime;
    }

    /**
     * The first clear().commit() empties the whole "favouriteGym" store on disk, then the second
     * commit writes only the new JSON, so no other keys survive. The same editor is reused after
     * the first commit.
     */
    public static void saveMyClubsToPreference(Context context, String favouritePojo) {
        SharedPreferences settings = context.getSharedPreferences("favouriteGym", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
        editor.putString("favouriteJson", favouritePojo);
        editor.commit();
    }

    /**
     * remove() and clear() go into one commit, and clear is applied first, so the whole store is
     * emptied and getMyClubsFromPreference then returns "".
     */
    public static void clearMyClubsFromPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("favouriteGym", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("favouriteJson");
        editor.clear().commit();
    }

    public static String getMyClubsFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("favouriteGym", MODE_PRIVATE);
        String json = prefs.getString("favouriteJson", "");
        return json;
    }

    /**
     * Replaces the whole store with the chain name and its time string. getMyChainTime parses that
     * string, so myTime has to hold a decimal long.
     */
    public static void saveMyChain(Context context, String myChain, String myTime) {
        SharedPreferences settings = context.getSharedPreferences("saveMyChain", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
        editor.putString("MyChain", myChain);
        editor.putString("MyTime", myTime);
        editor.commit();
    }

    public static String getMyChainName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveMyChain", MODE_PRIVATE);
        String myChain = prefs.getString("MyChain", "");
        return myChain;
    }

    /**
     * Long.parseLong throws NumberFormatException when no time was saved (the default is "") or
     * when the saved text is not a number. Call this only after saveMyChain has stored a numeric
     * time.
     */
    public static long getMyChainTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveMyChain", MODE_PRIVATE);
        String myTime = prefs.getString("MyTime", "");
        return Long.parseLong(myTime);
    }

    /**
     * A separate "FavouriteTimeLoad" flag; getMyClubsScreenSwipe returns true until false is
     * written here.
     */
    public static void setMyClubsScreenSwipe(Boolean firstTime, Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("FavouriteTimeLoad", MODE_PRIVATE);
        pref.edit().putBoolean("FavouriteTimeLoad", firstTime).commit();
    }

    public static Boolean getMyClubsScreenSwipe(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("FavouriteTimeLoad", MODE_PRIVATE);
        Boolean firstTime = prefs.getBoolean("FavouriteTimeLoad", true);
        return firstTime;
    }

    /**
     * The name and ID go into a store named after the gym result ID, which is emptied first. The
     * password goes to SecurePreferences under the gym ID plus a password suffix, not into the
     * per-gym store. Reads must pass the same gym ID to find these entries.
     */
    public static void savEZFacilityUserToPreference(String storeSearchGymResultID, Context context, String ezFacilityUserName, String ezFacilityUserPassword, String ezFacilityUserId) {
        SharedPreferences settings = context.getSharedPreferences(storeSearchGymResultID + "EZFacilityUser", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
        editor.putString(storeSearchGymResultID + "-EZFacilityUserName", ezFacilityUserName);
        editor.putString(storeSearchGymResultID + "-EZFacilityUserId", ezFacilityUserId);
        editor.commit();
        SecurePreferences securePreferences = new SecurePreferences(context);
        securePreferences.edit().putString(storeSearchGymResultID + "-EZFacilityUserPassword", ezFacilityUserPassword).commit();
    }

    /**
     * Returns "" when no user ID was saved for this gym, or after
     * clearEZFacilityUserFromPreference.
     */
    public static String getEZFacilityUserId(Context context, String storeSearchGymResultID) {
        SharedPreferences settings = context.getSharedPreferences(storeSearchGymResultID + "EZFacilityUser", MODE_PRIVATE);
        String EZFacilityUserId = settings.getString(storeSearchGymResultID + "-EZFacilityUserId", "");
        return EZFacilityUserId;
    }

    public static String getEZFacilityUserName(Context context, String storeSearchGymResultID) {
        SharedPreferences settings = context.getSharedPreferences(storeSearchGymResultID + "EZFacilityUser", MODE_PRIVATE);
        String EZFacilityUserName = settings.getString(storeSearchGymResultID + "-EZFacilityUserName", "");
        return EZFacilityUserName;
    }

    /**
     * Reads the password from SecurePreferences. If it is missing or empty, the method looks under
     * the same key in the plain per-gym store; when a value is found there, it copies it into
     * SecurePreferences, removes the plain copy and returns it, so later calls read it from
     * SecurePreferences. The result is never null, and "" means no password was found in either
     * place.
     */
    public static String getEZFacilityUserPassword(Context context, String storeSearchGymResultID) {
        SharedPreferences settings = context.getSharedPreferences(storeSearchGymResultID + "EZFacilityUser", MODE_PRIVATE);
        String passwordKey = storeSearchGymResultID + "-EZFacilityUserPassword";
        SecurePreferences securePreferences = new SecurePreferences(context);
        String EZFacilityUserPassword = securePreferences.getString(passwordKey, "");
        if (EZFacilityUserPassword == null || EZFacilityUserPassword.equals("")) {
            String storedPassword = settings.getString(passwordKey, "");
            if (storedPassword != null && !storedPassword.equals("")) {
                // The secure copy is committed before the plain entry is removed, so an
                // interruption between the two steps leaves the password in at least one place.
                securePreferences.edit().putString(passwordKey, storedPassword).commit();
                settings.edit().remove(passwordKey).commit();
                EZFacilityUserPassword = storedPassword;
            } else if (EZFacilityUserPassword == null) {
                EZFacilityUserPassword = "";
            }
        }
        return EZFacilityUserPassword;
    }

    /**
     * Stores the QA flag. saveAuthToken and getAuthToken put this flag into their keys, so
     * flipping it switches which saved tokens are visible.
     */
    public static void setCurrentDevelopmentSettingInQA(Context context, Boolean isQA) {
        SharedPreferences settings = context.getSharedPreferences("QAProductionSelection", MODE_PRIVATE);
        settings.edit().putBoolean("QAProductionSelectionBoolean", isQA).commit();
    }

    public static boolean isCurrentDevelopmentSettingsInQA(Context context) {
        SharedPreferences settings = context.getSharedPreferences("QAProductionSelection", MODE_PRIVATE);
        boolean isQA = settings.getBoolean("QAProductionSelectionBoolean", false);
        return isQA;

    }

    /**
     * Clears by saving empty strings, so the name, ID and password entries remain but hold "". The
     * getters report that the same as never saved.
     */
    public static void clearEZFacilityUserFromPreference(String storeSearchGymResultID, Context context) {
        Preferences.savEZFacilityUserToPreference(storeSearchGymResultID, context, "", "", "");
    }

    public static String getCurrentChainIDFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Chain_ID", MODE_PRIVATE);
        String chainID = prefs.getString("chainID", "");
        return chainID;
    }

    /**
     * Null or empty IDs are ignored, so the last non-empty chain ID is kept.
     * getChainFeaturesFromPreference falls back to that ID.
     */
    public static void saveCurrentChainIDToPreference(Context context, String chainId) {
        if ((chainId != null) && (!chainId.equals(""))) {
            SharedPreferences settings = context.getSharedPreferences("Chain_ID", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("chainID", chainId);
            editor.commit();
        }
    }

    /**
     * Returns "" when nothing was saved.
     */
    public static String getPreviousChainNameFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Previous_Chain_ID", MODE_PRIVATE);
        String previousChainID = prefs.getString("Previous_chainID", "");
        return previousChainID;
    }

    public static void savePreviousChainNameToPreference(Context context, String chainId) {
        SharedPreferences settings = context.getSharedPreferences("Previous_Chain_ID", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Previous_chainID", chainId);
        editor.commit();
    }

    /**
     * Saves the schedule list string under a key derived from the gym name. The name is resolved
     * the same way as in getMySchedulesList, and a resolved name is cached in
     * GymConstants.GYM_NAME so later calls skip the lookup.
     */
    public static void setMySchedulesList(Context context, String prettyList) {
        String gymName = GymConstants.GYM_NAME;
        if ((gymName == null || gymName.equals("")) && Preferences.getSelectedGymFromPreference(context) != null) {
            gymName = Preferences.getSelectedGymFromPreference(context).getName();
            if (gymName != null && !gymName.equals("")) {
                GymConstants.GYM_NAME = gymName;
            }
        }

        // Example of the key: "Gym #1 - Downtown" loses "#", "1" and "-" but keeps its spaces,
        // giving "Gym   Downtown". Names that differ only in digits or punctuation therefore share
        // one entry.
        SharedPreferences settings = context.getSharedPreferences("MySchedulesList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Keyed by the gym name reduced to letters and separators
        editor.putString(gymName.replaceAll("[^\\p{L}\\p{Z}]", ""), prettyList);
        editor.commit();
    }

    /**
     * Stores the set of gym result IDs under "Sets", in the same "MySchedulesList" store as the
     * per-gym lists.
     */
    public static void setMySchedulesGymResultIdSet(Context aContext, Set gymResultIDsSet) {
        SharedPreferences settings = aContext.getSharedPreferences("MySchedulesList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet("Sets", gymResultIDsSet);
        editor.commit();
    }

    /**
     * Parses the current gym's JSON schedule list as a list of Gym and adds each gym's result ID
     * to the given set. When the set is non-empty it is saved under "Sets". Returns the same set
     * object it was given.
     */
    private static Set getMigratedMyScheduleData(Set gymResultIDsSet, Context aContext) {
        // A missing or empty list skips parsing, so the set passes through unchanged.
        String mySchedulesList = getMySchedulesList(aContext);
        if (mySchedulesList != null && !mySchedulesList.equals("")) {
            Type listType = new TypeToken<List<Gym>>() {
            }.getType();
            List<Gym> myGyms = new Gson().fromJson(mySchedulesList, listType);
            if (myGyms != null && myGyms.size() > 0) {
                for (int i = 0; i < myGyms.size(); i++) {
                    gymResultIDsSet.add(myGyms.get(i).getGymResultId());
                }
            }
        }
        if (gymResultIDsSet != null && !gymResultIDsSet.isEmpty()) {
            setMySchedulesGymResultIdSet(aContext, gymResultIDsSet);
        }
        return gymResultIDsSet;
    }

    /**
     * When the current gym's list yields IDs, the migration writes them under "Sets" before "Sets"
     * is read here, so both the result and the stored set become exactly those IDs. When the list
     * yields none, the result is whatever "Sets" already held. The HashSet keeps one copy of each
     * ID.
     */
    public static Set getMySchedulesGymResultIdSet(Context aContext) {
        Set<String> gymResultIDsSet = new HashSet<String>();
        gymResultIDsSet = getMigratedMyScheduleData(gymResultIDsSet, aContext);
        Set set = aContext.getSharedPreferences("MySchedulesList", MODE_PRIVATE).getStringSet("Sets", new HashSet<String>());
        gymResultIDsSet.addAll(set);
        return gymResultIDsSet;
    }

    /**
     * Resolves the gym name from GymConstants.GYM_NAME or the saved selected gym, caching it as
     * setMySchedulesList does, then returns the list stored under the same reduced key. Returns ""
     * when no name can be resolved or nothing is stored.
     */
    public static String getMySchedulesList(Context context) {
        String gymName = GymConstants.GYM_NAME;
        if ((gymName == null || gymName.equals("")) && Preferences.getSelectedGymFromPreference(context) != null) {
            gymName = Preferences.getSelectedGymFromPreference(context).getName();
            if (gymName != null && !gymName.equals("")) {
                GymConstants.GYM_NAME = gymName;
            }
        }
        String prettyList = "";
        if (gymName != null && !gymName.equals("")) {
        prettyList = context.getSharedPreferences("MySchedulesList", MODE_PRIVATE).getString(gymName.replaceAll("[^\\p{L}\\p{Z}]", ""), "");
        }
        return prettyList;
    }

    /**
     * Writes under the given chain name, but getGymLocationsList reads under
     * GymConstants.chainName, so a saved list is found only when those two names match.
     */
    public static void setGymLocationsList(Context context, String gymLocations, String chainName) {
        SharedPreferences settings = context.getSharedPreferences("GymLocationsList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(chainName, gymLocations);
        editor.commit();
    }

    public static String getGymLocationsList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GymLocationsList", MODE_PRIVATE);
        String gymLocations = prefs.getString(GymConstants.chainName, "");
        return gymLocations;
    }

    /**
     * One store holds one entry per chain name, so saving for one chain leaves other chains' data
     * in place. The getter returns "" for a chain with nothing saved.
     */
    public static void savePromotionsData(Context context, String promotionsData, String chainName) {
        SharedPreferences settings = context.getSharedPreferences("PromotionsData", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(chainName, promotionsData);
        editor.commit();
    }

    public static String getPromotionsData(Context context, String chainName) {
        SharedPreferences prefs = context.getSharedPreferences("PromotionsData", MODE_PRIVATE);
        String promotionsData = prefs.getString(chainName, "");
        return promotionsData;
    }

    /**
     * Same per-chain layout as the promotions data, in its own "TellAFriendData" store.
     */
    public static void saveTellAFriendData(Context context, String tellAFriendData, String chainName) {
        SharedPreferences settings = context.getSharedPreferences("TellAFriendData", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(chainName, tellAFriendData);
        editor.commit();
    }

    public static String getTellAFriendData(Context context, String chainName) {
        SharedPreferences prefs = context.getSharedPreferences("TellAFriendData", MODE_PRIVATE);
        String tellAFriendData = prefs.getString(chainName, "");
        return tellAFriendData;
    }

    /**
     * Read-modify-write on a per-chain key: a stored count of 2 for a chain becomes 3. Counts for
     * different chains live under separate "AlertCount"+chainName keys.
     */
    public static void incrementInformationAlertCount(Context context, String chainName) {
        SharedPreferences settings = context.getSharedPreferences("AlertCounts", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int alertCount = Preferences.getInformationAlertCount(context, chainName);
        alertCount = alertCount + 1;
        editor.putInt("AlertCount" + chainName, alertCount);
        editor.commit();
    }

    public static int getInformationAlertCount(Context context, String chainName) {
        SharedPreferences prefs = context.getSharedPreferences("AlertCounts", MODE_PRIVATE);
        int alertCount = prefs.getInt("AlertCount" + chainName, 0);
        return alertCount;
    }

    /**
     * Serialized to JSON with Gson and stored in a store named after getCurrentChainName, so
     * switching chains shows a different saved event.
     */
    public static void setNextFavoritedEvent(Event nextEvent, Context context) {
        Gson gson = new Gson();
        String jsonNextEvent = gson.toJson(nextEvent);
        SharedPreferences settings = context.getSharedPreferences(getCurrentChainName(context) + "NextFavoritedEvent", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("NextFavoritedEventIs", jsonNextEvent);
        editor.commit();
    }

    /**
     * Returns the saved event only if its start is not earlier than now. An absent or past event
     * gives null. Both times are compared as numbers after removing spaces, hyphens and colons.
     */
    public static Event getNextFavoritedEvent(Context context) {
        // Stripping " ", "-" and ":" turns a string shaped like yyyy-MM-dd HH:mm:ss into 14 digits
        // in year-to-second order, and those numbers sort the same way as the times. The
        // comparison relies on both strings using that same field order and width. Any other
        // leftover character makes Long.parseLong throw.
        long currentTimeTwentyFourHours = Long.parseLong(DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat().replace(" ", "").replace("-", "").replace(":", ""));
        SharedPreferences prefs = context.getSharedPreferences(getCurrentChainName(context) + "NextFavoritedEvent", MODE_PRIVATE);
        String nextEventString = prefs.getString("NextFavoritedEventIs", "");
        Event selectedEventAfterCheck = null;
        if (!nextEventString.equals("")) {
            Gson gson = new Gson();
            selectedEventAfterCheck = gson.fromJson(nextEventString, Event.class);
            long eventDateTimeTwentyFourHours = Long.parseLong(selectedEventAfterCheck.getStartDate().replace(" ", "").replace("-", "").replace(":", ""));
            // Equal times count as not yet passed, so an event that starts at the current second
            // is still returned.
            if (!(eventDateTimeTwentyFourHours >= currentTimeTwentyFourHours)) {
                selectedEventAfterCheck = null;
            }
        }
        return selectedEventAfterCheck;
    }

    /**
     * Keyed by the selected gym's result ID from GymManager rather than by chain, so a gym must be
     * selected before this method or getNextEvent is called.
     */
    public static void setNextEvent(Event nextEvent, Context context) {
        Gson gson = new Gson();
        String jsonNextEvent = gson.toJson(nextEvent);
        SharedPreferences settings = context.getSharedPreferences(GymManager.getInstance(context).getSelectedGym().getGymResultId() + "NextEvent", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("NextEventIs", jsonNextEvent);
        editor.commit();
    }

    /**
     * Applies the same start-time check as getNextFavoritedEvent, but reads the per-gym store that
     * setNextEvent writes.
     */
    public static Event getNextEvent(Context context) {
        long currentTimeTwentyFourHours = Long.parseLong(DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat().replace(" ", "").replace("-", "").replace(":", ""));
        SharedPreferences prefs = context.getSharedPreferences(GymManager.getInstance(context).getSelectedGym().getGymResultId() + "NextEvent", MODE_PRIVATE);
        String nextEventString = prefs.getString("NextEventIs", "");
        Event selectedEventAfterCheck = null;
        if (!nextEventString.equals("")) {
            Gson gson = new Gson();
            selectedEventAfterCheck = gson.fromJson(nextEventString, Event.class);
            long eventDateTimeTwentyFourHours = Long.parseLong(selectedEventAfterCheck.getStartDate().replace(" ", "").replace("-", "").replace(":", ""));
            if (!(eventDateTimeTwentyFourHours >= currentTimeTwentyFourHours)) {
                selectedEventAfterCheck = null;
            }
        }
        return selectedEventAfterCheck;
    }

    /**
     * Stores the whole list as one JSON string for the current chain.
     */
    public static void saveAllgymLocationsToPreference(Context context, List<Gym> gymLocations) {
        Gson gson = new Gson();
        String jsonAllgymLocations = gson.toJson(gymLocations);

        SharedPreferences settings = context.getSharedPreferences(getCurrentChainName(context) + "allChainGyms", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("allChainGymLocations", jsonAllgymLocations);
        editor.commit();
    }


    /**
     * Returns null, not an empty list, when nothing was saved, so callers must handle null. The
     * initial ArrayList is replaced on both paths.
     */
    public static List<Gym> getAllgymLocationsFromPreference(Context context) {
        List<Gym> allgymLocations = new ArrayList<Gym>();
        SharedPreferences prefs = context.getSharedPreferences(getCurrentChainName(context) + "allChainGyms", MODE_PRIVATE);
        String locationsInString = prefs.getString("allChainGymLocations", "");
        if (!locationsInString.equals("")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Gym>>() {
            }.getType();
            allgymLocations = gson.fromJson(locationsInString, listType);
        } else {
            allgymLocations = null;
        }
        return allgymLocations;
    }

    /**
     * The map's "chain_id" value names the store and is also pushed into the GymConfig singleton,
     * so getChainFeaturesFromPreference later opens the same store. Every entry, including
     * "chain_id", is written as a string, and keys already stored but absent from the map are
     * kept.
     */
    public static void saveChainFeaturesToPreference(HashMap<String, String> chainFetures, Context context) {
        // Without a "chain_id" entry this is null, and string concatenation turns the store name
        // into "nullchainFeatures".
        String currentChainIDName = chainFetures.get("chain_id");
        GymConfig.getInstance().chain_ID(currentChainIDName);
        SharedPreferences settings = context.getSharedPreferences(currentChainIDName + "chainFeatures", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for (String key : chainFetures.keySet()) {
            editor.putString(key, chainFetures.get(key));
        }
        editor.commit();
    }

    /**
     * Takes the chain ID from the GymConfig singleton or, failing that, from the saved chain ID,
     * which it then caches in the singleton. Returns every entry in that chain's feature store.
     */
    public static HashMap<String, String> getChainFeaturesFromPreference(Context context) {
        String currentChainIDName;

        currentChainIDName = GymConfig.getInstance().getChain_ID();
        if (currentChainIDName == null) {
            currentChainIDName = getCurrentChainIDFromPreference(context);
            GymConfig.getInstance().chain_ID(currentChainIDName);
        }
        SharedPreferences prefs = context.getSharedPreferences(currentChainIDName + "chainFeatures", MODE_PRIVATE);
        // getAll returns every entry in the store. The cast assumes every value is a String, which
        // holds while only saveChainFeaturesToPreference writes to this store.
        HashMap<String, String> chainFeatures = (HashMap<String, String>) prefs.getAll();
        return chainFeatures;
    }

    /**
     * Key example: key "abc" becomes "KEY_AUTH_TOKENtrueabc" in QA mode and
     * "KEY_AUTH_TOKENfalseabc" otherwise, so QA and production tokens are kept apart.
     */
    public static void saveAuthToken(Context context, String key, String token) {
        String tokenKey = KEY_AUTH_TOKEN + isCurrentDevelopmentSettingsInQA(context) + key;
        SecurePreferences settings = new SecurePreferences(context);
        settings.edit().putString(tokenKey, token).commit();
    }

    /**
     * Returns "" when no token is stored under the mode-specific key. The key must be built
     * exactly as saveAuthToken builds it.
     */
    public static String getAuthToken(Context context, String key) {
        String tokenKey = KEY_AUTH_TOKEN + isCurrentDevelopmentSettingsInQA(context) + key;
        SecurePreferences settings = new SecurePreferences(context);
        String savedToken = "";
        savedToken = settings.getString(tokenKey, "");
        return savedToken;
    }

    /**
     * The notification ID names both the store and the key, so each notification gets its own
     * preferences file.
     */
    public static void saveNotificationDataToPreference(Context context, String notificationId, String jsonString) {
        SharedPreferences settings = context.getSharedPreferences(notificationId + "notificationData", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(notificationId, jsonString);
        editor.commit();
    }

    public static String getNotificationDataFromPreference(Context context, String notificationId) {
        SharedPreferences prefs = context.getSharedPreferences(notificationId + "notificationData", MODE_PRIVATE);
        String jsonString = prefs.getString(notificationId, "");
        return jsonString;
    }

    /**
     * A null gym is ignored. Otherwise the gym becomes Singleton.selectedGym in memory and is
     * saved as a one-element JSON list in the current chain's store, which
     * getSelectedGymFromPreference reads back.
     */
    public static void setSelectedGymToPreference(Context context, Gym selectedGym) {
        List<Gym> selectedGymlist = new ArrayList<Gym>();
        if (selectedGym != null) {
            Singleton.getInstance().selectedGym = selectedGym;
            selectedGymlist.add(selectedGym);
            Gson gson = new Gson();
            String jsonAllSelectedGymLocations = gson.toJson(selectedGymlist);
            SharedPreferences settings = context.getSharedPreferences(getCurrentChainName(context) + "selectedGym", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("allSelectedGym", jsonAllSelectedGymLocations);
            editor.commit();
        }
    }

    /**
     * Returns the first element of the saved list, or null when nothing is saved. The store is per
     * chain, so after a chain switch this returns that chain's selection.
     */
    public static Gym getSelectedGymFromPreference(Context context) {
        List<Gym> selectedGym = new ArrayList<Gym>();
        Gym saveGym = null;
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences(currentChain + "selectedGym", MODE_PRIVATE);
        String selectedGymString = prefs.getString("allSelectedGym", "");
        if (!selectedGymString.equals("")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Gym>>() {
            }.getType();
            selectedGym = gson.fromJson(selectedGymString, listType);
            // get(0) expects a non-empty list, and setSelectedGymToPreference writes exactly one
            // gym.
            saveGym = selectedGym.get(0);
        } else {
            saveGym = null;
        }
        return saveGym;
    }

    /**
     * Stored as a JSON list for the current chain. getHomeScreenImagesFromPreference reads it back
     * and returns null when nothing is saved.
     */
    public static void setHomeScreenImagesToPreference(Context context, List<HomeScreenImages> homeScreenImages) {
        Gson gson = new Gson();
        String json = gson.toJson(homeScreenImages);
        SharedPreferences settings = context.getSharedPreferences(getCurrentChainName(context) + "homeScreenImages", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("allHomeScreenImages", json);
        editor.commit();
    }

    public static List<HomeScreenImages> getHomeScreenImagesFromPreference(Context context) {
        List<HomeScreenImages> homeScreenImages = new ArrayList<HomeScreenImages>();
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences(currentChain + "homeScreenImages", MODE_PRIVATE);
        String json = prefs.getString("allHomeScreenImages", "");
        if (!json.equals("")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<HomeScreenImages>>() {
            }.getType();
            homeScreenImages = gson.fromJson(json, listType);
        } else {
            homeScreenImages = null;
        }
        return homeScreenImages;
    }

    /**
     * Saved as a one-element JSON list even when selectedEvent is null. Gson then writes [null],
     * and getSelectedEventFromPreference returns null.
     */
    public static void setSelectedEventToPreference(Event selectedEvent, Context context) {
        List<Event> selectedEventlist = new ArrayList<Event>();
        selectedEventlist.add(selectedEvent);
        Gson gson = new Gson();
        String selectedJsonEvent = gson.toJson(selectedEventlist);

        SharedPreferences settings = context.getSharedPreferences(getCurrentChainName(context) + "selectedEvent", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("allselectedEvent", selectedJsonEvent);
        editor.commit();
    }

    public static Event getSelectedEventFromPreference(Context context) {
        List<Event> selectedEvent = new ArrayList<Event>();
        Event selectedEventAfterCheck = null;
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences(currentChain + "selectedEvent", MODE_PRIVATE);
        String json = prefs.getString("allselectedEvent", "");
        if (!json.equals("")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Event>>() {
            }.getType();
            selectedEvent = gson.fromJson(json, listType);
            selectedEventAfterCheck = selectedEvent.get(0);
        } else {
            selectedEventAfterCheck = null;
        }
        return selectedEventAfterCheck;
    }

    /**
     * Null or empty names are ignored, so the previous chain name stays. Many store names above
     * start with this value.
     */
    public static void setCurrentChainName(Context context, String chainName) {
        if ((chainName != null) && (!chainName.equals(""))) {
            SharedPreferences settings = context.getSharedPreferences("ChainName", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("CurrentChainName", chainName);
            editor.commit();
        }
    }

    /**
     * Returns "" when none is saved, in which case callers open stores with no chain prefix, such
     * as "selectedGym".
     */
    public static String getCurrentChainName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ChainName", MODE_PRIVATE);
        String currentChainName = prefs.getString("CurrentChainName", "");
        return currentChainName;
    }


    /**
     * The gym ID names both the store and the key. getHomeTilesFromPreference finds the list only
     * under the gym ID currently saved by setSelectedGymIDInPreference.
     */
    public static void saveHomeTilesToPreference(Context context, String tilesModelList, String gymID) {
        SharedPreferences settings = context.getSharedPreferences(gymID + "homeTileList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(gymID, tilesModelList);
        editor.commit();
    }

    public static String getHomeTilesFromPreference(Context context) {
        String gymID = Preferences.getSelectedGymIDFromPreference(context);
        if (gymID == null) {
            gymID = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences(gymID + "homeTileList", MODE_PRIVATE);
        String tilesModel = prefs.getString(gymID, "");
        return tilesModel;
    }

    /**
     * Uses one shared store with a per-chain key: chain "X" uses "XCurrenthomeScreenImagesHeight".
     * The getter returns 0 until a height is set.
     */
    public static void setTallestHomeScreenImageHeight(int height, Context context) {
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences settings = context.getSharedPreferences("homeScreenImagesHeight", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(currentChain + "CurrenthomeScreenImagesHeight", height);
        editor.commit();
    }

    public static int getTallestHomeScreenImageHeight(Context context) {
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences("homeScreenImagesHeight", MODE_PRIVATE);
        int currentChainHeight = prefs.getInt(currentChain + "CurrenthomeScreenImagesHeight", 0);
        return currentChainHeight;
    }

    /**
     * Same layout as the height, in the "homeScreenImagesWidth" store. The getter returns 0 until
     * a width is set.
     */
    public static void setTallestHomeScreenImageWidth(int width, Context context) {
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences settings = context.getSharedPreferences("homeScreenImagesWidth", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(currentChain + "CurrenthomeScreenImagesWidth", width);
        editor.commit();
    }

    public static int getTallestHomeScreenImageWidth(Context context) {
        String currentChain = getCurrentChainName(context);
        if (currentChain == null) {
            currentChain = GymConstants.chainName;
        }
        SharedPreferences prefs = context.getSharedPreferences("homeScreenImagesWidth", MODE_PRIVATE);
        int currentChainWidth = prefs.getInt(currentChain + "CurrenthomeScreenImagesWidth", 0);
        return currentChainWidth;
    }

    /**
     * Each category ID becomes a key holding its subcategory set. Categories missing from the map
     * keep whatever was stored for them before.
     */
    public static void saveCategorySubcategoryMapToPref(Context context, HashMap<String, Set<String>> categorySubcategoryMap) {
        SharedPreferences settings = context.getSharedPreferences("categorySubcategoryList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for (String categoryID : categorySubcategoryMap.keySet()) {
            editor.putStringSet(categoryID, categorySubcategoryMap.get(categoryID));
        }
        editor.commit();
    }

    /**
     * Cached store handle shared by getGymConfigurationFromPreference and the background save. It
     * is set by the first read, or by a save that finds it null, and reused afterwards.
     */
    static SharedPreferences gymConfigPref;

    /**
     * Returns null when the context is null or no configuration JSON is stored. Otherwise returns
     * a new GymConfig parsed by Gson.
     */
    public static GymConfig getGymConfigurationFromPreference(Context context) {
        GymConfig gymConfig = null;
        if (context != null) {
            gymConfigPref = context.getSharedPreferences("gymConfiguration", MODE_PRIVATE);
            String gymConfigJson = gymConfigPref.getString("gymConfigurationString", null);
            if (gymConfigJson != null) {
                gymConfig = new Gson().fromJson(gymConfigJson, GymConfig.class);


            }
        }
        return gymConfig;
    }

    /**
     * True while a background save is pending. Calls made in the meantime are ignored, so their
     * configuration is not written.
     */
    private static boolean isSaveGymConfigurationRunning = false;

    /**
     * Serializes the configuration with Gson on AsyncTask's background executor and stores it with
     * apply(), which writes to disk asynchronously. Until the task runs, a read still returns the
     * old JSON.
     */
    public static void saveGymConfigurationToPreference(Context context, GymConfig gymConfigData) {
        try {
            if (!isSaveGymConfigurationRunning && context != null) {
                isSaveGymConfigurationRunning = true;
                // The final copy lets the Runnable capture the configuration. Serialization
                // happens when the task runs, so changes made to the same object before then are
                // included.
                final GymConfig instance = gymConfigData;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (gymConfigPref == null) {
                            gymConfigPref = context.getSharedPreferences("gymConfiguration", MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = gymConfigPref.edit();
                        editor.putString("gymConfigurationString", new Gson().toJson(instance));
                        editor.apply();
                        // The flag is cleared only after the edit has been applied, so the next
                        // call can start a new save.
                        isSaveGymConfigurationRunning = false;
                    }
                });
            }
        } catch (final Exception ex) {
            // Only exceptions raised while scheduling the task reach this catch; exceptions thrown
            // inside the Runnable do not.
            ex.printStackTrace();
        }
    }

    /**
     * Skips null or empty user IDs. The bitmap is stored as the Base64 string from
     * ImageUtil.encodeTobase64 under the user ID followed by "CurrentUserImage".
     */
    public static void saveCurrentUserImage(Context context, String useID, Bitmap userImage) {
        if ((useID != null) && (!useID.equals(""))) {
            SharedPreferences settings = context.getSharedPreferences("userImage", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(useID + "CurrentUserImage", ImageUtil.encodeTobase64(userImage));
            editor.commit();
        }
    }

    /**
     * Decodes with Base64.DEFAULT and BitmapFactory. Returns null when nothing is stored, and
     * BitmapFactory also yields null if the bytes are not a decodable image.
     */
    public static Bitmap getCurrentUserImage(Context context, String useID) {
        SharedPreferences prefs = context.getSharedPreferences("userImage", MODE_PRIVATE);
        String currentUserImage = prefs.getString(useID + "CurrentUserImage", "");
        Bitmap userImage = null;
        if (!currentUserImage.equals("")) {
            byte[] imageEncoded = Base64.decode(currentUserImage, Base64.DEFAULT);
            userImage = BitmapFactory.decodeByteArray(imageEncoded, 0, imageEncoded.length);
        }
        return userImage;
    }

    /**
     * Returns 0 until a count has been stored.
     */
    public static int getAutoRecoveryRetryCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("autoRecoveryCount", MODE_PRIVATE);
        return pref.getInt("auto_recovery_count", 0);
    }

    public static void setAutoRecoveryRetryCount(int retryCount, Context context) {
        SharedPreferences pref = context.getSharedPreferences("autoRecoveryCount", MODE_PRIVATE);
        pref.edit().putInt("auto_recovery_count", retryCount).commit();
    }


    /**
     * Copies the stored set before adding, because a set returned by getStringSet must not be
     * modified. Adding an ID that is already present leaves the count unchanged.
     */
    public static void incrementNotificationsCount(String currentChainID, String notificationID, Context context) {
        SharedPreferences settings = context.getSharedPreferences("notifications", MODE_PRIVATE);
        Set<String> unReadNotificationsSet = new HashSet<String>(settings.getStringSet(currentChainID + "unReadNotificationsSet", new HashSet<String>()));

        unReadNotificationsSet.add(notificationID);

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(currentChainID + "unReadNotificationsSet", unReadNotificationsSet);
        editor.commit();
    }

    /**
     * Empties both this chain's set and the shared "allunReadNotificationsSet", so clearing one
     * chain also removes the shared entries counted for every chain.
     */
    public static void clearNotificationsCount(String currentChainID, Context context) {
        SharedPreferences settings = context.getSharedPreferences("notifications", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(currentChainID + "unReadNotificationsSet", new HashSet<String>());
        editor.putStringSet("allunReadNotificationsSet", new HashSet<String>());
        editor.commit();
    }

    /**
     * Counts the union of this chain's unread IDs and the shared set, so {a,b} and {b,c} give 3.
     * When a key is missing, the default returned is the result set itself, and adding it to
     * itself changes nothing.
     */
    public static int getNotificationsCount(Context context, String currentChainID) {
        SharedPreferences settings = context.getSharedPreferences("notifications", MODE_PRIVATE);
        Set<String> unReadNotificationsSet = new HashSet<>();
        unReadNotificationsSet.addAll(settings.getStringSet(currentChainID + "unReadNotificationsSet", unReadNotificationsSet));
        unReadNotificationsSet.addAll(settings.getStringSet("allunReadNotificationsSet", unReadNotificationsSet));
        return unReadNotificationsSet.size();
    }

    /**
     * Returns 0 when nothing is saved for the chain.
     */
    public static int getLastSeenNotificationID(Context context, String currentChainID) {
        int lastSeenNotificationID = 0;
        SharedPreferences settings = context.getSharedPreferences("lastSeenNotifications", MODE_PRIVATE);
        lastSeenNotificationID = settings.getInt(currentChainID + "lastSeenNotificationID", 0);
        return lastSeenNotificationID;
    }

    public static void setLastSeenNotificationID(Context context, String currentChainID, int lastSeenNotificationID) {
        SharedPreferences settings = context.getSharedPreferences("lastSeenNotifications", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(currentChainID + "lastSeenNotificationID", lastSeenNotificationID);
        editor.commit();
    }

    /**
     * Stored as the given string. getLastKnownLatitudeFromPreference parses it, so a non-numeric
     * value makes Double.parseDouble throw NumberFormatException there.
     */
    public static void setLastKnownLatitudeInPreference(String latitude, Context context) {
        SharedPreferences settings = context.getSharedPreferences("LastKnownLatitude", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Latitude", latitude);
        editor.commit();
    }

    /**
     * The "0.0" default makes this return 0.0 before any latitude is saved.
     */
    public static Double getLastKnownLatitudeFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LastKnownLatitude", MODE_PRIVATE);
        String lastLat = prefs.getString("Latitude", "0.0");
        return Double.parseDouble(lastLat);
    }

    public static void setLastKnownLongitudeInPreference(String longitude, Context context) {
        SharedPreferences settings = context.getSharedPreferences("LastKnownLongitude", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Longitude", longitude);
        editor.commit();
    }

    /**
     * Same as the latitude getter: returns 0.0 before a save and throws NumberFormatException on
     * non-numeric text.
     */
    public static Double getLastKnownLongitudeFromPreference(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LastKnownLongitude", MODE_PRIVATE);
        String lastLong = prefs.getString("Longitude", "0.0");
        return Double.parseDouble(lastLong);
    }

    /**
     * Copies the current set, adds the gym result ID and writes it back under the chain ID plus
     * "SharedUserClientSet". Adding the same ID twice keeps one copy.
     */
    public static void saveSharedClientLocationDetails(String chainID, String gymResultId, Context context) {
        SharedPreferences settings = context.getSharedPreferences("SharedUserClient", MODE_PRIVATE);
        Set<String> sharedClientLocations = new HashSet<String>(getSharedClientLocations(context, chainID));
        sharedClientLocations.add(gymResultId);

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(chainID + "SharedUserClientSet", sharedClientLocations);
        editor.commit();
    }

    /**
     * Same copy-and-write as saving, but removes the ID. An ID that is not present leaves the set
     * unchanged.
     */
    public static void removeSharedClientLocationDetails(String chainID, String gymResultId, Context context) {
        SharedPreferences settings = context.getSharedPreferences("SharedUserClient", MODE_PRIVATE);
        Set<String> sharedClientLocations = new HashSet<String>(getSharedClientLocations(context, chainID));
        sharedClientLocations.remove(gymResultId);

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(chainID + "SharedUserClientSet", sharedClientLocations);
        editor.commit();
    }

    public static void clearSharedClientLocations(String chainID, Context context) {
        SharedPreferences settings = context.getSharedPreferences("SharedUserClient", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(chainID + "SharedUserClientSet", new HashSet<String>());
        editor.commit();
    }

    /**
     * Returns the stored set, or a new empty set when none exists. The add and remove methods
     * above copy it before changing it.
     */
    public static Set<String> getSharedClientLocations(Context context, String chainID) {
        SharedPreferences prefs = context.getSharedPreferences("SharedUserClient", MODE_PRIVATE);
        Set<String> sharedClientLocations = prefs.getStringSet(chainID + "SharedUserClientSet", new HashSet<String>());
        return sharedClientLocations;
    }
}
