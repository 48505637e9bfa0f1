/*
 * Lists Mindbody purchase items through a BaseAdapter and passes a tapped item to the owning
 * MindbodyPurchaseRequiredFragment through gotoPurchaseConfirmView. getView reuses convertView
 * when one is given and keeps a ViewDataHolder in the row tag, so the view lookups happen only
 * once per row. setInflater must be called before the first getView, because new rows are inflated
 * with that inflater.
 */
package com.syterel.com.android.migym.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.android.migym.reservationflow.view.MindbodyPurchaseRequiredFragment;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

public class MindbodyPurchaseAdapter extends BaseAdapter {

	private ArrayList<MindbodyPurchaseItems> purchaseItems;

	private LayoutInflater minflater;
	public MindbodyPurchaseRequiredFragment act;
	private View row;

	public MindbodyPurchaseAdapter (ArrayList<MindbodyPurchaseItems> classViewItems, MindbodyPurchaseRequiredFragment act) {
		this.purchaseItems = classViewItems;
		this.act = act;

	}

	public int getCount() {
		return purchaseItems.size();
	}

	public Object getItem(int position) {
		return purchaseItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setInflater(LayoutInflater minflater)
	{
		this.minflater = minflater;
	}


	/**
	 * The click handler reads the item from the tapped row's tag rather than from obj, so a
	 * recycled row reports the item it was last bound to.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		MindbodyPurchaseItems obj = (MindbodyPurchaseItems) getItem(position);
		ViewDataHolder holder;

		row = convertView;

		if(row == null) {

			holder = new ViewDataHolder();

			// Inflating without a parent means the layout params on the XML root are not applied.
			row = minflater.inflate(R.layout.mindbody_purchase_required_list_item, null);	

			holder.className = ((TextView) row.findViewById(R.id.text_class_name));	
			holder.expireDate = ((TextView) row.findViewById(R.id.text_class_expiry_date));	
			holder.price = ((TextView) row.findViewById(R.id.text_class_price));	
		

			row.setTag(holder);
			
		}else{	
			holder = (ViewDataHolder) row.getTag();
		}

		holder.mindbodyPurchaseItems = obj;
		((ViewGroup) row).requestTransparentRegion(row);

		holder.className.setText(obj.itemName);
		holder.expireDate.setText("Expiration Date 4/22/2014");
		// The price is shown as "$" followed by the value's string form, so 12.5 becomes "$12.5".
		holder.price.setText("$"+obj.price);

		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				MindbodyPurchaseItems getHolder = ((ViewDataHolder) v.getTag()).mindbodyPurchaseItems;
				act.gotoPurchaseConfirmView(getHolder);

				
			}
		});

		return row;
	}


	public static class ViewDataHolder{
		private  MindbodyPurchaseItems mindbodyPurchaseItems;
		private TextView className;
		private TextView expireDate;
		private TextView price;	
		

	}


}
