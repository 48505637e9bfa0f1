/*
 * Shows a purchase confirmation screen for one MindbodyPurchaseItems entry: the item name, its
 * price and subtotal, a zero tax line and a two-decimal total, all in the app text colour. The
 * two-argument constructor supplies the items and the sub-header text. setRetainInstance keeps
 * this instance, and so those fields, across configuration changes. onCreateView inflates the
 * layout; onViewCreated then looks up the widgets, wires the buttons and fills the values through
 * initViews.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.android.migym.reservationflow.view.MindbodyParentFragment;
import com.syterel.com.migym.memberme.R;

public class EZFacilityMindbodyConfirmPurchaseFragment extends MindbodyParentFragment {

	private MindbodyPurchaseItems mindbodyPurchaseItems;

	private Button goBack;
	private Button completePurchaseBtn;

	private TextView className;
	private TextView price;
	private TextView subtotal;

	private TextView tax;
	private TextView total;

	private TextView classNameHeader;
	private String classHeader;


	/**
	 * Leaves mindbodyPurchaseItems null, and initViews reads its fields, so a view must only be
	 * created for an instance built with the two-argument constructor.
	 */
	public EZFacilityMindbodyConfirmPurchaseFragment(){ }

	public EZFacilityMindbodyConfirmPurchaseFragment(MindbodyPurchaseItems mindbodyPurchaseItems,String classHeader){
		this.mindbodyPurchaseItems = mindbodyPurchaseItems;
		this.classHeader = classHeader;
	}


	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) 
	{
		// With no container no view is returned, so onViewCreated is not called and no widget is
		// looked up.
		if(container == null)
			return null;
		View view = inflater.inflate(R.layout.activity_purchase_confirm_activity, container, false);
		view.findViewById(R.id.mindbody_purchase_confirm_top_layout).setBackgroundColor(Utilities.getBackgroundColor()); 
		return view;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// Runs on every resume, so these static fields always name the fragment resumed most
		// recently.
		GymConstants.currentFragment = this;
		GymConstants.currentFragmentName = "EZFacilityMindbodyConfirmPurchaseFragment";
		}

	/**
	 * Initializing variables
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		goBack = (Button) view.findViewById(R.id.btn_purchase_confirm_back);
		completePurchaseBtn = (Button) view.findViewById(R.id.btn_purchase_confirm_compltet_puchase);
		className  = (TextView) view.findViewById(R.id.text_purchase_confirm_class_name);
		price  = (TextView) view.findViewById(R.id.text_purchase_confirm_price);
		subtotal  = (TextView) view.findViewById(R.id.text_purchase_sub_total);
		tax  = (TextView) view.findViewById(R.id.text_text_purchase_tax);
		total  = (TextView) view.findViewById(R.id.text_text_purchase_grant_total);
		classNameHeader  = (TextView) view.findViewById(R.id.text_purchase_confirm_sub_header);
		classNameHeader.setText(classHeader);
		classNameHeader.setTextColor(appTextColor);
		TextView headerView = (TextView) view.findViewById(R.id.text_purchase_confirm_header);
		headerView.setTextColor(appTextColor);
		Utilities.setButtonBackground(goBack, getActivity());
		
		// Both calls dereference the widget fields assigned above, so they must stay after the
		// lookups.
		setOnClickListener();
		initViews();
	}

	private void initViews() {
		className.setTextColor(appTextColor);
		price.setTextColor(appTextColor);
		subtotal.setTextColor(appTextColor);
		tax.setTextColor(appTextColor);
		total.setTextColor(appTextColor);
		className.setText(mindbodyPurchaseItems.itemName);
		// Adding a char to a String concatenates them, so the raw price text is shown: a price of
		// "12.5" appears as "$12.5" here but as "$12.50" in the total.
		price.setText('$'+mindbodyPurchaseItems.price);
		subtotal.setText('$'+mindbodyPurchaseItems.price);
		tax.setText("$0.00");
		// Requires price to be a numeric string, since parseDouble throws otherwise. Tax is always
		// zero, so the total equals the price, shown with two decimal places.
		Double priceValue = Double.parseDouble(mindbodyPurchaseItems.price);
		Double taxValue = Double.parseDouble("0.00");
		// Locale.US fixes the decimal separator as a dot; for a price of "12.5", 12.5 + 0.0 is
		// formatted as "$12.50".
		total.setText("$"+String.format(Locale.US, "%.2f", priceValue+taxValue));
	}

	private void setOnClickListener() {

		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		}); 

		completePurchaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onBack();
			}
		}); 
	}

	/**
	 * Hands this fragment to the parent's onCancelButtonPressed.
	 */
	public void onBack() {
		onCancelButtonPressed(this);
	}
}
