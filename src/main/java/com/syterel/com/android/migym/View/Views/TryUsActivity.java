/*
 * Lets a user request a free trial pass at one of the app's gym locations, or view a pass already
 * stored for the selected gym. On create, showRequestFreeTrial reads the stored passes and either
 * fills the pass view or builds the registration form. The static Utilities.currentFreeTrailScreen
 * value records which screen is active, and goToNextScreen branches on it. Submitting validates
 * the fields and hands a composed email to Utilities.sendMail; when onActivityResult matches, the
 * cached values are saved as a FreeTrialPass and the pass view is shown. The form relies on
 * gymList, spinnerGym and adapter, which activityInitialzation sets up.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.View.tiles.ImageURLAsyncTask;
import com.syterel.com.android.migym.View.tiles.OnImageLoadedListener;
import com.syterel.com.android.migym.adapters.TryUsSpinnerAdapter;
import com.syterel.com.android.migym.data.datamodels.FreeTrialPass;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two fields are static, so the chosen spinner position and the terms flag carry over to any new
 * instance of this activity in the same process.
 */
public class TryUsActivity extends BaseSherlockActivity {

    /********* ATTRIBUTES ********/
    private Spinner spinner_gym_name;
    /**
     * Bound only when the registration form is built; freeTrialSubmitting reads them and is
     * reachable only from that form's submit button.
     */
    private EditText emailEdt, lastNameEdt, firstNameEdt, phoneEdt;
    private Button terms, termsandCondition;
    private MiGymButton submit;
    private ImageView ivLogo;
    private TextView fName_txt, address_txt, validFrom_txt, phone_txt;

    private TryUsSpinnerAdapter adapter;
    /**
     * Extra keys that goToNextScreen puts on the intent opening TermsAndConditionsActivity.
     */
    static final String TERMS_AND_CONDITIONS_TEXT = "Terms_And_Conditions_Text";
    static final String SELECTED_GYM_NAME = "Selected_Gym_Name";

    /**
     * Values cached from the last submit, kept so onActivityResult can build the stored pass after
     * the mail step and a rebuilt form can refill its fields; an empty string means nothing was
     * entered.
     */
    private String fname = "", lname = "", str_email = "", phone = "",
            address = "", validFrom = "";
    private ArrayList<Gym> gymList;
    private Gym spinnerGym;
    /**
     * Index into gymList, matching the spinner adapter built from the same list; the default 0
     * selects the first location.
     */
    private static int SELECTED_GYM_POSITION;

    private DialogUtils dialogUtils;
    private SocializeImplementation socialize;

    /**
     * True while a terms screen or overlay is expected; shouldGoHomeOnBackPress and goToNextScreen
     * both read it.
     */
    private static boolean isTACShown = false;
    private CheckBox consentCheckbox;
    /**
     * A second dialog helper built from this activity in onCreate; validateInput uses it for the
     * consent alert and dialogUtils for the other alerts.
     */
    private DialogUtils mDialogUtils;
    private ProgressBar progressBar;

    /********* Activity's Lifecycle Method ********/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        mDialogUtils = new DialogUtils(this);
        // Records this activity's class name in a static field of GymManager.
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
        setCenterAlignedTitle(getResources().getString(R.string.slider_tryus_title));
        gymManager.setRunningActivity(this);
        // Chooses the pass view or the form before any notification redirect runs.
        showRequestFreeTrial();
        /**
         * If notification is set it will redirect to notification page
         */
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        String mFlurryKey = gymConfig.getFlurry_product_key();
        // Flurry is started only when a product key is configured.
        if (mFlurryKey != null && !TextUtils.isEmpty(mFlurryKey)) {
            new FlurryAgent.Builder().withLogEnabled(true)
                    .withLogLevel(Log.INFO).build(this, mFlurryKey);
            FlurryAgent.onStartSession(this);
            FlurryAgent.onPageView();
            // flurryForFreePass calls hasTrialPass, which reads the stored passes again.
            flurryForFreePass();
        }
    }

    /**
     * Sends a page-view metric whose "Pass Exists" attribute is "Yes" or "No", depending on
     * whether selectedGym has a stored pass.
     */
    private void flurryForFreePass() {
        Map<String, String> mAttrMap = new HashMap<>();
        if (this.hasTrialPass(selectedGym)) {
            mAttrMap.put("Pass Exists", "Yes");
        } else {
            mAttrMap.put("Pass Exists", "No");
        }
        FlurryMetricsController.setupPageViewedMetric("View Try Us", mAttrMap, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the session opened in onStart.
        Utilities.endFlurrySession(this);
    }

    private void showRequestFreeTrial() {
        // Example: if selectedGym has one stored pass, the state becomes TRYUS_GOT_TRIALPASS and
        // the pass view is shown; if it has none, or reading them throws, the registration form is
        // built instead.
        if (hasTrialPass(selectedGym)) {
            Utilities.currentFreeTrailScreen = GymConstants.TRYUS_GOT_TRIALPASS;
            displayTrialPass();
        } else {
            Utilities.currentFreeTrailScreen = GymConstants.TRYUS_REQUEST_FREETRIAL;
            trialPassRegistraitonForm();
        }
    }

    /********* Gui Methods ********/
    /**
     * Clears the entered registration values.
     */
    protected void requestTrialPass() {
        // trialPassRegistraitonForm refills only non-empty cached values, so after this reset a
        // rebuilt form shows blank fields.
        fname = "";
        lname = "";
        str_email = "";
        phone = "";
    }

    /**
     * Shows the free trial pass the user already has.
     */
    protected void displayTrialPass() {

        ((ScrollView) findViewById(R.id.scrollView_trialpass)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.free_trialpass))
                .setVisibility(View.VISIBLE);
        (findViewById(R.id.free_trialpass))
                .setBackgroundColor(Utilities.getBackgroundColor());

        MiGymButton mSocialize = findViewById(R.id.check_in_button_freetrial_pass);
        fName_txt = findViewById(R.id.f_name_tryalpass);
        ivLogo = findViewById(R.id.logo_image);
        progressBar = findViewById(R.id.tile_logo_Progress);
        address_txt = findViewById(R.id.gymaddress);
        validFrom_txt = findViewById(R.id.validfrom);
        phone_txt = findViewById(R.id.phone);

        fName_txt.setTextColor(Color.BLACK);
        address_txt.setTextColor(Color.BLACK);
        validFrom_txt.setTextColor(Color.BLACK);
        phone_txt.setTextColor(Color.BLACK);

        // loadImage writes to ivLogo and progressBar, so both must be bound above before it is
        // called.
        loadImage();

        mSocialize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Utilities.checkkeyBoardVisible(getCurrentContext(), fName_txt);
                socialize.creatingSocializeAlertView(gymConfig.getShareMessage());
            }
        });

        // Only the first stored pass is shown. freepassGym starts as spinnerGym and is replaced by
        // the first entry in gymList whose name equals the pass's location, so the terms button
        // follows the gym the pass was issued for.
        List<FreeTrialPass> freepasses = new ArrayList<>();
        Gym freepassGym = spinnerGym;
        freepasses = selectedGym.getFreeTrialPasses();
        if (freepasses.size() > 0) {
            final FreeTrialPass freepass = freepasses.get(0);
            fName_txt.setText(freepass.getNameOfUser());
            address_txt.setText(freepass.getLocationOfGym());
            validFrom_txt.setText(getResources().getString(R.string.try_us_valid_from) + " "
                            + freepass.getFreePassRequestedDate());
            phone_txt.setText(freepass.getPhoneNumberOfUser());
            if (gymList != null && gymList.size() > 0) {
                for (int position = 0; position < gymList.size(); position++) {
                    if (gymList.get(position).getName().equals(freepass.getLocationOfGym())) {
                        freepassGym = gymList.get(position);
                        break;
                    }
                }
            }
        }
        termsandCondition = findViewById(R.id.terms_button_freetrial_pass);
        termsandCondition.setBackgroundColor(Utilities.getTertiaryColor());
        // The button is visible only if freepassGym has terms text.
        showOrHideTermsAndConditionsButton(freepassGym, termsandCondition);

        // A final copy so the click listener can capture the gym.
        final Gym finalFreepassGym = freepassGym;
        termsandCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting this state together with the flag makes goToNextScreen take the branch
                // that opens the terms activity.
                Utilities.currentFreeTrailScreen = GymConstants.TRYUS_GOT_TERMS_AND_CONDITIONS;
                isTACShown = true;
                goToNextScreen(finalFreepassGym);
            }
        });
    }

    private void loadImage() {
        String  imageUrl = "";
        // Picks one of two loading paths by app variant. The aggregate variant repairs the URL and
        // loads it either through ImageLoadingUtil, for one particular chain name, or through
        // ImageURLAsyncTask, with tile_icon as the fallback. Any other variant uses
        // LoadImageFromURL with logo as the fallback.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            gymConfig = GymConfig.getInstance();
            if (gymConfig.getLogoTileImageURL() != null) {
                imageUrl = gymConfig.getLogoTileImageURL()
                        .replace("http:/a", "http://a").trim();
                // Hidden again by onImageLoadedListener; the ImageLoadingUtil call is given the
                // bar to manage itself.
                progressBar.setVisibility(View.VISIBLE);

                if (GymConstants.chainName.contains("Resolute")) {
                    ImageLoadingUtil.displayImage(this, imageUrl,
                            ivLogo,
                            R.drawable.generic_placeholder_image_one_width,
                            progressBar);

                } else {
                    ImageURLAsyncTask mImageURLAsyncTask = new ImageURLAsyncTask(
                            imageUrl, onImageLoadedListener);
                    mImageURLAsyncTask.execute();
                }
            } else {
                ivLogo.setImageResource(R.drawable.tile_icon);
            }
        } else {

            gymConfig = GymConfig.getInstance();
            if (gymConfig.getLogoTileImageURL() != null) {
                imageUrl = gymConfig.getLogoTileImageURL();
                progressBar.setVisibility(View.VISIBLE);
                new LoadImageFromURL(imageUrl).execute();
            } else {
                ivLogo.setImageResource(R.drawable.logo);
            }
        }

    }

    /**
     * Called with the bitmap fetched by ImageURLAsyncTask. A null bitmap shows tile_icon, and the
     * progress bar is hidden in either case.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {

        @Override
        public void onImageLoadedFinished(Bitmap bmp) {

            if (bmp != null) {
                ivLogo.setImageBitmap(bmp);
            } else {
                ivLogo.setImageResource(R.drawable.tile_icon);
            }
            progressBar.setVisibility(View.GONE);
        }

    };

    /**
     * Checks whether the given gym has a stored free trial pass.
     * @return true if at least one free trial pass exists
     */
    protected boolean hasTrialPass(Gym searchGym) {
        List<FreeTrialPass> freepasses = new ArrayList<>();
        try {
            // Loads the stored passes into searchGym, and the list is then read back from the gym.
            // Any exception is logged and the method returns false, so a failed read looks the
            // same as having no pass.
            gymManager.readtFreeTrialPasses(searchGym);
            freepasses = searchGym.getFreeTrialPasses();

            return freepasses != null && freepasses.size() != 0;
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR,
                    "readtFreeTrialPasses TryUs hasTrialPass",
                    e.getMessage());
        }
        return false;

    }

    /**
     * Through this method we are going to trial pass screens
     * and terms and conditions screens.
     * @param spinnerGymLocation
     */
    private void goToNextScreen(Gym spinnerGymLocation) {
        // A small state machine. REQUEST_FREETRIAL moves to REGISTRATION and builds the form.
        // Either terms state, with isTACShown set, opens the terms activity. GOT_TRIALPASS shows
        // the pass view only if a pass is now stored. Any other state does nothing.
        if (Utilities.currentFreeTrailScreen == GymConstants.TRYUS_REQUEST_FREETRIAL) {
            Utilities.currentFreeTrailScreen = GymConstants.TRYUS_REGISTRATION;
            trialPassRegistraitonForm();
        } else if ((Utilities.currentFreeTrailScreen == GymConstants.TRYUS_REG_TERMS_AND_CONDITIONS
                || Utilities.currentFreeTrailScreen == GymConstants.TRYUS_GOT_TERMS_AND_CONDITIONS)
                && isTACShown) {
            Intent intent = new Intent(this, TermsAndConditionsActivity.class);
            // The gym passed in decides whose name and terms text the terms screen receives.
            intent.putExtra(SELECTED_GYM_NAME, spinnerGymLocation.getName());
            intent.putExtra(TERMS_AND_CONDITIONS_TEXT, spinnerGymLocation.getTermsAndConditions());
            startActivity(intent);
            // finish removes this screen from the back stack; overridePendingTransition after it
            // applies the slide animation to the switch.
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else if (Utilities.currentFreeTrailScreen == GymConstants.TRYUS_GOT_TRIALPASS && hasTrialPass(selectedGym)) {
            // Reached from onActivityResult, because freeTrialSubmitting set the state to
            // TRYUS_GOT_TRIALPASS before sending the mail.
            displayTrialPass();
        }
    }

    /**
     * Through this method we are going to setup the trial pass registartion form
     * to the user.
     */
    protected void trialPassRegistraitonForm() {

        // The form views belong to the activity_free_try_us layout that activityInitialzation
        // added to the drawer.
        spinner_gym_name = findViewById(R.id.dropdown);

        TextView header = findViewById(R.id.header);
        header.setTextColor(appTextColor);

        // Substitutes the app name for the "{%1$}" placeholder in the instructions string.
        String instruction = getResources().getString(R.string.try_us_instructions)
                .replace("{%1$}", getResources().getString(R.string.app_name));
        TextView instructionLabel = findViewById(R.id.trialInstructions);
        instructionLabel.setText(instruction);
        instructionLabel.setTextColor(appTextColor);

        firstNameEdt = findViewById(R.id.f_name);
        lastNameEdt = findViewById(R.id.l_name);
        emailEdt = findViewById(R.id.email);
        phoneEdt = findViewById(R.id.phoneNumber);
        // The adapter and gymList must already exist; both are created in activityInitialzation.
        spinner_gym_name.setAdapter(adapter);

        spinner_gym_name.setSelection(SELECTED_GYM_POSITION);

        Utilities.setCustomBorder(firstNameEdt);
        Utilities.setCustomBorder(lastNameEdt);
        Utilities.setCustomBorder(emailEdt);
        Utilities.setCustomBorder(phoneEdt);

        firstNameEdt.setFocusable(true);

        // Restores only non-empty cached values; empty ones leave the field as the layout defines
        // it.
        if (!TextUtils.isEmpty(fname)) {
            firstNameEdt.setText(fname);
        }

        if (!TextUtils.isEmpty(lname)) {
            lastNameEdt.setText(lname);
        }

        if (!TextUtils.isEmpty(str_email)) {
            emailEdt.setText(str_email);
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneEdt.setText(phone);
        }

        spinner_gym_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // The position indexes gymList directly. spinnerGym then decides which gym's terms
                // and name are used by the terms button and by submit.
                SELECTED_GYM_POSITION = position;
                spinnerGym = gymList.get(position);
                showOrHideTermsAndConditionsButton(spinnerGym, terms);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        terms = findViewById(R.id.termsButton);
        terms.setBackgroundColor(Utilities.getTertiaryColor());
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks that the terms screen was entered from registration rather than from the
                // pass view.
                Utilities.currentFreeTrailScreen = GymConstants.TRYUS_REG_TERMS_AND_CONDITIONS;
                isTACShown = true;
                goToNextScreen(spinnerGym);
            }
        });

        consentCheckbox = findViewById(R.id.checkbox_consent);
        String checkBoxText =
                getResources().getString(R.string.tryus_consent_text)
                        .replace("{%1s}",
                                getResources().getString(R.string.app_name));
        consentCheckbox.setText(checkBoxText);
        consentCheckbox.setTextColor(appTextColor);
        // ColorStateList uses the first spec that matches. The empty array matches any state, and
        // both entries use appTextColor, so the box has the same tint whether it is checked or
        // not.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, // checked
                new int[]{}, // any other state
        };

        int[] colors = new int[]{appTextColor, appTextColor,};
        CompoundButtonCompat.setButtonTintList(consentCheckbox,
                new ColorStateList(states, colors));
        consentCheckbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });

        submit = findViewById(R.id.submitButton);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeTrialSubmitting();
            }
        });
    }

    /**
     * Shows the button only when the gym has terms and conditions set.
     * @param showButton - terms and conditions button
     */
    private void showOrHideTermsAndConditionsButton(Gym spinnerGymLocation, View showButton) {
        // Null, the literal text "null" in any case, and the empty string all count as no terms.
        // For example, "NULL" hides the button, while a string holding only spaces shows it.
        if (spinnerGymLocation.getTermsAndConditions() == null
                || spinnerGymLocation.getTermsAndConditions().equalsIgnoreCase("null")
                || spinnerGymLocation.getTermsAndConditions().equals("")) {
            showButton.setVisibility(View.GONE);
        } else {
            showButton.setVisibility(View.VISIBLE);
        }
    }

    /*** Method to validate the inputs on submitting free trail. */
    protected void freeTrialSubmitting() {
        //flurry
        flurryForRequestFreePass();
        // The entered values go into fields rather than locals so onActivityResult can read them
        // after the mail step.
        fname = firstNameEdt.getText().toString();
        lname = lastNameEdt.getText().toString();
        str_email = emailEdt.getText().toString();
        phone = phoneEdt.getText().toString();
        address = spinnerGym.getName();
        // Month-day-year with zero-padded two-digit month and day and a four-digit year; stored on
        // the pass and shown as its valid-from date.
        validFrom = DateFormat.format("MM-dd-yyyy", new Date()).toString();
        String termsAndConditions = spinnerGym.getTermsAndConditions();
        // Uses the same three-way no-terms test as showOrHideTermsAndConditionsButton. The gym's
        // terms go into the mail body, or a "not set up" message when there are none.
        String termsAndConditionsEmail =
                (termsAndConditions != null && !termsAndConditions.equalsIgnoreCase("null")
                        && !termsAndConditions.equals(""))
                        ? getResources().getString(R.string.try_us_terms) + ":\n" + termsAndConditions
                        : getResources().getString(R.string.tryus_terms_and_conditions_not_setup);
        // validateInput shows its own alert on failure, so no mail is sent and the state is left
        // unchanged.
        if (validateInput(str_email, fname, lname, phone)) {

            try {

                // Set before sending so the later goToNextScreen call from onActivityResult takes
                // the pass branch.
                Utilities.currentFreeTrailScreen = GymConstants.TRYUS_GOT_TRIALPASS;
                String subject = getResources().getString(R.string.try_us_free_trial_req)
                        + Utilities.APPLICATIONNAME + " " + address;
                // "%%" must be replaced before "%". Otherwise the single-character replace would
                // put the email at each "%" of "%%", and the phone number would never appear. "$"
                // becomes the selected gym's short name.
                String emailBlock = getResources().getString(R.string.try_us_email_message)
                        .replace("$", selectedGym.getShortName())
                        .replace("%%", phone)
                        .replace("%", str_email);
                // Consent is written as a fixed "Yes" because validateInput passes only when the
                // consent box is checked.
                String body = emailBlock + "\n\n"
                        + "Name: " + fname + " " + lname + "\n"
                        + "Phone Number: " + phone + "\n"
                        + "Email: " + str_email + "\n"
                        + "Location: " + selectedGym.getShortName()
                        + " - " + address + "\n"
                        + "Date Requested On: " + validFrom + "\n"
                        + "Consent provided: Yes" + "\n"
                        + termsAndConditionsEmail;

                // The recipient comes from selectedGym, while the location text comes from
                // spinnerGym. EMAIL_REQ_CODE is the code onActivityResult matches on.
                Utilities.sendMail(getCurrentContext(), subject, selectedGym.getTrialPassEmailAddress(), body, "",
                        GymConstants.EMAIL_REQ_CODE);
            } catch (Exception e) {
                // A failure is only logged, and the state has already been set to
                // TRYUS_GOT_TRIALPASS.
                Crashlytics.log(Log.ERROR, "freeTrialSubmitting FeedBackr", e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch runs if either the request code matches or the result is OK. A pass is saved
        // only if a non-blank email was cached, so a result that arrives without a prior submit
        // stores nothing.
        if (requestCode == GymConstants.EMAIL_REQ_CODE || resultCode == RESULT_OK) {
            if (!str_email.trim().equals("")) {

                String name = fname + " " + lname;
                // Built from the cached values with each one trimmed. The gym id comes from
                // selectedGym, while the location is the spinner gym's name.
                FreeTrialPass pass = new FreeTrialPass();
                pass.setEmailOfUser(str_email.trim());
                pass.setFreePassRequestedDate(validFrom.trim());
                pass.setGymResultId(selectedGym.getGymResultId());
                pass.setLocationOfGym(address.trim());
                pass.setNameOfUser(name.trim());
                pass.setPhoneNumberOfUser(phone.trim());
                GymManager.getInstance(getCurrentContext())
                        .insertFreePassData(pass);
                // With the state at TRYUS_GOT_TRIALPASS, this re-reads the passes and shows the
                // one just inserted.
                goToNextScreen(spinnerGym);
                Log.d("ON ACTIVITY RESULT", "Mail send Successfully");
            }
        } else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            Log.d("ON ACTIVITY RESULT Feedback", "Mail Cancelled");
        } else {
            // Results this screen does not handle go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
            Log.d("ON ACTIVITY RESULT Feedback", "MAIL ################");
        }
    }

    /**
     * Adds the try_us_dialog layout to the drawer as an overlay with id tryUsPageViewId. Both
     * cancel and the back key remove it by that id, and isTACShown stays true while it is present.
     */
    protected void trialTermsAndConditions() {

        View mainView = getLayoutInflater()
                .inflate(R.layout.try_us_dialog, mDrawerLayout, false);
        mainView.setId(R.id.tryUsPageViewId);
        mDrawerLayout.addView(mainView);


        isTACShown = true;
        mainView.findViewById(R.id.try_us_dialog_background)
                .setBackgroundColor(Utilities.getBackgroundColor());
        // Looked up on the activity, which finds them only because the overlay was added to the
        // view tree above.
        TextView gymNameTxt = findViewById(R.id.tryUsGymName);
        TextView termsTxt = findViewById(R.id.termsText);
        TextView cancle = findViewById(R.id.cancel);
        cancle.setTextColor(Utilities.getTitleTextColor());
        cancle.setBackgroundColor(Utilities.brandColor());
        gymNameTxt.setText(spinnerGym.getName());
        termsTxt.setText(spinnerGym.getTermsAndConditions());
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isTACShown = false;
                mDrawerLayout.removeView(findViewById(R.id.tryUsPageViewId));

            }
        });
    }

    /**
     * Downloads and decodes the logo off the UI thread; the URL comes from the constructor, and
     * the execute parameters are ignored.
     */
    public class LoadImageFromURL extends AsyncTask<String, Void, Bitmap> {
        private String imgURL = "";

        public LoadImageFromURL(String url) {
            imgURL = url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            try {
                URL url = new URL(imgURL);
                InputStream in = url.openConnection().getInputStream();
                try {
                    // decodeStream returns null if the data cannot be decoded, and the finally
                    // block closes the stream on both paths.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A malformed URL or an I/O error also yields null, which onPostExecute turns into the
            // logo drawable.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the views can be updated here.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                ivLogo.setImageBitmap(result);
            } else {
                ivLogo.setImageResource(R.drawable.logo);
            }
        }
    }



    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // With no terms overlay flagged, returns true. Otherwise it removes the overlay view,
        // clears the flag and returns false, so one back press closes only the overlay.
        if (!isTACShown) {
            return true;
        } else {

            mDrawerLayout.removeView(findViewById(R.id.tryUsPageViewId));
            isTACShown = false;
            return false;

        }

    }

    /**
     * Returns true after validating the user input Fields, else return false
     * and show alert message to user.
     */
    private boolean validateInput(String email, String fName, String lName, String phone) {

        // Checks run in a fixed order, and only the first failure is reported. For example, an
        // empty email together with a bad phone number shows only the required-fields alert.
        // Consent is checked last, so an unchecked box is reported only once every field passes.
        if (TextUtils.isEmpty(email)) {
            createAndShowDialog();

        } else if (TextUtils.isEmpty(fName)) {
            createAndShowDialog();

        } else if (TextUtils.isEmpty(lName)) {
            createAndShowDialog();

        } else if (TextUtils.isEmpty(phone)) {
            createAndShowDialog();

        } else if (!Utilities.isValidEmail(email)) {
            String title = getResources().getString(R.string.referral_enter_valid_email);
            String message = "";
            dialogUtils.createOkAlert(title, message);

        } else if (!Utilities.isGlobalPhoneNumber(phone)) {
            String title = getResources().getString(R.string.enter_valid_phonenumber);
            String message = "";
            dialogUtils.createOkAlert(title, message);

        } else if (!consentCheckbox.isChecked()) {
            String message = getResources().getString(R.string.tryus_consent_alert);
            String title = "";
            mDialogUtils.createOkAlert(message, title);
        } else {
            return true;
        }

        return false;
    }

    /**
     * The alert shown for any empty required field.
     */
    private void createAndShowDialog() {
        String message = getResources().getString(R.string.required_fields_message);
        String title = getResources().getString(R.string.required_fields_header);
        dialogUtils.createOkAlert(message, title);
    }

    /********* Activity Inteface Methods ********/
    @Override
    public void refreshScreen() {
    }

    @Override
    public void activityInitialzation() {
        // Creates the dialog and share helpers, inflates the main layout at child index 0 of the
        // drawer, and loads every gym location for the spinner.
        dialogUtils = new DialogUtils(getCurrentContext());
        socialize = new SocializeImplementation(getCurrentContext(), "");
        View mainView = getLayoutInflater()
                .inflate(R.layout.activity_free_try_us, mDrawerLayout, false);
        mDrawerLayout.addView(mainView, 0);
        mainView.findViewById(R.id.topFrame).setBackgroundColor(Utilities.getBackgroundColor());
        gymList = (ArrayList<Gym>) GymManager.getInstance(getCurrentContext()).getAllGymLocations();
        fName_txt = findViewById(R.id.f_name);
        // spinnerGym defaults to the first location, or to selectedGym when no locations are
        // returned.
        if (gymList.size() > 0) {
            spinnerGym = gymList.get(0);
        } else {
            spinnerGym = selectedGym;
        }
        // Sets the initial visibility of the form's terms button, before any spinner selection.
        showOrHideTermsAndConditionsButton(spinnerGym, mainView.findViewById(R.id.termsButton));

        adapter = new TryUsSpinnerAdapter(getCurrentContext(),
                android.R.layout.simple_spinner_item, gymList);
        adapter.setInflater(getLayoutInflater());
        // Shows an offline alert on the main layout; what the two -1 values select is decided
        // inside NetworkUtil.
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1, -1);

    }

    private void flurryForRequestFreePass() {
    }


}
