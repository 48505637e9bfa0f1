/*
 * A developer screen for choosing whether the app talks to the Production or the QA API. The
 * spinner is filled with those two entries, and its starting position comes from comparing the
 * current base URL with the production URL. Each spinner selection updates isProduction. Ok copies
 * that choice into the static GymConstants fields, saves it with Preferences and sets the
 * search-refresh flag. Cancel only clears that flag. Both then close the screen.
 */
package com.syterel.com.android.migym.View.Views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class DevelopmentSetting extends BaseSherlockActivity implements AdapterView.OnItemSelectedListener {


    TextView tvCancel, tvOk, txtEnvironment;
    /**
     * Defaults to true. onItemSelected overwrites it whenever the spinner reports a selection, and
     * the Ok handler reads it.
     */
    private boolean isProduction = true;
    Spinner spinnerEnvironment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        setContentView(R.layout.activity_development_settings);
        init();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String item = parent.getItemAtPosition(position).toString();

        // Matches on the display text, so these strings must equal the entries added in init. Any
        // other item leaves the flag as it was.
        if (item.equals("Production")) {
            isProduction = true;
        } else if (item.equals("QA")) {
            isProduction = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void activityInitialzation() {

    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return false;
    }

    @Override
    public void refreshScreen() {

    }

    /**
     * The empty body swallows back presses, so the screen can only be left through Ok or Cancel.
     */
    @Override
    public void onBackPressed() {
    }

    private void init() {
        getSupportActionBar().hide();

        txtEnvironment=(TextView)findViewById(R.id.txt_environment);

        tvCancel = (TextView) findViewById(R.id.cancel_development);
        tvOk = (TextView) findViewById(R.id.ok_developement);
        spinnerEnvironment = (Spinner) findViewById(R.id.spinner_environment);
        spinnerEnvironment.setOnItemSelectedListener(this);

        List<String> data = new ArrayList<String>();
        data.add("Production");
        data.add("QA");

        ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, data);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerEnvironment.setAdapter(dataAdapter);


        // Position 0 is Production and 1 is QA, in the order the entries were added. Any base URL
        // other than the production one selects QA.
        if(GymConstants.MIGYM_API_BASE_URL.equals(GymConstants.MIGYM_API_BASE_URL_PRODUCTION)){
            spinnerEnvironment.setSelection(0);
        }else{
            spinnerEnvironment.setSelection(1);
        }


        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves the environment fields and the saved preference untouched.
                GymConstants.isNeedToRefreshSearch=false;
                finish();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GymConstants.isNeedToRefreshSearch=true;
                // Each branch sets the base URL, notification channel name, isQA and the saved
                // preference together, so they always describe the same environment.
                if (isProduction) {
                    GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_PRODUCTION;
                    GymConstants.ADMIN_NOTIFICATION_CHANNEL="adminNotificationChannel";
                    GymConstants.isQA=false;
                    Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(),false);

                } else {
                    GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_QA;
                    GymConstants.ADMIN_NOTIFICATION_CHANNEL="adminNotificationChannelQA";
                    GymConstants.isQA=true;
                    Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(),true);

                }
                finish();

            }
        });
    }


}
