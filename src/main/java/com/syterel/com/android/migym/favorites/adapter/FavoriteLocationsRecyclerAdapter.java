/*
 * Shows gyms as rows with a name, an address, an optional distance and a star that marks each one
 * as a favorite. Selection is one list of Gym objects, changed in place on taps, with membership
 * decided by Gym.equals; the listener hears about each toggle and the new count. Distance is
 * formatted to two decimals with a unit chosen from the current chain name and the device country
 * code, which is read once in the constructor. Theme colors are also fixed at construction.
 */
package com.syterel.com.android.migym.favorites.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteLocationsListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocationsRecyclerAdapter extends RecyclerView.Adapter<FavoriteLocationsRecyclerAdapter.MyViewHolder> {

    private List<Gym> allLocations;
    private FavoriteLocationsListener locationsListener;

    private int highlightColor = Color.WHITE;
    private int mainBackgroundColor = Color.WHITE;
    private int iconTintColor = Color.WHITE;
    private int appTextColor = Color.WHITE;
    private int favoriteTintColor = Color.WHITE;
    /**
     * Device country code taken in the constructor; it is not refreshed if the locale changes
     * while the adapter lives.
     */
    private String locale = "";
    GymConfig gymConfig;
    private Context context;

    /**
     * Selected gyms; non-null after construction or addTotalSelectedLocations, since null input is
     * replaced with an empty list.
     */
    private List<Gym> totalSelectedLocations = null;

    /**
     * The saved list is kept by reference, so taps add to or remove from the caller's ArrayList.
     */
    public FavoriteLocationsRecyclerAdapter(Context context, List<Gym> listLocations, ArrayList<Gym> userSavedLocationsList, FavoriteLocationsListener listener) {
        this.context = context;
        this.allLocations = listLocations;
        locale = context.getResources().getConfiguration().locale.getCountry();
        if (userSavedLocationsList != null) {
            totalSelectedLocations = userSavedLocationsList;
        } else {
            totalSelectedLocations = new ArrayList<>();
        }
        gymConfig = GymConfig.getInstance();
        appTextColor = gymConfig.getTheme_text_color();
        iconTintColor = gymConfig.getIconTintColor();
        favoriteTintColor = gymConfig.getTheme_tertiary_color();

        mainBackgroundColor = Utilities.getBackgroundColor();
        highlightColor = Utilities.getSecondaryColor();
        locationsListener = listener;
    }

    /**
     * Replaces the rows without notifying the RecyclerView, so the caller must trigger a refresh.
     */
    public void addLocationsList(List<Gym> activityList) {
        allLocations = activityList;
    }

    /**
     * Null becomes a new empty list, keeping the contains, add and remove calls off null.
     */
    public void addTotalSelectedLocations(List<Gym> selectedLocations) {
        if (selectedLocations != null) {
            totalSelectedLocations = selectedLocations;
        } else {
            totalSelectedLocations = new ArrayList<>();
        }
    }

    public void setListener(FavoriteLocationsListener listener) {
        locationsListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView locationNameTextView;
        public TextView distanceTextView;
        public TextView addressTextView;
        public ImageView favoriteLocationImageView;
        public ImageView imageViewStarIcon;
        public final LinearLayout mainLayoutView;

        public Gym currentGym;

        public MyViewHolder(View view) {
            super(view);
            locationNameTextView = (TextView) view.findViewById(R.id.favorite_locations_item_name);
            locationNameTextView.setTextColor(appTextColor);
            distanceTextView = (TextView) view.findViewById(R.id.favorite_locations_item_distance);
            distanceTextView.setTextColor(appTextColor);
            addressTextView = (TextView) view.findViewById(R.id.favorite_locations_item_address);
            addressTextView.setTextColor(appTextColor);
            favoriteLocationImageView = (ImageView) view.findViewById(R.id.favorite_locations_item_image);
            favoriteLocationImageView.setColorFilter(iconTintColor);
            imageViewStarIcon = (ImageView) view.findViewById(R.id.favorite_locations_star_image);
            imageViewStarIcon.setColorFilter(iconTintColor);
            // The location image keeps iconTintColor, but the star's filter is replaced by
            // favoriteTintColor whenever the row is bound.
            mainLayoutView = (LinearLayout) view.findViewById(R.id.main_layoutview);


        }
    }

    @Override
    public FavoriteLocationsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_favorite_locations, parent, false);
        return new FavoriteLocationsRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FavoriteLocationsRecyclerAdapter.MyViewHolder holder, int position) {
        Gym currentGym = allLocations.get(position);

        //Set view data -
        String gymNameStr = currentGym.getShortName();
        // The short name is preferred; the full name is used only when the short name is null or
        // empty.
        if (gymNameStr == null || gymNameStr.equals("")) {
            gymNameStr = currentGym.getName();
        }
        holder.locationNameTextView.setText(gymNameStr);
        holder.addressTextView.setText(currentGym.getAddress());

        Double gymDistance = currentGym.getDistance();
        // The null check runs first, so unboxing for the zero test cannot fail. A null or zero
        // distance hides the text with INVISIBLE, which keeps its space in the row.
        if (gymDistance != null && gymDistance != 0) {
            holder.distanceTextView.setVisibility(View.VISIBLE);
            holder.distanceTextView.setText(getDistanceText(gymDistance));
        } else {
            holder.distanceTextView.setVisibility(View.INVISIBLE);
        }

        // Stored on the holder so the click listener uses the gym currently bound to this recycled
        // view.
        holder.currentGym = currentGym;
        //Check if this row is already added to total selected locations -
        boolean isRowAlreadySelected = isRowAlreadySelected(currentGym);
        // Both looks are applied explicitly, because a reused view may still show another gym's
        // selected state.
        setupRowViewBackground(isRowAlreadySelected, holder.mainLayoutView, holder);

        setupRowClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return allLocations.size();
    }

    private void setupRowClickListener(final FavoriteLocationsRecyclerAdapter.MyViewHolder holder) {
        holder.mainLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Gym currentGym = holder.currentGym;
                // A tap flips the gym's current membership in the selection.
                boolean isSelectionClick = !isRowAlreadySelected(currentGym);

                //Change view background color -
                setupRowViewBackground(isSelectionClick, v, holder);

                //Add or remove - locations to our total selected locations list -
                addOrRemoveLocationsToSelectedList(isSelectionClick, currentGym);

                //Notify our delegate for this selection action from user -
                locationsListener.favoriteLocationSelected(isSelectionClick, currentGym);

                // Sent after the list update, so the count includes this tap.
                locationsListener.selectedLocationsCount(totalSelectedLocations.size());
            }
        });
    }

    private String getDistanceText(Double gymDistance) {
        String unitAmericanDistance = "mi";
        String unitForEuropianCountries = "km";
        String distanceunit = "";
        // Uses the default locale, so 3.456 becomes "3.46" or "3,46" depending on the decimal
        // separator.
        String displayDistance = String.format("%.2f", gymDistance);
        String currentChainName = GymConfig.getInstance().getCurrentChainName();

        // This chain name, compared without regard to case, forces km before the country check.
        if (currentChainName != null && currentChainName.equalsIgnoreCase("City_Of_Edmonton")) {
            distanceunit = unitForEuropianCountries;
        } else if (Utilities.getLocalCodeArray().contains(locale)) {
            distanceunit = unitAmericanDistance;
        } else {
            distanceunit = unitForEuropianCountries;
        }

        displayDistance = displayDistance + " " + distanceunit;
        return displayDistance;
    }

    private void setupRowViewBackground(boolean isSelectedFromUser, View itemView, FavoriteLocationsRecyclerAdapter.MyViewHolder holder) {
        if (isSelectedFromUser) {
            setupSelectedRowViewBackground(itemView, holder);
        } else {
            setupUnSelectedRowViewBackground(itemView, holder);
        }
    }

    private void setupSelectedRowViewBackground(View itemView, FavoriteLocationsRecyclerAdapter.MyViewHolder holder) {
        itemView.setBackgroundColor(highlightColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_filled);
        holder.imageViewStarIcon.setColorFilter(favoriteTintColor);
    }

    private void setupUnSelectedRowViewBackground(View itemView, FavoriteLocationsRecyclerAdapter.MyViewHolder holder) {
        itemView.setBackgroundColor(mainBackgroundColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_unfilled_depressed);
        // Both states share favoriteTintColor, so only the drawable and the background show the
        // selection.
        holder.imageViewStarIcon.setColorFilter(favoriteTintColor);
    }

    private boolean isRowAlreadySelected(Gym currentGym) {
        // Uses Gym.equals, so whether a saved gym matches a listed one depends on how Gym defines
        // equality.
        return totalSelectedLocations.contains(currentGym);
    }

    private void addOrRemoveLocationsToSelectedList(boolean isSelectionClick, Gym currentGym) {
        if (isSelectionClick) {
            //Add to list if not already exist -
            if (!totalSelectedLocations.contains(currentGym)) {
                totalSelectedLocations.add(currentGym);
            }
        } else {
            // Removes only the first entry equal to the gym.
            totalSelectedLocations.remove(currentGym);
        }
    }
}
