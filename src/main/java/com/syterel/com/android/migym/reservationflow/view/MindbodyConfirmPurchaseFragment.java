/*
 * Shows a purchase confirmation for one item: name, price, subtotal, a fixed zero tax and a
 * computed total, all tinted with the inherited appTextColor. The item and header come through the
 * two-argument constructor, and setRetainInstance keeps them across configuration changes.
 * onViewCreated binds the views, wires the buttons, and then fills them in initViews.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.migym.memberme.R;

/**
 * Suppresses the lint check that flags fragments with non-default constructors.
 */
@SuppressLint("ValidFragment")
public class MindbodyConfirmPurchaseFragment extends MindbodyParentFragment{

	private TextView className,price,subtotal,tax,total;
	private Button goBack,completePurchaseBtn;
	private MindbodyPurchaseItems mindbodyPurchaseItems;
	private String classHeader;
	private TextView classNameHeader;
	/**
	 * Leaves mindbodyPurchaseItems null, while initViews reads it, so the views can be filled only
	 * after the two-argument constructor.
	 */
	public MindbodyConfirmPurchaseFragment(){

	}

	public MindbodyConfirmPurchaseFragment(MindbodyPurchaseItems mindbodyPurchaseItems,String classHeader){
		this.mindbodyPurchaseItems=mindbodyPurchaseItems;
		this.classHeader=classHeader;
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps this instance, and so the fields set in the constructor, across configuration
		// changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInsatnceState){

		// With no container, no view is built and onViewCreated is not called.
		if(container == null)
			return null;
		
		View view = inflater.inflate(R.layout.activity_purchase_confirm_activity, container, false);
				View topLayout=view.findViewById(R.id.mindbody_purchase_confirm_top_layout);
				topLayout.setBackgroundColor(Utilities.getBackgroundColor());
				return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceSate){
		goBack = (Button) view.findViewById(R.id.btn_purchase_confirm_back);
		completePurchaseBtn = (Button) view.findViewById(R.id.btn_purchase_confirm_compltet_puchase);
		className = (TextView) view.findViewById(R.id.text_purchase_confirm_class_name);
		price = (TextView) view.findViewById(R.id.text_purchase_confirm_price);
		subtotal = (TextView) view.findViewById(R.id.text_purchase_sub_total);
		tax = (TextView) view.findViewById(R.id.text_text_purchase_tax);
		total = (TextView) view.findViewById(R.id.text_text_purchase_grant_total);
		classNameHeader = (TextView) view.findViewById(R.id.text_purchase_confirm_sub_header);
		classNameHeader.setText(classHeader);
		classNameHeader.setTextColor(appTextColor);

		TextView    textView=(TextView)view.findViewById(R.id.text_purchase_confirm_header);
		textView.setTextColor(appTextColor);

		Utilities.setButtonBackground(goBack, getActivity());
		setOnClickListener();
		initViews();
	}  

	private void initViews(){

		className.setTextColor(appTextColor);
		price.setTextColor(appTextColor);
		subtotal.setTextColor(appTextColor);
		tax.setTextColor(appTextColor);
		total.setTextColor(appTextColor);

		className.setText(mindbodyPurchaseItems.itemName); 
		price.setText("$"+mindbodyPurchaseItems.price);
		subtotal.setText("$"+mindbodyPurchaseItems.price);
		tax.setText("$0.00");
		// The total is parsed from the price string, added to zero tax and printed with
		// Double.toString. Price "12.50" therefore shows "$12.50" for price and subtotal but
		// "$12.5" as the total. A non-numeric price throws NumberFormatException.
		Double num1 = Double.parseDouble(mindbodyPurchaseItems.price);
		Double num2 = Double.parseDouble("0.00");
		total.setText("$"+String.valueOf(num1 + num2));
	}

	private void setOnClickListener(){

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		
		completePurchaseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The complete-purchase button goes through onBack to the parent's
				// onCancelButtonPressed with this fragment.
				onBack();
			}
		});
	}
	
	private void onBack(){
		onCancelButtonPressed(MindbodyConfirmPurchaseFragment.this);
	}

}
