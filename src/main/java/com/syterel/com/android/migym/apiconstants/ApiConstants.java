/*
 * Holds relative endpoint templates for the gym backend. Each is a path plus a query string whose
 * slots callers fill before joining it to a base address. Most templates use Formatter-style %Ns
 * or %N$s slots, while the two location lookups use brace slots {N}, so the two groups need
 * different substitution. Some constants hold identical strings, such as booking and cancelling or
 * the three waitlist calls. Whatever tells those requests apart lies outside the string.
 */
package com.syterel.com.android.migym.apiconstants;

public class ApiConstants {

    /**
     * The five slots take chain name, search text, latitude, longitude and unit of measure, in
     * that order.
     */
    public static final String API_GET_CHAIN_GYMS = "chain_gyms?chain_name=%1s&search=%2s&lat=%3s&lon=%4s&unit_of_measure=%5s";
    public static final String API_GET_MEMBER_PROFILE = "member?auth_token=%1s";
    /**
     * The brace slots start at {1}, and {1} is the path prefix placed before /gyms.
     */
    public static final String API_LOCATIONS_BY_LAT_LONG = "{1}/gyms?lat={2}&long={3}&unit_of_measure={4}";
    public static final String API_LOCATIONS_BY_SEARCH = "{1}/gyms?search={2}&unit_of_measure={3}";
    public static final String API_LOGIN = "login?username=%1s&password=%2s&gym_id=%3s";
    /**
     * There is no slot here. The token is appended directly after the trailing '='.
     */
    public static final String API_LOGOUT = "logout?auth_token=";
    public static final String API_RESET_PASSWORD = "reset?gym_id=%1s";
    public static final String API_RETRIEVE_RESET_USERNAME_PASSWORD_LINKS = "reset?gym_id=%1s";
    public static final String API_LIST_ALL_EVENTS = "events?gym_id=%2s";
    public static final String API_LIST_BOOKED_EVENTS = "bookings?chain_name=%1s&gym_id=%2s";
    public static final String API_BOOK_AN_EVENT = "booking?gym_id=%1s&event_id=%2s";
    public static final String API_CANCEL_AN_EVENT = "booking?gym_id=%1s&event_id=%2s";
    public static final String API_EVENT_DETAILS = "event?event_id=%1s&gym_id=%2s";
    /**
     * The template ends at '?', so the caller appends the whole query.
     */
    public static final String API_LIST_ALL_FAVORITE_EVENTS = "events?";
    public static final String API_NEWS_INFO_CATEGORIES = "gym/pages/categories?gym_id=%1s";
    public static final String API_NEWS_INFO_PAGES = "pages_by_gym?gym_id=%1s&category_id=%2s&lower_start_date=%3s&upper_end_date=%4s";
    public static final String API_CHAIN_FEATURES = "chain_features?chain_name=%1s";
    public static final String API_HOME_TILES = "home_screen?gym_id=%1s";
    public static final String API_LOCATION_FEATURES = "location/schedule?club_id=%1s";
    /**
     * In Formatter syntax %1$s picks the argument by index. A plain %1s is %s with a minimum width
     * of 1 and takes the next argument in order.
     */
    public static final String API_GET_GYM_CONTACT_INFO = "gym/contacts?gym_id=%1$s";
    public static final String API_GYM_SEARCH = "organization_gyms?organization_name=%1s&search=%2s&lat=%3s&lon=%4s";
    public static final String API_ADD_BARCODE = "add-barcode?barcode=%1s&device=%2s&chain_name=%3s";
    /**
     * This template has no query string. The three values become path segments around the fixed
     * devices segment.
     */
    public static final String API_DELETE_BARCODE = "%1s/devices/%2s/%3s";
    /**
     * A single slot takes the entire query string.
     */
    public static final String API_GET_ARTICLES = "pages?%1s";
    public static final String API_GET_EVENTS_FROM_CALENDAR = "calendar?device_id=%1s&start_date=%2s&end_date=%3s";
    /**
     * The seven slots are gym id, device id, class name, category, instructor name, start date and
     * start time, in that order.
     */
    public static final String API_ADD_EVENT_TO_CALENDAR = "calendar?gym_id=%1s&device_id=%2s&class_name=%3s&class_category=%4s&class_instructor_name=%5s&class_start_date=%6s&class_start_time=%7s";
    public static final String API_DELETE_EVENT_FROM_CALENDAR = "calendar?log_id_id=%1s";

    public static final String API_GET_EVENT_CATEGORIES = "events/categories?gym_id=%1s";

    /**
     * The slots are indexed: chain name, start date, end date and gym id.
     */
    public static final String API_GET_ALL_NOTIFICATIONS = "notifications?chain_name=%1$s&start_date=%2$s&end_date=%3$s&gym_id=%4$s";
    public static final String API_CHAIN_HOME_SCREEN_IMAGES = "chain/home_screen_images?chain_id=%1s";

    public static final String API_ANNOUNCEMENTS = "chain/announcements?chain_id=%1s";
    
    public static final String API_GET_WAITLIST_PACKAGES = "waitlists?event_id=%1s&gym_id=%2s";
    public static final String API_ADD_TO_WAITLIST = "waitlist?event_id=%1s&gym_id=%2s";
    public static final String API_REMOVE_FROM_WAITLIST = "waitlist?event_id=%1s&gym_id=%2s";

    public static final String API_GET_EZFACILITY_WAITLIST_PACKAGES = "packages?event_id=%1s&gym_id=%2s";

    public static final String API_GET_BOOKABLE_SERVICES = "gym/bookable_services?gym_id=%1s";

}
