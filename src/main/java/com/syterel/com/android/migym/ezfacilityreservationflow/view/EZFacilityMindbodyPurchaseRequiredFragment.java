/*
 * Screen shown when a class needs a purchase before it can be reserved. It lists the purchase
 * items carried by the MindbodyBookClass given to the constructor, under the class header text.
 * The list adapter receives this fragment. gotoPurchaseConfirmView opens the confirm screen for
 * one item and passes the same header on. Cancel goes through onGoBackKeyPressed to the parent's
 * onCancelButtonPressed with this fragment. onResume records this screen in GymConstants.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.adapters.EZFacilityMindbodyPurchaseAdapter;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

/**
 * This fragment is shown when user requires payment to reserve
 */
public class EZFacilityMindbodyPurchaseRequiredFragment extends EZFacilityMindbodyParentFragment {
    private ListView purchaseClassList;
    private Button btnCancel;
    private String classHeader;
    /**
     * Supplies the purchase items. It must be set by the two-argument constructor before the view
     * is built, because initViews reads its list directly.
     */
    private MindbodyBookClass mindbodyBookClass;

    public EZFacilityMindbodyPurchaseRequiredFragment() {

    }

    public EZFacilityMindbodyPurchaseRequiredFragment(MindbodyBookClass mindbodyBookClass, String classHeader) {
        this.classHeader = classHeader;
        this.mindbodyBookClass = mindbodyBookClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mindbodyBookClass and classHeader, which live only in
        // fields, across a configuration change.
        setRetainInstance(true);
        super.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is made and onViewCreated is skipped.
        if (null == container) {
            return null;
        }
        View view = inflater.inflate(R.layout.activity_mindbody_purchase_required_activity, container, false);
        view.findViewById(R.id.mindbody_purchase_required_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "EZFacilityMindbodyPurchaseRequiredFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnCancel = (Button) view.findViewById(R.id.btn_purchase_required_cancel);
        purchaseClassList = (ListView) view.findViewById(R.id.list_class_list);
        TextView textSubHeader = (TextView) view.findViewById(R.id.text_purchase_required_sub_header);
        // The sub-header shows classHeader. The header keeps its layout text and only takes the
        // theme colour.
        textSubHeader.setText(classHeader);

        TextView textHeader = (TextView) view.findViewById(R.id.text_purchase_required_header);
        textHeader.setTextColor(appTextColor);
        textSubHeader.setTextColor(appTextColor);

        Utilities.setButtonBackground(btnCancel, this.getActivity());
        // initViews uses purchaseClassList, which is looked up above, so this order has to stay.
        initViews();
        setOnClickListener();
    }

    /**
     * @usage it shows the list of contents
     */
    private void initViews() {
        // The list is handed to the adapter unchanged. The adapter also gets this fragment and the
        // activity's inflater for building rows.
        ArrayList<MindbodyPurchaseItems> purchaseItems = mindbodyBookClass.mindbodyPurchaseItems;
        EZFacilityMindbodyPurchaseAdapter purchaseAdapter = new EZFacilityMindbodyPurchaseAdapter(purchaseItems, EZFacilityMindbodyPurchaseRequiredFragment.this);
        purchaseAdapter.setInflater(this.getActivity().getLayoutInflater());
        purchaseClassList.setAdapter(purchaseAdapter);
        // Clicking a row of the list itself only writes a debug log.
        purchaseClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("OnClick", "Purchase items.");
            }
        });

    }

    public void gotoPurchaseConfirmView(MindbodyPurchaseItems purchaseItem) {
        // The confirm screen receives the chosen item and the same classHeader this screen shows.
        EZFacilityMindbodyConfirmPurchaseFragment mindbodyConfirmPurchaseFragment = new EZFacilityMindbodyConfirmPurchaseFragment(purchaseItem, classHeader);
        // Added on top of this screen in R.id.mindbody_frame. This uses commit rather than
        // commitAllowingStateLoss, so it throws an IllegalStateException if called after the
        // activity has saved its state.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_left_out);
        fragmentTransaction.add(R.id.mindbody_frame, mindbodyConfirmPurchaseFragment, "MindbodyConfirmPurchaseFragment");
        fragmentTransaction.addToBackStack("MindbodyConfirmPurchaseFragment").commit();
    }

    public void onGoBackKeyPressed() {
        // Passes this fragment to the parent's onCancelButtonPressed, which removes it and pops
        // the back stack.
        onCancelButtonPressed(EZFacilityMindbodyPurchaseRequiredFragment.this);
    }

    /**
     * @usage it sets onclick function for all the button
     */
    private void setOnClickListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBackKeyPressed();
            }
        });

    }
}
