/*
 * Binds each package to a shared purchase-item row layout: the name goes in the name view, and the
 * count goes in the view the layout names for the expiry date, with the price view hidden. Clicks
 * pass the holder's current adapter position to the listener.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.interfaces.RecyclerViewItemSelectedListener;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.migym.memberme.R;

import java.util.List;

/**
 * Lists the packages a class can be booked with: name and remaining count, or "Unlimited". A tap
 * reports the row position to the listener.
 */
public class PackageDetailsRecyclerAdapter extends RecyclerView.Adapter<PackageDetailsRecyclerAdapter.MyViewHolder> {

    private final Context context;
    private final List<MindbodyPurchaseItems> packageList;
    private final RecyclerViewItemSelectedListener listener;
    private final int appTextColor;

    public PackageDetailsRecyclerAdapter(Context context, List<MindbodyPurchaseItems> packages, RecyclerViewItemSelectedListener listener) {
        this.context = context;
        this.packageList = packages;
        this.listener = listener;
        // Read once, when the adapter is built.
        appTextColor = GymConfig.getInstance().getTheme_text_color();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView packageName;
        private final TextView packageCount;

        public MyViewHolder(View view) {
            super(view);
            packageName = (TextView) view.findViewById(R.id.text_class_name);
            packageName.setTextColor(appTextColor);
            packageCount = (TextView) view.findViewById(R.id.text_class_expiry_date);
            packageCount.setTextColor(appTextColor);
            // The price view is hidden because the shared row layout has one that this list does
            // not use.
            view.findViewById(R.id.text_class_price).setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.mindbody_purchase_required_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MindbodyPurchaseItems item = packageList.get(position);
        holder.packageName.setText(item.getName());
        // An unlimited package shows "Unlimited" whatever its count is.
        if (item.isUnlimited()) {
            holder.packageCount.setText("Unlimited");
        } else {
            // For example, a count of 3 gives "Remaining: 3"; a null count gives an empty line.
            holder.packageCount.setText(item.getCount() != null ? "Remaining: " + item.getCount() : "");
        }
        // A fresh listener is set on each bind, so a recycled row never reports an earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, which stays correct after items move; it is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.OnItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }
}
