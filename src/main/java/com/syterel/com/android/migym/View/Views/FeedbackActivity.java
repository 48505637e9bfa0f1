/*
 * Collects a free-text comment and one of four feedback categories, then hands both to a mail app
 * addressed to the gym's feedback address. onCreate wires the views through to_feedback. Three
 * send controls (two buttons and an action-bar text view) all lead to
 * processFeedbackButtonClickEvent and send_Feedback, which check connectivity and both inputs
 * before eMail builds the subject and body. The shared selected flag is set by the first touch on
 * the spinner; it drives the spinner's prompt text and also counts as proof that a category was
 * chosen. When the mail app returns with EMAIL_REQ_CODE, onActivityResult clears the text and
 * shows a thanks dialog.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

public class FeedbackActivity extends BaseSherlockActivity {

    private String[] types;
    private String deviceDetails;
    private EditText feedback_Text;
    /**
     * Becomes true on the first touch of the type spinner and is never reset here. While it is
     * false, getView shows the prompt, and send_Feedback treats a false value as no category
     * chosen.
     */
    private boolean selected;
    private LayoutInflater mInflator;
    private MiGymButton feed_back_send_top,feed_back_send_bottom;
    private Spinner feedbackType;
    private DialogUtils dialogUtils;
    /**
     * Text of the spinner's current item, captured by typeSelectedListener and inserted into the
     * mail subject by eMail.
     */
    private String typeString;
    /**
     * count is fixed at 4 to match the four strings to_feedback puts into types, and getItem
     * indexes types directly. Both types and mInflator are filled in by to_feedback, so the
     * spinner can only draw rows after that method has run.
     */
    private SpinnerAdapter typeFeedbackAdapter = new BaseAdapter(){
        private TextView textView;
        private int count=4;
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object getItem(int position) {
            return types[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null)
                convertView = mInflator.inflate(R.layout.row_spinner, null);
            textView = (TextView)convertView.findViewById(R.id.spinnerTarget);
            Typeface typeface = ResourcesCompat.getFont(FeedbackActivity.this,R.font.migym_font);
            textView.setTypeface(typeface);
            textView.setText(types[position]);
            // Until the user touches the spinner, show the prompt instead of a type
            if(!selected)
                textView.setText(getResources().getString(R.string.feedback_select_type));

                else
                textView.setText(types[position]);

            return convertView;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows always show the real category, using the platform's stock dropdown
            // layout with the app font, so the list stays readable while the closed face shows the
            // prompt.
            if(convertView==null)
                convertView = mInflator.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            textView = (TextView)convertView.findViewById(android.R.id.text1);

            Typeface typeface = ResourcesCompat.getFont(FeedbackActivity.this,R.font.migym_font);
            textView.setTypeface(typeface);
            textView.setText(types[position]);

            return convertView;
        }
    };

    private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // getSelectedItem goes through the adapter's getItem, so this yields the same types
            // entry as indexing types with position.
            typeString = feedbackType.getSelectedItem().toString();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private View.OnTouchListener typeSpinnerTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch flips selected to true, even one that ends without a choice.
            // notifyDataSetChanged then redraws the closed face, so getView swaps the prompt for
            // the current category.
            selected=true;
            BaseAdapter baseAdapter = (BaseAdapter)typeFeedbackAdapter;
            baseAdapter.notifyDataSetChanged();
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // dropdown.
            return false;
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        // Records this screen's class name in a static field on GymManager that is shared across
        // the app.
        GymManager.CURRENT_OPEN_ACTIVITY= getClass().getName().toString();
        setupActionbarTitle();

        PushNotificationUtil.redirectToNotificationsPageIfAny(this);

        // Falls back to the manager's selected gym when selectedGym is still unset. to_feedback
        // and the action-bar send control both use this value.
        if(selectedGym==null){
            selectedGym = GymManager.getInstance(this).getSelectedGym();
        }
        to_feedback(selectedGym);

    }

    private void setupActionbarTitle() {
         secondTitle= getResources().getString(R.string.feedback_header);
        String sendbuttontext = getResources().getString(R.string.feedback_send_button);
        setTitleWithMenu(null,sendbuttontext);
        // The custom action-bar view's tvAddBarcode acts as a third send control. It reads the
        // selectedGym field at click time rather than a gym captured when the listener was set.
        TextView tvAddBarcode = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tvAddBarcode);
        tvAddBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processFeedbackButtonClickEvent(selectedGym);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();

        String productKey = gymConfig.getFlurry_product_key();

        // Flurry starts only when a product key is configured; with no key, no session or
        // page-view metric is recorded.
        if(productKey!=null && !TextUtils.isEmpty(productKey)){
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(this, productKey);
            FlurryAgent.onStartSession(this);
            FlurryAgent.onPageView();

            FlurryMetricsController.setupPageViewedMetric("View Feedback", null, this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Utilities.endFlurrySession(this);
    }

    public void to_feedback(final Gym gym)
    {

        // Device details are captured once, during setup, and eMail appends them to every mail
        // body.
        deviceDetails = Utilities.getDeviceDetails(this,gym);
        // Views are looked up by ID, so the feedback layout must already be attached when this
        // runs.
        feedback_Text = (EditText) findViewById(R.id.feedbackText);
        Utilities.setCustomBorder(feedback_Text);
        feed_back_send_top = (MiGymButton) findViewById(R.id.feedbackSendButton_top);
        // Both buttons capture the gym passed in here, so a later change to selectedGym does not
        // affect what they send.
        feed_back_send_top.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                processFeedbackButtonClickEvent(gym);
            }
        });

        feed_back_send_bottom = (MiGymButton) findViewById(R.id.feedbackSendButton_bottom);
        feed_back_send_bottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                processFeedbackButtonClickEvent(gym);
            }
        });


        // The order of these strings fixes spinner positions 0 to 3 and must stay in step with the
        // adapter's count of 4.
        types = new String[]{getResources().getString(R.string.feedback_spinner_classes_events_and_instructors),
                getResources().getString(R.string.feedback_spinner_facility_and_equipment),
                getResources().getString(R.string.feedback_spinner_the_mobile_app),
                getResources().getString(R.string.feedback_spinner_all_other_feedback_and_suggestions)};


        feedbackType = (Spinner) findViewById(R.id.feedbackType);
        feedbackType.setAdapter(typeFeedbackAdapter);
        feedbackType.setOnItemSelectedListener(typeSelectedListener);
        feedbackType.setOnTouchListener(typeSpinnerTouchListener);

        // Assigned after setAdapter. The adapter only uses it inside getView and getDropDownView,
        // when the spinner draws its rows.
        mInflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected void processFeedbackButtonClickEvent(Gym gym) {
        // The text is trimmed, so input made only of spaces counts as empty in send_Feedback.
        String feedbackText = feedback_Text.getText().toString().trim();
        send_Feedback(gym, feedbackText);
    }


    protected void send_Feedback(Gym gym, String feedbackText)
    {
        dialogUtils = new DialogUtils(getCurrentContext());

        boolean connected;

        gym.getAddress();
        String gymname = gym.getName();
        String gymemail = gym.getFeedbackEmailAddress();
        // When the brand name is null or empty, the organization name is used instead. The result
        // fills the organization part of the subject.
        String brandName = gymConfig.getBrandName();

        if(brandName==null || brandName.equalsIgnoreCase("")){
            brandName = gymConfig.getOrganizationName();
        }

        CheckConnectivity checkConnectivity = new CheckConnectivity();

        connected = checkConnectivity.checkNow(getCurrentContext());

        // The checks run in order. Offline comes first; then both inputs present sends the mail;
        // otherwise an alert names what is missing. Example: text "Great" with the spinner never
        // touched shows feedback_select_type, while a touched spinner with blank text shows
        // feedback_enter_data.
        if(connected==true)
        {
        if(feedbackText.length()>0 && selected)
        {
            eMail(gymname,brandName,gymemail,feedbackText);
        }


        else if(feedbackText.length()>0)
        {
            dialogUtils.createOkAlert(getResources().getString(R.string.feedback_select_type), "");
        }

        else if(selected){
            dialogUtils.createOkAlert(getResources().getString(R.string.feedback_enter_data), "");
        }

        else
        {
            dialogUtils.createOkAlert(getResources().getString(R.string.feedback_enter_data_and_type), "");
        }
        }
        else
        {
            dialogUtils.createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline),"");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request code is checked, so any resultCode from the mail app clears the text
        // and shows the thanks dialog.
        if (requestCode == GymConstants.EMAIL_REQ_CODE)
        {
            feedback_Text.setText("");
            displayFeedbackThanksDialog();
        }
    }

    private void displayFeedbackThanksDialog() {
        dialogUtils = new DialogUtils(this);
        final AlertDialog mAlertDialog = dialogUtils.createCustomOkButtonDialog(getResources().getString(R.string.feedback_thanks),"");

        final MiGymButton detailsOkButton = (MiGymButton)mAlertDialog.findViewById(R.id.customDialogOkButton);
        detailsOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                mAlertDialog.dismiss();
                shouldGoHomeOnBackPress();
                // After the dialog is dismissed, the screen is left by passing the back key code
                // to onKeyDown; this class's shouldGoHomeOnBackPress returns true.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);

            }
        });
    }

    private void eMail(String gymName, String organizationName, String to_feedback, String body)
    {
        new DialogUtils(this);

        String subject = "";
        // Example: for gym "Downtown", category "Facility" and organization "Org", the subject
        // becomes the feedback_for text, then ":: ", the app name, " -- Downtown ((for: Facility))
        // Org".
        subject+= getResources().getString(R.string.feedback_for)+":: "+
                getResources().getString(R.string.app_name)+ " -- " + gymName + " ((for: "+typeString + ")) "+organizationName;

        // Device details follow the user's text after the platform line separator.
        body = body + System.getProperty("line.separator") + deviceDetails;

        String copyTo= "feedback@company.example";

        // EMAIL_REQ_CODE is passed so that onActivityResult can recognise the mail app's return.
        Utilities.sendMail(getCurrentContext(), subject, to_feedback, body, copyTo, GymConstants.EMAIL_REQ_CODE);
    }

    @Override
    public void refreshScreen()
    {
    }

    @Override
    public void activityInitialzation(){
        // The layout is inflated without attaching it and then added at index 0, so the feedback
        // content sits beneath any later children of mDrawerLayout.
        View mainLayout = getLayoutInflater().inflate(R.layout.activity_feedback_activity, mDrawerLayout, false);
        mDrawerLayout.addView(mainLayout,0);
        View feedback_top_layout = mainLayout.findViewById(R.id.feedback_top_layout);

        feedback_top_layout.setBackgroundColor(Utilities.getBackgroundColor());

        String chainName = gymConfig.getChain_name();
        // Example: with no chain name configured, the instructions are formatted with the app name
        // instead. The instructions resource is a format string that takes this one argument.
        if(TextUtils.isEmpty(chainName))
            chainName=getResources().getString(R.string.app_name);


        String feebackInstructionsText = getResources().getString(R.string.feedback_instructions);
        feebackInstructionsText = String.format(feebackInstructionsText, chainName);
        TextView tv = (TextView) findViewById(R.id.feedbackInstructions);
        tv.setText(feebackInstructionsText);

        TextView heading1View = (TextView) findViewById( R.id.feedbackHeader );
        heading1View.setTextColor(appTextColor);
        tv.setTextColor(appTextColor);

        gymManager.setRunningActivity(this);


        View layout = findViewById(R.id.main_layoutview);
        // Shows the offline notice on the main layout as soon as the screen is built;
        // send_Feedback blocks sending separately.
        NetworkUtil.showAlertIfOffline(layout, this, -1,-1);

    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

}
