/*
 * Binds gym search results to the favourites row layout, with its edit controls hidden.
 * addChainGyms swaps in a new result list, and taps on a row's main layout pass the holder's
 * current adapter position to the listener.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.interfaces.RecyclerViewItemSelectedListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gyms found by the club search; a tap reports the row position to the listener.
 */
public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Not final, because addChainGyms replaces it.
     */
    private List<Gym> gymList;
    private final RecyclerViewItemSelectedListener listener;

    public SearchRecyclerAdapter(Context context, ArrayList<Gym> gyms, RecyclerViewItemSelectedListener listener) {
        this.context = context;
        this.gymList = gyms;
        this.listener = listener;
    }

    /**
     * Keeps the list by reference; the caller refreshes the rows.
     */
    public void addChainGyms(List<Gym> gyms) {
        // Null becomes an empty list, so getItemCount never fails.
        this.gymList = gyms != null ? gyms : new ArrayList<Gym>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mainLayout;
        private final TextView nameLabel;
        private final TextView addressLabel;

        public MyViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.main_layoutview);
            // The name goes in the view called address, and the address line goes in the one
            // called city_state.
            nameLabel = (TextView) view.findViewById(R.id.address);
            addressLabel = (TextView) view.findViewById(R.id.city_state);
            // The shared favourites row has edit controls that search results must not offer.
            view.findViewById(R.id.editLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_favourite, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Gym gym = gymList.get(position);
        holder.nameLabel.setText(gym.getName());
        // For example, "1 Main St, Springfield, IL".
        holder.addressLabel.setText(gym.getAddress() + ", " + gym.getCity() + ", " + gym.getState());
        // Only the main layout listens for clicks, not the whole row view.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position follows any change to the list; it is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.OnItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gymList.size();
    }
}
