/*
 * Builds Gym objects from gym JSON records and looks up a gym's time zone in the gym list kept in
 * Preferences. Parsing maps each missing key to an empty string and reads the nested chain object
 * for the chain id and name. The time-zone lookup uses myContext, inherited from AbstractSqlDAO,
 * and falls back to the device's default zone when no stored gym supplies one.
 */
package com.syterel.com.android.migym.data.DAO;

import android.content.Context;

import com.syterel.com.android.migym.data.SQLiteDAO.AbstractSqlDAO;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GymsDAO extends AbstractSqlDAO  {



	
	
	
	
	//json API neutral keys
	public static final String JSON_ARRAY_GYMS = "gyms";
	public static final String JSON_ARRAY_CHAIN = "chain";

	
	public static final String API_RESULT_ID = "result_id";
	public static final String API_NAME = "name";
	public static final String API_SHORT_NAME ="short_name";
	public static final String API_ADDRESS = "address";
	public static final String API_CITY = "city";
	public static final String API_STATE ="state";
	public static final String API_ZIP = "zip";
	public static final String API_LONGITUDE = "longitude";
	public static final String API_LATITUDE = "latitude";
	public static final String API_EMAIL = "email";
	public static final String API_HOURS = "hours";
	public static final String API_FACEBOOK_URL = "facebook_url";
	public static final String API_TWITTER_URL = "twitter_url";
	public static final String API_YOUTUBE_URL = "youtube_url";
	public static final String API_FEEDBACK_EMAIL_ADDRESS ="feedback_email_address";
	public static final String API_TRIAL_PASS_EMAIL_ADDRESS ="trial_pass_email_address";
	private static final String API_APP_NAME ="app_name";
	private static final String API_CHAIN="chain";
	private static final String API_CHAIN_ID="chain_id";
	private static final String API_CHAIN_NAME="chain_name";
	private static final String API_CHAIN_READABLE_NAME="readable_name";
	private static final String API_TELL_A_FRIEND_DESCRIPTION="tell_a_friend_description";
	private static final String API_CUSTOM_ICON_URL = "custom_icon_url";
	private static final String API_INSTAGRAM_URL = "instagram_url";
	public static final String API_TERMS_AND_CONDITIONS = "terms_and_conditions";
	public static final String API_WEBSITE_URL = "website_url";
	
	/*******************************
	 *  Reading data from Json 
	 ********************************/
	public Gym createGymFromJsonObject(JSONObject jsonObject){
		// Thin public wrapper. The result is a Gym even when parsing stopped early.
		return  createGymFromJSON(jsonObject);
	}

	/**
	 * Returns the time zone of the gym provided the result id of that gym
	 */
	public String getTimeZoneOfTheGym(String gymResultId) {
		
		// Empty until a stored gym matches. It stays empty if the matching gym has an empty time
		// zone, which leads to the device fallback.
		String timezone = "";
		final List<Gym> gymList = Preferences.getAllgymLocationsFromPreference(myContext);
		if(gymList != null && gymList.size()>0){
			for(int i = 0; i < gymList.size(); i++){
				Gym gym = gymList.get(i);
				// Result ids compare case-insensitively and the first match wins. A null
				// gymResultId matches nothing, because equalsIgnoreCase(null) is false.
				if(gym.getGymResultId().equalsIgnoreCase(gymResultId)){
					timezone = gym.getTimezone();
					break;
				}
			}
			
		}

		if(timezone.equalsIgnoreCase("")){
			// Device default zone ID, used when the stored list is missing or empty, no gym
			// matches, or the matching gym has an empty time zone.
			timezone =Calendar.getInstance().getTimeZone().getID();
		}
		return timezone;
	}
	
	/**
	 * Constructor
	 */
	public GymsDAO(Context context) {
		super(context);
	}

	/**
	 * Build gym from json
	 * @param mappedRow
	 * @return the gym created
	 */
	private Gym createGymFromJSON(JSONObject mappedRow) {
		// Fields are filled in order. A JSONException stops the filling, and the gym is returned
		// with the fields set so far.
		Gym gym = new Gym();
	try {
	
		// has() guards each read, so an absent key gives an empty string. org.json returns a JSON
		// null value as the text null, so such fields hold that text; only custom_icon_url maps it
		// to empty.
		gym.setGymResultId((mappedRow.has("result_id") && mappedRow.getString("result_id") != null ? mappedRow.getString("result_id") : "" ));
		gym.setName((mappedRow.has("name") && mappedRow.getString("name") != null ? mappedRow.getString("name") : ""));
		gym.setAddress((mappedRow.has("address") && mappedRow.getString("address") != null ? mappedRow.getString("address") : "" ));
		gym.setShortName((mappedRow.has("short_name") && mappedRow.getString("short_name") != null ? mappedRow.getString("short_name") : "" ));
		gym.setCity((mappedRow.has("city") && mappedRow.getString("city") != null ? mappedRow.getString("city") : "" ));
		gym.setEmail((mappedRow.has("email") && mappedRow.getString("email") != null ? mappedRow.getString("email") : "" ));
		gym.setFaccbookUrl((mappedRow.has("facebook_url") && mappedRow.getString("facebook_url") != null ? mappedRow.getString("facebook_url") : "" ));
		gym.setFeedbackEmailAddress((mappedRow.has("feedback_email_address") && mappedRow.getString("feedback_email_address") != null ? mappedRow.getString("feedback_email_address") : "" ));
		// Coordinates are kept as the text read from JSON and are not parsed into numbers.
		gym.setLatitude((mappedRow.has("latitude") && mappedRow.getString("latitude") != null ? mappedRow.getString("latitude") : "" ));
		gym.setLongitude((mappedRow.has("longitude") && mappedRow.getString("longitude") != null ? mappedRow.getString("longitude") : "" ));
		gym.setState((mappedRow.has("state") && mappedRow.getString("state") != null ? mappedRow.getString("state") : "" ));
		gym.setTermsAndConditions((mappedRow.has("terms_and_conditions") && mappedRow.getString("terms_and_conditions") != null ? mappedRow.getString("terms_and_conditions") : "" ));
		gym.setTwitterUrl((mappedRow.has("twitter_url") && mappedRow.getString("twitter_url") != null ? mappedRow.getString("twitter_url") : "" ));
		gym.setTrialPassEmailAddress((mappedRow.has("trial_pass_email_address") && mappedRow.getString("trial_pass_email_address") != null ? mappedRow.getString("trial_pass_email_address") : "" ));
		gym.setWebsiteUrl((mappedRow.has("website_url") && mappedRow.getString("website_url") != null ? mappedRow.getString("website_url") : "" ));
		gym.setZip((mappedRow.has("zip") && mappedRow.getString("zip") != null ? mappedRow.getString("zip") : "" ));
		gym.setHours((mappedRow.has("hours") && mappedRow.getString("hours") != null ? mappedRow.getString("hours") : "" ));
		gym.setYoutubeUrl((mappedRow.has("youtube_url") && mappedRow.getString("youtube_url") != null ? mappedRow.getString("youtube_url") : "" ));
		gym.setTellAFriendDescription((mappedRow.has("tell_a_friend_description") && mappedRow.getString("tell_a_friend_description") != null ? mappedRow.getString("tell_a_friend_description") : "" ));
		gym.setCustomIconURL((mappedRow.has("custom_icon_url") && mappedRow.getString("custom_icon_url") != null && !mappedRow.getString("custom_icon_url").equalsIgnoreCase("null")? mappedRow.getString("custom_icon_url") : "" ));
		gym.setInstagramUrl((mappedRow.has("instagram_url") && mappedRow.getString("instagram_url") != null ? mappedRow.getString("instagram_url") : "" ));
		
		// getJSONObject throws when chain is present but not an object, JSON null included. The
		// catch then ends parsing, and because chain is read last, every other field is already
		// set. Without a chain key, the chain id and name keep the Gym defaults.
		if(mappedRow.has("chain") && mappedRow.getJSONObject("chain") != null){
			final JSONObject jsonObject = mappedRow.getJSONObject("chain");
			gym.setChainId((jsonObject.has("chain_id") && jsonObject.getString("chain_id") != null ? jsonObject.getString("chain_id") : "" ));
			gym.setChainName((jsonObject.has("chain_name") && jsonObject.getString("chain_name") != null ? jsonObject.getString("chain_name") : "" ));
		}
			
	   	} catch (JSONException e) {
	   		e.printStackTrace();
	   	}
		
		return gym;
	}
	
	
}
