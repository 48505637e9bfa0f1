/*
 * Builds the settings screen inside the drawer layout and shows or hides its rows according to the
 * gym configuration. The screen lets the user choose a default start screen, which is saved to
 * preferences. It also lets the user send a personal-information request by email, open the
 * privacy policy, and log in or out. activityInitialzation looks up the views and attaches every
 * listener, and onResume relabels the login/logout row from the stored auth token. A logout goes
 * through logoutUsingAPI, which hands a LogoutHandler to a LogoutService. Each handler callback
 * clears the cached login and, if other locations still share the same credentials, logs out of
 * one of them next, so the calls chain until none remain. userCredentialsToCheck is the
 * "username|password" key shared by the click listener, the service and the handler.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.push.PushNotificationPreference;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.ClickableTextView;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.loginutils.LoginUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.service.LogoutService;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class SettingsActivity extends BaseSherlockActivity {

    /**
     * Internal codes passed to defaultScreenSelected, one per selectable start-screen row; any
     * other value, such as -1, only clears every checkmark.
     */
    private static final int HOME_SCREEN = 101;
    private static final int MEMBERCARD_SCREEN = 102;
    private static final int FAVORITES_SCREEN = 103;
    private static final int SCHEDULES_SCREEN = 104;

    private TextView tvScreenHome;
    private TextView tvScreenMemberCard, tvScreenFavorites;
    private TextView tvScreenSchedule;

    private TextView tvLogout;
    private TextView tvBookings;
    private FrameLayout progressbarLayout;
    private int brandColor;
    private RelativeLayout privacyPolicyLayout;
    /**
     * Credential key in the form "username|password" for the selected gym; it is set during
     * initialisation, rebuilt on each logout click, and read by LogoutService and LogoutHandler.
     */
    private String userCredentialsToCheck = "";
    /**
     * Display name used in the booking label and the logout toast; it comes from
     * GymConstants.GYM_NAME, falling back to the configured chain name.
     */
    private String chainName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        // Records this class name as the currently open activity in the shared GymManager field.
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName();
        setCenterAlignedTitle(getResources().getString(R.string.slider_settings_title));
        gymManager.setRunningActivity(SettingsActivity.this);
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        NetworkUtil.showAlertIfOffline(this.findViewById(R.id.main_layoutview), this, -1, -1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a "View Settings" page view on every start, so returning to the screen counts
        // again.
        FlurryMetricsController.setupPageViewedMetric("View Settings", null, this);
    }

    @Override
    public void activityInitialzation() {

        // Inflated without attaching and then added at index 0, so the settings content sits under
        // any later children of the drawer layout, which are drawn on top.
        View contentView = getLayoutInflater().inflate(R.layout.activity_settings, mDrawerLayout, false);
        mDrawerLayout.addView(contentView, 0);
        View topLayoutView = contentView.findViewById(R.id.settings_top_layout);
        topLayoutView.setBackgroundColor(Utilities.getBackgroundColor());
        brandColor = Utilities.brandColor();

        TextView tvSettingsInfo = (TextView) findViewById(R.id.text_settings_info);
        RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
        if (gymConfig.isLocationFeatureLoginEnabled()) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        // Snapshot of the stored credentials joined by a pipe; for user "ann" and password "pw" it
        // gives "ann|pw".
        this.userCredentialsToCheck = Preferences.getEZFacilityUserName(this, selectedGym.getGymResultId()) + "|" + Preferences.getEZFacilityUserPassword(this, selectedGym.getGymResultId());
        tvSettingsInfo.setTextColor(appTextColor);
        //get the ui elements
        ((TextView) findViewById(R.id.text_defaultscren)).setTextColor(appTextColor);
        progressbarLayout = (FrameLayout) findViewById(R.id.progressbar_layoutview);
        progressbarLayout.setBackgroundColor(Utilities.getBackgroundColor());
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.layout_privacy);
        // A disabled privacy section uses INVISIBLE, which keeps its space, whereas the other
        // disabled rows use GONE and collapse.
        if (gymConfig.isPrivacyPolicyEnabled())
            privacyPolicyLayout.setVisibility(View.VISIBLE);
        else
            privacyPolicyLayout.setVisibility(View.INVISIBLE);
        TextView tvSubmitPersonalInformation = (TextView) findViewById(R.id.text_submit_personal_info);
        tvSubmitPersonalInformation.setBackgroundColor(Utilities.getBackgroundColor());

        // Add Low Light Feature on the View if supported else do nothing.
        Utilities.setLowLightEffectToView(tvSubmitPersonalInformation, Utilities.getBackgroundColor());

        //text_privacy_title
        TextView tvPrivacyTitle = (TextView) findViewById(R.id.text_privacy_title);
        TextView tvAccountTitle = (TextView) findViewById(R.id.text_account_title);
        tvLogout = (TextView) findViewById(R.id.tvLogout);
        tvLogout.setBackgroundColor(Utilities.getBackgroundColor());
        Utilities.setColorToDrawables(tvLogout, brandColor);

        // Add Low Light Feature on the View if supported else do nothing.
        Utilities.setLowLightEffectToView(tvLogout, Utilities.getBackgroundColor());
        tvScreenHome = (TextView) findViewById(R.id.text_screen_home);
        tvScreenHome.setBackgroundColor(Utilities.getBackgroundColor());
        tvScreenHome.setTextColor(appTextColor);
        Utilities.setColorToDrawables(tvScreenHome, brandColor);

        // Add Low Light Feature on the View if supported else do nothing.
        Utilities.setLowLightEffectToView(tvScreenHome, Utilities.getBackgroundColor());
        tvScreenMemberCard = (TextView) findViewById(R.id.text_screen_membercard);
        // A row hidden here is still looked up and still gets a click listener, and
        // defaultScreenSelected still changes its drawables.
        if (gymConfig.isBarcode_enabled()) {
            tvScreenMemberCard.setBackgroundColor(Utilities.getBackgroundColor());
            tvScreenMemberCard.setTextColor(appTextColor);
            Utilities.setColorToDrawables(tvScreenMemberCard, brandColor);

            // Add Low Light Feature on the View if supported else do nothing.
            Utilities.setLowLightEffectToView(tvScreenMemberCard, Utilities.getBackgroundColor());
        } else {
            tvScreenMemberCard.setVisibility(View.GONE);
        }
        tvScreenFavorites = (TextView) findViewById(R.id.text_screen_favorites);
        if (gymConfig.isMyScheduleEnabled()) {
            tvScreenFavorites.setBackgroundColor(Utilities.getBackgroundColor());
            tvScreenFavorites.setTextColor(appTextColor);
            Utilities.setColorToDrawables(tvScreenFavorites, brandColor);

            // Add Low Light Feature on the View if supported else do nothing.
            Utilities.setLowLightEffectToView(tvScreenFavorites, Utilities.getBackgroundColor());
        } else {
            tvScreenFavorites.setVisibility(View.GONE);
        }
        tvScreenSchedule = (TextView) findViewById(R.id.text_screen_schedule);
        if (gymConfig.isLocationFeatureSchedulesEnabled()) {
            tvScreenSchedule.setBackgroundColor(Utilities.getBackgroundColor());
            tvScreenSchedule.setTextColor(appTextColor);
            Utilities.setColorToDrawables(tvScreenSchedule, brandColor);

            // Add Low Light Feature on the View if supported else do nothing.
            Utilities.setLowLightEffectToView(tvScreenSchedule, Utilities.getBackgroundColor());
        } else {
            tvScreenSchedule.setVisibility(View.GONE);
        }
        // The preference stores a row's label text, not a code, so it is matched
        // case-insensitively against each row in the order home, member card, favorites, schedule.
        // Empty clears all checks; a value that matches no row calls nothing and leaves the
        // layout's drawables unchanged.
        String defaultScreen = Preferences.getDefaultScreenFromPreference(getCurrentContext());
        if (TextUtils.isEmpty(defaultScreen)) {
            defaultScreenSelected(-1);
        } else {
            if (defaultScreen.equalsIgnoreCase(tvScreenHome.getText().toString()))
                defaultScreenSelected(HOME_SCREEN);
            else if (defaultScreen.equalsIgnoreCase(tvScreenMemberCard.getText().toString()))
                defaultScreenSelected(MEMBERCARD_SCREEN);
            else if (defaultScreen.equalsIgnoreCase(tvScreenFavorites.getText().toString()))
                defaultScreenSelected(FAVORITES_SCREEN);
            else if (defaultScreen.equalsIgnoreCase(tvScreenSchedule.getText().toString()))
                defaultScreenSelected(SCHEDULES_SCREEN);
        }

        tvBookings = (TextView) findViewById(R.id.tvBookingSystem);
        tvBookings.setTextColor(appTextColor);
        // Actionable rows use the link colour, while titles use the normal app text colour.
        tvLogout.setTextColor(Utilities.getLinksTextColor(gymConfig));

        tvSubmitPersonalInformation.setTextColor(Utilities.getLinksTextColor(gymConfig));
        tvPrivacyTitle.setTextColor(appTextColor);
        tvAccountTitle.setTextColor(appTextColor);

        /*****************
         For the Privacy Policy screen
         ****************/

        ClickableTextView tvPrivacyDescriptionInfoText = (ClickableTextView) findViewById(R.id.text_settings_privacy_description);
        tvPrivacyDescriptionInfoText.setTextColor(appTextColor);

        //Notice we are dynamically adding clickablespans on words here.
        //We also need to set the text after we add the clickable spans.
        //Also notice that we highlight the words "Privacy Policy" in a different color.
        //If other words need to be highlighted differently, we should be able to do so here.
        List<ClickableTextView.ClickableWord> clickableWordList = new ArrayList<>();
        // Tapping the span opens the privacy policy and finishes this activity, so the settings
        // screen is not left on the back stack beneath it.
        ClickableTextView.CustomClickableSpan customClickableSpan = new ClickableTextView.CustomClickableSpan(Utilities.getLinksTextColor(gymConfig)) {
            @Override
            public void onClick(View widget) {
                Intent intentPrivacy = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
                startActivity(intentPrivacy);
                finish();
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

            }
        };
        // The clickable phrase is a fixed literal, not a string resource, and only that phrase
        // inside the description text receives the span.
        ClickableTextView.ClickableWord clickableWord = new ClickableTextView.ClickableWord("Privacy Policy", customClickableSpan);
        clickableWordList.add(clickableWord);
        tvPrivacyDescriptionInfoText.setTextWithClickableWords(getString(R.string.settings_privacy_description_text), clickableWordList);
        /*****************/

        // Set Gym Name.
        String gymName = GymConstants.GYM_NAME.replace("_", " ");
        chainName = gymName;

        if (gymName.trim().equals(""))
            chainName = gymConfig.getChain_name().replace("_", " ");

        //Set a listener on the submit personal info text
        tvSubmitPersonalInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Send the personal information request.
                sendEmailRegardingPersonalInfo();
            }

        });

        //Set a listener on the logout text
        tvLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Make a check to see if its a login/logout
                if (tvLogout.getText().toString().equals(getResources().getString(R.string.login))) {
                    // Its a login
                    gymManager.setSelectedEvent(null);
                    Intent intent = new Intent(SettingsActivity.this, MindbodyBaseActivity.class);
                    intent.putExtra("isSettings", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                } else {
                    // Its a logout
                    String userName = Preferences.getEZFacilityUserName(SettingsActivity.this, selectedGym.getGymResultId());
                    String password = Preferences.getEZFacilityUserPassword(SettingsActivity.this, selectedGym.getGymResultId());
                    userCredentialsToCheck = userName + "|" + password;
                    logoutUsingAPI(selectedGym.getGymResultId());
                }
            }

        });

        //Set a listener on the home text
        tvScreenHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultScreenSelected(HOME_SCREEN);
            }

        });

        tvScreenMemberCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultScreenSelected(MEMBERCARD_SCREEN);
            }

        });

        tvScreenFavorites.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultScreenSelected(FAVORITES_SCREEN);
            }

        });

        tvScreenSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultScreenSelected(SCHEDULES_SCREEN);
            }

        });

    }

    /***********************************************************
     * The following code involves the Send Personal Info Code
     **************************************************************/
    private void sendEmailRegardingPersonalInfo() {
        // The subject and the prompt come from resources; three line separators then separate the
        // prompt from the device-details block. The recipient is the gym's feedback address, where
        // null or the literal text "null" becomes an empty address; the cc address comes from a
        // resource, and the mail is started with EMAIL_REQ_CODE.
        String subjectOfEmail = getResources().getString(R.string.gdpr_personal_information_request);
        String messageBody = getResources().getString(R.string.gdpr_please_enter_your_personal_information_request) +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                getDeviceDetails(selectedGym);
        // Send email.
        String emailAddress = selectedGym.getFeedbackEmailAddress();
        if (emailAddress == null || emailAddress.equalsIgnoreCase("null"))
            emailAddress = "";
        String carbonCopyAddress = getResources().getString(R.string.gdpr_email_cc_address);
        Utilities.sendMail(this, subjectOfEmail, emailAddress, messageBody, carbonCopyAddress, GymConstants.EMAIL_REQ_CODE);
    }

    /**
     * Returns a block of three lines, each ended by the platform line separator: a dashed rule,
     * "<username label>: <name>" and "<device id label>: <push device token>".
     */
    private String getDeviceDetails(Gym gym) {
        String deviceIdValue = PushNotificationPreference.getDeviceToken(this);
        String usernameValue = "";

        // Without a gym id, the username line stays empty, and only the device token is filled.
        String gymId = gym.getGymResultId();
        if (gymId != null) {
            usernameValue = Preferences.getEZFacilityUserName(this, gym.getGymResultId());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("-------------------");
        sb.append(System.getProperty("line.separator"));
        sb.append(getResources().getString(R.string.gdpr_username));
        sb.append(": ");
        sb.append(usernameValue);
        sb.append(System.getProperty("line.separator"));
        sb.append(getResources().getString(R.string.gdpr_device_id));
        sb.append(": ");
        sb.append(deviceIdValue);
        sb.append(System.getProperty("line.separator"));
        return sb.toString();


    }

    /**
     * Puts the check icon on the chosen row, tints it with brandColor, removes the right-hand
     * drawable from the other three rows, and saves the chosen row's label text as the default
     * screen. The default branch clears all four rows and saves nothing, so the earlier preference
     * stays.
     */
    private void defaultScreenSelected(int type) {
        switch (type) {
            case HOME_SCREEN:
                tvScreenHome.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_checked_icon, 0);
                Utilities.setColorToDrawables(tvScreenHome, brandColor);
                Preferences.saveDefaultScreenToPreference(this, tvScreenHome.getText().toString());
                tvScreenMemberCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenFavorites.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenSchedule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case MEMBERCARD_SCREEN:
                tvScreenHome.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenMemberCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_checked_icon, 0);
                Utilities.setColorToDrawables(tvScreenMemberCard, brandColor);
                Preferences.saveDefaultScreenToPreference(this, tvScreenMemberCard.getText().toString());
                tvScreenFavorites.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenSchedule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case FAVORITES_SCREEN:
                tvScreenHome.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenMemberCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                //Set drawable
                tvScreenFavorites.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_checked_icon, 0);
                Preferences.saveDefaultScreenToPreference(this, tvScreenFavorites.getText().toString());
                Utilities.setColorToDrawables(tvScreenFavorites, brandColor);
                tvScreenSchedule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case SCHEDULES_SCREEN:
                tvScreenHome.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenMemberCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenFavorites.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                //Set drawable
                tvScreenSchedule.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.settings_checked_icon, 0);
                // Save the selection to the local preferences
                Preferences.saveDefaultScreenToPreference(this, tvScreenSchedule.getText().toString());
                Utilities.setColorToDrawables(tvScreenSchedule, brandColor);
                break;

            default:
                tvScreenHome.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenMemberCard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenFavorites.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvScreenSchedule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

        }
    }

    private void logoutUsingAPI(String locationName) {
        // The progress overlay is shown before the connectivity check; the offline branch hides it
        // again and shows a no-network alert.
        progressbarLayout.setVisibility(View.VISIBLE);
        CheckConnectivity checkOnline = new CheckConnectivity();
        if (checkOnline.checkNow(this)) {
            // A new service and a new handler are created for every call, including each chained
            // call made from LogoutHandler.
            LogoutHandler logoutObserver = new LogoutHandler(locationName);
            LogoutService logoutService = new LogoutService(this, locationName, userCredentialsToCheck);
            if (logoutService.countObservers() > 0)
                logoutService.deleteObservers();
            logoutService.addObserver(logoutObserver);
            // When the service notifies its observers, LogoutHandler.update runs for this
            // location.
            logoutService.logoutUser(locationName);

        } else {
            progressbarLayout.setVisibility(View.GONE);
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.createOkAlert(getResources().getString(R.string.no_network), "");
        }

    }

    /**
     * Back from settings reports that the base class should go to home, unlike the terms screen,
     * which navigates itself.
     */
    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    @Override
    protected void onResume() {
        // The label is refreshed on every resume, so coming back from the login flow shows the new
        // login state.
        setupLoginTextView();
        super.onResume();
    }

    private void setupLoginTextView() {

        // An empty auth token means logged out: the row reads the login string and the booking
        // text reads "<log in to> <chainName>". Otherwise the row reads, for example, "<logout>
        // (ann)" and the booking text reads "<log out of> <chainName>".
        if (Preferences.getAuthToken(this, selectedGym.getGymResultId()).equals("")) {
            tvLogout.setText(getResources().getString(R.string.login));
            tvBookings.setText(getResources().getString(R.string.log_in_to) + " " + chainName);

        } else {
            tvLogout.setText(getResources().getString(R.string.logout) + " (" + Preferences.getEZFacilityUserName(this, selectedGym.getGymResultId()) + ")");
            tvBookings.setText(getResources().getString(R.string.log_out_of) + " " + chainName);
        }
    }

    @Override
    public void refreshScreen() {

    }

    /**
     * Receives the logout result for one location and either continues the chain with the next
     * shared location or finishes with a toast and a return to home.
     */
    public class LogoutHandler implements Observer {
        private final String locationName;

        LogoutHandler(String locationName) {
            this.locationName = locationName;
        }

        @Override
        public void update(Observable o, Object arg) {

            // Updates that arrive after the activity has started finishing are ignored, so no data
            // is cleared and no navigation starts.
            if (isFinishing())
                return;
            // Clear the user cached data.
            LoginUtil.clearLoginData(SettingsActivity.this, locationName, SettingsActivity.this.userCredentialsToCheck);
            // We've done a logout using the API. Next step is to check for more logins.
            Set<String> locations = new HashSet<>(Preferences.getSharedClientLocations(SettingsActivity.this, SettingsActivity.this.userCredentialsToCheck));
            //Check if its size is greater than 0.
            if (locations.size() > 0) {
                //This means there are more locations left to be logged out of.
                //Get the first location.
                //Logout of EZFacility using the API.
                SettingsActivity.this.logoutUsingAPI(locations.iterator().next());

            } else {
                //Toast that logout was succesful.
                Toast.makeText(SettingsActivity.this, getResources().getString(R.string.success_logout) + " " + chainName, Toast.LENGTH_LONG).show();
                // Go to the home screen.
                startHomeActivity();
            }
        }

    }

}
