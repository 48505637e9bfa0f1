/*
 * Shows one gym's contact details: its address, hours, email, website, phone numbers, social links
 * and a map. activityInitialzation inflates the layout into the drawer and calls initView when a
 * gym with a short name is selected. initView fills the views, hides sections whose values are
 * missing, builds one row per phone number and attaches the click handlers. It also requests the
 * map asynchronously, so onMapReady runs later and reads the same selectedGym. The fields hold
 * values that initView stores and that the click handlers read later, so initView must run before
 * any of those handlers fire.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.GoogleMapWithScrollFix;
import com.syterel.com.android.migym.Utility.customutils.CustomScrollView;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.Phone;
import com.syterel.com.android.migym.googlemap.util.MapUtils;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.List;

/**
 * Contact & Hours Activity, This Activity display the information of Gym
 * including Email,Phone,Hours, Website
 */
public class ContactUsActivity extends BaseSherlockActivity implements
        OnMapReadyCallback {

    /**
     * Gym name label; initView looks it up and fills it in, so it is null until initView runs.
     */
    private TextView gymNameText;
    private TextView addressOverlay;
    private TextView email;
    /**
     * Refers to the label most recently built by getDynamicTextView, which assigns it on each
     * call; after the phone loop it holds the last row's label.
     */
    private TextView phone;
    private TextView website;
    private TextView hoursInfo;
    /**
     * Full address built by initView from street, city, state and zip, for example "12 Main St,
     * Springfield, IL 62701". The map overlay shows it, navigation uses it, and the email and
     * website events log it.
     */
    private String address = "";
    private String web_site = "";
    /**
     * Email value from the gym; it may be null or the literal "null", in which case the email row
     * is hidden.
     */
    private String e_mail;
    private String facebook_Url;
    private String twitter_Url;
    private String youtube_url;
    private String instagram_url;
    /**
     * Set by isUrlFound in initView; together with the other three flags it decides whether the
     * social icon row is shown.
     */
    private boolean isInstagramUrl;
    private ImageView instagramImage;
    private ImageView facebookImage;
    private ImageView twitterImage;
    private ImageView youTubeImage;
    /**
     * Each flag is true only when the matching URL is non-null, non-empty and not the text "null".
     */
    private boolean isFaceBookUrl = false;
    private boolean isTwitterUrl = false;
    private boolean isYoutubeUrl = false;

    /**
     * On create Method of Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class sets up first; the calls below rely on fields such as gymManager that it
        // provides.
        super.onCreate(savedInstanceState);

        super.init(this);
        // Activity initalization
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();

        setCenterAlignedTitle(getResources().getString(
                R.string.title_activity_contact_us_activity));
        // Stores this activity in a static field of Utilities.
        Utilities.currentActivity = this;
        gymManager.setRunningActivity(this);

        // check if a push notification came to show heads up dialog
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        // if there is no internet show alert
        View view = findViewById(R.id.main_layoutview);
        // The main layout view is passed in so the offline alert can attach to this screen.
        NetworkUtil.showAlertIfOffline(view, this, -1, -1);
    }

    /**
     * on start of activity initilizing flurry
     */
    @Override
    public void onStart() {
        super.onStart();
        String flurryProductKey = gymConfig.getFlurry_product_key();
        // A Flurry session, page view and metric start only when a product key is configured; with
        // no key, onStart only calls the superclass.
        if (flurryProductKey != null && !TextUtils.isEmpty(flurryProductKey)) {
            // initializing flurry
            FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
            // The builder is configured with INFO level logging before it is built with this
            // activity and the key.
            flurryBuilder.withLogEnabled(true).withLogLevel(Log.INFO).build(
                    this, flurryProductKey);
            FlurryAgent.onStartSession(this);

            FlurryAgent.onPageView();
            FlurryMetricsController.setupPageViewedMetric(
                    "View Contact & Hours", null, this);
        }
    }

    /**
     * end of session of flurry
     */
    @Override
    protected void onStop() {
        // Runs on every stop, whether or not onStart began a session.
        super.onStop();
        Utilities.endFlurrySession(this);
    }

    /**
     * Calls the given phone number and logs the event.
     *
     * @param phoneNumber number that was tapped on the contact screen
     */
    public void makeCalltoNumber(String phoneNumber) {
        // The number may carry a ",extension" suffix, because initView builds the tags that arrive
        // here that way; the same string is passed as the event parameter.
        Utilities.callPhoneNumber(getCurrentContext(), phoneNumber);
        logEventWithParams(
                getResources().getString(R.string.contact_flurry_phone_key),
                phoneNumber,
                getResources().getString(R.string.contact_flurry_phone_name));
    }

    /**
     * Sets up the contact view for the given gym: address, social links,
     * hours, email, website and phone numbers.
     *
     * @throws NullPointerException if any null objects
     */
    public void initView(Gym gym) throws NullPointerException {

        // A street that is null or the text "null" (in any case, after trimming) is treated as
        // missing and becomes ""; in that case the address field keeps its current value, which is
        // "" on first use.
        String street = gym.getAddress();
        // Added check for adress field null
        if (null == street || "null".equalsIgnoreCase(street.toString().trim())) {
            street = "";
        } else {
            address = street;
        }

        String city = gym.getCity(); // City

        if (null != city && !"null".equalsIgnoreCase(city.toString().trim())) {
            // The city test uses street, not address: with no street, the address is just the
            // city, for example "Springfield".
            address = !street.equals("") ? street + ", " + city : city;
        }
        String state = gym.getState(); // state

        if (null != state && !"null".equalsIgnoreCase(state.toString().trim())) {
            // State is joined with a comma and zip with a space below. For example, street absent,
            // city "Springfield", state "IL" and zip "62701" give "Springfield, IL 62701".
            address = address != null && !address.equals("") ? address + ", " + state : state;
        }

        String zip = gym.getZip(); // zip

        if (null != zip && !"null".equalsIgnoreCase(zip.toString().trim())) {
            address = address != null && !address.equals("") ? address + " " + zip : zip;
        }

        // These values are stored as given; null, empty and "null" are filtered later by
        // isUrlFound or by the checks further down.
        web_site = gym.getWebsiteUrl();
        e_mail = gym.getEmail();
        facebook_Url = gym.getFaccbookUrl();
        twitter_Url = gym.getTwitterUrl();
        youtube_url = gym.getYoutubeUrl();
        instagram_url = gym.getInstagramUrl();
        gymNameText = (TextView) findViewById(R.id.gymName);
        gymNameText.setText(gym.getName());
        gymNameText.setTextColor(appTextColor);
        // Tinting the social icons
        facebookImage = (ImageView) findViewById(R.id.facebookImage);
        // Each social icon is tinted with the configured icon tint colour before its visibility is
        // decided.
        facebookImage.setColorFilter(gymConfig.getIconTintColor());

        twitterImage = (ImageView) findViewById(R.id.twitterImage);
        twitterImage.setColorFilter(gymConfig.getIconTintColor());

        youTubeImage = (ImageView) findViewById(R.id.youTubeImage);
        youTubeImage.setColorFilter(gymConfig.getIconTintColor());

        instagramImage = (ImageView) findViewById(R.id.instagramImage);
        instagramImage.setColorFilter(gymConfig.getIconTintColor());

        // One local variable is reused to tint the five section icons in turn.
        ImageView mIconView = (ImageView) findViewById(R.id.hoursIcon);
        mIconView.setColorFilter(gymConfig.getIconTintColor());

        mIconView = (ImageView) findViewById(R.id.location_icon);
        mIconView.setColorFilter(gymConfig.getIconTintColor());

        mIconView = (ImageView) findViewById(R.id.desktopIcon);
        mIconView.setColorFilter(gymConfig.getIconTintColor());

        mIconView = (ImageView) findViewById(R.id.emailIcon);
        mIconView.setColorFilter(gymConfig.getIconTintColor());

        mIconView = (ImageView) findViewById(R.id.phoneIcon);
        mIconView.setColorFilter(gymConfig.getIconTintColor());

        hoursInfo = (TextView) findViewById(R.id.hours);
        // The link colour set on the next line replaces this colour.
        hoursInfo.setTextColor(appTextColor);
        // using the link color for the hours text
        hoursInfo.setTextColor(Utilities.getLinksTextColor(gymConfig));

        // validating Twitter Url...
        isTwitterUrl = isUrlFound(twitter_Url, twitterImage);

        // validating facebook Url...
        isFaceBookUrl = isUrlFound(facebook_Url, facebookImage);

        // validating youtube Url...
        isYoutubeUrl = isUrlFound(youtube_url, youTubeImage);

        // validating instagram Url...
        isInstagramUrl = isUrlFound(instagram_url, instagramImage);

        // Setting Header text color
        ((TextView) findViewById(R.id.phonesHeader))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.emailHeader))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.webHeader))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.hoursHeader))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.address))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.contactHeader))
                .setTextColor(appTextColor);

        ((TextView) findViewById(R.id.followText))
                .setTextColor(appTextColor);


        TextView socialMediaTxtVw = (TextView) findViewById(R.id.followText);
        // If no social URL is present, both the icon row and the "follow" caption are hidden.
        if (isFaceBookUrl || isTwitterUrl || isYoutubeUrl || isInstagramUrl) {
            findViewById(R.id.iconRow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iconRow).setVisibility(View.GONE);
            socialMediaTxtVw.setVisibility(View.GONE);
        }

        // For City Of Edmonton
        if ("City_Of_Edmonton".equalsIgnoreCase(gymConfig
                .getCurrentChainName())) {
            socialMediaTxtVw.setText(getResources().getString(
                    R.string.contact_us_like));
        } else {

            socialMediaTxtVw.setText(getResources().getString(
                    R.string.contact_us_follow));

        }

        email = (TextView) findViewById(R.id.email);
        website = (TextView) findViewById(R.id.website);

        addressOverlay = (TextView) findViewById(R.id.textOverlay);
        // Calling on map ready and implementing it here
        GoogleMapWithScrollFix mapFragment = (GoogleMapWithScrollFix) getSupportFragmentManager()
                .findFragmentById(R.id.map_with_scroll_fix);
        // This activity is the callback; onMapReady is invoked later with the GoogleMap instance.
        mapFragment.getMapAsync(this);

        addressOverlay.setTextColor(appTextColor);

        email.setTextColor(appTextColor);
        website.setTextColor(appTextColor);

        // Hours that are null, the text "null" or empty hide both the hours text and its whole
        // layout.
        if (null == gym.getHours() || gym.getHours().equalsIgnoreCase("null")
                || TextUtils.isEmpty(gym.getHours())) {
            hoursInfo.setVisibility(View.GONE);
            findViewById(R.id.hours_layout).setVisibility(View.GONE);
        } else {
            hoursInfo.setText(gym.getHours());
        }

        // Turns web addresses inside the hours text into tappable links.
        Linkify.addLinks(hoursInfo, Linkify.WEB_URLS);

        // Only the containing layout is hidden; the text is still set below, and the click handler
        // still reads e_mail.
        if (null == e_mail || TextUtils.isEmpty(e_mail)
                || e_mail.equalsIgnoreCase("null")) {
            findViewById(R.id.contact_email_lay).setVisibility(View.GONE);
        }

        if (null == web_site || TextUtils.isEmpty(web_site)
                || web_site.equalsIgnoreCase("null")) {
            findViewById(R.id.contact_web_lay).setVisibility(View.GONE);
        }

        email.setText(e_mail);
        // The helper returns the TextView it styled, and the field is reassigned to that result.
        email = Utilities.formatTextViewAsMiGymClickableLink(email, gymConfig);
        website.setText(web_site);

        website = Utilities.formatTextViewAsMiGymClickableLink(website,
                gymConfig);

        addressOverlay.setText(address);

        // Phones are read once; the check below calls the same getter again when the list is null
        // or empty.
        List<Phone> phones = gym.getPhones();
        try {
            if (null == phones || GymConstants.ZERO == phones.size()) {
                phones = gym.getPhones();
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "init Contact page readPhonesForGym", e.getMessage());
        }
        LinearLayout mainPhoneslinLayout = (LinearLayout) findViewById(R.id.mainTelephone_layout);
        // Calling for linear layout for feasibility to display Phones no

        if (phones != null && phones.size() > GymConstants.ZERO) {
            for (int pho = GymConstants.ZERO; pho < phones.size(); pho++) {
                LinearLayout linearLayout = getLinearLayout();
                Phone mPhone = phones.get(pho);
                String exten = mPhone.getExtension();
                // The label is the department name followed by ": ", for example "Front Desk: ".
                String displayText = mPhone.getDepartmentName() + ": ";
                String phoneTextToDisplay = "" + mPhone.getPhoneNumber();
                // A number shows an extension either from its own extension field or from a comma
                // inside the number. For example, "555-1234,89" is split into number "555-1234"
                // and extension "89", which displays as "555-1234", the extension label, then
                // "89". Only the first two comma parts are used.
                if (!exten.trim().equals("") || phoneTextToDisplay.contains(",")) {
                    if (phoneTextToDisplay.contains(",")) {
                        String phoneArray[] = phoneTextToDisplay.split(",");
                        phoneTextToDisplay = phoneArray[0].toString();
                        exten = phoneArray[1].toString();
                    }

                    phoneTextToDisplay = phoneTextToDisplay + " " + getResources().getString(
                            R.string.phone_extension) + " " + exten;
                }
                // The dialable string keeps the number as stored and appends ",extension" when the
                // extension field is non-blank. For example, number "555-1234" with extension "12"
                // gives "555-1234,12". The extension must not be null, because it is trimmed.
                String phoneNumber = mPhone.getPhoneNumber();
                if (!mPhone.getExtension().trim().equals("")) {
                    phoneNumber = phoneNumber + "," + mPhone.getExtension().toString();
                }
                // Both the label and the number view carry the dialable string as their tag, so
                // tapping either one places the call.
                TextView textView = getDynamicTextView(phoneNumber);
                textView.setText(displayText);
                TextView textViewToDisplay = getBrandColorTextView(phoneNumber);
                textViewToDisplay.setText(phoneTextToDisplay);
                linearLayout.addView(textView);
                // The number view wraps its content, so it sits just after the label within the
                // row.
                linearLayout.addView(textViewToDisplay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mainPhoneslinLayout.addView(linearLayout);
            }
            // phone is the label from the final loop iteration, so only that label is coloured
            // again here.
            phone.setTextColor(appTextColor);
        } else {
            findViewById(R.id.mainTelephone_layout_top).setVisibility(View.GONE);
        }


        /**
         * on click of address, navigating to google maps to naviagate to gym
         * location
         */
        addressOverlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("overlay", "in onclick");
                // Navigation uses the address field as built above.
                toAddress();
            }
        });
        /**
         * on click on email id
         */
        email.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is passed only for event logging, and the SMS argument is empty.
                eMail(address, e_mail, "");

            }

        });

        /**
         * On click on website link, opening the website and logging the event
         */
        website.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Nothing happens, and nothing is logged, while offline.
                if (CheckConnectivity.internetOn(getCurrentContext())) {
                    Log.d("Website", "website -------------------" + web_site);
                    if (!web_site.toString().trim().equalsIgnoreCase("")) {
                        if (!web_site.contains("http")) {
                            web_site = "http://" + web_site;
                        }
                        Utilities.openWebsiteInFullBrowser(web_site,
                                getCurrentContext());
                    }
                    logEventWithParams(
                            getResources().getString(
                                    R.string.contact_flurry_website_key),
                            address,
                            getResources().getString(
                                    R.string.contact_flurry_website_name));
                }
            }
        });

        /**
         * On click on facebook link, user is navigating to facebook
         */
        facebookImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckConnectivity.internetOn(getCurrentContext())) {
                    try {
                        // A blank URL opens nothing; any exception thrown while opening is caught
                        // and its message logged to Crashlytics.
                        if (!"".equalsIgnoreCase(facebook_Url.toString().trim())) {
                            if (!facebook_Url.contains("http")) {
                                // Spaces are removed only when the prefix is being added; a URL
                                // that already contains "http" is opened as stored.
                                facebook_Url = facebook_Url.replace(" ", "");
                                facebook_Url = "http://" + facebook_Url;

                            }
                            Utilities
                                    .openWebsiteInFullBrowser(facebook_Url,
                                            getCurrentContext());

                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "facebook_Url Contact Screen facebook_Url ", e.getMessage());
                    }
                }
            }
        });

        /**
         * On click on twitter link, opening the twitter link
         */
        twitterImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckConnectivity.internetOn(getCurrentContext())) {
                    try {
                        if (!"".equalsIgnoreCase(twitter_Url.toString().trim())) {
                            if (!twitter_Url.contains("http")) {
                                twitter_Url = "http://" + twitter_Url;
                            }
                            Utilities.openWebsiteInFullBrowser(twitter_Url,
                                    getCurrentContext());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "twitter_Url Contact Screen twitter_Url ", e.getMessage());
                    }
                }
            }
        });
        /*
         * Instagram Url Image
		 */
        instagramImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CheckConnectivity.internetOn(getCurrentContext())) {
                    try {
                        if (!"".equalsIgnoreCase(instagram_url.toString().trim())) {
                            // The same prefix rule applies as for Twitter; it rewrites the field
                            // for later taps.
                            if (!instagram_url.contains("http")) {
                                instagram_url = "http://" + instagram_url;
                            }
                            Utilities.openWebsiteInFullBrowser(instagram_url,
                                    getCurrentContext());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "instagram_url Contact Screen instagram_url ", e.getMessage());
                    }
                }
            }
        });

        /**
         * On click event on youtube, opening the youtube link
         */
        youTubeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CheckConnectivity.internetOn(getCurrentContext())) {
                    try {
                        // When the URL is blank or YouTube is enabled in the config, a non-blank
                        // URL opens unchanged. Otherwise "/user" is removed before opening, so
                        // "youtube.com/user/abc" becomes "youtube.com/abc". Neither branch adds an
                        // http prefix.
                        if ("".equalsIgnoreCase(youtube_url.toString().trim())
                                || gymConfig.isYoutube_enabled()) {

                            if (!youtube_url.toString().trim()
                                    .equalsIgnoreCase("")) {
                                Utilities.openWebsiteInFullBrowser(youtube_url,
                                        ContactUsActivity.this);
                            }
                        } else {
                            if (youtube_url.contains("/user")) {
                                youtube_url = youtube_url.replace("/user", "");
                            }
                            Utilities.openWebsiteInFullBrowser(youtube_url,
                                    getCurrentContext());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "youtube url Contact Screen youtube url ", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * This methjod will return the linearLayout which will be used for display
     * dynamic textView in display phoneNumber
     *
     * @return
     */
    private LinearLayout getLinearLayout() {
        // Builds one horizontal row with no padding and match-parent size; these layout params are
        // the ones used when the row is added to the phone layout.
        LinearLayout linearLayout = new LinearLayout(ContactUsActivity.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);// initializing Horizontal Layout
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    /**
     * This method will return the dynamically created textView which will be
     * used for displaying display name of location like home:1234456
     *
     * @param phoneNumber
     * @return
     */
    private TextView getDynamicTextView(String phoneNumber) {
        // Assigning to the phone field is a side effect: after the loop in initView, the field
        // refers to the last label created.
        phone = new TextView(getCurrentContext());
        phone.setTextColor(appTextColor);
        phone.setClickable(true);
        // The tag set below is what the shared listener reads as the number to dial.
        phone.setOnClickListener(phoneClickListener);
        phone.setTag(phoneNumber);
        phone.setPadding(0, 0, 0, 0);
        return phone;
    }

    /**
     * Shared by every phone label and number view; it reads the dialable string from the tapped
     * view's tag, so each view must have a tag set.
     */
    OnClickListener phoneClickListener = new OnClickListener() {

        /**
         * onClick on phone number, the phone call getting done automaticallly.
         */
        @Override
        public void onClick(View v) {
            String number = v.getTag().toString();
            makeCalltoNumber(number);
        }
    };

    /**
     * This method will return the dynamically created textView which will be
     * used for displaying phoneNumber like 123456
     *
     * @param phoneNumber
     * @return
     */
    private TextView getBrandColorTextView(String phoneNumber) {
        // The link styling is applied first; click handling and the tag are set on the returned
        // view.
        TextView textView = new TextView(getCurrentContext());
        textView = Utilities.formatTextViewAsMiGymClickableLink(textView, gymConfig);
        textView.setClickable(true);
        textView.setOnClickListener(phoneClickListener);
        textView.setTag(phoneNumber);
        textView.setPadding(0, 0, 0, 0);
        return textView;
    }


    /**
     * Being protected and final, subclasses can call this but cannot override it.
     */
    protected final void goToWebsite(String url) {
        Utilities.openWebsiteInFullBrowser(url, getCurrentContext());
    }

    /**
     * Treats null, empty and the text "null" (in any case, ignoring surrounding spaces) as
     * missing. A value of only spaces is neither empty nor "null", so its icon is shown. The
     * icon's visibility is set to match the result.
     */
    private boolean isUrlFound(String text, ImageView image) {
        if (text == null || TextUtils.isEmpty(text)
                || "null".equalsIgnoreCase(text.toString().trim())) {
            image.setVisibility(View.GONE);
            return false;
        } else {
            image.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * On click of addres, user navigating to google map for navigating to gym
     * location by logging the flurry events.
     */

    protected void toAddress() {
        // Runs only when online. Failures while starting the intent or logging are caught, and
        // their message is sent to Crashlytics.
        if (CheckConnectivity.internetOn(getCurrentContext())) {
            // google
            // navigate
            try {

                // The address is percent-encoded in the navigation query. For example, "12 Main St,
                // Springfield" gives "google.navigation:q=12%20Main%20St%2C%20Springfield".
                String navigationUri = "google.navigation:q=" + Uri.encode(address);
                // The view action with the navigation URI is handed to the utility that starts the
                // intent.
                Utilities.startIntent(
                        getCurrentContext(),
                        navigationUri,
                        Intent.ACTION_VIEW);
                // The encoded navigation URI, not the plain address, is logged as the event
                // parameter.
                logEventWithParams(
                        getResources().getString(
                                R.string.contact_flurry_address_key),
                        navigationUri,
                        getResources().getString(
                                R.string.contact_flurry_address_name));
            } catch (Exception e) {
                Crashlytics.log(android.util.Log.ERROR, "toAddress Contact Screen  ",
                        e.getMessage());
            }
        }
    }

    /**
     * On click of eamil, user navigating the to email app for sending the mail
     *
     * @param address    gym address, used when logging the event
     * @param e_mail     recepient email address
     * @param sms_number passed on to the mail helper
     */
    private void eMail(String address, String e_mail, String sms_number) {
        // Does nothing while offline. The mail helper gets an empty first and fifth argument, the
        // recipient, the SMS value and the email request code.
        if (CheckConnectivity.internetOn(getCurrentContext())) {
            try {
                Utilities.sendMail(getCurrentContext(), "",
                        e_mail,
                        sms_number,
                        "", GymConstants.EMAIL_REQ_CODE);
                // The event is logged only if sendMail returns without throwing.
                logEventWithParams(
                        getResources().getString(
                                R.string.contact_flurry_email_key),
                        address,
                        getResources().getString(
                                R.string.contact_flurry_email_name));

            } catch (Exception e) {
                Crashlytics.log(android.util.Log.ERROR, "sendMail BookItActivity ActivityNotFoundException ",
                        e.getMessage());
            }
        }
    }

    /**
     * abstract override method from base class
     */
    @Override
    public void activityInitialzation() {
        // display or add layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The layout is inflated against the drawer for its layout params but not attached yet; it
        // is attached explicitly below at the chosen index.
        ViewGroup content = (ViewGroup) getLayoutInflater().inflate(
                R.layout.activity_contact_us_activity, mDrawerLayout, false);
        View main_layoutview = content
                .findViewById(R.id.main_layoutview);
        // The background colour comes from Utilities before the content is attached.
        main_layoutview.setBackgroundColor(Utilities.getBackgroundColor());
        // Adding content view , index 0, this means inflated layout will be at index 0,
        // other views will go down
        mDrawerLayout.addView(content, GymConstants.ZERO);
        // Without a selected gym that has a short name, initView never runs: the views stay
        // unfilled, no handlers are attached and the map is never requested.
        if (selectedGym != null && selectedGym.getShortName() != null) {
            initView(selectedGym);
        }
        CheckConnectivity.internetOn(getCurrentContext());
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The scroll view is looked up once and captured by the touch listener below.
        final CustomScrollView mScrollView = (CustomScrollView) findViewById(R.id.contactUs_scroll); //parent scrollView in xml
        ((GoogleMapWithScrollFix) getSupportFragmentManager()
                .findFragmentById(R.id.map_with_scroll_fix))
                .setListener(new GoogleMapWithScrollFix.OnTouchListener() {

                    @Override
                    public void onTouch() {
                        // Touching the map stops the parent scroll view from intercepting the
                        // gesture, so a drag pans the map instead of scrolling the page.
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });

        // Hides the map toolbar.
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // The map is centred only when both coordinates are present and not empty. They are strings
        // and must parse as numbers, or Double.valueOf throws.
        if (selectedGym != null && !TextUtils.isEmpty(selectedGym.getLatitude()) && !TextUtils.isEmpty(selectedGym.getLongitude())) {

            // A marker is placed for the selected gym using the theme text colour, primary colour
            // and brand colour; the null arguments and false are passed as given.
            MapUtils.setupMarkerAndInfoWindows(selectedGym, null, ContactUsActivity.this, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor(), Utilities.brandColor(), googleMap, null, null, false);
            MapUtils.setCenter(ContactUsActivity.this, googleMap, Double.valueOf(selectedGym.getLatitude()).doubleValue(), Double.valueOf(selectedGym.getLongitude()).doubleValue());
        }
    }


    private void logEventWithParams(String key, String param, String value) {
    }

}
