/*
 * Logs a user in to a gym through a POST to the login endpoint and passes the parsed result to
 * this object's observers as a UserDeatils. The constructor fixes the username, password and gym
 * id that the inner handler later saves through LoginUtil on success. callLoginAPI takes its own
 * values to build the request URL. When the reply arrives the handler parses and saves it,
 * notifies observers once and then removes them all, so observers must be added again before
 * another call.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.Utility.loginutils.LoginUtil;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDAO extends Observable{

	private String FIRST_NAME = "first_name";
	private String AUTH_TOKEN = "auth_token";
	private String LAST_NAME = "last_name";
	private String FAVORITE_ID = "favorite_result_id";
	private String REMOTE_USER_ID = "remote_user_id";
	private String STATUS_CODE = "status_code";
	private String STATUS_MESSAGE = "status_message";
	private static final String USER_ID = "user_id";
	private static final String MESSAGE = "message";

	private String PARAM_KEY = "loginInfo";
	private MiGymNetworkService mindbodyNetworkService;
	private Context context;
	private MindbodyLoginDAOHandler mindbodyLoginDAOHandler;

	/**
	 * The credentials given here, not those passed to callLoginAPI, are the ones saved after a
	 * successful login.
	 */
	public LoginDAO(Context context , String userName , String password , String gymResultId) {
		this.context = context;
		mindbodyLoginDAOHandler = new MindbodyLoginDAOHandler(userName, password, gymResultId);
	}
	
	public void callLoginAPI(String userId, String password, String gymResultId, boolean showLoader) {
		try {
			String encodedUsername = UTFEncoding.encode(userId);
			String encodedPassword = UTFEncoding.encode(password);

			// Username and password are encoded before formatting, and whitespace is then stripped
			// from the whole URL.
			mindbodyNetworkService = new MiGymNetworkService(false,
					String.format(GymConstants.MIGYM_API_BASE_URL
									+ "login?username=%1s&password=%2s&gym_id=%3s",
							encodedUsername, encodedPassword, gymResultId)
							.replaceAll("\\s+", ""), context, showLoader, false);

			// Earlier observers are dropped so only the login handler receives the reply.
			if (mindbodyNetworkService.countObservers() > GymConstants.ZERO)
				mindbodyNetworkService.deleteObservers();
			mindbodyNetworkService.addObserver(mindbodyLoginDAOHandler);
			mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
		} catch (Exception e) {
			// Failures while building or sending are only logged; no observer is notified.
			Log.d("LoginDAO authenticateUser Exception", "" + e);
		}
	}

	class MindbodyLoginDAOHandler implements Observer {
		private final String userName;
		private final String password;
		private final String gymResultId;

		public MindbodyLoginDAOHandler(String userName, String password, String gymResultId) {
			this.userName = userName;
			this.password = password;
			this.gymResultId = gymResultId;
		}

		@Override
		public void update(Observable observable, Object data) {

			try {

				// A reply that is not valid JSON ends in the catch below, with no observer
				// notified.
				JSONObject jsonObject = new JSONObject(data.toString());
				// The response carries the auth token, so its content is not logged
				Log.d("Login Response", "received");
				// The changed flag must be set before notifyObservers, otherwise Observable
				// notifies nobody.
				setChanged();

				UserDeatils userDeatils = parseResponse(jsonObject, userName, password, gymResultId);
				notifyObservers(userDeatils);
				clearChanged();
				// Removing every observer after one result makes each registration one-shot.
				deleteObservers();
			} catch (JSONException e) {
				Log.d("Login Response", "" + e.toString());

			}
		}



	}

	private UserDeatils parseResponse(JSONObject jsonObject, String userName, String password, String gymResultId) {
		UserDeatils userDeatils = new UserDeatils();
		try {
			// An error reply fills only the error fields and skips saving any login data.
			if(jsonObject.has("API_RESPONSE_FAILED")) {
				userDeatils.isErrorResponse = true;
				userDeatils.errorMessage = jsonObject.has("error_message")?jsonObject.getString("error_message"): "";
				userDeatils.errorTitle = jsonObject.has("error_title")? jsonObject.getString("error_title"): "";
			} else {
				// Each missing key becomes an empty string, so none of these fields is null after
				// parsing.
				userDeatils.firstName = jsonObject.has(FIRST_NAME) ? jsonObject.getString(FIRST_NAME) : "";
				userDeatils.lastName = jsonObject.has(LAST_NAME) ? jsonObject.getString(LAST_NAME) : "";
				userDeatils.favoriteResultId = jsonObject.has(FAVORITE_ID) ? jsonObject.getString(FAVORITE_ID) : "";
				userDeatils.remotUserId = jsonObject.has(REMOTE_USER_ID) ? jsonObject.getString(REMOTE_USER_ID) : "";
				// org.json returns the text null for a JSON null value, so a null remote_user_id
				// falls back to user_id.
				if(userDeatils.remotUserId == null || userDeatils.remotUserId.equalsIgnoreCase("null")) {
					userDeatils.remotUserId = jsonObject.has(USER_ID) ? jsonObject.getString(USER_ID) : "";
				}
				userDeatils.statusCode = jsonObject.has(STATUS_CODE) ? jsonObject.getString(STATUS_CODE) : "";
				userDeatils.statusMessage = jsonObject.has(STATUS_MESSAGE) ? jsonObject.getString(STATUS_MESSAGE) : "";
				userDeatils.user_auth_token = jsonObject.has(AUTH_TOKEN) ? jsonObject.getString(AUTH_TOKEN) : "";

				// Login data is saved only for a successful reply, combining the constructor's
				// credentials with the parsed user id and token.
				LoginUtil.saveLoginData(context, gymResultId, userName, password, userDeatils.remotUserId, userDeatils.user_auth_token);
			}
		} catch (JSONException e) {
			Log.d("Login Response", "" + e.toString());
		}
		return userDeatils;
	}

}
