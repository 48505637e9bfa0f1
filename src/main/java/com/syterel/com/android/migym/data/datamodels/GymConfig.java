/*
 * Keeps one shared, mutable set of app settings: feature flags, theme colours, service keys,
 * labels, URLs and schedule options. getInstance creates it once under a lock, loading it from
 * Preferences or falling back to a default-built object, and on every call it saves a shallow
 * clone back to Preferences. Most members are plain one-field accessors, but several setters are
 * named after keys and write a field with a different name. A few getters derive their result: the
 * cloud directory comes from GymConstants in aggregate mode, getDateNow reads the clock, and
 * getBarcode_type stores a default.
 */
package com.syterel.com.android.migym.data.datamodels;

import android.text.TextUtils;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.MiGymApplication;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * No constructor is declared, so a new object takes only the field initializers at the bottom.
 * Cloneable lets Object.clone copy every field one by one for the save in getInstance.
 */
public class GymConfig implements Serializable, Cloneable {
	/**
	 * Fixed at 1, so Java serialization accepts streams written by any version of this class with
	 * the same UID. Fields that are missing from such a stream come back as 0, false or null, not
	 * as their initializer values, because Java deserialization does not run field initializers
	 * for a Serializable class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until the first getInstance call, and is assigned only inside the sLock1 block.
	 */
	private static GymConfig instance;
	/**
	 * Package-private, so other code in this package that synchronizes on it will also block
	 * getInstance while it holds the lock.
	 */
	static final Object sLock1 = new Object();
	
	// Loads the config from preferences on first use and writes a copy back on every call.
	public static GymConfig getInstance() {
		// The lock stops two first callers from both loading and assigning instance. It also keeps
		// the preference saves from overlapping.
		synchronized (sLock1) {
			if (instance == null) {
				instance = Preferences.getGymConfigurationFromPreference(MiGymApplication.getContext());
			}
			// Covers a null result from the preference read. The new object carries the
			// initializer defaults, such as WHITE theme colours and outOfMarketEnabled set to
			// true.
			if (instance == null) {
		    	instance = new GymConfig();
            }
			try {
				// The clone is shallow: primitives and String references are copied, but both
				// HashMap fields point to the same maps as instance. The save runs on every call,
				// even when nothing changed, so a change made through a setter reaches Preferences
				// only at the next getInstance call.
				Preferences.saveGymConfigurationToPreference(MiGymApplication.getContext(), (GymConfig)instance.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	    // Returns the shared object itself, not a copy, so a setter called by one holder is seen
	    // by every other holder. The setters take no lock.
	    return instance;
    }
	
	/**
	 * super.clone succeeds because the class implements Cloneable; the cast only narrows the type.
	 * The copy shares the chainFeaturesMap and chainFeaturesStringMap objects with the source.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
	    return (GymConfig) super.clone();
	}
	public int getTheme_text_color() {
		return theme_text_color;
	}
	/**
	 * Both branches store the argument as given, so -1 is kept as -1 like any other value.
	 */
	public void theme_text_color(int theme_text_color) {
		if (theme_text_color == -1) {
			this.theme_text_color = -1;
		} else {
			this.theme_text_color = theme_text_color;
		}
	}
	/**
	 * This flag is separate from theme_primary_color. Setting the colour does not change it, and
	 * no code here links the two.
	 */
	public boolean isPrimaryColor() {
		return isPrimaryColor;
	}
	public int getTheme_primary_color() {
		return theme_primary_color;
	}
	public void theme_primary_color(int theme_primary_color) {
		this.theme_primary_color = theme_primary_color;
	}
	public String getBackgroundColor() {
		return background_color;
	}
	public void background_color(String background_color) {
		this.background_color = background_color;
	}
	public int getTheme_secondary_color() {
		return theme_secondary_color;
	}
	public void theme_secondary_color(int theme_secondary_color) {
		this.theme_secondary_color = theme_secondary_color;
	}
	public int getTheme_tertiary_color() {
		return theme_tertiary_color;
	}
	public void theme_tertiary_color(int theme_tertiary_color) {
		this.theme_tertiary_color = theme_tertiary_color;
	}
	public void setPrimaryColor(boolean isPrimaryColor) {
		this.isPrimaryColor = isPrimaryColor;
	}
	public boolean isTertiaryColor() {
		return isTertiaryColor;
	}
	public void setTertiaryColor(boolean isTertiaryColor) {
		this.isTertiaryColor = isTertiaryColor;
	}
	public boolean isSecondaryColor() {
		return isSecondaryColor;
	}
	public void setSecondaryColor(boolean isSecondaryColor) {
		this.isSecondaryColor = isSecondaryColor;
	}
	/**
	 * Returns the raw cloud_db_directory field. getCloud_db_directory and getCurrentChainName can
	 * instead return GymConstants.chainName in aggregate mode.
	 */
	public String getSelectApp() {
		return cloud_db_directory;
	}
	public int getBrand_color_red() {
		return brand_color_red;
	}
	public void brand_color_red(int brand_color_red) {
		this.brand_color_red = brand_color_red;
	}
	public int getBrand_color_green() {
		return brand_color_green;
	}
	public void brand_color_green(int brand_color_green) {
		this.brand_color_green = brand_color_green;
	}
	public int getBrand_color_blue() {
		return brand_color_blue;
	}
	public void brand_color_blue(int brand_color_blue) {
		this.brand_color_blue = brand_color_blue;
	}
	/**
	 * brandColor is one of three independent brand colour stores, along with the brandColorPlist
	 * string and the red, green and blue ints. Nothing in this class converts between them, and
	 * each setter writes only its own field.
	 */
	public void setBrandColor(int brandColor) {
		this.brandColor = brandColor;
	}
	public int getBrandColor() {
		return brandColor;
	}
	/**
	 * Writes brandColorPlist, which getBrandColorFromPlist reads back; getBrandColor does not read
	 * it.
	 */
	public void brand_color(String brandColorPlist) {
		this.brandColorPlist = brandColorPlist;
	}
	public String getBrandColorFromPlist() {
		return brandColorPlist;
	}
	public boolean isPromotion_enabled() {
		return promotion_enabled;
	}
	public void promotion_enabled(boolean promotion_enabled) {
		this.promotion_enabled = promotion_enabled;
	}
	/**
	 * The primitive field is autoboxed into a Boolean, so the result is never null.
	 */
	public Boolean isBarcode_enabled() {
		return barcode_enabled;
	}
	public void barcode_enabled(boolean barcode_enabled) {
		this.barcode_enabled = barcode_enabled;
	}
	/**
	 * Autoboxed from a primitive field in the same way, so the result is never null.
	 */
	public Boolean isTrial_pass_enabled() {
		return trial_pass_enabled;
	}
	public void trial_pass_enabled(boolean trial_pass_enabled) {
		this.trial_pass_enabled = trial_pass_enabled;
	}
	public boolean isFeedback_enabled() {
		return feedback_enabled;
	}
	public void feedback_enabled(boolean feedback_enabled) {
		this.feedback_enabled = feedback_enabled;
	}
	public boolean isYoutube_enabled() {
		return youtube_enabled;
	}
	public void youtube_enabled(boolean youtube_enabled) {
		this.youtube_enabled = youtube_enabled;
	}
	public boolean isBookit_enabled() {
		return bookit_enabled;
	}
	public void bookit_enabled(boolean bookit_enabled) {
		this.bookit_enabled = bookit_enabled;
	}
	public boolean isSearch_by_instructor_enabled() {
		return search_by_instructor_enabled;
	}
	public void search_by_instructor_enabled(boolean search_by_instructor_enabled) {
		this.search_by_instructor_enabled = search_by_instructor_enabled;
	}
	public boolean isNetpulse_one_enabled() {
		return netpulse_one_enabled;
	}
	public void netpulse_one_enabled(boolean netpulse_one_enabled) {
		this.netpulse_one_enabled = netpulse_one_enabled;
	}
	public boolean isFeedback_flow_enabled() {
		return feedback_flow_enabled;
	}
	public void feedback_flow_enabled(boolean feedback_flow_enabled) {
		this.feedback_flow_enabled = feedback_flow_enabled;
	}
	public boolean isTextColorOverridesDefaultStyles() {
		return text_color_overrides_default_styles;
	}
	public void text_color_overrides_default_styles(boolean text_color_overrides_default_styles) {
		this.text_color_overrides_default_styles = text_color_overrides_default_styles;
	}
	public boolean isAdmin_notification_enabled() {
		return admin_notification_enabled;
	}
	public void admin_notification_enabled(boolean admin_notification_enabled) {
		this.admin_notification_enabled = admin_notification_enabled;
	}
	public String getFlurry_product_key() {
		return flurry_product_key;
	}
	public void flurry_product_key(String flurry_product_key) {
		this.flurry_product_key = flurry_product_key;
	}
	/**
	 * Example: after barcode_type("  "), this call returns "code39" and leaves it in the field.
	 * Any clone saved by a later getInstance call then carries "code39" as well.
	 */
	public String getBarcode_type() {
		// The field starts null. A null, empty or blank value is replaced by "code39", and that replacement is stored in the
		// field, so this getter changes the object.
		if(barcode_type == null || barcode_type.trim().equals(""))
		barcode_type = "code39";
		return barcode_type;
	}
	public void barcode_type(String barcode_type) {
		this.barcode_type = barcode_type;
	}
	public String getPubnub_pub_key() {
		return pubnub_pub_key;
	}
	public void pubnub_pub_key(String pubnub_pub_key) {
		this.pubnub_pub_key = pubnub_pub_key;
	}
	public String getPubnub_sub_key() {
		return pubnub_sub_key;
	}
	public void pubnub_sub_key(String pubnub_sub_key) {
		this.pubnub_sub_key = pubnub_sub_key;
	}
	public String getLink_in_slider_label() {
		return link_in_slider_label;
	}
	public void link_in_slider_label(String link_in_slider_label) {
		this.link_in_slider_label = link_in_slider_label;
	}
	public String getLink_in_slider_url() {
		return link_in_slider_url;
	}
	public void link_in_slider_url(String link_in_slider_url) {
		this.link_in_slider_url = link_in_slider_url;
	}
	public String getLink_in_slider_image_name() {
		return link_in_slider_image_name;
	}
	public void link_in_slider_image_name(String link_in_slider_image_name) {
		this.link_in_slider_image_name = link_in_slider_image_name;
	}
	public String getNetpulse_brand_name() {
		return netpulse_brand_name;
	}
	public void netpulse_brand_name(String netpulse_brand_name) {
		this.netpulse_brand_name = netpulse_brand_name;
	}
	/**
	 * Returns the live map, null until setChainFeaturesMap is called. Edits a caller makes to it
	 * change this config and any shallow clone that shares the map.
	 */
	public HashMap<String, Boolean> getChainFeaturesMap() {
		return chainFeaturesMap;
	}
	public void setChainFeaturesMap(HashMap<String, Boolean> chainFeaturesMap) {
		this.chainFeaturesMap = chainFeaturesMap;
	}
	public String getDataBasePath() {
		return dataBasePath;
	}
	public void setDataBasePath(String dataBasePath) {
		this.dataBasePath = dataBasePath;
	}
	/**
	 * SELECT_APP is null-checked before equals is called. Example: when SELECT_APP equals
	 * AggregateApp, the static GymConstants.chainName is returned even if currentChainName has set
	 * the field; in every other case the field is returned.
	 */
	public String getCurrentChainName() {
		if(GymConstants.SELECT_APP!=null && GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)){
			return GymConstants.chainName;
		}else
		return cloud_db_directory;
	}
	/**
	 * Writes the same field as cloud_db_directory(String), so whichever of the two runs last sets
	 * the value.
	 */
	public void currentChainName(String cloud_db_directory) {
		this.cloud_db_directory = cloud_db_directory;
	}
	/**
	 * Uses the same aggregate-mode rule as getCurrentChainName, so a change to that rule must be
	 * made in both getters.
	 */
	public String getCloud_db_directory() {
		if(GymConstants.SELECT_APP!=null && GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)){
			return GymConstants.chainName;
		}else
		return cloud_db_directory;
	}
	public void cloud_db_directory(String cloud_db_directory) {
		this.cloud_db_directory = cloud_db_directory;
	}
	/**
	 * Ignores the stored value and formats the current clock time on every call. The pattern gives
	 * a four-digit year, month and day, then the 24-hour hour and minute, using the default
	 * locale. A new SimpleDateFormat is built on each call, because SimpleDateFormat instances are
	 * not thread-safe.
	 */
	public String getDateNow() {
		// The result overwrites dateNow, so a value set with setDateNow survives only until the
		// next getDateNow call.
		dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
		return dateNow;
	}
	public void setDateNow(String dateNow) {
		this.dateNow = dateNow;
	}
	public boolean isOnlyOneGym() {
		return isOnlyOneGym;
	}
	public void setOnlyOneGym(boolean isOnlyOneGym) {
		this.isOnlyOneGym = isOnlyOneGym;
	}
	public String getShareMessage() {
		return shareMessage;
	}
	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}
	/**
	 * A string-valued feature map kept apart from the Boolean one. It is returned by reference in
	 * the same way and is null until set.
	 */
	public HashMap<String, String> getChainFeaturesStringMap() {
		return chainFeaturesStringMap;
	}
	public void setChainFeaturesStringMap(
			HashMap<String, String> chainFeaturesStringMap) {
		this.chainFeaturesStringMap = chainFeaturesStringMap;
	}
	/**
	 * The getter name differs from the setter setActionBarTabColour, but both use the
	 * actionBarTabColour field.
	 */
	public String getSupportActionBarTabColour() {
		return actionBarTabColour;
	}
	public void setActionBarTabColour(String actionBarTabColour) {
		this.actionBarTabColour = actionBarTabColour;
	}
	public String getMember_perks_label() {
		return member_perks_label;
	}
	public void member_perks_label(String member_perks_label) {
		this.member_perks_label = member_perks_label;
	}
	public String getMember_perks_url() {
		return member_perks_url;
	}
	public void member_perks_url(String member_perks_url) {
		this.member_perks_url = member_perks_url;
	}
	public String getMember_perks_image_name() {
		return member_perks_image_name;
	}
	public void member_perks_image_name(String member_perks_image_name) {
		this.member_perks_image_name = member_perks_image_name;
	}
	public boolean getIsMemberPerks() {
		return isMemberPerks;
	}
	public void setIsMemberPerks(boolean isMemberPerks) {
		this.isMemberPerks = isMemberPerks;
	}
	public String getPromotion_name() {
		return promotion_name;
	}
	public void promotion_name(String promotion_name) {
		this.promotion_name = promotion_name;
	}
	/**
	 * The matching setter, setWebLinkEnabled, is declared further down.
	 */
	public boolean isWebLinkEnabled() {
		return isWebLinkEnabled;
	}
	
	public String getWeblink_label() {
		return weblink_label;
	}
	public void weblink_label(String weblink_label) {
		this.weblink_label = weblink_label;
	}
	public String getWeblinkMenuImageUrl() {
		return weblinkMenuImageUrl;
	}
	public void setWeblinkMenuImageUrl(String weblinkMenuImageUrl) {
		this.weblinkMenuImageUrl = weblinkMenuImageUrl;
	}
	
	public String getWeblink_image_url() {
		return weblink_image_url;
	}
	public void weblink_image_url(String weblink_image_url) {
		this.weblink_image_url = weblink_image_url;
	}
	public String getWeblink_target_url() {
		return weblink_target_url;
	}
	public void weblink_target_url(String weblink_target_url) {
		this.weblink_target_url = weblink_target_url;
	}
	
	public String getInstagram_url() {
		return instagram_url;
	}
	public void setInstagram_url(String instagram_url) {
		this.instagram_url = instagram_url;
	}
	/**
	 * Writes the same field as weblink_target_url(String); the two setters can be used
	 * interchangeably.
	 */
	public void setWeblinkTargetUrl(String weblink_target_url) {
		this.weblink_target_url = weblink_target_url;
	}

	public void setWebLinkEnabled(boolean isWebLinkEnabled) {
		this.isWebLinkEnabled = isWebLinkEnabled;
	}
	public void setReciprocalPassEnabled(boolean reciprocalPassEnabled) {
		this.reciprocalPassEnabled = reciprocalPassEnabled;
	}
	public boolean isReciprocalPassEnabled() {
		return reciprocalPassEnabled;
	}
	
	/**
	 * The travel pass accessors store their value in dayPassEnabled.
	 */
	public void setTravelPassEnabled(boolean dayPassEnabled) {
		this.dayPassEnabled = dayPassEnabled;
	}
	public boolean isTravelPassEnabled() {
		return dayPassEnabled;
	}
	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setOutOfMarketEnabled(Boolean b) {
		outOfMarketEnabled = b;
		
	}
	public boolean isOutOfMarketEnabled() {
		return outOfMarketEnabled;
	}
	public String getTileConfigForOutOfMarket() {
		return tileConfigOutMarket;
	}
	/**
	 * trim is called before the TextUtils check, so a null argument throws NullPointerException. A
	 * blank value is stored as null and a non-blank one is stored untrimmed. Example: "  " becomes
	 * null, while " grid " is kept as " grid ".
	 */
	public void setTileConfigForOutOfMarket(String tileConfigOutMarket) {
		if (TextUtils.isEmpty(tileConfigOutMarket.trim()))
			this.tileConfigOutMarket = null;
		else
			this.tileConfigOutMarket = tileConfigOutMarket;
	}
	public String getTileConfigForInMarket() {
		return tileConfigInMarket;
	}
	/**
	 * Uses the same blank-to-null rule as the out-of-market setter, so a change to one should be
	 * matched in the other.
	 */
	public void setTileConfigForInMarket(String tileConfigInMarket) {
		if (TextUtils.isEmpty(tileConfigInMarket.trim()))
			this.tileConfigInMarket = null;
		else
			this.tileConfigInMarket = tileConfigInMarket;
	}
	public boolean isLightTheme() {
		return isLightTheme;
	}
	public void setLightTheme(boolean isLightTheme) {
		this.isLightTheme = isLightTheme;
	}
	public void setMyScheduleEnabled(boolean myScheduleEnabled) {
		this.myScheduleEnabled = myScheduleEnabled;
	}
	public boolean isMyScheduleEnabled() {
		return myScheduleEnabled;
	}
	public void setLocationFeatureSchedulesEnabled(boolean locationFeatureSchedulesEnabled) {
		this.locationFeatureSchedulesEnabled = locationFeatureSchedulesEnabled;
	}
	public boolean isLocationFeatureSchedulesEnabled() {
		return locationFeatureSchedulesEnabled;
	}
	public void setIsSubcategoriesEnabled(boolean isSubcategoriesEnabled) {
		this.isSubcategoriesEnabled = isSubcategoriesEnabled;
	}
	public boolean isSubcategoriesEnabled() {
		return isSubcategoriesEnabled;
	}
	public String getLogin_type() {
		return login_type;
	}
	public void login_type(String login_type) {
		this.login_type = login_type;
	}
	public String getBooking_type() {
		return booking_type;
	}
	public void booking_type(String booking_type) {
		this.booking_type =  booking_type;
	}
	public boolean isLogin_flow_enabled_on_download() {
		return login_flow_enabled_on_download;
	}
	public void login_flow_enabled_on_download(boolean login_flow_enabled_on_download) {
		this.login_flow_enabled_on_download = login_flow_enabled_on_download;
	}
	public String getChain_name() {
		return chain_name;
	}
	public void chain_name(String chain_name) {
		this.chain_name = chain_name;
	}
	public String getChain_ID() {
		return chain_ID;
	}
	public void chain_ID(String chain_ID) {
		this.chain_ID = chain_ID;
	}
	/**
	 * Reads validate_barcode_enabled, which is written by validate_barcode_enabled(boolean).
	 */
	public boolean isValidate_barcode() {
		return validate_barcode_enabled;
	}
	public void validate_barcode_enabled(boolean validate_barcode_enabled) {
		this.validate_barcode_enabled = validate_barcode_enabled;
	}
	public boolean isComplimentary_class_enabled() {
		return complimentary_class_enabled;
	}

	public void complimentary_class_enabled(boolean complimentary_class_enabled) {
		this.complimentary_class_enabled = complimentary_class_enabled;
	}

	/**
	 * Backed by isMyScheduleFreeClassFilterEnabled even though the accessor names say Favorites.
	 */
	public boolean isFavoritesFreeClassFilterEnabled() {
		return isMyScheduleFreeClassFilterEnabled;
	}

	public void setFavoritesFreeClassFilterEnabled(boolean isMyScheduleFreeClassFilterEnabled) {
		this.isMyScheduleFreeClassFilterEnabled = isMyScheduleFreeClassFilterEnabled;
	}
	public String getDefault_screen() {
		return default_screen;
	}
	public void default_screen(String default_screen) {
		this.default_screen = default_screen;
	}
	public boolean isToolbar_schedule_home_enabled() {
		return toolbar_schedule_home_enabled;
	}
	public void toolbar_schedule_home_enabled(boolean toolbar_schedule_home_enabled) {
		this.toolbar_schedule_home_enabled = toolbar_schedule_home_enabled;
	}
	public boolean isChangeLocationEnabled() {
		return change_location_enabled;
	}
	
	public void setChangeLocationEnabled(boolean change_location_enabled) {
		this.change_location_enabled = change_location_enabled;
	}
	public boolean isToolbar_filter_enabled() {
		return toolbar_filter_enabled;
	}
	public void toolbar_filter_enabled(boolean toolbar_filter_enabled) {
		this.toolbar_filter_enabled = toolbar_filter_enabled;
	}
	public boolean isToolbar_day_select_enabled() {
		return toolbar_day_select_enabled;
	}
	public void toolbar_day_select_enabled(boolean toolbar_day_select_enabled) {
		this.toolbar_day_select_enabled = toolbar_day_select_enabled;
	}
	public boolean isToolbar_free_events_enabled() {
		return toolbar_free_events_enabled;
	}
	public void toolbar_free_events_enabled(boolean toolbar_free_events_enabled) {
		this.toolbar_free_events_enabled = toolbar_free_events_enabled;
	}
	public boolean isSetting_schedule_home_enabled() {
		return setting_schedule_home_enabled;
	}
	public void setting_schedule_home_enabled(boolean setting_schedule_home_enabled) {
		this.setting_schedule_home_enabled = setting_schedule_home_enabled;
	}
	public String getTileLogoURL() {
		return tileLogoURL;
	}
	public void setTileLogoURL(String tileLogoURL) {
		this.tileLogoURL = tileLogoURL;
	}
	public boolean isNewsInfoEnabled() {
		return newsInfoEnabled;
	}
	public void setNewsInfoEnabled(boolean newsInfoEnabled) {
		this.newsInfoEnabled = newsInfoEnabled;
	}
	public boolean isHomeTileEnabled() {
		return homeTileEnabled;
	}
	public void setHomeTileEnabled(boolean homeTileEnabled) {
		this.homeTileEnabled = homeTileEnabled;
	}
	public String getParse_application_id() {
		return parse_application_id;
	}
	public void setParse_application_id(String parse_application_id) {
		this.parse_application_id = parse_application_id;
	}
	public String getParse_client_key() {
		return parse_client_key;
	}
	public void setParse_client_key(String parse_client_key) {
		this.parse_client_key = parse_client_key;
	}
	public boolean isClassDurationEnabled() {
		return classDurationEnabled;
	}
	public void setClassDurationEnabled(boolean classDurationEnabled) {
		this.classDurationEnabled = classDurationEnabled;
	}
	public int getIconTintColor() {
		return icon_tint_color;
	}
	public void icon_tint_color(int icon_tint_color) {
		this.icon_tint_color = icon_tint_color;
	}
	public String getLogoTileImageURL() {
		return logoTileImageURL;
	}
	public String getLogoTileTarget() {
		return logoTileTarget;
	}
	public void setLogoTileImageURL(String logoTileImageURL) {
		this.logoTileImageURL = logoTileImageURL;
	}
	
	/**
	 * Stores into logoTileImageURLFromPlist, which is separate from logoTileImageURL.
	 * getLogoTileImageURL does not fall back to this value when its own field is null.
	 */
	public void logo_url(String logoTileImageURLFromPlist) {
		this.logoTileImageURLFromPlist = logoTileImageURLFromPlist;
	}
	
	public String getLogoTileURLFromPlist() {
		return logoTileImageURLFromPlist;
	}
	public void setLogoTileTarget(String logoTileTarget) {
		this.logoTileTarget = logoTileTarget;
	}
	public String getAwsMobilehubARNAndroid() {
		return awsMobilehubARNAndroid;
	}
	public void setAwsMobilehubARNAndroid(String awsMobilehubARNAndroid) {
		this.awsMobilehubARNAndroid = awsMobilehubARNAndroid;
	}
	public void setScheduleTabByDateEnabled(boolean scheduleByDateTabEnabled) {
		this.scheduleByDateTabEnabled = scheduleByDateTabEnabled;
	}
	public boolean isScheduleTabByDateTabEnabled() {
		return scheduleByDateTabEnabled;
	}
	public void setScheduleTabByActivityEnabled(boolean scheduleTabByActivityEnabled) {
		this.scheduleTabByActivityEnabled = scheduleTabByActivityEnabled;
	}
	public boolean isScheduleTabByActivityEnabled() {
		return scheduleTabByActivityEnabled;
	}
	
	public void setScheduleTabByResourceEnabled(boolean scheduleTabByResourceEnabled) {
		this.scheduleTabByResourceEnabled = scheduleTabByResourceEnabled;
	}
	public boolean isScheduleTabByResourceEnabled() {
		return scheduleTabByResourceEnabled;
	}
	public boolean isScheduleTabByInstructorEnabled() {
		return scheduleTabByInstructorEnabled;
	}
	public void setScheduleTabByInstructorEnabled(
			boolean scheduleTabByInstructorEnabled) {
		this.scheduleTabByInstructorEnabled = scheduleTabByInstructorEnabled;
	}
	public void setClassButtonStyle(String classButtonStyle) {
		this.classButtonStyle = classButtonStyle;
	}
	public String getClassButtonStyle() {
		return classButtonStyle;
	}
	public String getFirebaseSenderID() {
		return firebaseSenderID;
	}
	public void setFirebaseSenderID(String firebaseSenderID) {
		this.firebaseSenderID = firebaseSenderID;
	}
	public void setScheduleActivitiesCategorization(
			String scheduleActivitiesCategorization) {
		this.scheduleActivitiesCategorization = scheduleActivitiesCategorization;
	}
	public String getScheduleActivitiesCategorization() {
		return scheduleActivitiesCategorization;
	}
	public void setScheduleResourcesCategorization(
			String scheduleResourcesCategorization) {
		this.scheduleResourcesCategorization = scheduleResourcesCategorization;
	}
	/**
	 * The categorization accessors are declared out of order. All three strings start as "", so
	 * their getters return "" and not null until a setter runs.
	 */
	public String getScheduleInstructorsCategorization() {
		return scheduleInstructorsCategorization;
	}
	public void setTimeFilterEnabled(boolean timeFilterEnabled) {
		this.timeFilterEnabled = timeFilterEnabled;
	}
	public boolean isTimeFilterEnabled() {
		return timeFilterEnabled;
	}
	/**
	 * isTimeFilterON is separate from timeFilterEnabled; setting one leaves the other unchanged.
	 */
	public void setIsTimeFilterON(boolean isTimeFilterON) {
		this.isTimeFilterON = isTimeFilterON;
	}
	public boolean isTimeFilterON() {
		return isTimeFilterON;
	}
	public void setPrimaryBGColorInHexaDecimal(String primaryBGColorInHexaDecimal) {
		this.primaryBGColorInHexaDecimal = primaryBGColorInHexaDecimal;
	}
	public String getPrimaryBGColorInHexaDecimal() {
		return primaryBGColorInHexaDecimal;
	}
	public void setScheduleInstructorsCategorization(String scheduleInstructorsCategorization) {
		this.scheduleInstructorsCategorization = scheduleInstructorsCategorization;
	}
	public String getScheduleResourcesCategorization() {
		return scheduleResourcesCategorization;
	}
	public void setLocationFeatureLoginEnabled(boolean locationFeatureLoginEnabled) {
		this.locationFeatureLoginEnabled = locationFeatureLoginEnabled;
		
	}
	
	public void setLocationFeatureBookingEnabled(boolean locationFeatureBookingEnabled) {
		this.locationFeatureBookingEnabled = locationFeatureBookingEnabled;
		
	}
	
	public void setLocationFeatureCancellationEnabled(boolean locationFeatureCancellationEnabled) {
		this.locationFeatureCancellationEnabled = locationFeatureCancellationEnabled;
		
	}
	
	public void setLocationFeatureShowClassSlots(boolean locationFeatureShowClassSlots) {
		this.locationFeatureShowClassSlots = locationFeatureShowClassSlots;
		
	}
	
	public boolean isLocationFeatureLoginEnabled() {
		return locationFeatureLoginEnabled;
	}
	
	public boolean isLocationFeatureBookingEnabled() {
		return locationFeatureBookingEnabled;
	}
	
	public boolean isLocationFeatureCancellationEnabled() {
		return locationFeatureCancellationEnabled;
	}
	
	public boolean isLocationFeatureShowClassSlots() {
		return locationFeatureShowClassSlots;
	}
	public void setLocationFeatureWaitlistEnabled(boolean locationFeatureWaitlistEnabled) {
		this.locationFeatureWaitlistEnabled = locationFeatureWaitlistEnabled;
	}
	
	public boolean isLocationFeatureWaitlistEnabled() {
		return locationFeatureWaitlistEnabled;
	}
	
	public void setShowInstructorBio(boolean showInstructorBio) {
		this.showInstructorBio = showInstructorBio;
	}
	public boolean isShowInstructorBio() {
		return showInstructorBio;
	}
	public void setIconTintColorInHexaDecimal(String iconTintColorInHexaDecimal) {
		this.iconTintColorInHexaDecimal = iconTintColorInHexaDecimal;
	}
	public String getIconTintColorInHexaDecimal() {
		return iconTintColorInHexaDecimal;
	}
	public void setAutomaticMembershipCardEnabled(boolean automaticMembershipCardEnabled) {
		this.automaticMembershipCardEnabled = automaticMembershipCardEnabled;
	}
	public boolean isAutomaticMembershipCardEnabled() {
		return automaticMembershipCardEnabled;
	}
	
	public void setTellAFriendEnabled(boolean tellAFriendEnabled) {
		this.tellAFriendEnabled = tellAFriendEnabled;
	}
	public boolean isTellAFriendEnabled() {
		return tellAFriendEnabled;
	}
	public void setTellAFriendCopy(String tellAFriendCopy) {
		this.tellAFriendCopy = tellAFriendCopy;
	}
	public String getTellAFriendCopy() {
		return tellAFriendCopy;
	}
	
	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}
	
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	
	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}
	
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}
	
	public String getOrganizationID() {
		return organizationID;
	}
	
	public String getOrganizationName() {
		return organizationName;
	}
	
	public String getBrandID() {
		return brandID;
	}
	
	public String getBrandName() {
		return brandName;
	}
	
	public String getBrandType() {
		return brandType;
	}
	
	public void setPrivacyPolicyEnabled(boolean privacyPolicyEnabled) {
		this.privacyPolicyEnabled = privacyPolicyEnabled;
	}
	
	public boolean isPrivacyPolicyEnabled() {
		return privacyPolicyEnabled;
	}
	
	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}
	
	public String getPrivacyPolicy() {
		return privacyPolicy;
	}
	public String getLoyalty_issuer_id() {
		return loyalty_issuer_id;
	}
	public void loyalty_issuer_id(String loyalty_issuer_id) {
		this.loyalty_issuer_id = loyalty_issuer_id;
	}
	public String getLoyalty_class_id() {
		return loyalty_class_id;
	}
	public void loyalty_class_id(String loyalty_class_id) {
		this.loyalty_class_id = loyalty_class_id;
	}
	
	public String getLoyalty_issuer_name() {
		return loyalty_issuer_name;
	}
	public void loyalty_issuer_name(String loyalty_issuer_name) {
		this.loyalty_issuer_name = loyalty_issuer_name;
	}
	
	public String getLoyalty_program_name() {
		return loyalty_program_name;
	}
	public void loyalty_program_name(String loyalty_program_name) {
		this.loyalty_program_name = loyalty_program_name;
	}

	public void setNavigateToHomeTilesEnabled(boolean navigateToHomeTilesEnabled) {
		this.navigateToHomeTilesEnabled = navigateToHomeTilesEnabled;
	}

	public boolean isNavigateToHomeTilesEnabled() {
		return navigateToHomeTilesEnabled;
	}

	public void setDynamicLaunchScreenImageUrl(String dynamicLaunchScreenImageUrl) {
		this.dynamicLaunchScreenImageUrl = dynamicLaunchScreenImageUrl;
	}

	public String getDynamicLaunchScreenImageUrl() {
		return dynamicLaunchScreenImageUrl;
	}

	public void setIsDynamicLaunchScreenEnabled(boolean isDynamicLaunchScreenEnabled) {
		this.isDynamicLaunchScreenEnabled = isDynamicLaunchScreenEnabled;
	}

	public boolean isDynamicLaunchScreenEnabled() {
		return isDynamicLaunchScreenEnabled;
	}

	/**
	 * The setter name says contacts, but it writes contact_hours_enabled, which
	 * isContact_hours_enabled reads.
	 */
	public void contacts_hours_enabled(boolean contact_hours_enabled) {
		this.contact_hours_enabled = contact_hours_enabled;
	}

	public boolean isContact_hours_enabled() {
		return contact_hours_enabled;
	}

	/**
	 * The theme colour ints start at android.graphics.Color.WHITE, an ARGB int value;
	 * icon_tint_color does too.
	 */
	private int theme_primary_color = android.graphics.Color.WHITE;
	private boolean isPrimaryColor;
	private String background_color;
	private int theme_secondary_color = android.graphics.Color.WHITE;
	private boolean isSecondaryColor;
	private int theme_tertiary_color = android.graphics.Color.WHITE;
	private boolean isTertiaryColor;
	private int theme_text_color = android.graphics.Color.WHITE;
	/**
	 * Starts as "" and not null, unlike most other key strings here.
	 */
	private String flurry_product_key = "";
	/**
	 * Backs getSelectApp, getCurrentChainName and getCloud_db_directory, and is written by both
	 * currentChainName and cloud_db_directory.
	 */
	private String cloud_db_directory;
	private String booking_type;
	private String parse_application_id;
	/**
	 * Overwritten by every getDateNow call.
	 */
	private String dateNow;
	private String shareMessage;
	private String pubnub_pub_key; //PubNub Variable
	private String pubnub_sub_key; //PubNub Variable
	private String link_in_slider_image_name; //link in slider Variable
	private String link_in_slider_url;
	private String link_in_slider_label;
	private String netpulse_brand_name;
	private String chain_name;
	private String chain_ID;
	private String login_type;
	private String actionBarTabColour;
	private String dataBasePath;
	private String member_perks_label;
	private String member_perks_url;
	private boolean showInstructorBio;
	private String member_perks_image_name;
	private String promotion_name;
	private String instagram_url;
	private boolean login_flow_enabled_on_download;
	/**
	 * Starts null; getBarcode_type fills in "code39" the first time it finds the field blank.
	 */
	private String barcode_type;
	private String weblink_label;
	private String weblinkMenuImageUrl;
	private String weblink_image_url;
	private String weblink_target_url;
	/**
	 * Starts true, while most flags in this class start false.
	 */
	private boolean outOfMarketEnabled = true;
	private boolean isMemberPerks;
	private boolean promotion_enabled;
	private boolean barcode_enabled;
	private boolean trial_pass_enabled;
	private boolean feedback_enabled;
	private boolean youtube_enabled;
	private boolean bookit_enabled;
	private boolean search_by_instructor_enabled;
	private boolean isOnlyOneGym;
	private boolean netpulse_one_enabled;
	/**
	 * Also starts true, so this flow stays on until it is turned off explicitly.
	 */
	private boolean feedback_flow_enabled = true;
	private boolean text_color_overrides_default_styles;
	private boolean admin_notification_enabled;
	private boolean automaticMembershipCardEnabled;
	private boolean isWebLinkEnabled;
	private boolean isMyScheduleFreeClassFilterEnabled;
	private boolean reciprocalPassEnabled;
	/**
	 * Backs setTravelPassEnabled and isTravelPassEnabled.
	 */
	private boolean dayPassEnabled;
	private boolean complimentary_class_enabled;
	private String default_screen;
	private boolean toolbar_schedule_home_enabled;
	private boolean change_location_enabled;
	private boolean toolbar_filter_enabled;
	private boolean toolbar_day_select_enabled;
	private boolean toolbar_free_events_enabled;
	private boolean setting_schedule_home_enabled;
	private boolean validate_barcode_enabled;
	/**
	 * brandColor and the red, green and blue components start at 0 and are set independently of
	 * each other.
	 */
	private int brandColor;
	private String brandColorPlist;
	private int brand_color_red;
	private int brand_color_green;
	private int brand_color_blue;
	/**
	 * Both tile config strings are null when unset or when they were set to a blank value.
	 */
	private String tileConfigOutMarket;
	private String tileConfigInMarket;
	private boolean isLightTheme;
	private boolean myScheduleEnabled;
	private boolean locationFeatureSchedulesEnabled;
	private boolean isSubcategoriesEnabled;
	/**
	 * Both maps start null and are replaced, not copied, by their setters.
	 */
	private HashMap<String,Boolean> chainFeaturesMap;
	private HashMap<String,String> chainFeaturesStringMap;
	private String tileLogoURL;
	private String awsMobilehubARNAndroid;
	private boolean newsInfoEnabled;
	private boolean homeTileEnabled;
	private String parse_client_key;
	private boolean classDurationEnabled;
	private int icon_tint_color = android.graphics.Color.WHITE;
	private String logoTileImageURL;
	private String logoTileImageURLFromPlist;
	private String logoTileTarget;
	/**
	 * These explicit false values match the Java default for boolean.
	 */
	private boolean scheduleByDateTabEnabled = false;
	private boolean scheduleTabByActivityEnabled = false;
	private boolean scheduleTabByResourceEnabled = false;
	private boolean scheduleTabByInstructorEnabled = false;
	/**
	 * classButtonStyle and the categorization strings start as "", so their getters never return
	 * null before a setter runs.
	 */
	private String classButtonStyle = "";
	private String firebaseSenderID;
	private String scheduleActivitiesCategorization = "";
	private String scheduleResourcesCategorization = "";
	private boolean timeFilterEnabled;
	private boolean isTimeFilterON = false;
	/**
	 * Starts as this hex string, while iconTintColorInHexaDecimal just below starts null.
	 */
	private String primaryBGColorInHexaDecimal = "#000000";
	private String scheduleInstructorsCategorization = "";
	private boolean locationFeatureLoginEnabled;
	private boolean locationFeatureBookingEnabled;
	private boolean locationFeatureCancellationEnabled;
	private boolean locationFeatureShowClassSlots;
	private boolean locationFeatureWaitlistEnabled;
	private String iconTintColorInHexaDecimal;
	private boolean tellAFriendEnabled;
	private String tellAFriendCopy = "";
	/**
	 * The organization and brand strings start as "", so their getters return "" until set.
	 */
	private String organizationID = "";
	private String organizationName = "";
	private String brandID = "";
	private String brandName = "";
	private String brandType = "";
	private boolean privacyPolicyEnabled;
	/**
	 * The privacy policy text and the loyalty strings below also default to "".
	 */
	private String privacyPolicy = "";
	private String loyalty_issuer_id = "";
	private String loyalty_class_id = "";
	private String loyalty_issuer_name = "";
	private String loyalty_program_name = "";
	private boolean navigateToHomeTilesEnabled;
	/**
	 * Starts as ""; isDynamicLaunchScreenEnabled is a separate flag that starts false.
	 */
	private String dynamicLaunchScreenImageUrl = "";
	private boolean isDynamicLaunchScreenEnabled;
	private boolean contact_hours_enabled;
}
