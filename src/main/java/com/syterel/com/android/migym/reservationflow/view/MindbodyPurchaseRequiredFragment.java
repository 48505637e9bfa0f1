/*
 * Lists the purchase options for a class that must be paid for before booking. The options come
 * from the MindbodyBookClass passed to the constructor and are shown through a
 * MindbodyPurchaseAdapter, which is also handed this fragment. gotoPurchaseConfirmView, which
 * nothing in this class calls, pushes a MindbodyConfirmPurchaseFragment for the chosen item onto
 * the back stack. Cancel hands this fragment to the inherited onCancelButtonPressed.
 */
package com.syterel.com.android.migym.reservationflow.view;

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

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.adapters.MindbodyPurchaseAdapter;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

public class MindbodyPurchaseRequiredFragment extends MindbodyParentFragment {

	private Button btnCancel;
	private MindbodyBookClass mindbodyBookClass;
	private ListView purchaseClassList;
	private String classHeader;

	public MindbodyPurchaseRequiredFragment() {

	}

	/**
	 * Both values are read later: the book class in initViews for the list items, and the header
	 * for the sub-header label and the confirm screen.
	 */
	public MindbodyPurchaseRequiredFragment(MindbodyBookClass mindbodyBookClass, String classHeader) {
		this.classHeader = classHeader;
		this.mindbodyBookClass = mindbodyBookClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the constructor-set book class and header across configuration changes, since they
		// are not saved to a Bundle.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.activity_mindbody_purchase_required_activity, container, false);
		v.findViewById(R.id.mindbody_purchase_required_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		btnCancel = (Button) view.findViewById(R.id.btn_purchase_required_cancel);
		purchaseClassList = (ListView) view.findViewById(R.id.list_class_list);
		TextView textSubHeader = (TextView) view.findViewById(R.id.text_purchase_required_sub_header);
		textSubHeader.setText(classHeader);
		TextView textHeader = (TextView) view.findViewById(R.id.text_purchase_required_header);
		textHeader.setTextColor(appTextColor);
		textSubHeader.setTextColor(appTextColor);
		Utilities.setButtonBackground(btnCancel,getActivity());
		initViews();
		setOnClickListener();
	}
	
	private void initViews() {
		// Requires the two-argument constructor; with the no-argument one mindbodyBookClass is
		// null and this line throws.
		ArrayList<MindbodyPurchaseItems> purchaseList = mindbodyBookClass.mindbodyPurchaseItems;
		MindbodyPurchaseAdapter adapter = new MindbodyPurchaseAdapter(purchaseList, MindbodyPurchaseRequiredFragment.this);
		adapter.setInflater((getActivity().getLayoutInflater()));
		purchaseClassList.setAdapter(adapter);
		// Row taps here only write a debug log; choosing an item goes through
		// gotoPurchaseConfirmView.
		purchaseClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("OnClick", "Purchase items.");
			}
		});
	}

	/**
	 * The class header is passed on so the confirm screen can show the same title.
	 */
	public void gotoPurchaseConfirmView(MindbodyPurchaseItems selectedItem){
		MindbodyConfirmPurchaseFragment confirmPurchaseFragment = new MindbodyConfirmPurchaseFragment(selectedItem,classHeader);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		// add, not replace, keeps this list under the new fragment in mindbody_frame, and the
		// back-stack entry lets Back pop the confirm screen to reveal it again. The slide-left
		// animations apply only on entry and exit, since no pop animations are given.
		transaction.add(R.id.mindbody_frame, confirmPurchaseFragment,"MindbodyConfirmPurchaseFragment");
		transaction.addToBackStack("MindbodyConfirmPurchaseFragment").commit();
	}
	/**
	 * Cancel goes through here to the parent's shared cancel handling, passing this fragment.
	 */
	private void onGoBackKeyPressed() {
		onCancelButtonPressed(MindbodyPurchaseRequiredFragment.this);
	}

	private void setOnClickListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				onGoBackKeyPressed();
			}
		});
	}
}
