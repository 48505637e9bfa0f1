/*
 * Shows terms-and-conditions text passed in through intent extras, under a custom action bar whose
 * centred title is the passed gym name. The back arrow and the back key both lead to TryUsActivity
 * and close this screen. setPageTitleWithDoneText reads selectedGymName, which is filled from the
 * extras in activityInitialzation, so the title shows a name only if that initialisation has
 * already run.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.migym.memberme.R;

public class TermsAndConditionsActivity extends BaseSherlockActivity {

    /**
     * Both values default to empty so that a missing extra leaves the title and the body blank.
     */
    String selectedGymName = "";
    String termsAndConditionsText = "";
    private TextView textviewTermsGymName;
    private TextView textviewTermsSubTitle;
    private TextView textviewTermsAndConditions;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
        gymManager.setRunningActivity(TermsAndConditionsActivity.this);
        setPageTitleWithDoneText();
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        NetworkUtil.showAlertIfOffline(this.findViewById(R.id.main_layoutview), this, -1, -1);

    }

    @Override
    public void activityInitialzation() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_terms_and_conditions, mDrawerLayout, false);
        mDrawerLayout.addView(contentView, 0);
        View toplayoutView = contentView.findViewById(R.id.terms_and_conditions_top_layout);
        toplayoutView.setBackgroundColor(Utilities.getBackgroundColor());
        // Obtain passed parameters, if there are any
        Bundle bundle = getIntent().getExtras();
        // With no extras, both fields keep their empty defaults; a missing key also yields ""
        // through the default argument.
        if (bundle != null) {
            selectedGymName = bundle.getString("Selected_Gym_Name", "");
            termsAndConditionsText = bundle.getString("Terms_And_Conditions_Text", "");
        }

        textviewTermsAndConditions = (TextView) findViewById(R.id.text_terms_and_conditions_details);
        textviewTermsAndConditions.setTextColor(appTextColor);
        textviewTermsGymName = (TextView) findViewById(R.id.text_terms_and_conditions_gym_name);
        textviewTermsGymName.setTextColor(appTextColor);
        //Check if terms and conditions has been set.
        //If not, leave it empty.
        if (termsAndConditionsText != null && !termsAndConditionsText.equals("")) {
            // Notice that I replace the newline characters (\n) with the <br/> tag.
            // That's because newline characters are not supported in html.
            textviewTermsAndConditions.setText(Html.fromHtml(termsAndConditionsText.replace("\n", "<br />")));

        }

        // The subtitle always comes from a resource, whatever was passed in.
        textviewTermsGymName.setText(getResources().getString(R.string.try_us_terms));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setPageTitleWithDoneText() {

        actionBar = getSupportActionBar();
        // The custom two-title bar replaces the default title; zeroing the parent Toolbar's
        // padding and content insets lets it span the full width.
        actionBar.setCustomView(R.layout.actionbar_two_titles);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        View view = actionBar.getCustomView();
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        TextView textviewTitle1 = (TextView) view.findViewById(R.id.action_bar_title1);
        // Only the second title is used, centred, for the gym name.
        textviewTitle1.setVisibility(View.GONE);
        TextView textviewTitle2 = (TextView) view.findViewById(R.id.action_bar_title2);
        textviewTitle2.setGravity(Gravity.CENTER);

        // Use the gym name passed in the intent, if any.
        String gymName = this.selectedGymName;

        // If there is no name, leave the title empty
        if (null == gymName || gymName.equals("")) {
            gymName = "";
        }

        // Set the gym name.
        textviewTitle2.setText(gymName);
        textviewTitle2.setTextColor(Utilities.getTitleTextColor());
        ImageView drawerImage = (ImageView) view.findViewById(R.id.actionbar_drawer_image);
        drawerImage.setImageResource(R.drawable.generic_arrow_back);
        drawerImage.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        drawerImage.setVisibility(View.VISIBLE);
        drawerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow replays a back key press with a null event, so it follows the same
                // path as the hardware back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }

        });
        TextView button = (TextView) view.findViewById(R.id.tvAddBarcode);
        // The barcode button shared by this bar layout is made invisible but keeps its space, so
        // the centred title stays balanced.
        button.setVisibility(View.INVISIBLE);

    }

    /**
     * Back opens TryUsActivity, finishes this screen and slides right; returning false tells the
     * base class not to go to home as well.
     */
    @Override
    protected boolean shouldGoHomeOnBackPress() {
        Intent intent = new Intent(this, TryUsActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return false;
    }

    @Override
    public void refreshScreen() {

    }

}
