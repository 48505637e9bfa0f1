/*
 * Builds the app's chain configuration at startup. It loads plist settings, caches the chain
 * feature map in preferences and copies every feature into the shared GymConfig singleton.
 * readGymConfigurationsFromPlist is the main entry: it reads the plist and saves the feature map
 * only when the build is not the aggregate app and no map is cached yet, then prepares the user
 * config database and calls readGymConfigFromPreference. That method walks the cached string map
 * key by key, writing each value or a fallback into GymConfig and turning decimal color strings
 * into opaque colors. It then derives combined flags such as weblink, member perks and barcode
 * from the values it has just stored. selectAppSettingsFromPlist is a separate path that rereads
 * the plist to report the selected app variant and record the current chain name; both plist entry
 * points log failures to Crashlytics instead of throwing.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.data.DAO.MasterDAO;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.plist.XMLPropertyListConfiguration;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a Context for preference and file access and works on the GymConfig singleton, so every
 * instance reads and writes the same configuration object.
 */
public class StartUpManager {

    /**
     * Reference to the GymConfig singleton, taken again after each plist read so later setters
     * reach the current instance.
     */
    private GymConfig miGymConfig;
    /**
     * Static, so each new StartUpManager reassigns the one DAO shared by all instances.
     */
    private static MasterDAO masterDAO;
    /**
     * Feature map loaded from preferences by readGymConfigFromPreference; setOutOfMarketEnabled
     * reads it afterwards, so that load has to happen first.
     */
    private HashMap<String,String> chainFeatureMap;
    /**
     * Result computed by setMemberPerks and also pushed into GymConfig.
     */
    private boolean isMemberPerksEnabled;
    /**
     * Last member perks label and URL read from GymConfig by setMemberPerks; they start empty
     * until that method runs.
     */
    private String memberPerksLabel = "";
    private String memberPerksrUrl = "";


    /**
     * Fallback primary theme color used when the plist has no background color; the format step
     * turns it into "#303030" before parsing.
     */
    private int default_primary_color = 0x303030;
    /**
     * Fallback tertiary color, used when the stored tertiary color is opaque white; formatted as
     * "#6C6C6C".
     */
    private int default_tertiary_color = 0x6C6C6C;

    private Context context;

    /**
     * Gets the DAO through GymManager's application context rather than the passed context, and
     * captures the GymConfig singleton for the setters below.
     */
    public StartUpManager(Context context){
        this.context = context;
        masterDAO = MasterDAO.getInstance(GymManager.getInstance(context).getApplicationContext());
        miGymConfig = GymConfig.getInstance();
    }

    public void readGymConfigurationsFromPlist() {
        try {
            
            // The plist is read and its chain features cached only once: the aggregate app skips
            // this step, and a map already in preferences means the plist is not read again.
            // Saving has to come before setupConfigDB, because readGymConfigFromPreference takes
            // its values from preferences, not from the plist.
            if( !GymConstants.SELECT_APP.equals(GymConstants.AggregateApp) && Preferences.getChainFeaturesFromPreference(context) == null) {
                XMLPropertyListConfiguration.readPlist(context);
                // The string map saved here is the one GymConfig holds right after readPlist.
                Preferences.saveChainFeaturesToPreference(GymConfig.getInstance().getChainFeaturesStringMap(),context);
            }

            // Takes the singleton again so setupConfigDB and the feature copy act on the instance
            // present after the plist step.
            miGymConfig = GymConfig.getInstance();
            if (miGymConfig != null) {
                setupConfigDB();
            }
        }
        catch (Exception e) {
            // Catches every exception. That includes runtime errors such as NumberFormatException
            // from color parsing in readGymConfigFromPreference, which pass through
            // setupConfigDB's IOException handler; only the message is logged.
            Crashlytics.log(Log.ERROR,"Exception StartUpManager setupConfigDB readGymConfigurationsFromPlist", e.getMessage());
        }
    }
    
    /**
     * Always rereads the plist, with no check for a cached map, and returns its selected app
     * value, or null when reading throws or no config exists. It also stores the current chain
     * name in preferences. The parameter hides the field, so the caller's context is used
     * throughout.
     */
    public String selectAppSettingsFromPlist(Context context){
        String selectedApp=null;
    
            try {
                XMLPropertyListConfiguration.readPlist(context);
    
                miGymConfig = GymConfig.getInstance();
                if (miGymConfig != null) {
                    selectedApp=miGymConfig.getSelectApp();
                    Preferences.setCurrentChainName(context,miGymConfig.getCurrentChainName());
                }
            }
            catch (Exception e) {
                Crashlytics.log(Log.ERROR,"Exception StartUpManager setupConfigDB readGymConfigurationsFromPlist", e.getMessage());
            }
        
        return selectedApp;
    }
    
    

    /**
     * Writes the database file, creates the database at the platform database path, then fills
     * GymConfig from preferences with fromSpringBoard false, so the location and schedule block in
     * readGymConfigFromPreference is skipped on this path. An IOException from either file step is
     * logged and stops before the config copy.
     */
    private void setupConfigDB() {
        try {
            // The same file name is passed to createDataBase below, so both steps refer to one
            // file.
            FileUtil.saveStringsToFile("MiGymUserConfig.sqlite", "sqlite",context);
            String destDBPath = Utilities.getDataBasePath(context);
            masterDAO.createDataBase(destDBPath, "MiGymUserConfig.sqlite");
            readGymConfigFromPreference(false);
        }
        catch (IOException e) {
            Crashlytics.log(Log.ERROR,"Exception StartUpManager setupConfigDB", e.getMessage());
        }
    }

    /**
     * Copies the cached chain feature map into GymConfig. Most keys follow one pattern: if the key
     * is present, its value is converted through Utilities and set; if absent, false or an empty
     * string is set. A key removed from the map therefore resets its feature instead of keeping an
     * old value. Keys that break this pattern are noted where they appear. A feature map must
     * already be cached, because the map is used without a null check.
     */
    public void readGymConfigFromPreference(boolean fromSpringBoard ){
        chainFeatureMap = new HashMap<String,String>();
        // All lookups below read this preference copy, so a plist change takes effect only once it
        // has been saved to preferences.
        chainFeatureMap = Preferences.getChainFeaturesFromPreference(context);
        // A missing logo URL becomes null, not the empty string most text fields below fall back
        // to.
        if(chainFeatureMap.containsKey("logo_file_url")){
            miGymConfig.setTileLogoURL(Utilities.getString(chainFeatureMap.get("logo_file_url"),"logo_file_url",miGymConfig));
        }else {
            miGymConfig.setTileLogoURL(null);
        }
        if(chainFeatureMap.containsKey("news_info_enabled")){

            miGymConfig.setNewsInfoEnabled(Utilities.getBoolean(chainFeatureMap.get("news_info_enabled"),"news_info_enabled",miGymConfig));
        }else {
            miGymConfig.setNewsInfoEnabled(false);
        }
        if(chainFeatureMap.containsKey("navigate_to_home_tiles_enabled")){
            miGymConfig.setNavigateToHomeTilesEnabled(Utilities.getBoolean(chainFeatureMap.get("navigate_to_home_tiles_enabled"),"navigate_to_home_tiles_enabled",miGymConfig));
        }else {
            miGymConfig.setNavigateToHomeTilesEnabled(false);
        }
        // The brand value is a JSON object string with id, title and type; the literal text
        // "null", in any letter case, counts as missing.
        String brand = Utilities.getString(chainFeatureMap.get("brand"),"brand",miGymConfig);
        if(chainFeatureMap.containsKey("brand") && brand != null && !brand.equalsIgnoreCase("null")){
            String id="", title="", type="";
            // JSONObject.getString throws on a missing key, so fields read before the failure keep
            // their values: a brand with id "7" but no title stores id "7" with empty title and
            // type.
            try {
                JSONObject object = new JSONObject(brand);
                id = object.getString("id");
                title = object.getString("title");
                type = object.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            miGymConfig.setBrandID(id);
            miGymConfig.setBrandName(title);
            miGymConfig.setBrandType(type);
        }else {
            miGymConfig.setBrandID("");
            miGymConfig.setBrandName("");
            miGymConfig.setBrandType("");
        }

        // Same JSON handling as brand, with id and name; name is set to empty on a parse failure
        // because it starts with no value.
        String organization = Utilities.getString(chainFeatureMap.get("organization"),"organization",miGymConfig);
        if(chainFeatureMap.containsKey("organization") && organization != null && !organization.equalsIgnoreCase("null")){
            String id="", name;
            try {
                JSONObject object = new JSONObject(organization);
                id = object.getString("id");
                name = object.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
                name = "";
            }
            miGymConfig.setOrganizationID(id);
            miGymConfig.setOrganizationName(name);
        }else {
            miGymConfig.setOrganizationID("");
            miGymConfig.setOrganizationName("");
        }
        if(chainFeatureMap.containsKey("tell_a_friend_enabled")){
            miGymConfig.setTellAFriendEnabled(Utilities.getBoolean(chainFeatureMap.get("tell_a_friend_enabled"),"tell_a_friend_enabled",miGymConfig));
        }else {
            miGymConfig.setTellAFriendEnabled(false);
        }

        // Each literal backslash followed by n in the stored text is turned into a real line
        // break, so copy written on one line in the map shows several lines.
        if(chainFeatureMap.containsKey("tell_a_friend_copy")){
            miGymConfig.setTellAFriendCopy(Utilities.getString(chainFeatureMap.get("tell_a_friend_copy"),
            "tell_a_friend_copy",miGymConfig).replace("\\n","\n"));
        }else {
            miGymConfig.setTellAFriendCopy("");
        }

        if(chainFeatureMap.containsKey("home_tile_enabled")){
            miGymConfig.setHomeTileEnabled(Utilities.getBoolean(chainFeatureMap.get("home_tile_enabled"),"home_tile_enabled",miGymConfig));
        }else {
            miGymConfig.setHomeTileEnabled(false);
        }

        if(chainFeatureMap.containsKey("automatic_membership_cards_enabled")){
            miGymConfig.setAutomaticMembershipCardEnabled(Utilities.getBoolean(
                    chainFeatureMap.get("automatic_membership_cards_enabled"),
                    "automatic_membership_cards_enabled",
                    miGymConfig
            ));
        }else {
            miGymConfig.setAutomaticMembershipCardEnabled(false);
        }

        if(chainFeatureMap.containsKey("parse_application_id")){
            miGymConfig.setParse_application_id(Utilities.getString(chainFeatureMap.get("parse_application_id"),"parse_application_id",miGymConfig));
        }else {
            miGymConfig.setParse_application_id("");
        }
        if(chainFeatureMap.containsKey("privacy_policy_enabled")){
            miGymConfig.setPrivacyPolicyEnabled(Utilities.getBoolean(chainFeatureMap.get("privacy_policy_enabled"),"privacy_policy_enabled",miGymConfig));
        }else {
            miGymConfig.setPrivacyPolicyEnabled(false);
        }

        // The policy text is taken only when the conversion gives a non-null string; a null result
        // falls back to empty.
        if(chainFeatureMap.containsKey("privacy_policy") && Utilities.getString(chainFeatureMap.get("privacy_policy"),"privacy_policy",miGymConfig) != null){
            miGymConfig.setPrivacyPolicy(Utilities.getString(chainFeatureMap.get("privacy_policy"),"privacy_policy",miGymConfig));
        }else {
            miGymConfig.setPrivacyPolicy("");
        }

        if(chainFeatureMap.containsKey("parse_client_key")){miGymConfig.setParse_client_key(Utilities.getString(chainFeatureMap.get("parse_client_key"),"parse_client_key",miGymConfig));
        }else {
            miGymConfig.setParse_client_key("");
        }
        if(chainFeatureMap.containsKey("pubnub_pub_key")){miGymConfig.pubnub_pub_key(Utilities.getString(chainFeatureMap.get("pubnub_pub_key"),"pubnub_pub_key",miGymConfig));
        }else {
            miGymConfig.pubnub_pub_key("");
        }
        if(chainFeatureMap.containsKey("pubnub_sub_key")){miGymConfig.pubnub_sub_key(Utilities.getString(chainFeatureMap.get("pubnub_sub_key"),"pubnub_sub_key",miGymConfig));
        }else {
            miGymConfig.pubnub_sub_key("");
        }
        if(chainFeatureMap.containsKey("netpulse_brand_name")){miGymConfig.netpulse_brand_name(Utilities.getString(chainFeatureMap.get("netpulse_brand_name"),"netpulse_brand_name",miGymConfig));
        }else {
            miGymConfig.netpulse_brand_name("");
        }
        if(chainFeatureMap.containsKey("netpulse_one_enabled")){

            miGymConfig.netpulse_one_enabled(Utilities.getBoolean(chainFeatureMap.get("netpulse_one_enabled"),"netpulse_one_enabled",miGymConfig));
        }else {
            miGymConfig.netpulse_one_enabled(false);
        }
        if(chainFeatureMap.containsKey("search_by_instructor_enabled")){
            miGymConfig.search_by_instructor_enabled(Utilities.getBoolean(chainFeatureMap.get("search_by_instructor_enabled"),"search_by_instructor_enabled",miGymConfig));
        }else {
            miGymConfig.search_by_instructor_enabled(false);
        }

        if(chainFeatureMap.containsKey("barcode_type")){
            miGymConfig.barcode_type(Utilities.getString(chainFeatureMap.get("barcode_type"),"barcode_type",miGymConfig));
        }else {
            miGymConfig.barcode_type("");
        }
        if(chainFeatureMap.containsKey("admin_notification_enabled")){
           miGymConfig.admin_notification_enabled(Utilities.getBoolean(chainFeatureMap.get("admin_notification_enabled"),"admin_notification_enabled",miGymConfig));
        }else {
            miGymConfig.admin_notification_enabled(false);
        }
        if(chainFeatureMap.containsKey("feedback_enabled")){

            miGymConfig.feedback_enabled(Utilities.getBoolean(chainFeatureMap.get("feedback_enabled"),"feedback_enabled",miGymConfig));
        }else {
            miGymConfig.feedback_enabled(false);
        }

        if(chainFeatureMap.containsKey("feedback_flow_enabled")){

            miGymConfig.feedback_flow_enabled(Utilities.getBoolean(chainFeatureMap.get("feedback_flow_enabled"),"feedback_flow_enabled",miGymConfig));
        }else {
            miGymConfig.feedback_flow_enabled(false);
        }
        if(chainFeatureMap.containsKey("promotion_name")){
            miGymConfig.promotion_name(Utilities.getString(chainFeatureMap.get("promotion_name"),"promotion_name",miGymConfig));
        }else {
            miGymConfig.promotion_name("");
        }
        if(chainFeatureMap.containsKey("weblink_image_url")){
            miGymConfig.weblink_image_url(Utilities.getString(chainFeatureMap.get("weblink_image_url"),"weblink_image_url",miGymConfig));
        }else {
            miGymConfig.weblink_image_url("");
        }
        if(chainFeatureMap.containsKey("weblink_label")){
            miGymConfig.weblink_label(Utilities.getString(chainFeatureMap.get("weblink_label"),"weblink_label",miGymConfig));
        }else {
            miGymConfig.weblink_label("");
        }
        if(chainFeatureMap.containsKey("weblink_menu_image_url")){
            miGymConfig.setWeblinkMenuImageUrl(Utilities.getString(chainFeatureMap.get("weblink_menu_image_url"),"weblink_menu_image_url",miGymConfig));
        }else {
            miGymConfig.setWeblinkMenuImageUrl("");
        }
        if(chainFeatureMap.containsKey("weblink_target_url")){
            miGymConfig.weblink_target_url(Utilities.getString(chainFeatureMap.get("weblink_target_url"),"weblink_target_url",miGymConfig));
        }else {
            miGymConfig.weblink_target_url("");
        }
        if(chainFeatureMap.containsKey("instagram_url")) {
            miGymConfig.setInstagram_url(Utilities.getString(chainFeatureMap.get("instagram_url"), "instagram_url", miGymConfig));
        } else {
            miGymConfig.setInstagram_url("");
        }
        if(chainFeatureMap.containsKey("weblink_label")){
            miGymConfig.weblink_label(Utilities.getString(chainFeatureMap.get("weblink_label"),"weblink_label",miGymConfig));
        }else {
            miGymConfig.weblink_label("");
        }
        if(chainFeatureMap.containsKey("reciprocal_pass_enabled")){

            miGymConfig.setReciprocalPassEnabled(Utilities.getBoolean(chainFeatureMap.get("reciprocal_pass_enabled"),"reciprocal_pass_enabled",miGymConfig));
        }else {
            miGymConfig.setReciprocalPassEnabled(false);
        }
        // The key and the setter differ in name here: day_pass_enabled drives the travel pass
        // flag.
        if(chainFeatureMap.containsKey("day_pass_enabled")){
            miGymConfig.setTravelPassEnabled(Utilities.getBoolean(chainFeatureMap.get("day_pass_enabled"),"day_pass_enabled",miGymConfig));
        }else {
            miGymConfig.setTravelPassEnabled(false);
        }
        if(chainFeatureMap.containsKey("tile_in_market_config")){
            miGymConfig.setTileConfigForInMarket(Utilities.getString(chainFeatureMap.get("tile_in_market_config"),"tile_in_market_config",miGymConfig));
        }else {
            miGymConfig.setTileConfigForInMarket("");
        }
        if(chainFeatureMap.containsKey("tile_out_market_config")){
            miGymConfig.setTileConfigForOutOfMarket(Utilities.getString(chainFeatureMap.get("tile_out_market_config"),"tile_out_market_config",miGymConfig));
        }else {
            miGymConfig.setTileConfigForOutOfMarket("");
        }
        if(chainFeatureMap.containsKey("login_flow_enabled_on_download")){

            miGymConfig.login_flow_enabled_on_download(Utilities.getBoolean(chainFeatureMap.get("login_flow_enabled_on_download"),"login_flow_enabled_on_download",miGymConfig));
        }else {

            miGymConfig.login_flow_enabled_on_download(false);
        }
        if(chainFeatureMap.containsKey("login_type")){
            miGymConfig.login_type(Utilities.getString(chainFeatureMap.get("login_type"),"login_type",miGymConfig));
        }else {
            miGymConfig.login_type("");
        }
        if(chainFeatureMap.containsKey("booking_type")){
            miGymConfig.booking_type(Utilities.getString(chainFeatureMap.get("booking_type"),"booking_type",miGymConfig));
        }else {
            miGymConfig.booking_type("");
        }

        if(chainFeatureMap.containsKey("schedule_subcategories_enabled")) {
            miGymConfig.setIsSubcategoriesEnabled(Utilities.getBoolean(chainFeatureMap.get("schedule_subcategories_enabled"),"schedule_subcategories_enabled", miGymConfig));
        } else {
            miGymConfig.setIsSubcategoriesEnabled(false);
        }

        if(chainFeatureMap.containsKey("validate_barcode_enabled")){

            miGymConfig.validate_barcode_enabled(Utilities.getBoolean(chainFeatureMap.get("validate_barcode_enabled"),"validate_barcode_enabled",miGymConfig));
        }else {
            miGymConfig.validate_barcode_enabled(false);
        }
        if(chainFeatureMap.containsKey("complimentary_class_enabled")){
            miGymConfig.complimentary_class_enabled(Utilities.getBoolean(chainFeatureMap.get("complimentary_class_enabled"),"complimentary_class_enabled",miGymConfig));
        }else {
            miGymConfig.complimentary_class_enabled(false);
        }
        if(chainFeatureMap.containsKey("default_screen")){
            miGymConfig.default_screen(Utilities.getString(chainFeatureMap.get("default_screen"),"default_screen",miGymConfig));
        }else {
            // Unlike the other strings, a missing default screen falls back to "Home".
            miGymConfig.default_screen("Home");
        }
        if(chainFeatureMap.containsKey("chain_name")){
            miGymConfig.chain_name(Utilities.getString(chainFeatureMap.get("chain_name"),"chain_name",miGymConfig));
        }else {
            miGymConfig.chain_name("");
        }
        // No else branch: without the key, the chain ID keeps whatever GymConfig already holds.
        if(chainFeatureMap.containsKey("chain_id")){
            miGymConfig.chain_ID(Utilities.getString(chainFeatureMap.get("chain_id"),"chain_id",miGymConfig));
        }
        if(chainFeatureMap.containsKey("toolbar_filter_enabled")){
            miGymConfig.toolbar_filter_enabled(Utilities.getBoolean(chainFeatureMap.get("toolbar_filter_enabled"),"toolbar_filter_enabled",miGymConfig));
        }else {
            miGymConfig.toolbar_filter_enabled(false);
        }
        // The jump-to-date key drives the day-select toolbar flag.
        if(chainFeatureMap.containsKey("toolbar_jump_to_date_enabled")){
            miGymConfig.toolbar_day_select_enabled(Utilities.getBoolean(chainFeatureMap.get("toolbar_jump_to_date_enabled"),"toolbar_jump_to_date_enabled",miGymConfig));
        }else {
            miGymConfig.toolbar_day_select_enabled(false);
        }
        if(chainFeatureMap.containsKey("toolbar_schedule_home_enabled")){
            miGymConfig.toolbar_schedule_home_enabled(Utilities.getBoolean(chainFeatureMap.get("toolbar_schedule_home_enabled"),"toolbar_schedule_home_enabled",miGymConfig));
        }else {
            miGymConfig.toolbar_schedule_home_enabled(false);
        }

        if(chainFeatureMap.containsKey("setting_schedule_home_enabled")){
            miGymConfig.setting_schedule_home_enabled(Utilities.getBoolean(chainFeatureMap.get("setting_schedule_home_enabled"),"setting_schedule_home_enabled",miGymConfig));
        }else {
            miGymConfig.setting_schedule_home_enabled(false);
        }

        if(chainFeatureMap.containsKey("contacts_hours_enabled")){
            miGymConfig.contacts_hours_enabled(Utilities.getBoolean(chainFeatureMap.get("contacts_hours_enabled"),"contacts_hours_enabled",miGymConfig));
        }else {
            miGymConfig.contacts_hours_enabled(false);
        }

        // Colors are stored as decimal integer strings. Masking with 0xFFFFFF drops the alpha byte
        // and "#%06X" gives six hex digits, so Color.parseColor returns an opaque color: "-1"
        // gives "#FFFFFF", opaque white, and "3158064" gives "#303030". A non-numeric value throws
        // NumberFormatException out of this method.
        if (chainFeatureMap.containsKey("brand_color")
                && chainFeatureMap.get("brand_color") != null && !chainFeatureMap.get("brand_color").equals("")
                ){

            Integer color = Integer.parseInt(chainFeatureMap.get("brand_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.setBrandColor(Color.parseColor(hex));
        } else {
            // An empty or missing brand color falls back to the plist hex string or the stored RGB
            // parts.
            setTheBrandColor();
        }


        // Only the exact lowercase string "true" turns this on; "TRUE" or "1" turn it off. Without
        // the key, the current GymConfig value is written back unchanged.
        if(chainFeatureMap.containsKey("text_color_overrides_default_styles")){
            String color = chainFeatureMap.get("text_color_overrides_default_styles");
            boolean default_styles = color.equals("true") ? true : false;
            miGymConfig.text_color_overrides_default_styles(default_styles);
        }else {
            boolean default_styles = miGymConfig.isTextColorOverridesDefaultStyles();
            miGymConfig.text_color_overrides_default_styles(default_styles);
        }

        if (chainFeatureMap.containsKey("theme_primary_color")) {

            // The flag is set before parsing, so a bad value leaves it true while the color itself
            // is not updated.
            miGymConfig.setPrimaryColor(true);
            Integer color = Integer.parseInt(chainFeatureMap.get("theme_primary_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_primary_color(Color.parseColor(hex));
        } else {

            setPrimaryColor();
        }
        // The primary background hex string is built on its own; without the key it is "#000000",
        // even though setPrimaryColor may pick another color for the theme.
        if (chainFeatureMap.containsKey("theme_primary_color")){
            Integer color = Integer.parseInt(chainFeatureMap.get("theme_primary_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.setPrimaryBGColorInHexaDecimal(hex);

        } else {

            miGymConfig.setPrimaryBGColorInHexaDecimal("#000000");
        }

        // Without the key, setSecondaryColor only touches a stored color that is not opaque white.
        if (chainFeatureMap.containsKey("theme_secondary_color")) {

            miGymConfig.setSecondaryColor(true);
            Integer color = Integer.parseInt(chainFeatureMap.get("theme_secondary_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_secondary_color(Color.parseColor(hex));
        } else {
            setSecondaryColor();
        }
        if (chainFeatureMap.containsKey("theme_tertiary_color")) {

            miGymConfig.setTertiaryColor(true);
            Integer color = Integer.parseInt(chainFeatureMap.get("theme_tertiary_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_tertiary_color(Color.parseColor(hex));
        } else {
            setTertiaryColor();
        }
        // A configured text color also turns on the light theme flag; the fallback sets white text
        // and turns it off.
        if(chainFeatureMap.containsKey("theme_text_color")){
            Integer color = Integer.parseInt(chainFeatureMap.get("theme_text_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_text_color(Color.parseColor(hex));
            miGymConfig.setLightTheme(true);
        }else {
            setThemeTextColor();
        }
        // This must stay after the text color step, since the fallback setIconTintColor derives
        // the tint from the text color just stored.
        if(chainFeatureMap.containsKey("icon_tint_color")){

            Integer color = Integer.parseInt(chainFeatureMap.get("icon_tint_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.icon_tint_color(Color.parseColor(hex));
        }else {
            setIconTintColor();
        }

        // The icon tint hex string is built from brand_color, not from icon_tint_color, and is
        // "#000000" when the brand color is missing or empty.
        if(chainFeatureMap.containsKey("brand_color") && chainFeatureMap.get("brand_color")
                != null && !chainFeatureMap.get("brand_color").equals("")){

            Integer color = Integer.parseInt(chainFeatureMap.get("brand_color"));
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.setIconTintColorInHexaDecimal(hex);
        }else {
            miGymConfig.setIconTintColorInHexaDecimal("#000000");
        }
        // The fallback uses the plist logo tile URL, or an empty string.
        if(chainFeatureMap.containsKey("logo_tile_image_url")){
            miGymConfig.setLogoTileImageURL(Utilities.getString(chainFeatureMap.get("logo_tile_image_url"),"logo_tile_image_url",miGymConfig));
        }else {
            setLogoTileImageURL();
        }
        if(chainFeatureMap.containsKey("logo_tile_target")){
            miGymConfig.setLogoTileTarget(Utilities.getString(chainFeatureMap.get("logo_tile_target"),"logo_tile_target",miGymConfig));
        }else {
            miGymConfig.setLogoTileTarget("");
        }
        if(chainFeatureMap.containsKey("dynamic_launch_screen_image_url")){
            miGymConfig.setDynamicLaunchScreenImageUrl(Utilities.getString(chainFeatureMap.get("dynamic_launch_screen_image_url"),"dynamic_launch_screen_image_url",miGymConfig));
        }else {
            miGymConfig.setDynamicLaunchScreenImageUrl("");
        }
        if(chainFeatureMap.containsKey("dynamic_launch_screen_enabled")){
            miGymConfig.setIsDynamicLaunchScreenEnabled(Utilities.getBoolean(chainFeatureMap.get("dynamic_launch_screen_enabled"),"dynamic_launch_screen_enabled",miGymConfig));
        }else {
            miGymConfig.setIsDynamicLaunchScreenEnabled(false);
        }

        if(chainFeatureMap.containsKey("aws_mobilehub_application_arn_android")){
            miGymConfig.setAwsMobilehubARNAndroid(Utilities.getString(chainFeatureMap.get("aws_mobilehub_application_arn_android"),"aws_mobilehub_application_arn_android",miGymConfig));
        }else {
            miGymConfig.setAwsMobilehubARNAndroid("");
        }

        // The Flurry key and Firebase sender ID are set only when non-empty; otherwise the earlier
        // value in GymConfig stays.
        if(chainFeatureMap.containsKey("flurry_product_key_android") && !Utilities.getString(chainFeatureMap.get("flurry_product_key_android"),"flurry_product_key_android",miGymConfig).equals("")){
            miGymConfig.flurry_product_key(Utilities.getString(chainFeatureMap.get("flurry_product_key_android"),"flurry_product_key_android",miGymConfig));
        }

        if(chainFeatureMap.containsKey("firebase_sender_id") && !Utilities.getString(chainFeatureMap.get("firebase_sender_id"),"firebase_sender_id",miGymConfig).equals("")){
            miGymConfig.setFirebaseSenderID(Utilities.getString(chainFeatureMap.get("firebase_sender_id"),"firebase_sender_id",miGymConfig));
        }

        // Location and schedule features are copied only when fromSpringBoard is true; on the
        // setupConfigDB path all of them keep their previous values. This block ends after the
        // time filter setting.
        if(fromSpringBoard) {
            if (chainFeatureMap.containsKey("scheduling_enabled")) {
                miGymConfig.setLocationFeatureSchedulesEnabled(Utilities.getBoolean(chainFeatureMap.get("scheduling_enabled"), "scheduling_enabled", miGymConfig));
            } else {
                // Scheduling defaults to enabled when the key is absent, unlike the other flags in
                // this block.
                miGymConfig.setLocationFeatureSchedulesEnabled(true);
            }


        if(chainFeatureMap.containsKey("show_instructor_bio")) {
            miGymConfig.setShowInstructorBio(Utilities.getBoolean(chainFeatureMap.get("show_instructor_bio"), "show_instructor_bio", miGymConfig));
        } else {
            miGymConfig.setShowInstructorBio(false);
        }

        if(chainFeatureMap.containsKey("class_button_style")) {
            miGymConfig.setClassButtonStyle(Utilities.getString(chainFeatureMap.get("class_button_style"), "class_button_style", miGymConfig));
        } else {
            // A missing button style falls back to "calendar_icons".
            miGymConfig.setClassButtonStyle("calendar_icons");
        }

            // The free classes key drives the free events toolbar flag.
            if (chainFeatureMap.containsKey("toolbar_free_classes_enabled")) {
                miGymConfig.toolbar_free_events_enabled(Utilities.getBoolean(chainFeatureMap.get("toolbar_free_classes_enabled"), "toolbar_free_classes_enabled", miGymConfig));
            } else {
                miGymConfig.toolbar_free_events_enabled(false);
            }

        if(chainFeatureMap.containsKey("show_class_duration")) {
            miGymConfig.setClassDurationEnabled(Utilities.getBoolean(chainFeatureMap.get("show_class_duration"), "show_class_duration", miGymConfig));
        } else {
            miGymConfig.setClassDurationEnabled(false);
        }

        if(chainFeatureMap.containsKey("free_classes_filter_enabled")) {
            miGymConfig.setFavoritesFreeClassFilterEnabled(Utilities.getBoolean(chainFeatureMap.get("free_classes_filter_enabled"), "free_classes_filter_enabled", miGymConfig));
        } else {
            miGymConfig.setFavoritesFreeClassFilterEnabled(false);
        }

        if(chainFeatureMap.containsKey("my_schedules_enabled")) {
            miGymConfig.setMyScheduleEnabled(Utilities.getBoolean(chainFeatureMap.get("my_schedules_enabled"), "my_schedules_enabled", miGymConfig));
        } else {
            miGymConfig.setMyScheduleEnabled(false);
        }

        if(chainFeatureMap.containsKey("change_location_button_shown")) {
            miGymConfig.setChangeLocationEnabled(Utilities.getBoolean(chainFeatureMap.get("change_location_button_shown"), "change_location_button_shown", miGymConfig));
        } else {
            miGymConfig.setChangeLocationEnabled(false);
        }

        if(chainFeatureMap.containsKey("show_schedule_tab_by_date")) {
            miGymConfig.setScheduleTabByDateEnabled(Utilities.getBoolean(chainFeatureMap.get("show_schedule_tab_by_date"), "show_schedule_tab_by_date", miGymConfig));
        } else {
            miGymConfig.setScheduleTabByDateEnabled(false);
        }

        if(chainFeatureMap.containsKey("schedule_categories_organization")) {
            miGymConfig.setScheduleActivitiesCategorization(
                    Utilities.getString(
                            chainFeatureMap.get("schedule_categories_organization"),
                            "schedule_categories_organization",
                            miGymConfig));
        } else {
            miGymConfig.setScheduleActivitiesCategorization("");
        }

        if(chainFeatureMap.containsKey("schedule_resources_organization")) {
            miGymConfig.setScheduleResourcesCategorization(
                    Utilities.getString(
                            chainFeatureMap.get("schedule_resources_organization"),
                            "schedule_resources_organization",
                            miGymConfig));
        } else {
            miGymConfig.setScheduleResourcesCategorization("");
        }

        if(chainFeatureMap.containsKey("schedule_instructors_organization")) {
            miGymConfig.setScheduleInstructorsCategorization(
                    Utilities.getString(
                            chainFeatureMap.get("schedule_instructors_organization"),
                            "schedule_instructors_organization",
                            miGymConfig));
        } else {
            miGymConfig.setScheduleInstructorsCategorization("");
        }

        if(chainFeatureMap.containsKey("login_enabled")) {
            miGymConfig.setLocationFeatureLoginEnabled(Utilities.getBoolean(chainFeatureMap.get("login_enabled"), "login_enabled", miGymConfig));
        } else {
            miGymConfig.setLocationFeatureLoginEnabled(false);
        }

        if(chainFeatureMap.containsKey("booking_enabled")) {
            miGymConfig.setLocationFeatureBookingEnabled(Utilities.getBoolean(chainFeatureMap.get("booking_enabled"), "booking_enabled", miGymConfig));
        } else {
            miGymConfig.setLocationFeatureBookingEnabled(false);
        }

        if(chainFeatureMap.containsKey("waitlist_enabled")) {
            miGymConfig.setLocationFeatureWaitlistEnabled(Utilities.getBoolean(chainFeatureMap.get("waitlist_enabled"), "waitlist_enabled", miGymConfig));
        } else {
            miGymConfig.setLocationFeatureWaitlistEnabled(false);
        }

        if(chainFeatureMap.containsKey("cancellation_enabled")) {
            miGymConfig.setLocationFeatureCancellationEnabled(Utilities.getBoolean(chainFeatureMap.get("cancellation_enabled"), "cancellation_enabled", miGymConfig));
        } else {
            miGymConfig.setLocationFeatureCancellationEnabled(false);
        }

        if(chainFeatureMap.containsKey("show_class_slots")) {
            miGymConfig.setLocationFeatureShowClassSlots(Utilities.getBoolean(chainFeatureMap.get("show_class_slots"), "show_class_slots", miGymConfig));
        } else {
            miGymConfig.setLocationFeatureShowClassSlots(false);
        }

        // Any schedule tab being shown turns subcategories on
        if(miGymConfig.isScheduleTabByResourceEnabled() || miGymConfig.isScheduleTabByActivityEnabled() || miGymConfig.isScheduleTabByDateTabEnabled()) {
            // This runs after schedule_subcategories_enabled was read, so it can override a false
            // value from the map but never turns subcategories off.
            miGymConfig.setIsSubcategoriesEnabled(true);
        }

        if(chainFeatureMap.containsKey("show_time_filters_in_schedule")) {
            miGymConfig.setTimeFilterEnabled(Utilities.getBoolean(chainFeatureMap.get("show_time_filters_in_schedule"), "show_time_filters_in_schedule", miGymConfig));
        } else {
            miGymConfig.setTimeFilterEnabled(false);
            }
        }

        // These derived flags run last because they read fields set above, and they run on both
        // call paths, including when fromSpringBoard is false.
        setWeblinkEnabled();
        setMemberPerks();
        setBarcodeEnabled();
        setOutOfMarketEnabled();

    }

    /**
     * Used only when the map has no logo tile URL; a null or empty plist value leaves an empty
     * URL.
     */
    private void setLogoTileImageURL() {
        if (miGymConfig.getLogoTileURLFromPlist() != null && !miGymConfig.getLogoTileURLFromPlist().equals("")) {
            miGymConfig.setLogoTileImageURL(miGymConfig.getLogoTileURLFromPlist());
        } else {
            miGymConfig.setLogoTileImageURL("");
        }
    }

    /**
     * A text color that is not white is rewritten with its alpha forced opaque: a half-transparent
     * 0x80123456 becomes 0xFF123456. Opaque white passes through as white.
     */
    private void setIconTintColor() {
        int color  = miGymConfig.getTheme_text_color();
        if (color != Color.WHITE){

            String hex = String.format("#%06X", (0xFFFFFF & color));

            miGymConfig.icon_tint_color(Color.parseColor(hex));

        }else {

            miGymConfig.icon_tint_color(Color.WHITE);
        }
    }

    /**
     * Fallback for a missing text color: white text with the light theme flag cleared.
     */
    private void setThemeTextColor() {

        miGymConfig.theme_text_color(Color.WHITE);
        miGymConfig.setLightTheme(false);

    }

    /**
     * The plist brand color is a hex string without the leading '#'; Color.parseColor throws
     * IllegalArgumentException on a malformed value, and the exception reaches the caller.
     * Otherwise the three stored parts are combined with Color.rgb, which is fully opaque.
     */
    private void setTheBrandColor() {
        if( miGymConfig.getBrandColorFromPlist()!= null && !miGymConfig.getBrandColorFromPlist().equals("")) {
            String hex = "#"+miGymConfig.getBrandColorFromPlist();
            miGymConfig.setBrandColor(Color.parseColor(hex));
        }else {
            int red = miGymConfig.getBrand_color_red();
            int green = miGymConfig.getBrand_color_green();
            int blue = miGymConfig.getBrand_color_blue();
            miGymConfig.setBrandColor(Color.rgb(red,green,blue));
        }
    }

    /**
     * Prefers the plist background hex string, prefixed with '#'; otherwise default_primary_color
     * is used. Either way the primary color flag ends up true.
     */
    private void setPrimaryColor() {

        String bgcolor = miGymConfig.getBackgroundColor();

        if (bgcolor != null && !bgcolor.equals("")) {

            String hex = "#"+miGymConfig.getBackgroundColor();
            miGymConfig.theme_primary_color(Color.parseColor(hex));
            miGymConfig.setPrimaryColor(true);

        } else {

            int color = miGymConfig.getTheme_primary_color();

            // The value read just above is replaced here, so this branch always uses the default.
            color = default_primary_color;
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_primary_color(
                    Color.parseColor(hex));
            miGymConfig.setPrimaryColor(true);
        }

    }

    /**
     * 0xffffffff is opaque white, -1 as an int. Only a stored secondary color that is not white is
     * made opaque and flagged as set; a white one is left as it is, with the flag untouched.
     */
    private void setSecondaryColor() {

        int color = miGymConfig.getTheme_secondary_color();

        if (color != 0xffffffff){

            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_secondary_color(
                    Color.parseColor(hex));

            miGymConfig.setSecondaryColor(true);

        }

    }

    /**
     * Same check as setSecondaryColor, but opaque white is replaced by default_tertiary_color, so
     * the tertiary flag always ends up set.
     */
    private void setTertiaryColor() {

        int color = miGymConfig.getTheme_tertiary_color();

        if (color != 0xffffffff){

            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_tertiary_color(
                    Color.parseColor(hex));
            miGymConfig.setTertiaryColor(true);

        } else {

            color = default_tertiary_color;
            String hex = String.format("#%06X", (0xFFFFFF & color));
            miGymConfig.theme_tertiary_color(
                    Color.parseColor(hex));
            miGymConfig.setTertiaryColor(true);

        }

    }

    /**
     * Barcode is enabled by any non-empty barcode type, including whitespace only, since no trim
     * is applied.
     */
    private void setBarcodeEnabled() {
        String barcodeType = miGymConfig.getBarcode_type();

        if(barcodeType != null && !barcodeType.toString().equalsIgnoreCase("")){
            miGymConfig.barcode_enabled(true);
        }else {
            miGymConfig.barcode_enabled(false);
        }
    }

    /**
     * Reads the map directly, so it must run after the map is loaded; a missing key enables
     * out-of-market, the opposite of most defaults.
     */
    private void setOutOfMarketEnabled(){

        if(chainFeatureMap.containsKey("tile_out_market_enabled")){
            miGymConfig.setOutOfMarketEnabled(Utilities.getBoolean(chainFeatureMap.get("tile_out_market_enabled"),"tile_out_market_enabled",miGymConfig));
        }else {
            miGymConfig.setOutOfMarketEnabled(true);
        }

    }

    /**
     * Enabled only when both the member perks label and URL are non-blank after trimming; these
     * values come from GymConfig, not from the feature map.
     */
    private void setMemberPerks(){
        memberPerksLabel = miGymConfig.getMember_perks_label();
        memberPerksrUrl = miGymConfig.getMember_perks_url();
        if(memberPerksLabel != null && !"".equalsIgnoreCase(memberPerksLabel.toString().trim())){
            if(memberPerksrUrl != null && !"".equalsIgnoreCase(memberPerksrUrl.toString().trim())){
                isMemberPerksEnabled = true;
            }else {
                isMemberPerksEnabled = false;
            }
        }else {
            isMemberPerksEnabled = false;
        }
        miGymConfig.setIsMemberPerks(isMemberPerksEnabled);
    }
  /**
   * Enabled only when the image URL, label and target URL are all non-null and non-blank after
   * trimming. Missing map keys were stored as empty strings above, so any one missing key disables
   * the weblink.
   */
  private void setWeblinkEnabled(){
      String image = miGymConfig.getWeblink_image_url();
      String title = miGymConfig.getWeblink_label();
      String url = miGymConfig.getWeblink_target_url();

      if(image != null && title != null && url != null){
          if(!"".equalsIgnoreCase(url.toString().trim()) && !"".equalsIgnoreCase(title.toString().trim()) && !"".equalsIgnoreCase(image.toString().trim())){

              miGymConfig.setWebLinkEnabled(true);
          }else {
              miGymConfig.setWebLinkEnabled(false);
          }
      }else {
          miGymConfig.setWebLinkEnabled(false);
      }
  }

}
