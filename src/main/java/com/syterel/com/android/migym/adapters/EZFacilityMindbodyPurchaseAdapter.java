/*
 * Lists purchasable items for the purchase-required fragment. Each row shows the item name, an
 * expiration line and a dollar price, and a tap hands that row's item to the fragment's
 * gotoPurchaseConfirmView. setInflater must be called before the list first requests a view,
 * because getView inflates rows with it. Row views are reused through a ViewDataHolder kept as
 * each view's tag.
 */
package com.syterel.com.android.migym.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyPurchaseRequiredFragment;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

public class EZFacilityMindbodyPurchaseAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private ArrayList<MindbodyPurchaseItems> purchaseItems;
	private View row;
	public EZFacilityMindbodyPurchaseRequiredFragment act;

	public EZFacilityMindbodyPurchaseAdapter(ArrayList<MindbodyPurchaseItems> purchaseItems, EZFacilityMindbodyPurchaseRequiredFragment act) {
		this.purchaseItems = purchaseItems;
		this.act = act;
	}

	@Override
	public int getCount() {
		return purchaseItems.size();
	}

	@Override
	public Object getItem(int position) {
		return purchaseItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setInflater(LayoutInflater minflater) {
		this.minflater = minflater;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewDataHolder holder;
		final MindbodyPurchaseItems row_pos = (MindbodyPurchaseItems) getItem(position);
		row = convertView;

		if (row == null) {
			holder = new ViewDataHolder();
			row = minflater.inflate(R.layout.mindbody_purchase_required_list_item, null);
			holder.className = (TextView) row.findViewById(R.id.text_class_name);
			holder.expireDate = (TextView) row.findViewById(R.id.text_class_expiry_date);
			holder.price = (TextView) row.findViewById(R.id.text_class_price);
			row.setTag(holder);

		} else {
			holder = (ViewDataHolder) row.getTag();
		}
		// Refreshed on every bind, so when a recycled view is tapped the click handler, which
		// reads the holder from the tag, sends the item currently shown.
		holder.mindbodyPurchaseItems = row_pos;
		((ViewGroup) row).requestTransparentRegion(row);
		holder.className.setText(row_pos.itemName);
		holder.expireDate.setText("Expiration Date " + "4/22/2014");
		// Prefixes the raw price with a dollar sign, e.g. a price of 20 shows "$20".
		holder.price.setText("$" + row_pos.price);

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewDataHolder holder = (ViewDataHolder) view.getTag();
				act.gotoPurchaseConfirmView(holder.mindbodyPurchaseItems);
			}
		});
		return row;
	}

	public static class ViewDataHolder {
		private MindbodyPurchaseItems mindbodyPurchaseItems;
		private TextView className;
		private TextView expireDate;
		private TextView price;
	}
}
