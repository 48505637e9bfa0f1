/*
 * Gathers the app's shared values in one class: fixed strings used as configuration keys, JSON
 * field names, status codes, class names and URL templates, plus non-final static fields that act
 * as process-wide state. Other code reads and writes that state. Backend, geocoding and
 * membership-login URLs are computed once, when the class initializes, by onServer, which reads
 * the migym.server system property through SERVER. Field order matters because static initializers
 * run from top to bottom. URL templates carry String.format placeholders and are relative to the
 * base URLs. Each non-final field starts with the default shown and then holds whatever value was
 * last assigned.
 */
package com.syterel.com.android.migym.Config;

import android.support.v4.app.Fragment;

import com.syterel.com.android.migym.data.datamodels.AdminNotification;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.migym.constants.Constants;

import java.util.HashMap;

/**
 * Contains the commonly used Constants.
 */
public class GymConstants {

	/**
	 * String forms of the booleans; String.equals against them is case-sensitive, so "True" or
	 * "TRUE" does not match either one.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	/**
	 * Copied from Constants when this class initializes, so a later change to Constants.EZFacility
	 * is not seen here, and assigning this non-final field does not change Constants.
	 */
	public static String EZFacility = Constants.EZFacility;
	/**
	 * A boolean copy taken at class initialization; once either this field or Constants.isQA is
	 * assigned, the two can hold different values.
	 */
	public static boolean isQA = Constants.isQA;
	public static final String IS_SUBCATEGORIES_ENABLED = "schedule_subcategories_enabled";
	/**
	 * Fully qualified class name stored as text, so renaming or moving that class is not caught at
	 * compile time; SCHEDULES_ACTIVITY holds the identical string.
	 */
	public static final String SCHEDULE_CLASS_NAME = "com.syterel.com.android.migym.View.Views.SchedulesActivity";
	public static final String SCHEDULES_ACTIVITY = "com.syterel.com.android.migym.View.Views.SchedulesActivity";
	public static final String SCHEDULE_ORGANIZATION_NOT_SHOWN = "not_shown";
	public static final String SCHEDULE_SCREEN = "schedules";
	public static final String NAME = "name";
	public static final String DEFAULT_SCREEN = "default_screen";
	/**
	 * Mutable shared position that starts at 0; every reader in the process sees the last value
	 * any code wrote.
	 */
	public static int CURRENT_HOMESCREEN_POSITION = 0;
	public static final String ADMIN = "admin";
	public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
	public static final String INVALID_LOGIN = "INVALID_LOGIN";
	public static final String MISSING_INFORMATION = "MISSING_INFORMATION";
	public static final String SERVER_ERROR = "SERVER_ERROR ";
	public static final String CONNECTION_TIMOUT = "CONNECTION_TIMOUT";

	/**
	 * These are non-final, so they are not compile-time constants: they cannot serve as switch
	 * case labels, and any assignment changes the value for every reader.
	 */
	public static int ZERO = 0;
	public static int ASK_ME_LATER_COUNT = -15;

	public static final String EMPTY_STRING = "";
	public static String ZERO_STRING = "0";
	public static String SINGLE_SPACE = " ";
	public static int ONE = 1;
	public static int TWO = 2;
	public static int THREE = 3;
	public static int FOUR = 4;
	public static int FIVE = 5;
	public static int SEARCHED_LOCATION_COUNT=24;
	public static int GYM_LIST_SIZE=25;
	public static int APP_LAUNCH_COUNT=5;
	public static int UPDATE_APP_LAUNCH_COUNT=2;
	/**
	 * Distinct codes 1 through 5; giving two of them the same number would make those steps
	 * indistinguishable.
	 */
	public static int TRYUS_REQUEST_FREETRIAL=1;
	public static int TRYUS_REGISTRATION=2;
	public static int TRYUS_REG_TERMS_AND_CONDITIONS=3;
	public static int TRYUS_GOT_TRIALPASS=4;
	public static int TRYUS_GOT_TERMS_AND_CONDITIONS=5;
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILURE = "FAILURE";

	public static String key = "";

    public static String ACTIVITY = "";
	/**
	 * 120000 ms is 2 × 60 × 1000, which is two minutes expressed in milliseconds.
	 */
	public static int TWO_MINUTES = 120000;

    public static final String ICON_TINT_COLOR = "icon_tint_color";


    /**
     * Both hold lookup names in lowercase key form, not credential values.
     */
    public static final String PUBNUB_SUB_KEY = "pubnub_sub_key";
    public static final String PUBNUB_PUB_KEY = "pubnub_pub_key";

	/**
	 * Each fragment starts with '&', so it only forms a valid query when appended to a URL that
	 * already contains '?'. The value is concatenated straight after '=' with no encoding done
	 * here.
	 */
	public static final String API_PARAM_AUTH_KEY = "&auth_token=";
	public static final String API_PARAM_ITEM_ID = "&item_id=";
	public static final String API_PARAM_USER_NAME = "&username=";
	public static final String API_PARAM_PASSWORD = "&password=";
	public static final String API_PARAM_USER_ID = "&user_id=";
	public static final String API_RESPONSE_FAILED = "API_RESPONSE_FAILED";

	/**
	 * Never initialized, so it is null rather than empty until assigned; calling a String method
	 * on it before then throws NullPointerException.
	 */
	public static String GYM_NAME;
	public static final String CONFIG_PLIST ="Config.plist";
	public static final String HOME_CLASS_NAME= "com.syterel.com.android.migym.View.Views.HomeActivity";

    public static final String LOGIN_FLOW_ENABLED = "login_flow_enabled_on_download";
    public static final String LOGIN_ENABLED = "login_enabled";
    public static final String FEEDBACK_FLOW = "feedback_flow_enabled";
    public static final String FEEDBACK_ENABLED = "feedback_enabled";
	public static final String AUTOMATIC_MEMBERSHIP_CARD_ENABLED ="automatic_membership_cards_enabled";
    public static final String HOME_TILE_ENABLED = "home_tile_enabled";
    public static final String CONTACTS_HOURS_ENABLED = "contacts_hours_enabled";

	public static final String ID = "id";
	/**
	 * Text form of the version that also appears as the /v2.4/ path segment in the base URLs; the
	 * two are separate literals, so changing one leaves the other as it was.
	 */
	public static final String CURRENT_MIGYM_API_VERSION = "API 2.4";
	/**
	 * A server address in the system property migym.server (such as https://localhost:8443) points
	 * the backend, geocoding and membership URLs at that one server; without it they keep their
	 * given hosts.
	 */
	private static final String SERVER = System.getProperty("migym.server");
	/**
	 * With the property set, QA and production differ only in path: QA becomes the property value
	 * followed by /qa/v2.4/, while production becomes the same value followed by /v2.4/.
	 */
	public static final String MIGYM_API_BASE_URL_QA = onServer("https://api-test.service.example/v2.4/", "/qa/v2.4/");
    /**
     * Non-final and built from the same arguments as MIGYM_API_BASE_URL_PRODUCTION, so it starts
     * equal to that constant. An assignment changes the base for all later readers, while the two
     * final constants stay fixed.
     */
    public static String MIGYM_API_BASE_URL = onServer("https://api.service.example/v2.4/", "/v2.4/");
	public static final String MIGYM_API_BASE_URL_PRODUCTION = onServer("https://api.service.example/v2.4/", "/v2.4/");

	/**
	 * Returns the given full URL when SERVER is null, otherwise SERVER with path appended. With a
	 * property value X and path /v2.4/, the result is X/v2.4/. Because every path passed in begins
	 * with '/', a property ending in '/' would give a doubled slash. Results are computed at class
	 * initialization, so setting the property afterwards has no effect.
	 */
	private static String onServer(String url, String path) {
		return SERVER == null ? url : SERVER + path;
	}

	/**
	 * Filled by String.format with username, password and gym id. %1s is a width-1 specifier, not
	 * a position, so arguments are consumed in order. Nothing here URL-encodes them.
	 */
	public static final String MIGYM_API_LOGIN_URL = "login?username=%1s&password=%2s&gym_id=%3s";
	public static final String MIGYM_API_LOGOUT_URL = "logout?auth_token=";
	public static final String MIGYM_API_GET_ARTICLES = "pages?%1s";
	public static final String MIGYM_API_GET_HOME_TILES = "home_screen?gym_id=%1s";
	public static final String MIGYM_API_GET_EVENT_CATEGORIES = "events/categories?gym_id=%1s";
	public static final String MIGYM_API_EVENT_DETAILS  = "event?event_id=%1s&gym_id=%2s";
	public static final String MIGYM_API_BOOK_AN_EVENT  = "booking?gym_id=%1s&event_id=%2s";
	public static final String MIGYM_API_LIST_ALL_EVENTS  = "events?gym_id=%2s";
	public static final String MIGYM_API_LIST_BOOKED_EVENTS  = "bookings?chain_name=%1s&gym_id=%2s";
	/**
	 * Identical to MIGYM_API_BOOK_AN_EVENT, so the formatted URL alone does not distinguish
	 * booking from cancelling.
	 */
	public static final String MIGYM_API_CANCEL_AN_EVENT = "booking?gym_id=%1s&event_id=%2s";
	public static final String MIGYM_API_GET_MEMBER_PROFILE  = "member?auth_token=%1s";
	/**
	 * Takes five arguments in order: chain name, search text, latitude, longitude and unit of
	 * measure. A Double given for lat or lon is rendered by %s through its toString, for example
	 * 41.88.
	 */
	public static final String MIGYM_API_GET_CHAIN_GYMS  = "chain_gyms?chain_name=%1s&search=%2s&lat=%3s&lon=%4s&unit_of_measure=%5s";
	public static final String MIGYM_API_GET_LOCATION_FEATURES	 = "location/schedule?club_id=%1s";
	public static final String MIGYM_API_LIST_ALL_FAVORITE_EVENTS  = "events?";
	public static final String MIGYM_API_CHAIN_FEATURE_URL  = "chain_features?chain_name=%1s";
	public static final String MIGYM_API_GET_BOOKABLE_SERVICES = "gym/bookable_services?gym_id=%1s";
	/**
	 * Takes three arguments in order: device id, start date and end date; the date text goes in
	 * exactly as passed.
	 */
	public static final String MIGYM_API_GET_EVENTS_FROM_CALENDAR = "calendar?device_id=%1s&start_date=%2s&end_date=%3s";
	public static final String MIGYM_API_DELETE_EVENT_FROM_CALENDAR = "calendar?log_id_id=%1s";
	/**
	 * Seven arguments are consumed in order, from gym id to class start time; passing fewer makes
	 * String.format throw MissingFormatArgumentException.
	 */
	public static final String MIGYM_API_ADD_EVENT_TO_CALENDAR = "calendar?gym_id=%1s&device_id=%2s&class_name=%3s&class_category=%4s&class_instructor_name=%5s&class_start_date=%6s&class_start_time=%7s";
	/**
	 * %1$s is positional rather than a width; with only one placeholder it behaves the same as
	 * plain %s.
	 */
	public static final String MIGYM_API_GET_GYM_CONTACT_INFO = "gym/contacts?gym_id=%1$s";
	public static final String MIGYM_API_ADD_TO_WAITLIST = "waitlist?event_id=%1s&gym_id=%2s";
	/**
	 * Same string as MIGYM_API_ADD_TO_WAITLIST, so adding and removing produce identical URLs for
	 * the same event and gym.
	 */
	public static final String MIGYM_API_REMOVE_FROM_WAITLIST = "waitlist?event_id=%1s&gym_id=%2s";
	public static final String MIGYM_API_GET_WAITLIST_PACKAGES = "waitlists?event_id=%1s&gym_id=%2s";
	public static final String MIGYM_API_GET_EZ_FACILITY_WAITLIST_PACKAGES = "packages?event_id=%1s&gym_id=%2s";
    public static final String MIGYM_API_ADD_BARCODE = "add-barcode?barcode=%1s&device=%2s&chain_name=%3s";
    public static final String MIGYM_API_CHAIN_HOME_SCREEN_IMAGES = "chain/home_screen_images?chain_id=%1s";
    public static final String MIGYM_API_ANNOUNCEMENTS = "chain/announcements?chain_id=%1s";
    /**
     * Uses positional %n$s specifiers, and the arguments must arrive as chain name, start date,
     * end date, gym id, matching the order of the query parameters.
     */
    public static final String MIGYM_API_GET_ALL_NOTIFICATIONS = "notifications?chain_name=%1$s&start_date=%2$s&end_date=%3$s&gym_id=%4$s";
	public static final String MIGYM_API_NEWS_INFO_CATEGORIES = "gym/pages/categories?gym_id=%1s";
	/**
	 * Takes four arguments in order: gym id, category id, lower start date and upper end date.
	 */
	public static final String MIGYM_API_NEWS_INFO_PAGES = "pages_by_gym?gym_id=%1s&category_id=%2s&lower_start_date=%3s&upper_end_date=%4s";

    // Migym App
    public static final String MIGYM_API_RETRIEVE_RESET_USERNAME_PASSWORD_LINKS = "reset?gym_id=%1s";
    /**
     * Holds the same string as MIGYM_API_RETRIEVE_RESET_USERNAME_PASSWORD_LINKS.
     */
    public static final String MIGYM_API_RESET_PASSWORD = "reset?gym_id=%1s";
	/**
	 * Takes four arguments (organization name, search, lat, lon); unlike the chain-gyms template
	 * it has no unit-of-measure parameter.
	 */
	public static final String MIGYM_API_GYM_SEARCH_URL = "organization_gyms?organization_name=%1s&search=%2s&lat=%3s&lon=%4s";
	
	
   //Mindbody API CONSTANTS
    public static final String MINDBODY_ALREADY_BOOKED="ALREADY_BOOKED";
    /**
     * Exact uppercase codes; String.equals against them is case-sensitive, so a differently cased
     * reply would not match.
     */
    public static final String MINDBODY_ALREADY_ON_WAITLIST="ALREADY_ON_WAITLIST";
    public static final String MINDBODY_CLASS_FULL="CLASS_FULL";
    public static final String MINDBODY_INTERNAL_SERVER_ERROR="INTERNAL_SERVER_ERROR";
    public static final String MINDBODY_NOT_FOUND="NOT_FOUND";
    public static final String MINDBODY_OUTSIDE_SCHEDULE_WINDOW="OUTSIDE_SCHEDULE_WINDOW";
    public static final String MINDBODY_PREREQUISITE_NOT_MET="PREREQUISITE_NOT_MET";
    public static final String MINDBODY_SERVER_ERROR="SERVER_ERROR";
    public static final String MINDBODY_WAITLIST_FULL="WAITLIST_FULL";
    public static final String PACKAGE_REQUIRED="PACKAGE_REQUIRED";
    public static final String PAYMENT_REQUIRED="PAYMENT_REQUIRED";
    public static final String REGISTER_USER="REGISTER_USER";
    /**
     * Standard MIME type for plain text; an Intent carrying it resolves to apps that declare they
     * accept text/plain.
     */
    public static final String INTENT_TYPE = "text/plain";
    public static final String INTENT_REFRESH_FAVORITES="RefreshFavorites";
	public static final String SCHEDULES_ENABLED = "scheduling_enabled";

	/**
	 * The override keeps the path and the trailing "?address=", so an address is appended next and
	 * SENSOR_GEOCODE after it. The address must be URL-encoded first, because a space or '&' would
	 * split the query.
	 */
	public static final String GEOCODE_API= onServer("https://maps.googleapis.com/maps/api/geocode/json?address=", "/maps/api/geocode/json?address=");
	public static final String SENSOR_GEOCODE="&sensor=true";
    public static final String SESSION_ERROR = "Session is not able to be booked.";
    public static final String STATUS_AVAILABLE = "AVAILABLE";
    public static final String STATUS_WAITLIST_AVAILABLE = "WAITLIST_AVAILABLE";
    public static final String STATUS_BOOKED = "BOOKED";
    public static final String STATUS_CANCELED_PAID = "CANCELED_PAID";
    public static final String STATUS_CANCELED_LATE = "CANCELED_LATE";
    /**
     * Mixed case, unlike most statuses here; equality is case-sensitive, so only this exact
     * spelling matches.
     */
    public static final String STATUS_RESCHEDULED = "Reschedule";
    public static final String STATUS_CANCELED_RESCHEDULED = "CANCELED_RESCHEDULED";
    public static final String STATUS_UNBOOKABLE = "UNBOOKABLE";
    public static final String STATUS_BOOKABLE = "BOOKABLE";
	public static final String STATUS_BOOKING_CANCELLED ="BOOKING_CANCELLED";
    public static final String STATUS_INVALID = "INVALID";
    public static final String STATUS_ADD_TO_WAITLIST = "ADD_TO_WAITLIST";
    public static final String STATUS_WAITLISTED = "WAITLISTED";

    static public String SELECT_APP="";
    public static final String MULTIPLE_USERS_FOUND = "MULTIPLE_USERS_FOUND";

    public static final String LOGIN_TYPE = "login_type";
	public static final String MIND_BODY = "Mindbody";
	public static final String SOCIAL = "SOCIAL";
    public static final String LIVE_WELL = "LiveWell";
	public static final String LOGIN_TYPE_STRING = "TheRetentionPeople";

    public static final String BRAND_INFO = "brand";
    public static final String ORGANIZATION_INFO = "organization";
	public  static final String CHAIN_NAME="chain_name";
	public  static final String CHAIN_ID ="chain_id";
    public static final String BRAND_TEXT_COLOR_IS_WHITE = "brand_text_color_is_white";
    public static final String INSTAGRAM_URL = "instagram_url";
    public static final String BRAND_COLOR = "brand_color";
    /**
     * The android_asset path prefix makes a WebView load the page from the app's packaged assets
     * folder rather than the network.
     */
    public static final String LOCATIONS_MAP_URL="file:///android_asset/map/locationsmap.html";
	public static final String MAPURL="file:///android_asset/map/map.html";
	public static final int LOCATION_RETRY_COUNT = 5;

	/**
	 * Process-wide busy flags that all start false; each pairs by name with one of the completion
	 * strings below, which are matched as exact text.
	 */
	public  static boolean IS_READ_HOMETILES_ASYNC_RUNNING = false;
    public  static boolean IS_READ_SCHEDULES_ASYNC_RUNNING = false;
    public  static boolean IS_READ_LOCATION_FEATURES_ASYNC_RUNNING = false;
    public  static boolean IS_CHAIN_GYMS_ASYNC_RUNNING = false;
    public  static boolean IS_EVENT_CATEGORIES_ASYNC_RUNNING = false;
	public  static boolean IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = false;
    public  static boolean IS_READ_CHAINFEATURES_ASYNC_RUNNING = false;
    /**
     * Two of these values end in "_task_finished" rather than "_completed", so sender and receiver
     * must use the constant rather than retyping the text.
     */
    public static final String READ_HOMETILES_ASYNC_COMPLETED = "read_hometiles_async_completed";
	public static final String READ_SCHEDULES_ASYNC_COMPLETED = "read_schedules_async_completed";
	public static final String READ_LOCATION_FEATURES_ASYNC_COMPLETED = "read_location_features_async_completed";
	public static final String READ_CHAINFEATURES_ASYNC_COMPLETED = "read_chainfeatures_async_completed";
	public static final String READ_CHAIN_GYMS_ASYNC_COMPLETED = "read_chain_gyms_async_task_finished";
	public static final String READ_EVENT_CATEGORIES_ASYNC_COMPLETED = "read_event_categories_async_task_finished";
    public static final String READ_FAVORITE_SCHEDULES_ASYNC_COMPLETED="read_favorite_schedules_async_completed";

    public static final int MAX_ALLOWED_COUNT_FOR_SYNC_LOADING = 800;

    public static final String SCHEDULE_TAB_BY_ACTIVITY = "schedule_tab_by_activity";
	public static final String MY_SCHEDULE_ENABLED = "my_schedules_enabled";

    //Feedback
    public static final String CC_ADDRESS = "feedback@app.example";
    /**
     * Starts as null, unlike gymId, which starts as an empty string; code reading either must
     * handle its own kind of unset value.
     */
    public static String GYM_ID;
    public static final String PARSE_CLIENT_KEY = "parse_client_key";
    public static final String PARSE_APPLICATION_ID = "parse_application_id";
    public static final String FIRE_BASE_SENDER_ID = "firebase_sender_id";
	public static  boolean IS_RESERVATIONS_LIST = false;
	/**
	 * Takes three arguments in order, separated by the fixed "/devices/" segment and a slash.
	 */
	public static final String MIGYM_API_DELETE_BARCODE="%1s/devices/%2s/%3s";

	/**
	 * Declaration order fixes ordinal() and the order of values(), so inserting or reordering
	 * entries changes both for any code that relies on them.
	 */
	public enum ScheduleCategory {
		BY_DATE,
		BY_INSTRUCTOR,
		BY_ACTIVITY,
		MY_SCHEDULE,
		SUBCATEGORY,
		UNSPECIFIED
	}

	//CAC
	public static final String CAC = "Chicago_Athletic_Clubs";

//	YouTube
	public static final String YOUTUBE_URL_ONE = "http://gdata.youtube.com/feeds/api/users/";
	/**
	 * The user name goes between YOUTUBE_URL_ONE and this suffix; the suffix begins with '/', and
	 * max-results=50 caps each response at fifty items.
	 */
	public static final String YOUTUBE_URL_TWO = "/uploads?v=2&alt=jsonc&max-results=50";
	public static final String FLURRY_PRODUCT_KEY_ANDROID="flurry_product_key_android";
    public static final String AWS_MOBILEHUB_APPLICATION_ARN_ANDROID="aws_mobilehub_application_arn_android";
	public static final String MEMBER_CARD_CLASS_NAME="com.syterel.com.android.migym.View.Views.BarcodeCreateActivity";

    // Barcode types
    public static final String CODABAR = "CODABAR";
    public static final String CODE_39 = "Code39";
    public static final String CODE_93 = "Code93";
    public static final String CODE_128 = "Code128";
    public static final double kms=0.001;
    /**
     * Multiply kilometres by this factor to get miles: 10 km × 0.621 = 6.21 miles.
     */
    public static double MILES_PER_KILOMETER = 0.621;

	public static final String ADMIN_NOTIFICATION_ENABLED="admin_notification_enabled";
    public static final String ADMIN_NOTIFICATION_CHANNEL_PRODUCTION="adminNotificationChannel";
    public static final String ADMIN_NOTIFICATION_CHANNEL_QA="adminNotificationChannelQA";
    /**
     * Non-final and starting with the production channel name, so it equals
     * ADMIN_NOTIFICATION_CHANNEL_PRODUCTION until some code assigns another value, such as the QA
     * channel.
     */
    public static String ADMIN_NOTIFICATION_CHANNEL="adminNotificationChannel";
    /**
     * Null until assigned, so readers must check for null before use.
     */
    public static AdminNotification adminNotification = null;

    public static final String ADMIN_NOTIFIOCATION_CLASS_NAME = "com.syterel.com.android.migym.View.Views.Notifications";
	public  static  final  String DYNAMIC_LAUNCH_SCREEN_ENABLED ="dynamic_launch_screen_enabled";
	public  static  final  String DYNAMIC_LAUNCH_SCREEN_IMAGE_URL ="dynamic_launch_screen_image_url";

	public static final String ALERT_ADD_TO_WAITLIST="alert_add_to_waitlist";
	public static final String ALERT_ON_THE_WAITLIST="alert_on_the_waitlist";
	public static final String ALERT_MY_BOOKINGS="alert_my_bookings";
	public static final String ALERT_TO_SET_UP_FAVORITES="alert_on_the_favorite";
	public static final String ALERT_AUTO_RECOVERY="alert_auto_recovery";

	/**
	 * These start as empty strings, not null, so an isEmpty check detects the unset state where a
	 * null check would not.
	 */
	public static String chainName ="";
	public static String gymId  ="";
	public static String pageId = "";

	public static String GYM_RESULT_ID;
	public static final String TYPE = "type";
	/**
	 * HTML hexadecimal character references; they become a glyph only when the text is parsed as
	 * HTML and drawn in the matching icon font.
	 */
	public static final String FONT_AWSOME_RIGHT_ANGLE="&#xf105;";

	public static final String PRIVACY_POLICY_ENABLED = "privacy_policy_enabled";
	public static final String VALIDATE_BARCODE_ENABLED = "validate_barcode_enabled";
	public static final String SHOW_CLASS_SLOTS = "show_class_slots";
	public static final String SHOW_INSTRUCTOR_BIO = "show_instructor_bio";
    public static final String FREE_CLASSES_FILTER_ENABLED = "free_classes_filter_enabled";

	public static boolean IS_404_ERROR_ACTIVITY_SHOWING = false;

	public static final String FONT_AWSOME_LEFT_CARET="&#xf0d9;";
	public static final String FONT_AWSOME_DOWN_CARET="&#xf0d7;";
	/**
	 * One map shared across the process, created when the class loads. Entries stay until removed,
	 * and putting an existing key replaces its Event.
	 */
	public static HashMap<String,Event> bookedOrCancelledClassList = new HashMap<String,Event>();
    public static String AggregateApp = "AggregateApp";
    public static final String IN_SHAPE = "In_Shape";
    public static final String WORLD_HEALTH = "World_Health";
    public static final String CLUB_WOODSIDE = "Club_Woodside";
    public static final String CITY_OF_EDMONTON = "City_Of_Edmonton";
	public static final String JAZZERCISE_APP = "Jazzercise";
	public static final String RAC_APP = "Renaissance_Athletic_Club";
	public static final String YMCA_APP = "YMCA_Chicago";
	public static final String YOGAWORKS_APP = "Yoga_Works";




  // Favorites
    public static final String FAVORITE_LIST_CLASS_NAME = "com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity";


    /**
     * With CALENDAR_ICON = 0 these give three distinct ints, 0, 1 and 2, one for each
     * CLASS_BUTTON_STYLE string value.
     */
    public static final int BOOKIT_WITH_SLOTS = 1;
    public static final int BOOKIT_WITHOUT_SLOTS = 2;

	//Tell a Friend Copy / Social Share Text
	public static final String TELL_A_FRIEND_COPY = "tell_a_friend_copy";
	public static final String TELL_A_FRIEND_ENABLED = "tell_a_friend_enabled";
	public static final String TRAVEL_PASS_ENABLED_KEY = "day_pass_enabled";
	public static final String TRIAL_PASS_ENABLED = "trial_pass_enabled";
	public static final String RECIPROCAL_PASS_ENABLED_KEY = "reciprocal_pass_enabled";
	public static final String TITLE = "title";
	public static final String WEBLINK_LABEL = "weblink_label";
	public static final String WEBLINK_IMAGE_URL = "weblink_image_url";
	public static final String WEBLINK_MENU_IMAGE_URL = "weblink_menu_image_url";
    public static final String LOGO_TILE_TARGET = "logo_tile_target";
    public static final String LOGO_TILE_IMAGE_URL = "logo_tile_image_url";
    public static final String TOOLBAR_DAY_SELECT_ENABLED = "toolbar_jump_to_date_enabled";
    public static final String TOOLBAR_FILTER_ENABLED = "toolbar_filter_enabled";
    public static final String TOOLBAR_FREE_EVENTS_ENABLED = "toolbar_free_classes_enabled";
    public static final String TOOLBAR_SCHEDULE_HOME_ENABLED = "toolbar_schedule_home_enabled";
	public static final String NETPULSE_ONE_ENABLED = "netpulse_one_enabled";
	public static final String NETPULSE_BRAND_NAME="netpulse_brand_name";
	public static long INTERVAL_SPLASH = 400;
	public static long MILLIS_IN_FUTURE_SPLASH = 1000;

	public static long INTERVAL_NOTIFICATION = 400;
	public static long MILLIS_IN_FUTURE_NOTIFICATION = 2000;

	public static long INTERVAL_RATE_DIALOG = 600;
	public static long MILLIS_IN_FUTURE_RATE_DIALOG = 2000;

	public static final String BARCODE_ENABLED="barcode_enabled";
	public static final String PRIVACY_POLICY="privacy_policy";
	public static final String SCHEDULE_TAB_BY_DATE="show_schedule_tab_by_date";
	public static final String SCHEDULE_TAB_BY_INSTRUCTOR="schedule_tab_by_instructor";
	public static final String SCHEDULE_TAB_BY_RESOURCE="schedule_tab_by_resource";

	/**
	 * Starts false and stays at the last value assigned for the life of the process.
	 */
	public static boolean SCHEDULE_LOADED = false;

	public static final String CONFIGDB_NAME = "MiGymUserConfig.sqlite";

	public static final String WEBLINK_TARGET_URL="weblink_target_url";
	public static final String SETTING_SCHEDULE_HOME_ENABLED="setting_schedule_home_enabled";
    public static final String SCHEDULE_RESOURCES_CATEGORIZATION ="schedule_resources_organization";

	public static final String BARCODE_TYPE="barcode_type";
	public static final String BOOKING_ENABLED="booking_enabled";
	public static final String BOOKIT_ENABLED="bookit_enabled";
	public static final String BOOKING_TYPE="booking_type";

	public static final String COMPLIMENTARY_CLASS = "complimentary_class_enabled";
	public static final String STATUS_SCHEDULED = "scheduled";
	public static final String INSTRUCTOR_ENABLED = "search_by_instructor_enabled";
	public static final String SHOW_TIME_FILTERS_IN_SCHEDULE = "show_time_filters_in_schedule";
	public static final String SHOW_CLASS_DURATION = "show_class_duration";
	public static final String WAITLIST_ENABLED = "waitlist_enabled";
	public static final String CANCELLATION_ENABLED="cancellation_enabled";

	public static final String PROMOTION_ENABLED = "promotion_enabled";
	public static final String PROMOTION_NAME = "promotion_name";
    public static final String CHANGE_LOCATION_ENABLED="change_location_button_shown";
	public static final String NAVIGATE_TO_HOME_TILES_ENABLED="navigate_to_home_tiles_enabled";
	public static final String YOUTUBE_ENABLED = "youtube_enabled";

	// START - Inmarket configurations
	public static final String OUT_MARKET_ENABLED = "tile_out_market_enabled";
	public static final String OUT_MARKET_CONFIG = "tile_out_market_config";
	public static final String IN_MARKET_CONFIG = "tile_in_market_config";
	public static final String THEME_PRIMARY_COLOR = "theme_primary_color";
	public static final String THEME_TEXT_COLOR = "theme_text_color";
	public static final String THEME_SECONDARY_COLOR = "theme_secondary_color";
	public static final String THEME_TERTIARY_COLOR = "theme_tertiary_color";

    public static final String TEXT_COLOR_OVERRIDES_DEFAULT_STYLES = "text_color_overrides_default_styles";
	public static final String SCHEDULE_INSTRUCTORS_CATEGORIZATION = "schedule_instructors_organization";
	public static final String SCHEDULE_ACTIVITIES_CATEGORIZATION = "schedule_categories_organization";
    /**
     * Holds the same key string as NETPULSE_ONE_ENABLED, so both names read the same setting.
     */
    public static final String FITNESS_TRACK = "netpulse_one_enabled";

    /**
     * The first string is the key; the three strings below it are the accepted values, compared as
     * exact text.
     */
    public static final String CLASS_BUTTON_STYLE = "class_button_style";
    public static final String CLASS_BUTTON_STYLE_CALENDAR_ICON = "calendar_icons";
    public static final String CLASS_BUTTON_STYLE_BOOKIT_WITH_SLOTS = "bookit_with_slots";
    public static final String CLASS_BUTTON_STYLE_BOOKIT_WITHOUT_SLOTS = "bookit_without_slots";

    public static final String NEWS_INFO_ENABLED = "news_info_enabled";
    public static final float NEWS_INFO_HEADER_TEXT_SIZE = 18;
    public static final float NEWS_INFO_CHILD_TEXT_SIZE = 16;
    public static final float NEWS_DETAILS_HEADER_TEXT_SIZE = 20;
    public static final float NEWS_DETAILS_CONTENT_TEXT_SIZE = 16;
    public static final float MAP_DEFAULT_ZOOM_LEVEL = 7;
    public static final float MAP_MODERATE_ZOOM_LEVEL = 16;

    public static final int CALENDAR_ICON = 0;
    /**
     * 3600000 ms is 60 × 60 × 1000, which is one hour in milliseconds.
     */
    public static int HOURS = 3600000;

    public static final String MY_CLUBS_INTENT = "My_Clubs";

	public static int EMAIL_REQ_CODE = 10;

	public static final float BOOK_BUTTON_RADIUS = 5f;
	public static final int BOOK_BUTTON_STROKE = 3;

	/**
	 * Field names for home-tile JSON. The border, title, middle and footer groups each use their
	 * section name as the prefix of their keys, with matching suffixes such as _font_color and
	 * _enabled.
	 */
	public static final String KEY_HOME_TILE_API_MAIN_BACKGROUND_COLOR = "main_homescreen_background_color";
	public static final String KEY_HOME_TILE_API_TILE_ICON_WIDTH = "tile_icon_width";
	public static final String KEY_HOME_TILE_API_TILE_ICON_HEIGHT_IN_TILE = "tile_icon_height_in_tile";
	public static final String KEY_HOME_TILE_API_TILE_ICON_HEIGHT = "tile_icon_height";
	public static final String KEY_HOME_TILE_API_TILE_ICON_TOP = "tile_icon_top";
	public static final String KEY_HOME_TILE_API_TILE_ICON_LEFT = "tile_icon_left";
	public static final String KEY_HOME_TILE_API_TILE_ICON_USE_DEFAULT = "tile_icon_use_default";
	public static final String KEY_HOME_TILE_API_TILE_ICON_URL = "tile_icon_url";
	public static final String KEY_HOME_TILE_API_TILE_ICON = "tile_icon";
	public static final String KEY_HOME_TILE_API_TILE_WIDTH = "tile_width";
	public static final String KEY_HOME_TILE_API_TILE_HEIGHT = "tile_height";
	public static final String KEY_HOME_TILE_API_TILE_ORDER = "tile_order";
	public static final String KEY_HOME_TILE_API_TILE_MARGIN = "tiles_margin";
	public static final String KEY_HOME_TILE_API_TILE_TYPE = "tile_type";
	public static final String KEY_HOME_TILE_API_CAPTIONS = "captions";
	public static final String KEY_HOME_TILE_API_ROW_NUMBER = "row_number";
	public static final String KEY_HOME_TILE_API_COLUMN_NUMBER = "col_number";
	public static final String KEY_HOME_TILE_API_PAGES = "pages";
	public static final String KEY_HOME_TILE_API_SHOW_IN_MENU = "show_in_menu";
	/**
	 * Same string as ID, and KEY_HOME_TILE_API_CHAIN_ID below equals CHAIN_ID.
	 */
	public static final String KEY_HOME_TILE_API_ID = "id";
	public static final String KEY_HOME_TILE_API_CHAIN_ID = "chain_id";
	public static final String KEY_HOME_TILE_API_GYM_ID = "gym_id";
	public static final String KEY_HOME_TILE_API_TITLE = "title";
	public static final String KEY_HOME_TILE_API_ON_TAP_URL = "on_tap_url";
	public static final String KEY_HOME_TILE_API_ANDROID_PACKAGE_NAME = "android_package_name";
	public static final String KEY_HOME_TILE_API_WEBLINK_URL = "weblink_url";
	public static final String KEY_HOME_TILE_API_SELF_ACCOUNT_URL = "self_account_url";
	public static final String KEY_HOME_TILE_API_DEEPLINK_URL = "deep_link_uri";
	public static final String KEY_HOME_TILE_API_BACKGROUND_COLOR = "background_color";
	public static final String KEY_HOME_TILE_API_BACKGROUND_IMAGE_URL = "background_image_url";

	public static final String KEY_HOME_TILE_API_BORDER = "border";
	public static final String KEY_HOME_TILE_API_BORDER_ENABLED = "border_enabled";
	public static final String KEY_HOME_TILE_API_BORDER_COLOR = "border_color";
	public static final String KEY_HOME_TILE_API_BORDER_WIDTH = "border_width";
	public static final String KEY_HOME_TILE_API_BORDER_RADIUS = "border_radius";

	public static final String KEY_HOME_TILE_API_TITLE_BACKGROUND_COLOR = "title_background_color";
	public static final String KEY_HOME_TILE_API_TITLE_FONT_COLOR = "title_font_color";
	public static final String KEY_HOME_TILE_API_TITLE_FONT_FAMILY = "title_font_family";
	public static final String KEY_HOME_TILE_API_TITLE_FONT_SIZE = "title_font_size";
	public static final String KEY_HOME_TILE_API_TITLE_FONT_WEIGHT = "title_font_weight";
	public static final String KEY_HOME_TILE_API_TITLE_TEXT_ALIGN = "title_text_align";
	public static final String KEY_HOME_TILE_API_TITLE_MARGIN = "title_margin";
	public static final String KEY_HOME_TILE_API_TITLE_PADDING = "title_padding";
	public static final String KEY_HOME_TILE_API_TITLE_TEXT = "title_text";
	public static final String KEY_HOME_TILE_API_TITLE_ENABLED = "title_enabled";

	public static final String KEY_HOME_TILE_API_MIDDLE = "middle";
	public static final String KEY_HOME_TILE_API_MIDDLE_BACKGROUND_COLOR = "middle_background_color";
	public static final String KEY_HOME_TILE_API_MIDDLE_FONT_COLOR = "middle_font_color";
	public static final String KEY_HOME_TILE_API_MIDDLE_FONT_FAMILY = "middle_font_family";
	public static final String KEY_HOME_TILE_API_MIDDLE_FONT_SIZE = "middle_font_size";
	public static final String KEY_HOME_TILE_API_MIDDLE_FONT_WEIGHT = "middle_font_weight";
	public static final String KEY_HOME_TILE_API_MIDDLE_TEXT_ALIGN = "middle_text_align";
	public static final String KEY_HOME_TILE_API_MIDDLE_MARGIN = "middle_margin";
	public static final String KEY_HOME_TILE_API_MIDDLE_PADDING = "middle_padding";
	public static final String KEY_HOME_TILE_API_MIDDLE_TEXT = "middle_text";
	public static final String KEY_HOME_TILE_API_MIDDLE_ENABLED = "middle_enabled";

	public static final String KEY_HOME_TILE_API_FOOTER = "footer";
	public static final String KEY_HOME_TILE_API_FOOTER_BACKGROUND_COLOR = "footer_background_color";
	public static final String KEY_HOME_TILE_API_FOOTER_FONT_COLOR = "footer_font_color";
	public static final String KEY_HOME_TILE_API_FOOTER_FONT_FAMILY = "footer_font_family";
	public static final String KEY_HOME_TILE_API_FOOTER_FONT_SIZE = "footer_font_size";
	public static final String KEY_HOME_TILE_API_FOOTER_FONT_WEIGHT = "footer_font_weight";
	public static final String KEY_HOME_TILE_API_FOOTER_TEXT_ALIGN = "footer_text_align";
	public static final String KEY_HOME_TILE_API_FOOTER_MARGIN = "footer_margin";
	public static final String KEY_HOME_TILE_API_FOOTER_PADDING = "footer_padding";
	public static final String KEY_HOME_TILE_API_FOOTER_TEXT = "footer_text";
	public static final String KEY_HOME_TILE_API_FOOTER_ENABLED = "footer_enabled";

	/**
	 * Same string as TYPE.
	 */
	public static final String KEY_HOME_TILE_API_TYPE = "type";
	public static final String KEY_HOME_TILE_API_SOCIAL_SHARE_TEXT = "social_share_text";

	public static boolean isTilePadding = false;
	public static int tilePadding = 0;
	/**
	 * Android API level 16 is the first Jelly Bean level.
	 */
	public static int SDK_VERSION_JELLYBEAN = 16;

	public static int tallestHomeScreenImage = 0;

    /**
     * The two refresh flags start with opposite values: home tiles are not marked for refresh,
     * while search starts marked as needing one.
     */
    public static boolean haveToRefreshHomeTiles = false;
    public static boolean isNeedToRefreshSearch = true;

    /**
     * Holds a single shared reference that is null until assigned; currentFragmentName starts
     * empty and is a separate field, not derived from it.
     */
    public static Fragment currentFragment = null;
    public static String currentFragmentName = "";
    public static final String MEMBER_PERKS = "member_perks";
    public static final String memberPerksUrl="http://www.club.example/services/member-perks?MOBILE=true";



	public static String dateDefault = "2007-10-10";

	public static   boolean CHAIN_WITH_SINGLE_GYM = false;

    public static final String tab = "tab";
    public static final String viewPagerCurrentItem = "currentItem";
    public static final String logoFileUrl = "logo_file_url";
    public static final String MEM_WITH_ID = "withID";
    public static final String MEM_WITHOUT_ID = "withOutID";
    public static final String GYM_CONFIG = "gymConfig";
    public static  final String FIRST_TIME="FIRST_TIME";
    public static  final String FINISH="FINISH";
    public static  final String NO_PUSH="noPush";
    /**
     * The %1$s placeholder is kept in both onServer branches, so String.format fills it the same
     * way whether or not the server property is set.
     */
    public static final String MEMSHIP_LOGIN_API = onServer("https://membership.service.example/Services/%1$s/login", "/Services/%1$s/login");

}
