/*
 * Static helpers shared across the app's screens. They cover input checks for phone numbers,
 * emails and money, pixel and dp conversion, and theme colors read from the GymConfig singleton
 * with fixed greys as fallbacks. They also rank location readings, compute gym distances, resolve
 * feature flags, build a device report, and launch mail, dialer, contacts and browser intents. The
 * color helpers feed each other: getTitleTextColor tints the drawables that getToolbarIcon
 * returns, and getLocalCodeArray decides both the mile scaling in setGymDistance and the code from
 * getMeasureCodeForServices. Shared state is limited to public static fields any caller may change
 * and a lazily cached GymConfig. Several methods cast their Context to Activity or
 * FragmentActivity and need one passed in.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.Connectivity;
import com.syterel.com.android.migym.View.MiGymViewFactory;
import com.syterel.com.android.migym.View.Views.GymConfigLoadingActivity;
import com.syterel.com.android.migym.View.Views.WebviewDialogFragment;
import com.syterel.com.android.migym.data.datamodels.Contact;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.LocationData;
import com.syterel.com.android.migym.data.datamodels.SystemDisplayDimensions;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.gps.GPSUtilityAgent;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.prileno.main.PrileNoUtil;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lint's inlined-API warning is suppressed for the whole class, so constants newer than the
 * minimum SDK compile quietly; several methods branch on Build.VERSION.SDK_INT instead.
 */
@SuppressLint("InlinedApi")
public class Utilities {

	/**
	 * Blend mode reused by setDrawableTintColor; SRC_ATOP paints the tint only over the drawable's
	 * existing pixels.
	 */
	private	static	PorterDuff.Mode mMode				= 	Mode.SRC_ATOP;
	protected GymManager gymManager;
	/**
	 * Public static fields like these live for the whole process and can be changed from any
	 * class, so a value set by one screen is still seen by the next.
	 */
	public	static	boolean initialDownloadFinished 	= 	false;

	public static	boolean	messageShown 				=	false;
	public static	Intent	intent						=	null;
	public static	Activity currentActivity			=	null;
	public static	int	DATABASE_VERSION				=	21;
	public static	String	DATABASE_NAME;
	public static	String	DOWNLOADEDDB_NAME			=	"";
	public static	String	APPLICATIONNAME				=	"";
	/**
	 * Filled lazily from GymConfig.getInstance() by setButtonBackground and reused on later calls;
	 * getLinksTextColor and formatTextViewAsMiGymClickableLink take a parameter of the same name,
	 * which shadows this field inside them.
	 */
	protected static GymConfig gymConfig = null;

	/**
	 * The local part is letters, digits, underscores or hyphens, optionally followed by
	 * dot-separated groups of the same. After the @ comes an alphanumeric label, optional further
	 * dotted labels, and a final alphabetic label of 2 to 63 letters. A plus sign in the local
	 * part or a hyphen in the domain makes the match fail.
	 */
	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
			"^[_A-Za-z0-9-]+"
					+ "(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9]+"
					+ "(\\.[A-Za-z0-9]+)*"
					+ "(\\.[A-Za-z]{2,63})$");

	/**
	 * Needs a leading dollar sign, at least one digit, an optional dot and up to two more digits.
	 * Because matches() must cover the whole string, $12, $12. and $12.50 pass, while $.50, 12.50
	 * and $12.505 fail.
	 */
	private static final Pattern MONETARY_PATTERN = Pattern.compile(
			"\\$"
					+"[0-9]+"
					+"\\.{0,1}"
					+"[0-9]{0,2}");


	/**
	 * Threshold in miles; getGymDistance multiplies by MILES_PER_KILOMETER before
	 * isDeviceOutOfMarket compares against it.
	 */
	private static int OUT_OF_MARKET_RANGE_MI = 50;
	/**
	 * An optional leading plus, then one or more digits, dots or hyphens. Spaces and parentheses
	 * are not allowed, so +12-345.678 matches and (123) 456 does not.
	 */
	private static final Pattern GLOBAL_PHONE_NUMBER_PATTERN = Pattern.compile("[\\+]?[0-9.-]+");
	public static int currentFreeTrailScreen;

	/**
	 * Strips parentheses, whitespace, plus signs and hyphens, then accepts only 10 or 11 remaining
	 * characters that are all digits. Dots are not stripped, so any dot gives false. Example:
	 * (123) 456-7890 becomes 1234567890, ten digits, so true; +1 123 456 7890 becomes eleven
	 * digits, also true. A null argument throws on trim.
	 */
	public static boolean isPhoneNumber(String phoneNo) {
		phoneNo.trim().length();
		String nonDigitChars = "[()\\s+-]+";
		String digitsOnly = phoneNo.replaceAll(nonDigitChars, "");
		digitsOnly = digitsOnly.trim();
		if (digitsOnly.length() == 10 || digitsOnly.length() == 11)
			return TextUtils.isDigitsOnly(digitsOnly) && !phoneNo.contains(".");
		return false;
	}

	/**
	 * Checks only that the string is not blank and contains an @; isValidEmail is the stricter,
	 * pattern-based check.
	 */
	public static boolean isEmailAddress(String email) {
		if (email.trim().length() == 0) {
			return false;
		} else
			return (email.contains("@"));
	}

	public static boolean isMonetaryValue(String value) {
		Matcher matcher = MONETARY_PATTERN.matcher(value);
		return matcher.matches();
	}


	/**
	 * Divides by densityDpi/160, the screen's dpi over the 160 dpi baseline. On a 480 dpi screen
	 * the factor is 3, so 90 px gives 30 dp.
	 */
	public static float convertPixelsToDp(float px,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Inverse of convertPixelsToDp: 30 dp on a 480 dpi screen gives 90 px. The float result is not
	 * rounded.
	 */
	public static float convertDpToPixel(float dp,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Shows a modal OK alert through DialogUtils, with the tweet text wrapped in double quotes
	 * inside the message.
	 */
	public static void TweetDuplicateAlertMessage(Context context,String message) {
		DialogUtils dialogUtils	=	new DialogUtils(context);
		dialogUtils.createOkAlert("The tweet, " + "\"" + message + "\"" + " is a duplicate and cannot be sent.","Cannot send Tweet");
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID through the context's ContentResolver and returns it
	 * exactly as the settings provider gives it.
	 */
	public static String getAndroidId(Context context) {
		return (Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static void callPhoneNumber(Context context,String phoneNo) {

		try {
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so no call permission is needed. Any failure, such as a missing dialer app, is
			// logged to Crashlytics and logcat and otherwise ignored.
			startIntent(context,"tel:"+ phoneNo,Intent.ACTION_DIAL);
		} catch (Exception e) {

			Crashlytics.log(Log.ERROR,"makeCalltoNumber Contact Screen makeCalltoNumber ",e.getMessage());
			Log.d("Exception makeCalltoNumber ContactUs", "" + e);
		}

	}

	/**
	 * A SIM counts as available only when it is ready or waiting for a PIN. Absent,
	 * network-locked, PUK-locked and unknown states give false, as does any state not listed in
	 * the switch.
	 */
	public static Boolean isSIMAvailable(Context context) {
		TelephonyManager	telephonyManager	=	(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int	simState						=	telephonyManager.getSimState();
		switch (simState) {

			case TelephonyManager.SIM_STATE_ABSENT:
				return false;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				return false;

			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				return true;

			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				return false;

			case TelephonyManager.SIM_STATE_READY:
				return true;

			case TelephonyManager.SIM_STATE_UNKNOWN:
				return false;
		}
		return false;
	}

	static public	void	checkkeyBoardVisible(Context context,View rootView) {
		InputMethodManager	imm	=	(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getResult blocks the calling thread for up to 500 ms. The receiver's value stays -1
		// unless onReceiveResult is called, and -1 matches neither unchanged code, so in that case
		// the keyboard is hidden.
		IMMResult result=new IMMResult();
		int resultVal=result.getResult();
		// Hide the keyboard unless the result reports an unchanged state
		if (resultVal!=InputMethodManager.RESULT_UNCHANGED_SHOWN && resultVal!=InputMethodManager.RESULT_UNCHANGED_HIDDEN)
			((InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	/**
	 * ResultReceiver that stores the last result code in a field so a caller can poll it; -1 means
	 * no code has arrived yet.
	 */
	private static class IMMResult extends ResultReceiver {
		public int result = -1;

		public IMMResult() {
			// With a null handler, onReceiveResult runs directly on the thread that delivers the
			// result instead of being posted to a looper, so it can update the field while the
			// polling thread sleeps.
			super(null);
		}

		@Override
		public void onReceiveResult(int r, Bundle data) {
			result = r;
		}

		// poll result value for up to 500 milliseconds
		public int getResult() {
			try {
				int sleep = 0;
				// Checks every 100 ms, so a code that arrives during a sleep is seen up to 100 ms
				// later. An interrupt ends the wait early, and the current value, possibly still
				// -1, is returned.
				while (result == -1 && sleep < 500) {
					Thread.sleep(100);
					sleep += 100;
				}
			} catch (InterruptedException e) {
				Log.e("IMMResult", e.getMessage());
			}

			return result;
		}
	}

	/**
	 * Defaults to the drawer icon. Activities that extend the favorites or reservation-flow base
	 * classes get a back arrow instead. Both drawables come back tinted with getTitleTextColor.
	 */
	public  static	Drawable	getToolbarIcon(Activity activity) {
		Drawable drawableLeft   =	slidrMenuButtonDrawable(activity);
		if (activity instanceof  FavoritesBaseActivity) {
			drawableLeft	=	backButtonDrawable(activity);
		}else if(activity instanceof  MindbodyBaseActivity) {
			drawableLeft	=	backButtonDrawable(activity);
		}
		return drawableLeft;
	}

	public	static	void	startLoadingConfigActivity(Activity activity) {

		Intent	intent	=	new	Intent(activity,GymConfigLoadingActivity.class);
		// NEW_TASK together with CLEAR_TASK clears the existing task's back stack, so the loading
		// screen becomes the only activity; finish() then ends the caller explicitly.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();

	}

	//This mehtod is used to configure the low light effect
	public static void setLowLightEffectToView(View view, int bgColor){
		//Check for current background color and then apply the low light effect

		if(bgColor == android.graphics.Color.WHITE){
			view.getBackground().setColorFilter(0x50000000, Mode.SRC_ATOP); // 30% Black Color
		} else {
			view.getBackground().setColorFilter(0x50FFFFFF, Mode.SRC_ATOP); //  30% White Color
		}

		// The view must have a background drawable, because the filter is set on it, and
		// invalidate redraws the view right away. Only an exact Color.WHITE takes the dark
		// overlay; any other color, near-white included, gets the light one.
		view.invalidate();
	}



	/**
	 * colorId is used directly as an ARGB color, not looked up as a resource, so callers pass a
	 * resolved color. Each set slot of the left, top, right and bottom compound drawables gets
	 * SRC_IN, which keeps the drawable's alpha shape and replaces its colors; empty slots are
	 * skipped.
	 */
	public	static	void	setColorToDrawables(TextView textView,int colorId) {

		Drawable[]	compoundDrawables	=	textView.getCompoundDrawables();
		for (Drawable drawable : compoundDrawables) {
			if (null == drawable) {
				continue;
			}
			drawable.setColorFilter(
					new PorterDuffColorFilter(
							colorId,
							PorterDuff.Mode.SRC_IN
					)

			);
		}
	}

	/**
	 * From Honeycomb on, the view's alpha property is set. Before that, a zero-length
	 * AlphaAnimation with fillAfter keeps the view drawn at that alpha without changing any
	 * property. Example: 0.5 draws the view at half opacity on both paths.
	 */
	public static void setAlpha(View view, float alpha) {
		final int sdk = Build.VERSION.SDK_INT;
		/* Apply opacity/alpha on the background drawable */
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
			anim.setDuration(0);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * Launches the app when its package is installed. Otherwise it opens the store listing through
	 * the market: scheme, and if no app handles that scheme it falls back to the store's web page
	 * in whatever app handles ACTION_VIEW.
	 */
	public	static	void	openApplicationIfAlreadyInstalled(String appPackageName,Activity activity) {
		if (isAppInstalled(activity, appPackageName)) {
			activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(appPackageName));
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName)));
			} catch (android.content.ActivityNotFoundException e) {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
		}
	}

	/**
	 * The uri parameter holds a package name. A successful getPackageInfo means the package is
	 * installed; NameNotFoundException means it is not and is swallowed so the method returns
	 * false.
	 */
	public	static	boolean	isAppInstalled(Activity activity,String uri) {
		PackageManager pm = activity.getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return false;
	}

	/**
	 * Returns the theme text color when the config says text color overrides default styles.
	 * Otherwise it returns brandColor(), which reads the GymConfig singleton rather than the
	 * config passed in.
	 */
	public	static	int	getLinksTextColor(GymConfig gymConfig) {
		int linkColor 	= 	-1;
		if(gymConfig.isTextColorOverridesDefaultStyles()) {
			linkColor	=	gymConfig.getTheme_text_color();
		}else {
			linkColor	=	brandColor();
		}
		return linkColor;
	}


	/**
	 * Colors the view with getLinksTextColor. setPaintFlags sets the whole flag set, so the paint
	 * ends up with only the underline flag. The same TextView is returned so calls can be chained.
	 */
	public	static	TextView	formatTextViewAsMiGymClickableLink(TextView itemTextView,GymConfig gymConfig) {
		int linkColor =	getLinksTextColor(gymConfig);
		itemTextView.setTextColor(linkColor);
		itemTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		return itemTextView;
	}

	/* EMail Validation */
	public static boolean isValidEmail(String email) {
		// Whole-string match against EMAIL_ADDRESS_PATTERN; a null email throws inside matcher.
		return (EMAIL_ADDRESS_PATTERN.matcher(email).matches());
	}

	/**
	 * API level 15 is Ice Cream Sandwich 4.0.3; the three checks split devices into at or below,
	 * exactly at, and below that level.
	 */
	public static boolean isLessOrICS(){
		if(Build.VERSION.SDK_INT<=15){
			return true;
		}
		else return false;
	}

	public static boolean isICS(){
		if(Build.VERSION.SDK_INT==15){
			return true;
		}
		else return false;
	}

	public static boolean isLessICS(){
		if(Build.VERSION.SDK_INT<15){
			return true;
		}
		else return false;
	}

	/**
	 * Ranks a new reading against the current best. A null current best means the new one wins. A
	 * reading more than GymConstants.TWO_MINUTES newer wins, and one more than that older loses.
	 * Within that window accuracy decides, and a smaller accuracy value means a tighter reading.
	 * The location argument must be non-null.
	 */
	public static boolean isBetterLocation(LocationData location, LocationData currentBestLocation) {

		boolean isBetter = false;

		if(null != currentBestLocation){
			/** Check whether the new location is significantly newer or older than the current one */
			long timeDifference = location.getTime() - currentBestLocation.getTime();
			boolean significantlyNewer = timeDifference > GymConstants.TWO_MINUTES;
			boolean significantlyOlder = timeDifference < -GymConstants.TWO_MINUTES;
			boolean newer = timeDifference > 0;

			// If it's been more than two minutes since the current location and given one, use the new location
			if (significantlyNewer) {
				isBetter = true;
			}
			// If the new location is more than two minutes older, assume it is actually worse
			else if (significantlyOlder) {
				isBetter = false;
			}
			// since newer and older have failed above we are only left with accuracies
			else {
				// Check whether the new location is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				boolean lessAccurate = accuracyDelta > 0;
				boolean moreAccurate = accuracyDelta < 0;
				boolean significantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(),
						currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and accuracy
				if (moreAccurate) {
					isBetter = true;
				} else if (newer && !lessAccurate) {
					isBetter = true;
				} else if (newer && !significantlyLessAccurate && isFromSameProvider) {
					isBetter = true;
				}
			}
		}else{
			// A new location is always better than no location
			return true;
		}
		return isBetter;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		// Two null providers count as the same; one null and one non-null do not.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Builds two throwaway Location objects only to call Location.distanceTo, which returns meters
	 * on the WGS84 ellipsoid; the meters are then multiplied by GymConstants.kms.
	 */
	private static double getDistance(double lat_1, double lon_1,
									  double lat_2, double lon_2) {
		Location userLocation 			= 	new Location("Current Location");
		userLocation.setLatitude(lat_1);
		userLocation.setLongitude(lon_1);

		Location gymLocation 			= 	new Location("Gym Location");
		gymLocation.setLatitude(lat_2);
		gymLocation.setLongitude(lon_2);

		float distanceInMeter 			= 	userLocation.distanceTo(gymLocation);
		double distanceInKiloMeter 		= 	distanceInMeter * GymConstants.kms;
		return distanceInKiloMeter;
	}

	/**
	 * Blank coordinate strings are replaced with 0 so parseDouble does not fail, which then
	 * measures to latitude 0, longitude 0. If either current coordinate is null, the gym keeps its
	 * existing distance. The gym is changed in place and also returned.
	 */
	public static Gym setGymDistance(Gym gym, Double currentLatitude, Double currentLongitude,String countryShortName) {
		String gymLatitude          =   gym.getLatitude();
		String gymLongitude         =   gym.getLongitude();

		if (gymLatitude.trim().equals(""))
			gymLatitude             =   "0";

		if (gymLongitude.trim().equals(""))
			gymLongitude            =   "0";

		String currentChainName = GymConfig.getInstance().getCurrentChainName();


		if(currentLatitude != null && currentLongitude != null && !TextUtils.isEmpty(gymLatitude)
				&& !TextUtils.isEmpty(gymLongitude)) {
			Double     distance=getDistance(currentLatitude, currentLongitude, Double.parseDouble(gymLatitude), Double.parseDouble(gymLongitude));
			// this chain always keeps the distance in kilometers
			if (null != currentChainName && currentChainName.equalsIgnoreCase("City_Of_Edmonton")) {
				gym.setDistance(distance);
				return gym;
			}
			// The lookup is case-sensitive against getLocalCodeArray, so US and us are scaled by
			// MILES_PER_KILOMETER but Us is not. Other codes keep the getDistance value.
			if (getLocalCodeArray().contains(countryShortName)) {
				distance = distance * GymConstants.MILES_PER_KILOMETER;
				gym.setDistance(distance);
			} else {
				gym.setDistance(distance);
			}
		}
		return	gym;


	}


	/**
	 * Uses the same blank-coordinate handling as setGymDistance but always scales by
	 * MILES_PER_KILOMETER, whatever the country, because isDeviceOutOfMarket compares the result
	 * with a mile threshold. The latitude and longitude must be non-null because they are unboxed.
	 */
	private static Double getGymDistance(Gym gym, Double latitude, Double longitude) {

		String gymLatitude			=	gym.getLatitude();
		String gymLongitude			=	gym.getLongitude();
		if(TextUtils.isEmpty(gymLatitude))
			gymLatitude				=	"0.0";
		if(TextUtils.isEmpty(gymLongitude))
			gymLongitude			=	"0.0";
		double gymLatitudeDouble 	= 	Double.parseDouble(gymLatitude);
		double gymLongitudeDouble 	= 	Double.parseDouble(gymLongitude);
		return getDistance(latitude, longitude, gymLatitudeDouble, gymLongitudeDouble)* GymConstants.MILES_PER_KILOMETER;

	}

	/**
	 * Returns false as soon as any gym lies under 50 miles, and true only when the list is
	 * non-empty and every gym is at or beyond that. A null or empty list gives false. Example:
	 * gyms at 12 and 80 miles give false; gyms at 55 and 80 give true.
	 */
	public static boolean isDeviceOutOfMarket(List<Gym> gyms, Double latitude, Double longitude) {
		if(null != gyms) {
			for (Gym gym : gyms) {
				if (getGymDistance(gym, latitude, longitude) < OUT_OF_MARKET_RANGE_MI) {
					return false;
				}
			}
			return !gyms.isEmpty();
		}
		return false;
	}

	/**
	 * Resolution order: an explicit flowState of true or false (case-insensitive, not trimmed)
	 * wins; then the chain feature map entry for keyToRead; then true only for the
	 * feedback_flow_enabled key. Example: a null flowState and a key missing from the map give
	 * true for feedback_flow_enabled and false for any other key. A flowState such as yes is
	 * ignored and falls through to the map.
	 */
	public	static	boolean	getBoolean(final String flowState, final String keyToRead, GymConfig gymConfig) {

		HashMap<String,Boolean>	chainFeaturesMap	=	gymConfig.getChainFeaturesMap();
		if(flowState	!=	null		&&	"true".trim().equalsIgnoreCase(flowState)) {
			return	true;
		}else if(flowState	!=	null		&&	"false".trim().equalsIgnoreCase(flowState)){
			return	false;
		}
		if(null	!=	chainFeaturesMap	&&	chainFeaturesMap.get(keyToRead) !=	null) {
			return	chainFeaturesMap.get(keyToRead);
		}
		return	"feedback_flow_enabled".equalsIgnoreCase(keyToRead);
	}

	/**
	 * A non-empty flowState is returned as is. Otherwise the string feature map entry is used, and
	 * an empty string comes back when the map or the entry is missing, so the result is never
	 * null.
	 */
	public	static	String	getString(final String flowState, final String keyToRead, GymConfig gymConfig) {

		HashMap<String,String>	chainFeaturesMap	=	gymConfig.getChainFeaturesStringMap();
		if(null != flowState	&& !TextUtils.isEmpty(flowState)) {
			return	flowState;
		}else {
			if(null	!=	chainFeaturesMap) {
				String features = chainFeaturesMap.get(keyToRead);
				if (null != features) {
					return features;
				}
			}
		}
		return	"";
	}




	/**
	 * Stores both width and height in the SystemDisplayDimensions singleton, converted to dp and
	 * kept as strings; nothing is returned. The context must be an Activity because the display
	 * comes from its WindowManager. The values follow the current rotation.
	 */
	public	static	void	getSystemDisplayWidth(Context context) {

		SystemDisplayDimensions systemDisplayDimensions;


		systemDisplayDimensions				=	SystemDisplayDimensions.getInstance();
		Display display 					= 	((Activity) context).getWindowManager().getDefaultDisplay();
		int widthValue,heightValue;

		// API 13 added Display.getSize; older versions fall back to the deprecated getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			display.getSize(size);
			widthValue	=	size.x;
			heightValue	=	size.y;
		}

		else {
			widthValue	=	display.getWidth();  // deprecated
			heightValue	=	display.getHeight();  // deprecated
		}

		systemDisplayDimensions.setHeight(String.valueOf(
				getDipFromPixel(heightValue,context)));
		systemDisplayDimensions.setWidth(String.valueOf(
				getDipFromPixel(widthValue,context)));

	}


	/**
	 * Divides by density, so 1080 px at density 3.0 gives 360. The int cast truncates, so 1081 px
	 * also gives 360; convertPixelsToDp uses densityDpi/160 instead and keeps the fraction.
	 */
	public	static	int	getDipFromPixel(int pixel,Context context) {
		int dip =	(int) (pixel/context.getResources().
				getDisplayMetrics().density);

		return	dip;
	}


	/**
	 * Null or empty input is rejected before the pattern runs, since matcher would throw on null.
	 */
	public static boolean isGlobalPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		return GLOBAL_PHONE_NUMBER_PATTERN.matcher(phone).matches();
	}

	public	static	int	brandColor() {
		GymConfig gymConfig = GymConfig.getInstance();
		return gymConfig.getBrandColor();
	}

	/**
	 * Returns the theme text color when the text-color override is on, otherwise the primary-based
	 * color from getBackgroundColor. The result tints both toolbar drawables below.
	 */
	public static	int getTitleTextColor(){
		GymConfig gymConfig = GymConfig.getInstance();
		if(gymConfig.isTextColorOverridesDefaultStyles()) {
			return gymConfig.getTheme_text_color();
		} else {
			return getBackgroundColor();
		}
	}

	/**
	 * Loads the black back arrow and applies SRC_ATOP with the title color, which keeps the icon's
	 * alpha shape and fills its visible pixels with that color.
	 */
	public	static	Drawable	backButtonDrawable(Activity activity)	{
		Drawable drawable = getDrawable(activity, R.drawable.toolbar_back_arrow_black);
		drawable.setColorFilter(
				new PorterDuffColorFilter(
						getTitleTextColor(),
						PorterDuff.Mode.SRC_ATOP
				)
		);
		return drawable;
	}

	/**
	 * Lollipop added the theme-aware getDrawable(id, theme); a null theme there matches the older
	 * single-argument call, which is deprecated.
	 */
	public static	Drawable	getDrawable(Context context ,int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getResources().getDrawable(id,null);
		}
		else {
			return context.getResources().getDrawable(id);
		}
	}

	/**
	 * Same tinting as backButtonDrawable, applied to the drawer icon.
	 */
	public	static	Drawable	slidrMenuButtonDrawable(Activity activity) {
		Drawable drawable = getDrawable(activity, R.drawable.drawer_icon_black);
		drawable.setColorFilter(
				new PorterDuffColorFilter(
						getTitleTextColor(),
						PorterDuff.Mode.SRC_ATOP
				)
		);
		return drawable;
	}


	/**
	 * Returns a resource id rather than a drawable. The white arrow is chosen when the text-color
	 * override is on or getBackgroundColor is exactly Color.WHITE; otherwise the black arrow is
	 * chosen.
	 */
	public	static	int	backButton() {
		int resId   =	R.drawable.toolbar_back_arrow_black;
		if(GymConfig.getInstance().isTextColorOverridesDefaultStyles()) {
			resId	=	R.drawable.toolbar_back_arrow_white;
		}else {
			if(getBackgroundColor()	==	Color.WHITE) {
				resId	=	R.drawable.toolbar_back_arrow_white;
			}else {
				resId	=	R.drawable.toolbar_back_arrow_black;
			}
		}
		return	resId;
	}

	/**
	 * Same selection rule as backButton, applied to the drawer icons.
	 */
	public	static	int	slidrMenuButton() {
		int resId   =	R.drawable.drawer_icon_black;
		if(GymConfig.getInstance().isTextColorOverridesDefaultStyles()) {
			resId	=	R.drawable.drawer_icon_white;
		}else {
			if(getBackgroundColor()	==	Color.WHITE) {
				resId	=	R.drawable.drawer_icon_white;
			}else {
				resId	=	R.drawable.drawer_icon_black;
			}
		}
		return	resId;
	}

	/**
	 * Builds a new list on every call holding US and GB in upper and lower case; callers use
	 * contains, so mixed case is not matched.
	 */
	public	static	ArrayList<String>	getLocalCodeArray() {
		ArrayList<String>	countryArray		=	new ArrayList<String>();
		countryArray.add("US");
		countryArray.add	("GB");
		countryArray.add	("us");
		countryArray.add	("gb");
		return	countryArray;
	}


	/**
	 * Returns M for codes in getLocalCodeArray and K for everything else, null included, since
	 * ArrayList.contains accepts null.
	 */
	public static	String	getMeasureCodeForServices(String ccode) {
		String	countryCode	=	"M";
		ArrayList<String> countryCodeArray	=	getLocalCodeArray();
		if(!countryCodeArray.contains(ccode)) {
			countryCode	=	"K";
		}
		return	countryCode;
	}

	/**
	 * When the secondary-color flag is set, the configured primary theme color is returned;
	 * otherwise a fixed dark grey.
	 */
	public static int getSupportActionBarBackground() {
		if (GymConfig.getInstance().isSecondaryColor()) {
			return GymConfig.getInstance().getTheme_primary_color();
		}
		return Color.rgb(89, 89, 89); // Default Value
	}

	/**
	 * The parameter named activity only has to be a Context that supplies the grey color resource.
	 * One chain name, matched case-insensitively after trim, uses getSupportActionBarBackground
	 * instead. From the Jelly Bean constant on, the button gets the factory-built drawable;
	 * earlier versions get a flat color.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void setButtonBackground(Button button, Context activity){
		int color = -1;
		// hard coding for YMCA Chicago
		if("YMCA_Chicago".equalsIgnoreCase(GymConfig.getInstance().getCurrentChainName().toString().trim())){
			color = getSupportActionBarBackground();
		}else {
			color	=	activity.getResources().getColor(R.color.grey);
		}

		if (android.os.Build.VERSION.SDK_INT >= GymConstants.SDK_VERSION_JELLYBEAN) {
			button.setBackground(MiGymViewFactory.createColoredButtonDrawable(color));
		}
		else {
			button.setBackgroundColor(color);
		}

		// Fills the shared static gymConfig on first use; after that, this method and other users
		// of the field see the cached instance rather than calling getInstance again.
		if(gymConfig	==	null)
			gymConfig	=	GymConfig.getInstance();

		if(gymConfig!=null&&gymConfig.isTextColorOverridesDefaultStyles()) {
			button.setTextColor(gymConfig.getTheme_text_color());
		} else {
			button.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Same lookup as getPrimaryColor: the primary theme color when its flag is set, otherwise a
	 * fixed dark grey. backButton and slidrMenuButton compare this value with Color.WHITE to
	 * choose their icons.
	 */
	public	static	int	getBackgroundColor() {
		if (GymConfig.getInstance().isPrimaryColor()) {
			return GymConfig.getInstance().getTheme_primary_color();
		}
		return Color.rgb(48, 48, 48); // Default value
	}

	/**
	 * getSecondaryColor and getTertiaryColor each return their configured theme color when their
	 * own flag is set, otherwise their own fixed grey.
	 */
	public	static	int	getSecondaryColor() {
		if (GymConfig.getInstance().isSecondaryColor()) {
			return GymConfig.getInstance().getTheme_secondary_color();
		}
		return Color.rgb(81, 81, 81); // Default value
	}

	public	static	int	getTertiaryColor() {
		if (GymConfig.getInstance().isTertiaryColor()) {
			return GymConfig.getInstance().getTheme_tertiary_color();
		}
		return Color.rgb(108, 108, 108); // Default value
	}

	public static int getPrimaryColor() {
		if (GymConfig.getInstance().isPrimaryColor()) {
			return GymConfig.getInstance().getTheme_primary_color();
		}
		return Color.rgb(48, 48, 48); // Default Color
	}

	/**
	 * Returns a fixed color and ignores the configuration.
	 */
	public static	int	getUpdatedTextColor() {
		return Color.rgb(255, 197, 16); // Default Color
	}

	/**
	 * Both branches end in /databases/ so callers can append a file name. From the Jelly Bean
	 * constant on, the app's dataDir is used; earlier versions build the path from
	 * GymManager.packageName.
	 */
	public static String getDataBasePath(Context ctx) {
		String dataBasePath;
		if (Build.VERSION.SDK_INT >= GymConstants.SDK_VERSION_JELLYBEAN) {
			dataBasePath	=	ctx.getApplicationInfo().dataDir + "/databases/";
		} else{
			dataBasePath	=	"/data/data/" + GymManager.packageName +
					"/databases/";
		}
		return	dataBasePath;
	}


	/**
	 * Reads the versionCode of the app's own package from PackageManager.
	 */
	public static int getAppVersionCode(Context context){

		PackageManager manager 	= 	context.getPackageManager();
		PackageInfo info 		= 	null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;
	}

	/**
	 * Sorts the given list in place by ascending distance and returns the same list object. Any
	 * pair in which either distance is null compares as equal.
	 */
	public static List<Gym> sortListByDistance(List<Gym> gyms) {

		Collections.sort(gyms, new Comparator<Gym>() {
			@Override
			public int compare(Gym o1, Gym o2) {
				Double	 distanceObj1	=	o1.getDistance();
				Double	 distanceObj2	=	o2.getDistance();
				return 	(((null !=	distanceObj1) &&	(null	!=	distanceObj2)) ?	distanceObj1.compareTo(distanceObj2):	0);
			}
		});

		return gyms;
	}



	/**
	 * Looks up by reflection a public method of the config's runtime class, inherited ones
	 * included, whose name is key and which takes one boolean parameter. The map holds that single
	 * entry, or is empty when no such method exists; the exception is printed. Invoking the Method
	 * is left to the caller.
	 */
	public	static	HashMap<String,Method>	getBooleanConfigMap(GymConfig gymConfig,String key) {

		Class<?>				c					=	 gymConfig.getClass();
		HashMap<String,Method>	gymConfigBooleanMap	=	new	HashMap<String, Method>();

		try {
			gymConfigBooleanMap.put(key,c.getMethod(key,boolean.class));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return	gymConfigBooleanMap;
	}

	/**
	 * Same lookup as getBooleanConfigMap, for a method taking one String.
	 */
	public	static	HashMap<String,Method>	getStringConfigMap(GymConfig gymConfig,String key) {

		Class<?>				c		=	 gymConfig.getClass();
		HashMap<String,Method>	gymConfigStringMap	=	new	HashMap<String, Method>();


		try {
			gymConfigStringMap.put(key,c.getMethod(key,String.class));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return	gymConfigStringMap;
	}

	/**
	 * Same lookup as getBooleanConfigMap, for a method taking one int.
	 */
	public	static	HashMap<String,Method>	getIntegerConfigMap(GymConfig gymConfig,String key) {

		Class<?>				c					=	 gymConfig.getClass();
		HashMap<String,Method>	gymConfigIntegerMap	=	new	HashMap<String, Method>();

		try {
			gymConfigIntegerMap.put(key,c.getMethod(key,int.class));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return	gymConfigIntegerMap;
	}

	/**
	 * Builds a multi-line feedback report. It holds a dashed separator and a header, then app
	 * version name, build number, device, OS release, GPS state, network, location permission
	 * state, a blank line and login status. Lines are joined with the system line separator, and
	 * every label comes from a string resource.
	 */
	public static String getDeviceDetails(Context context,Gym gym) {
		String	ezFacilityUserName          =   "";
		String	loginStatusMessage          =   "";
		String	locationString              =   "";
		String 	gpsStatus                   =   "";
		String 	buildVersionString          =   "";
		String 	appVersionString            =   "";
		String 	networksStatus              =   "";
		String 	deviceNameString            =   "";
		String 	deviceString                =   "";
		String 	deviceOSString				=   "";


		if(gym.getGymResultId()!=null){
			ezFacilityUserName = Preferences.getEZFacilityUserName(context, gym.getGymResultId());
		}

		// The stored user name counts as logged in unless it is empty or the literal text null in
		// any case. A gym without a result id skips the lookup and reads as not logged in.
		if(!ezFacilityUserName.equalsIgnoreCase("null")&&!ezFacilityUserName.equals(""))
			loginStatusMessage =   context.getResources().getString(R.string.feedback_logged_in_status) + ": " + System.getProperty("line.separator") + context.getResources().getString(R.string.feedback_logged_in_as) + " " + ezFacilityUserName ;
		else
			loginStatusMessage     =   context.getResources().getString(R.string.feedback_logged_in_status) + ": " + context.getResources().getString(R.string.feedback_not_logged_in);

		boolean isGPSEnabled          =   new GPSUtilityAgent(context).checkGpsStatus();
		if(true ==  isGPSEnabled)
			gpsStatus       =	"On";
		else
			gpsStatus       =	"Off";

		PackageManager manager      =   context.getPackageManager();
		PackageInfo info            =   null;

		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		gpsStatus                   =   context.getResources().getString(R.string.feedback_device_gps) + " " + gpsStatus;
		buildVersionString          =   context.getResources().getString(R.string.feedback_build_version) + " " + info.versionCode;
		appVersionString            =   context.getResources().getString(R.string.feedback_app_version) + " " + info.versionName;
		String isConnectedFast      =   Connectivity.isConnectedFast(context);
		networksStatus              =   context.getResources().getString(R.string.feedback_device_network) + " " + isConnectedFast;
		String osVersion            =   android.os.Build.VERSION.RELEASE;
		deviceOSString              =   context.getResources().getString(R.string.feedback_device_os_version) + " " + osVersion;

		String manufacturer         =   Build.MANUFACTURER;
		String model                =   Build.MODEL;
		deviceNameString            =   Build.MANUFACTURER + " " + Build.MODEL + " ";
		// Lower-cases the manufacturer and upper-cases its first letter, so samsung and SAMSUNG
		// both become Samsung; this replaces the raw value assigned just above.
		StringBuilder phrase        =   new StringBuilder(manufacturer.toLowerCase());
		phrase.setCharAt(0, Character.toUpperCase(phrase.charAt(0)));
		deviceNameString            =   phrase.toString() + ' ' + model + ' ';
		deviceString                =   context.getResources().getString(R.string.feedback_device)+ " "+ deviceNameString;
		// Shows Enabled or Disabled from isLocationEnabled, which reflects the fine-location
		// permission rather than the device's location switch.
		locationString              =   context.getResources().getString(R.string.feedback_device_location) + " " + isLocationEnabled(context);
		String deviceDetails        =   "-------------------" + System.getProperty("line.separator") + context.getResources().getString(R.string.feedback_device_details) + System.getProperty("line.separator") + appVersionString + System.getProperty("line.separator") + buildVersionString +
				System.getProperty("line.separator") + deviceString + System.getProperty("line.separator") + deviceOSString + System.getProperty("line.separator") + gpsStatus + System.getProperty("line.separator") + networksStatus + System.getProperty("line.separator") + locationString + System.getProperty("line.separator") + System.getProperty("line.separator") + loginStatusMessage;


		return deviceDetails;
	}

	/**
	 * The context must be an Activity because the mail app is started with startActivityForResult.
	 * exiting_mail is the request code, so the caller's onActivityResult can recognise the return.
	 * The to and cc values each become a one-element array, and BCC holds one empty string. If no
	 * app handles ACTION_SEND, the failure is only logged.
	 */
	public static	void	sendMail(Context context,String subject, String to, String message, String cc, int exiting_mail) {
		Activity activity   =	(Activity) context;
		Intent e_mail;
		try {
			e_mail 					=	new Intent(android.content.Intent.ACTION_SEND);
			String 		eMail[]		=	{to};
			String 		eCC[]		=	{cc};
			String 		eBCC[]		=	{""};
			e_mail.putExtra(android.content.Intent.EXTRA_EMAIL, eMail);
			e_mail.putExtra(android.content.Intent.EXTRA_CC, eCC);
			e_mail.putExtra(android.content.Intent.EXTRA_BCC, eBCC);
			e_mail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			e_mail.setType("plain/text");
			e_mail.putExtra(android.content.Intent.EXTRA_TEXT, message);
			activity.startActivityForResult(e_mail, exiting_mail);
		} catch (ActivityNotFoundException k) {
			Log.d("e_mail FeedBAck", "" + k);
		}
	}

	/**
	 * Works like sendMail, and when image is non-null, FileUtil.saveTemporaryPromotionFile
	 * supplies the EXTRA_STREAM attachment.
	 */
	public static	void	sendEmailWithAttachmentForResult(Context context,String subject, String to, String bodyText, String cc, int exiting_mail,Bitmap image) {
		Activity activity   =	(Activity) context;
		Intent e_mail;
		try {
			e_mail 					=	new Intent(android.content.Intent.ACTION_SEND);
			String 		eMail[]		=	{to};
			String 		eCC[]		=	{cc};
			String 		eBCC[]		=	{""};
			e_mail.putExtra(android.content.Intent.EXTRA_EMAIL, eMail);
			e_mail.putExtra(android.content.Intent.EXTRA_CC, eCC);
			e_mail.putExtra(android.content.Intent.EXTRA_BCC, eBCC);
			e_mail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			e_mail.setType("plain/text");
			e_mail.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
			if (null !=	image) {
				e_mail.putExtra(Intent.EXTRA_STREAM, FileUtil.saveTemporaryPromotionFile(context,image));
			}
			activity.startActivityForResult(e_mail, exiting_mail);
		} catch (ActivityNotFoundException k) {
			Log.d("e_mail FeedBAck", "" + k);
		}
	}

	/**
	 * Lists contacts that have at least one phone number, ordered by display name. Each contact
	 * costs one more query on the phone table, and setPhoneNumber is called once for every number
	 * found, in cursor order. Any exception stops the walk and returns the contacts collected so
	 * far; both cursors are closed in finally blocks.
	 */
	public static ArrayList<Contact> getContacts(Context context) {

		ArrayList<Contact>	contactList              =   new ArrayList<Contact>();
		Cursor	mCursor         =   null;

		try {

			String[] projection    		= 	new String[] {
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER,
					ContactsContract.Contacts._ID,
			};

			// Parameterised selection: the contacts provider stores HAS_PHONE_NUMBER as 1 for
			// contacts that have numbers.
			String		selection		=	ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?";

			String[]	selectionArgs	=	 new String[] {"1"};

			String		sortOrder		=	ContactsContract.Contacts.DISPLAY_NAME;

			ContentResolver cr 		=	context.getContentResolver();

			mCursor         =   context.getContentResolver().query
					(ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs,sortOrder);


			// A null cursor from the query throws here and lands in the catch block, giving an
			// empty list.
			if (mCursor.moveToFirst()) {
				/*** Looping through all the selected contacts from the address book ***/
				do {
					Contact contact				=	new Contact();
					String contact_id 			= 	mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts._ID));
					contact.setContactId(contact_id);
					String name 				= 	mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					contact.setName(name);

					Cursor phones		 		= 	cr.query
							(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact_id,
									null, null);


					/*** Get All contact numbers one by one from the contacts Cursor "phones" for the given contactID ***/
					try {
						if (phones.moveToFirst()) {
							do {
								String phoneNumber 		= 	phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								contact.setPhoneNumber(phoneNumber);
							} while (phones.moveToNext());
						}
					} finally {
						if (phones != null)
							phones.close();
					}
					contactList.add(contact);
				} while (mCursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		return	contactList;

	}

	/*	Method to call an intent with a given action and uri	*/
	public static	void	startIntent(Context context,String	uri,String action) {
		// Uri.parse does not validate, so a malformed string still builds an intent; callers such
		// as callPhoneNumber catch what startActivity throws.
		context.startActivity(new Intent(action, Uri.parse(uri)));
	}

	public	static	String	sanitizeUrl(String urlString) {

		if(!urlString.trim().equalsIgnoreCase("")	&&	!urlString.contains("http://")
				&& !urlString.contains("https://") ) {
			urlString	=	"http://" + urlString;
		}

		return	urlString;
	}

	/**
	 * Multiplies by 100 and cuts the float's text at the first dot, so the value is truncated, not
	 * rounded: 0.256 becomes 25.6 and then 25%, and 0.5 becomes 50.0 and then 50%.
	 */
	public static	String percentageStringFromDecimal(float value) {


		value          			=   value * 100;
		String 	valueString		=	String.valueOf(value);
		int 	indexValue      =   valueString.indexOf(".");
		valueString    			=   valueString.substring(0,indexValue);
		valueString    			=   valueString + "%";

		return	valueString;
	}
	/**
	 * The view's background must be a GradientDrawable, such as one from a shape resource, or the
	 * cast throws. It gets a 2 px stroke in the theme text color from the GymConfig singleton.
	 */
	public	static	void	setCustomBorder(final View itemView) {
		GymConfig	gymConfig	=	GymConfig.getInstance();
		int textColor			=	gymConfig.getTheme_text_color();
		int	width				=	2;
		((GradientDrawable)(itemView.getBackground())).setStroke(width, textColor);

	}

	public static	void	openURLInBrowserDialogOrFullBrowser(final String	urlString,Context 	context) {

		// The context must be an Activity, and a FragmentActivity for the dialog path; this cast
		// runs before the offline-or-empty check. URLs carrying the &fullbrowser marker have it
		// removed and open in an external browser; others open in WebviewDialogFragment.
		Activity	activity	=	(Activity)context;

		if(!CheckConnectivity.internetOn(context)	||	TextUtils.isEmpty(urlString)) {
			return;
		}
		/* Implementation to support Full browser */

		if(urlString.toString().trim().contains("&fullbrowser")) {

			String modifiedUrlString	=	urlString.replace("&fullbrowser","");
			startBrowser(modifiedUrlString,context);

		}else {
			/* Implementation for web view Dialog Fragment */

			if(!activity.isFinishing())
			{
				String	updatedURL	=	urlString;
				if(!updatedURL.startsWith("http://")&& !updatedURL.startsWith("https://")) {
					updatedURL	=	"http://"+updatedURL;
				}
				Matcher m =   Patterns.WEB_URL.matcher(updatedURL);
				if(m.matches()) {
					FragmentManager fm 	= 	((FragmentActivity)context).getSupportFragmentManager();
					DialogFragment webviewDialogFragment	=	WebviewDialogFragment.newInstance(context);
					Bundle bundle 			= 	new Bundle();
					// The address goes to the fragment in its arguments under the key url, and the
					// dialog is shown under the tag dialog.
					bundle.putString("url",updatedURL);
					webviewDialogFragment.setArguments(bundle);

					webviewDialogFragment.show(fm,"dialog");
				}else {
					DialogUtils dialogUtils				=	new DialogUtils(activity);
					String	alertMessage				=	activity.getResources().getString(R.string.problem_occured_with_reservation_url);
					String	alertTitle					=	"";
					dialogUtils.createOkAlert(alertMessage,alertTitle);
				}
			}
		}

	}

	public static	void	openWebsiteInFullBrowser(final String	urlString,Context 	context) {

		if(!CheckConnectivity.internetOn(context)	||	TextUtils.isEmpty(urlString)) {
			return;
		}

		String updatedURLString = urlString.replace("&fullbrowser", "");
		PrileNoUtil prileNoUtil = new PrileNoUtil((Activity) context,brandColor(),getTitleTextColor());
		if(!updatedURLString.startsWith("http")){
			updatedURLString = "http://" + updatedURLString;
		}
		prileNoUtil.openCustomChromeTab(updatedURLString);
	}

	public	static	void	startBrowser(final String	urlString,Context activity) {
		String	updatedURL	=	urlString;
		if(!updatedURL.startsWith("http://")&& !updatedURL.startsWith("https://")) {
			updatedURL	=	"http://"+updatedURL;
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatedURL));
		activity.startActivity(browserIntent);
	}

	/**
	 * Each call loads a new Typeface from the assets folder; the font file must exist there or
	 * createFromAsset throws.
	 */
	public static Typeface getCustomFontsRobotoLight(Context context) {
		return Typeface.createFromAsset(context.getAssets(),	"fonts/Roboto-Light.ttf");
	}

	public static Typeface getCustomFontAwsome(Context context) {

		return Typeface.createFromAsset(context.getAssets(),	"fonts/fontawesome-webfont.ttf");
	}


	/**
	 * Maps a start section name to a fully qualified activity class name, accepting
	 * Schedule/Schedules and Favorites/Favourites as aliases. Matching is case-sensitive, and
	 * unknown names, null included, give an empty string.
	 */
	public	static	String	getDefaultActivity(String startSection) {
		HashMap<String,String>	activityMap	=	new HashMap<String, String>();
		activityMap.put("Home","com.syterel.com.android.migym.View.Views.HomeActivity");
		activityMap.put("Schedules","com.syterel.com.android.migym.View.Views.SchedulesActivity");
		activityMap.put("Schedule","com.syterel.com.android.migym.View.Views.SchedulesActivity");
		activityMap.put("MemberCard","com.syterel.com.android.migym.View.Views.BarcodeCreateActivity");
		activityMap.put("Favorites","com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity");
		activityMap.put("Favourites","com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity");

		if(activityMap.containsKey(startSection)) {
			return activityMap.get(startSection);
		}else {
			return "";
		}
	}

	/**
	 * Returns the tab position for a start section. Only Home, Schedules, MemberCard and Favorites
	 * are keys here, so the aliases Schedule and Favourites accepted by getDefaultActivity give
	 * -1, as do unknown names.
	 */
	public static	int	getDefautlScreenPos(String startSection) {
		HashMap<String,Integer>	screenMap	=	new HashMap<String, Integer>();
		screenMap.put("Home", 0);
		screenMap.put("Schedules", 1);
		screenMap.put("MemberCard", 2);
		screenMap.put("Favorites", 3);

		if(screenMap.containsKey(startSection)) {
			return	screenMap.get(startSection);
		}else {
			return	-1;
		}

	}


	/**
	 * mutate() gives this drawable its own state, so the filter does not reach other drawables
	 * loaded from the same resource. SRC_IN with grey repaints every visible pixel grey while
	 * keeping the alpha shape. A null drawable comes back as null.
	 */
	public static Drawable convertDrawableToGrayScale(Drawable drawable) {
		if(drawable == null) {
			return null;
		}
		drawable = drawable.mutate();
		drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

		return drawable;
	}



	/**
	 * Tints with the configured icon tint color using the shared SRC_ATOP mode in mMode; the
	 * drawable must be non-null.
	 */
	public static	void	setDrawableTintColor(Drawable drawable) {
		drawable.setColorFilter(GymConfig.getInstance().getIconTintColor(),mMode);
	}



	/**
	 * Window brightness runs from 0 to 1, and a negative value hands control back to the system
	 * setting. The early return skips setAttributes when the value is already in place.
	 */
	public static	void	setScreenBrightnessTo(float percentageValue,Activity activity) {
		WindowManager.LayoutParams	layoutParams	=	activity.getWindow().getAttributes();

		if(layoutParams.screenBrightness	==	percentageValue)
			return;

		layoutParams.screenBrightness	=	percentageValue;

		activity.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Scales the color's existing alpha rather than replacing it. An opaque color with 0.5 gives
	 * round(127.5) = 128, and a color already at alpha 100 with 0.5 gives 50. The RGB channels are
	 * unchanged.
	 */
	public static	int	setAlphaToColor(int color,float opacity) {
		return	Color.argb(Math.round(Color.alpha(color) * opacity),
				Color.red(color),
				Color.green(color),
				Color.blue(color));
	}

	public static	void	endFlurrySession(Context context) {
		try {
			// An IllegalStateException from ending the session is printed and not rethrown.
			FlurryAgent.onEndSession(context);
		}catch(IllegalStateException illegalStateException) {
			illegalStateException.printStackTrace();
		}
	}

	/**
	 * Sizes the list so every row shows without scrolling inside it. Each row is built fresh
	 * through getView with no recycled view and measured with an unspecified spec built from the
	 * list width, so every row is inflated once per call. A list without an adapter is left
	 * untouched.
	 */
	public static	void    setListViewDynamicHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		//We may need to determine the largest item as some of the views
		//may take up more space than others do.
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
				MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		//don't forget the height of the divider between items.
		params.height = totalHeight + listView.getDividerHeight()* (adapter.getCount() - 1);
		// Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
		// requestLayout makes the new height take effect on the next layout pass.
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Below Marshmallow permissions are granted at install, so the result is Enabled. From M on it
	 * is Disabled unless ACCESS_FINE_LOCATION is granted, and also when the check throws. Only the
	 * permission is inspected, not whether location services are switched on.
	 */
	public static String isLocationEnabled(Context context) {

		String  locationEnabled = "Enabled";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				if (PackageManager.PERMISSION_GRANTED != context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")) {
					locationEnabled =   "Disabled";
				}
			}catch(Exception e){
				e.printStackTrace();
				locationEnabled =   "Disabled";
			}
		}

		return locationEnabled;
	}

	/**
	 * This method purpose is to remove space and other characters from string as they error out request.
	 */
	public	static	String	sanitizeStringCharacters(String	url) {
		// Each listed character becomes a space. The replaceAll pass turns each pair of spaces
		// into one in a single left-to-right sweep, so three spaces become two, and every
		// remaining space then becomes %20. Example: x&&y becomes x, two spaces, y, then x y, then
		// x%20y; a(b) becomes a b with a trailing space, then a%20b%20.
		url	=	url.replace('/', ' ');
		url	=	url.replace('&', ' ');
		url	=	url.replace('?', ' ');
		url	=	url.replace('+', ' ');
		url	=	url.replace('\'', ' ');
		url	=	url.replace('(', ' ');
		url	=	url.replace(')', ' ');
		url	=	url.replace(':', ' ');
		url	=	url.replace(';', ' ');
		url	=	url.replace('#', ' ');
		url	=	url.replace('@', ' ');
		url	=	url.replace('=', ' ');
		url	=	url.replace('$', ' ');
		url	=	url.replace(',', ' ');
		url	=	url.replace('%', ' ');
		url	=	url.replace('*', ' ');
		url	=	url.replace('!', ' ');
		url	=	url.replace('[', ' ');
		url	=	url.replace(']', ' ');
		url	=	url.replace('\"', ' ');
		url	=	url.replaceAll("  ", " ");
		url	=	url.replace(" ", "%20");
		return	url;
	}
}
