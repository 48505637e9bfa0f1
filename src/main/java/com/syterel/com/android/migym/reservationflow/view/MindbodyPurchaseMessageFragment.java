/*
 * Tells the user that this class has to be bought on the website: it shows the event name from the
 * constructor and a description naming the gym chain. One button opens the selected event's
 * reservation link in the full browser; Cancel goes back through the inherited toScheduleScreen.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.migym.memberme.R;

public class MindbodyPurchaseMessageFragment extends MindbodyParentFragment {
	private Button btnGoToWebsite, btnCancel;
	private TextView textEventName;
	private String eventName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		super.init();
	}

	public MindbodyPurchaseMessageFragment() {

	}

	public MindbodyPurchaseMessageFragment(String eventName) {
		this.eventName = eventName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container no view is inflated, and the fragment shows nothing.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.activity_mindbody_purchase_message_activity, container, false);
		v.findViewById(R.id.mindbody_purchase_message_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btnGoToWebsite = (Button) view.findViewById(R.id.btn_mindbody_purchase_message_website);
		btnCancel = (Button) view.findViewById(R.id.btn_mindbody_purchase_message_cancel);
		textEventName = (TextView) view.findViewById(R.id.text_mindbody_purchase_message_class_name);
		textEventName.setText(eventName);
		TextView textDescriptionOne = (TextView) view.findViewById(R.id.text_mindbody_purchase_message_desc_one);
		textDescriptionOne.setTextColor(appTextColor);
		String chainName = gymConfig.getChain_name();
		// Falls back to the app name when the config's chain name is null or empty.
		if (TextUtils.isEmpty(chainName)) {
			chainName = getResources().getString(R.string.app_name);
		}
		// String.replace swaps every "{1}" in the template for the chain name.
		textDescriptionOne.setText(getResources().getString(R.string.mindbody_purchase_message_desc_one).replace("{1}", chainName));
		textEventName.setTextColor(appTextColor);
		Utilities.setButtonBackground(btnCancel,getActivity());
		setOnClickListener();
	}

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
	 * Opens the reservation link of the event held by the parent fragment, not a URL stored here.
	 */
	private void goToReservationWebsite(){
		Utilities.openWebsiteInFullBrowser(selectedEvent.getReserve_Class(), getActivity());
	}
}
