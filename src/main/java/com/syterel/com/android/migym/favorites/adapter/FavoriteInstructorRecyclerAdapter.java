/*
 * Lists instructor names as single-line rows that the user can star as favorites. The adapter
 * keeps one list of selected names, changes it in place on each tap, and tells the listener about
 * each toggle and the resulting count. Rows are matched to selections by string equality, and
 * colors are fixed when the adapter is built.
 */
package com.syterel.com.android.migym.favorites.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteInstructorsListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteInstructorRecyclerAdapter extends RecyclerView.Adapter<FavoriteInstructorRecyclerAdapter.MyViewHolder> {

    private List<String> allInstructorsList;
    private List<String> totalSelectedInstructors = null;
    private FavoriteInstructorsListener instructorListener;
    private int iconTintColor = Color.WHITE;
    private int highlightColor = Color.WHITE;
    private int mainBackgroundColor = Color.WHITE;
    private int appTextColor = Color.WHITE;

    /**
     * A non-null saved list is kept by reference, so taps change the caller's list directly.
     */
    public FavoriteInstructorRecyclerAdapter(List<String> listOfAllInstructors, List<String> listOfSaveFavoriteInstructors, FavoriteInstructorsListener listener) {
        allInstructorsList = listOfAllInstructors;
        if (listOfSaveFavoriteInstructors != null) {
            totalSelectedInstructors = listOfSaveFavoriteInstructors;
        } else {
            totalSelectedInstructors = new ArrayList<>();
        }

        // Theme colors are read once here; later changes to GymConfig do not update this adapter.
        appTextColor = GymConfig.getInstance().getTheme_text_color();
        iconTintColor = GymConfig.getInstance().getIconTintColor();
        instructorListener = listener;
        mainBackgroundColor = Utilities.getBackgroundColor();
        highlightColor = Utilities.getSecondaryColor();
    }

    /**
     * Replaces the names without notifying the RecyclerView; the caller has to trigger a refresh.
     */
    public void addInstructorsList(List<String> instructorsList) {
        allInstructorsList = instructorsList;
    }

    /**
     * Null becomes a new empty list, so the selection checks never run on null.
     */
    public void addTotalSelectedUsers(List<String> userList) {
        if (userList != null) {
            totalSelectedInstructors = userList;
        } else {
            totalSelectedInstructors = new ArrayList<>();
        }
    }

    public void setListener(FavoriteInstructorsListener listener) {
        instructorListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final ImageView imageViewStarIcon;
        public String currentString;
        public final LinearLayout mainLayoutView;

        public MyViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.list_item_single_label);
            imageViewStarIcon = (ImageView) view.findViewById(R.id.favorite_locations_star_image);
            imageViewStarIcon.setColorFilter(iconTintColor);
            label.setTextColor(appTextColor);
            mainLayoutView = (LinearLayout) view.findViewById(R.id.main_layoutview);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create new view -
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_selection_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String currentString = allInstructorsList.get(position);

        // Setting the listener before updating currentString is harmless, because the listener
        // reads holder.currentString only when tapped.
        setupRowClickListener(holder);

        holder.label.setText(currentString);
        // Holders are recycled, so storing the name here lets a tap act on the row currently
        // bound.
        holder.currentString = currentString;

        //Load favorite icon view -
        boolean isRowAlreadySelected = isRowAlreadySelected(currentString);
        // Resets the selected or unselected look on each bind, so a reused view does not keep
        // another row's star.
        setupRowViewBackground(isRowAlreadySelected, holder.mainLayoutView, holder);
    }

    private void setupRowClickListener(final MyViewHolder holder) {
        holder.mainLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String currentString = holder.currentString;
                // A tap flips the row's current state.
                boolean isSelectionClick = !isRowAlreadySelected(currentString);

                //Change view background color -

                setupRowViewBackground(isSelectionClick, holder.mainLayoutView, holder);

                //Add or remove - instructors to our total selected instructors list -
                addOrRemoveClassesToSelectedList(isSelectionClick, currentString);

                //Notify our delegate for this selection action from user -
                instructorListener.favoriteInstructorSelected(isSelectionClick, currentString);
                // Reported after the list changes, so the count reflects this tap.
                instructorListener.selectedInstructorsCount(totalSelectedInstructors.size());
            }
        });
    }

    /**
     * Edits the instructor selection; it adds a name only if it is absent, so repeated selections
     * cannot create duplicates.
     */
    private void addOrRemoveClassesToSelectedList(boolean isSelectionClick, String currentString) {
        if (isSelectionClick) {
            //Add to list if not already exist -
            if (!totalSelectedInstructors.contains(currentString)) {
                totalSelectedInstructors.add(currentString);
            }
        } else {
            // Removes a single equal entry.
            totalSelectedInstructors.remove(currentString);
        }
    }

    @Override
    public int getItemCount() {
        return allInstructorsList.size();
    }

    private void setupRowViewBackground(boolean isSelectedFromUser, View itemView, MyViewHolder holder) {
        if (isSelectedFromUser) {
            setupSelectedRowViewBackground(itemView, holder);
        } else {
            setupUnSelectedRowViewBackground(itemView, holder);
        }
    }

    private void setupSelectedRowViewBackground(View itemView, MyViewHolder holder) {
        itemView.setBackgroundColor(highlightColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_filled);
        // Selected and unselected stars both use iconTintColor, so only the drawable and the row
        // background differ.
        holder.imageViewStarIcon.setColorFilter(iconTintColor);
    }

    private void setupUnSelectedRowViewBackground(View itemView, MyViewHolder holder) {
        itemView.setBackgroundColor(mainBackgroundColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_unfilled_depressed);
        holder.imageViewStarIcon.setColorFilter(iconTintColor);
    }

    private boolean isRowAlreadySelected(String currentString) {
        // String equality, so two instructors with the same displayed name share one selection
        // state.
        return totalSelectedInstructors.contains(currentString);
    }
}
