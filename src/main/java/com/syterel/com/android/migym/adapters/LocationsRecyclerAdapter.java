/*
 * Shows gym locations as RecyclerView rows and reports taps to a LocationItemListener. The
 * constructor copies the gym list, loads favourited location ids from Preferences and reads theme
 * colours from GymConfig. Each holder applies those colours when it is created, and
 * onBindViewHolder fills the row and attaches its click handlers. Selection is tracked by each
 * Gym's click count together with the static previouslySelectedGymResultID, which every instance
 * shares and the constructor resets. A tap on the right side toggles selection and rebinds every
 * row so the highlight moves. The listener must be set before any row is tapped, because the
 * handlers call it without a null check.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LocationsRecyclerAdapter extends RecyclerView.Adapter<LocationsRecyclerAdapter.MyViewHolder> {

    private LocationItemListener listener;
    /**
     * Id of the selected gym: "-1" after construction and "" after a deselect. Because it is
     * static, it outlives the adapter and is shared by every instance, which is why the
     * constructor clears it.
     */
    private static String previouslySelectedGymResultID = "-1";
    /**
     * The colour fields start at -1 and are overwritten in the constructor, which runs before any
     * holder reads them.
     */
    private int appTextColorWithAlpha = -1;
    private int iconTintColor = -1;
    private int mainBgColor = -1;
    private int appTextColor=-1;

    public void setListener(LocationItemListener listener) {
        this.listener = listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView disclosureIndicator;
        public ImageView directionsButton;
        public TextView nameLabel, addressLabel, distanceLabel,goButtonLabel;
        public LinearLayout goButtonLayout;
        public LinearLayout mainLayoutView;
        public Gym location;
        public View rightSideClickableContainer;

        /**
         * Looks up the row's views once and applies the adapter's theme colours. The name text is
         * fully opaque, while the address, distance and go label use the half-alpha colour.
         */
        public MyViewHolder(View view) {
            super(view);


            disclosureIndicator = (ImageView) view.findViewById(R.id.disclosureIndicator);
            disclosureIndicator.setColorFilter(iconTintColor);

            directionsButton = (ImageView) view.findViewById(R.id.directionsButton);
            directionsButton.setColorFilter(iconTintColor);

            nameLabel = (TextView) view.findViewById(R.id.name);
            addressLabel = (TextView) view.findViewById(R.id.address);

            goButtonLabel=(TextView)view.findViewById(R.id.textview_go_button);
            goButtonLayout=(LinearLayout)view.findViewById(R.id.go_button_layout);

            distanceLabel = (TextView) view.findViewById(R.id.distance);

            rightSideClickableContainer = view.findViewById(R.id.right_side_container);

            mainLayoutView = (LinearLayout) view.findViewById(R.id.main_layoutview);

            nameLabel.setTextColor(appTextColor);
            addressLabel.setTextColor(appTextColorWithAlpha);
            distanceLabel.setTextColor(appTextColorWithAlpha);
            goButtonLabel.setTextColor(appTextColorWithAlpha);

        }
    }

    public Context context;
    private ArrayList<String> favoritedGymResultIDList;
    private String locale;

    public ArrayList<Gym> gyms = new ArrayList<>();
    private GymConfig gymConfig;
    private LayoutInflater inflater;

    /**
     * Copies data_ into the adapter's own list, so later edits to the caller's list do not reach
     * the rows.
     */
    public LocationsRecyclerAdapter(Context cx, List<Gym> data_) {

        context = cx;
        gyms.addAll(data_);
        previouslySelectedGymResultID = "-1";
        locale = cx.getResources().getConfiguration().locale.getCountry();

        favoritedGymResultIDList = new ArrayList<>();
        // Favourites come from the "location_ids" entry of the saved schedule map, which is cast
        // to Object[]. contains() later compares those elements with each gym's result id using
        // equals, so they must be stored in the same form.
        if (Preferences.doesMyScheduleSettingsExist(cx)) {

            Map myScheduleData = Preferences.getMyScheduleObjects(cx);

            if (myScheduleData!=null){
                Object[] l = (Object[]) myScheduleData.get("location_ids");
                favoritedGymResultIDList.addAll((List) Arrays.asList(l));
            }

        }

        inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gymConfig = GymConfig.getInstance();
        // The theme text colour is turned into two variants: alpha 1 for names and alpha 0.5 for
        // secondary text.
        appTextColor = Utilities.setAlphaToColor(gymConfig.getTheme_text_color(), 1);
        appTextColorWithAlpha = Utilities.setAlphaToColor(gymConfig.getTheme_text_color(), 0.5f);

        mainBgColor = Utilities.getBackgroundColor();
        iconTintColor = gymConfig.getIconTintColor();


    }


    @Override
    public int getItemCount() {
        return gyms.size();
    }

    /**
     * Replaces the backing list by reference rather than copying it. No notify call is made here,
     * so the rows change only on the caller's next notify.
     */
    public void addLocations(ArrayList<Gym> gyms) {
        this.gyms = gyms;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext())
                .inflate(R.layout.location_list_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Gym data = gyms.get(position);

        holder.location = data;

        setRowClickListeners(holder, data, position);
        setRowViewData(holder,data,position);

    }

    /**
     * Resets the background first because views are recycled. Without this, a row that was
     * highlighted could keep the low-light effect when bound to an unselected gym.
     */
    private void setRowViewData(MyViewHolder holder, Gym data, int position) {

        holder.mainLayoutView .setBackgroundColor(mainBgColor);
        holder.mainLayoutView.getBackground().clearColorFilter();
        holder.mainLayoutView.invalidate();

        // Highlight the currently selected row
        if (data.getClickCount() > 0 || previouslySelectedGymResultID.equals(data.getGymResultId()))
            Utilities.setLowLightEffectToView(holder.mainLayoutView,mainBgColor);

        holder.nameLabel.setText(data.getName());


        String city = data.getCity();
        String state = data.getState();


        // Builds the city/state suffix. Both present gives "Springfield , IL", only one present
        // gives that one alone, and neither gives "", so the address label ends with a trailing
        // space.
        String cityState = "";
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
            cityState = city + " , " + state;
        } else if (!TextUtils.isEmpty(data.getCity()))
            cityState = data.getCity();
        else if (!TextUtils.isEmpty(data.getState())) {
            cityState = cityState.concat(data.getState());
        }


        holder.addressLabel.setText(data.getAddress()+" "+cityState);

        // The unit defaults to km and stays km for the City_Of_Edmonton chain. Otherwise it
        // becomes mi when the device's country code is in Utilities.getLocalCodeArray().
        String unit = "km";
        String currentChainName = GymConfig.getInstance().getCurrentChainName();

        if (currentChainName != null && currentChainName.equalsIgnoreCase("City_Of_Edmonton")) {
            unit = "km";
        } else {
            if (Utilities.getLocalCodeArray().contains(locale))
                unit = "mi";
        }
        Log.d("Distance", "" + data.getDistance());
        // A null distance hides the label with INVISIBLE, which keeps its space so rows stay
        // aligned. Otherwise %.2f rounds the value, for example 3.14159 becomes "3.14 km", using
        // the default locale's decimal separator.
        if (data.getDistance() != null) {
            holder.distanceLabel.setVisibility(View.VISIBLE);
            holder.distanceLabel.setText(String.format("%.2f", data.getDistance()) + " " + unit);
        } else {
            holder.distanceLabel.setVisibility(View.INVISIBLE);
        }

        // A custom icon URL that is neither empty nor the text "null" is loaded by Glide, with the
        // generic pin as placeholder. The tint is set to 0 so the downloaded image keeps its own
        // colours.
        if (!data.getCustomIconURL().equals("") && !data.getCustomIconURL().equalsIgnoreCase("null")) {
            holder.directionsButton.setColorFilter(0);
            RequestOptions requestOptions=new RequestOptions().placeholder(R.drawable.generic_location_pin).fitCenter();
            Glide.with(context)
                    .load(data.getCustomIconURL())
                    .apply(requestOptions)
                    .into(holder.directionsButton);
        } else {
            // Clearing Glide's request on this recycled ImageView stops an earlier custom-icon
            // load from landing on top of the local pin set below.
            Glide.with(context).clear(holder.directionsButton);
            // Favourited gyms get the favourite pin. All others get the generic pin, including
            // when there are no favourites at all, and both pins are tinted with the theme icon
            // colour.
            if (favoritedGymResultIDList.size() > 0) {

                if (favoritedGymResultIDList.contains(data.getGymResultId())) {
                    holder.directionsButton.setImageResource(R.drawable.generic_favorite_location_pin);
                    holder.directionsButton.setColorFilter(iconTintColor);
                } else {
                    holder.directionsButton.setImageResource(R.drawable.generic_location_pin);
                    holder.directionsButton.setColorFilter(iconTintColor);
                }

            } else {
                holder.directionsButton.setImageResource(R.drawable.generic_location_pin);
                holder.directionsButton.setColorFilter(iconTintColor);
            }

        }
    }

    /**
     * The handlers capture the gym and position being bound. The rebind after each tap replaces
     * them, so they stay current.
     */
    private void setRowClickListeners(MyViewHolder holder, final  Gym data, final int position) {

        holder.rightSideClickableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean locationSelected=true;

                String prevKey = data.getGymResultId();

                // When a different gym is tapped, the first gym whose id matches the stored
                // selection has its click count zeroed, so only one row stays highlighted.
                if (!previouslySelectedGymResultID.equals(prevKey)) {

                    // Reset the previously selected gym
                    for (int i = 0; i < gyms.size(); i++) {
                        if (gyms.get(i).getGymResultId().equals(previouslySelectedGymResultID)) {
                            gyms.get(i).setClickCount(0);

                            break;
                        }
                    }
                }


                // An unselected gym becomes selected: its count turns positive and its id is
                // stored. Tapping the selected gym again zeroes its count, stores "" and skips the
                // listener, so the row is deselected with no callback.
                if (data.getClickCount() == 0) {

                    data.setClickCount(data.getClickCount() + 1);
                    gyms.get(position).setClickCount(data.getClickCount() + 1);
                    previouslySelectedGymResultID = data.getGymResultId();


                } else {

                    data.setClickCount(0);
                    gyms.get(position).setClickCount(0);
                    previouslySelectedGymResultID = "";
                    locationSelected=false;
                }

                // Rebinds every row so both the old and the new row redraw their highlight.
                notifyDataSetChanged();

                if(locationSelected){
                    listener.onLocationSelected(data,gyms);
                }

            }
        });


        // The go button and the pin image pass the gym straight to the listener and leave the
        // selection unchanged.
        holder.goButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGoButtonClicked(data);
            }
        });


        holder.directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRequestDirections(data);
            }
        });

    }

    /**
     * Uses the position as the id, so an id names a slot in the list rather than a particular gym.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //Listener
    public  interface LocationItemListener{

        void onLocationSelected(Gym data,ArrayList<Gym> locations);

        void onGoButtonClicked(Gym data);

        void onRequestDirections(Gym data);

        void onFavoritedLocation(Gym item);

        void onUnSubscribePubNUb(String gymId);
    }


}
