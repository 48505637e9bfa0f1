/*
 * Screen shown before buying a class on the reservation website. It shows the event name and a
 * description whose {1} placeholder is filled with the gym chain name, or with the app name when
 * no chain name is set. Go to website opens the reservation address of selectedEvent in the full
 * browser through Utilities. Cancel returns to the schedule screen and finishes the host activity.
 * The displayed name comes from the constructor, while the address comes from the event that init
 * captures in onCreate.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.migym.memberme.R;

/**
 * This fragment gets loaded when user selects to purchase
 * an item on the reservation website.
 */
public class EZFacilityMindbodyPurchaseMessageFragment extends EZFacilityMindbodyParentFragment {
    private Button btnCancel;
    private Button btnGoToWebsite;
    private TextView textEventName;
    /**
     * Set only by the one-argument constructor, which the parent's goToPurchaseMessageView uses;
     * otherwise it is null.
     */
    private String eventName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps eventName and the init fields when the host is recreated for a configuration
        // change.
        setRetainInstance(true);
        super.init();
    }

    public EZFacilityMindbodyPurchaseMessageFragment() {

    }

    public EZFacilityMindbodyPurchaseMessageFragment(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view. onViewCreated is then not called, so the
        // lookups there run only when a view exists.
        if (null == container) {
            return null;
        }
        View view = inflater.inflate(R.layout.activity_mindbody_purchase_message_activity, container, false);
        view.findViewById(R.id.mindbody_purchase_message_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "EZFacilityMindbodyPurchaseMessageFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnGoToWebsite = (Button) view.findViewById(R.id.btn_mindbody_purchase_message_website);
        btnCancel = (Button) view.findViewById(R.id.btn_mindbody_purchase_message_cancel);
        textEventName = (TextView) view.findViewById(R.id.text_mindbody_purchase_message_class_name);
        textEventName.setText(eventName);

        TextView textDescOne = (TextView) view.findViewById(R.id.text_mindbody_purchase_message_desc_one);
        textDescOne.setTextColor(appTextColor);
        String chainName = gymConfig.getChain_name();
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case falls
        // back to the app_name resource.
        if (TextUtils.isEmpty(chainName)) {
            chainName = getResources().getString(R.string.app_name);
        }
        // String.replace swaps every {1} in the description, not only the first one.
        textDescOne.setText(getResources().getString(R.string.mindbody_purchase_message_desc_one).replace("{1}", chainName));
        textEventName.setTextColor(appTextColor);

        // Only Cancel gets the themed button background.
        Utilities.setButtonBackground(btnCancel, this.getActivity());
        setOnClickListener();
    }

    /**
     * @usage it sets onclick function for all the button
     */
    private void setOnClickListener() {
        btnGoToWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReservationWebsite();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toScheduleScreen();
            }
        });
    }

    /**
     * @usage it opens the reservation website to purchase the class
     */
    private void goToReservationWebsite() {
        // Reads the reservation address from the event captured in init, not from eventName.
        Utilities.openWebsiteInFullBrowser(selectedEvent.getReserve_Class(), this.getActivity());
    }


}
