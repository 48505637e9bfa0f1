/*
 * Shows the user's clubs in a RecyclerView and passes taps back to MyClubsActivity by position.
 * setIsEdit and addClubs only change fields, so the activity must call a notify method before rows
 * redraw. Each bound row shows its edit area only in edit mode. The name label is tagged with the
 * gym result id and the address label with the chain name, so code holding those views can read
 * them back.
 */
package com.syterel.com.android.migym.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.View.Views.MyClubsActivity;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.migym.memberme.R;

import java.util.List;

public class MyClubsRecyclerAdapter  extends RecyclerView.Adapter<MyClubsRecyclerAdapter.MyViewHolder> {

    private List<Gym> gymList;
    private boolean isEdit;
    private MyClubsActivity favouriteActivity;

    /**
     * Keeps the given list by reference, so changes the caller makes to it are seen by
     * getItemCount and by binding.
     */
    public MyClubsRecyclerAdapter(List<Gym> club,boolean isEdit,MyClubsActivity favouriteActivity){
        this.gymList=club;
        this.isEdit=isEdit;
        this.favouriteActivity=favouriteActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLinearLayout;
        private TextView addressLabel;
        private TextView cityStateLabel;
        private RelativeLayout editLayout;

        public MyViewHolder(View view) {
            super(view);

            addressLabel = (TextView) view.findViewById(R.id.address);
            cityStateLabel = (TextView) view.findViewById(R.id.city_state);
            editLayout = (RelativeLayout) view.findViewById(R.id.editLayout);
            mainLinearLayout = (LinearLayout) view.findViewById(R.id.main_layoutview);

        }
    }

    public void addClubs(List<Gym> clubs) {
        this.gymList = clubs;

    }

    public void setIsEdit(boolean isEdit){
        this.isEdit=isEdit;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favourite, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Gym currentGym = gymList.get(position);

        // QA gyms get a "(QA) " prefix in front of their name.
        if (currentGym.isQA()) {
            holder.addressLabel.setText("(QA) " + currentGym.getName());
        } else {
            holder.addressLabel.setText(currentGym.getName());
        }
        // Joins address, city and state with ", ". A null part appears as the text "null", because
        // Java string concatenation turns null into that text.
        holder.cityStateLabel.setText(currentGym.getAddress() + ", " + currentGym.getCity() + ", " + currentGym.getState());
        holder.addressLabel.setTag(currentGym.getGymResultId());
        holder.cityStateLabel.setTag(currentGym.getChainName());

        if (isEdit) {
            holder.editLayout.setVisibility(View.VISIBLE);
        }else {
            holder.editLayout.setVisibility(View.GONE);
        }

        // Both handlers report the position captured at bind time. The edit area also passes true
        // to getSwipeItem along with that position.
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouriteActivity.getSwipeItem(true,position);
            }
        });

        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favouriteActivity.onClubItemSelected(position);
            }
        });


    }



    @Override
    public int getItemCount() {
        return gymList.size();
    }
}
