/*
 * Final screen of a booking. It shows the booked class name after a localized success prefix, in
 * the theme text colour. Add to calendar calls the parent's addToCalendar with the event captured
 * in init. Done starts the schedule screen and finishes the host activity. onResume records this
 * screen in GymConstants, so shared code such as the parent's cancel handling can read which
 * screen is active.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.migym.memberme.R;

public class EZFacilityMindbodyPurchaseCompleteFragment extends EZFacilityMindbodyParentFragment {
    /**
     * Set only by the one-argument constructor, which the parent's goToSuccessView uses. The
     * no-argument constructor, which the system uses when it recreates a fragment itself, leaves
     * it null.
     */
    private String className;
    private Button done;
    private Button addToCalendar;
    private TextView textClassBooked;

    public EZFacilityMindbodyPurchaseCompleteFragment() {
    }

    public EZFacilityMindbodyPurchaseCompleteFragment(String className) {
        this.className = className;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps className and the init fields across a configuration
        // change, because the same object is reattached instead of rebuilt.
        setRetainInstance(true);
        super.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mindbody_purchase_complete_activity, container, false);
        view.findViewById(R.id.mindbody_purchase_complete_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "EZFacilityMindbodyPurchaseCompleteFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        done = (Button) view.findViewById(R.id.btn_purchase_complete_done);
        textClassBooked = (TextView) view.findViewById(R.id.mindbody_book_success_class_name);
        // The class name is appended straight after the resource string with no separator added
        // here, so any spacing must come from the resource text.
        textClassBooked.setText(getResources().getString(R.string.mindbody_book_successfully_booked) + className);
        textClassBooked.setTextColor(appTextColor);
        addToCalendar = (Button) view.findViewById(R.id.btn_purchase_complete_add_calendar);
        // Only Done gets the themed button background; Add to calendar keeps the look defined in
        // the layout.
        Utilities.setButtonBackground(done, this.getActivity());
        // Must run after both buttons have been looked up, because the listeners are set on those
        // fields.
        setOnClickListener();
    }

    /**
     * @usage it sets onclick function for all the button
     */
    private void setOnClickListener() {
        addToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCalendar();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backScheduleScreen();
            }
        });
    }

    /**
     * Repeats the parent's toScheduleScreen steps: start the schedule screen, finish the host,
     * then apply the right-slide animation.
     */
    public void backScheduleScreen() {
        startActivity(new Intent(this.getActivity(), SchedulesActivity.class));
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }


}
