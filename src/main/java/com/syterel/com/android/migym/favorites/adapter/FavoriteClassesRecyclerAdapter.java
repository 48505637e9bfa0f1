/*
 * Shows class names as rows with a star that marks each one as a favorite. Each row string is
 * split at its first newline into a category line and an optional subcategory line. Selection
 * state lives in a single list, totalSelectedClasses, which is changed in place on every tap; the
 * listener is then told about the toggle and the new selected count. Colors are read from
 * GymConfig and Utilities once, in the constructor, so theme changes made later do not reach an
 * existing adapter.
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
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteClassesListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteClassesRecyclerAdapter extends RecyclerView.Adapter<FavoriteClassesRecyclerAdapter.MyViewHolder> {

    private List<String> allClasses;
    /**
     * Selected row strings; never null after construction or addTotalSelectedClasses, since null
     * input is replaced with an empty list.
     */
    private List<String> totalSelectedClasses = null;
    private FavoriteClassesListener classesListener;
    private int iconTintColor = Color.WHITE;
    private int highlightColor = Color.WHITE;
    private int mainBackgroundColor = Color.WHITE;
    private int appTextColor = Color.WHITE;
    private int favoriteIconTintColor = Color.WHITE;

    /**
     * Both lists are kept by reference, not copied, so taps add to or remove from the caller's
     * saved-favorites list directly.
     */
    public FavoriteClassesRecyclerAdapter(List<String> listOfAllClasses, List<String> listOfSaveFavoriteClasses, FavoriteClassesListener listener) {
        allClasses = listOfAllClasses;
        if (listOfSaveFavoriteClasses != null) {
            totalSelectedClasses = listOfSaveFavoriteClasses;
        } else {
            totalSelectedClasses = new ArrayList<>();
        }

        GymConfig gymConfig = GymConfig.getInstance();
        appTextColor = gymConfig.getTheme_text_color();
        iconTintColor = gymConfig.getIconTintColor();
        favoriteIconTintColor = gymConfig.getTheme_tertiary_color();

        mainBackgroundColor = Utilities.getBackgroundColor();
        highlightColor = Utilities.getSecondaryColor();
        classesListener = listener;
    }

    /**
     * Swaps the row data without notifying the RecyclerView, so the caller has to trigger a
     * refresh for rows to change.
     */
    public void addClassesList(List<String> activityList) {
        allClasses = activityList;
    }

    /**
     * Null becomes a fresh empty list, so later contains, add and remove calls never run on null.
     */
    public void addTotalSelectedClasses(List<String> userList) {
        if (userList != null) {
            totalSelectedClasses = userList;
        } else {
            totalSelectedClasses = new ArrayList<>();
        }
    }

    public void setListener(FavoriteClassesListener listener) {
        classesListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;
        public TextView subCategoryName;
        public String currentString;
        public final LinearLayout mainLayoutView;
        public ImageView imageViewStarIcon;

        public MyViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.category_name);
            categoryName.setTextColor(appTextColor);
            subCategoryName = (TextView) view.findViewById(R.id.subcategory_name);
            subCategoryName.setTextColor(appTextColor);
            imageViewStarIcon = (ImageView) view.findViewById(R.id.favorite_locations_star_image);
            // This tint only lasts until the row is bound, because both background helpers set the
            // star's filter to favoriteIconTintColor.
            imageViewStarIcon.setColorFilter(iconTintColor);
            mainLayoutView = (LinearLayout) view.findViewById(R.id.main_layoutview);
        }
    }

    @Override
    public FavoriteClassesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_category_selection_list_item, parent, false);
        return new FavoriteClassesRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FavoriteClassesRecyclerAdapter.MyViewHolder holder, int position) {
        String currentString = allClasses.get(position);

        String categoryNameStr = currentString;
        // Example: "Yoga\nHatha" gives the category "Yoga"; plain "Yoga" stays whole.
        if (categoryNameStr.contains("\n")) {
            categoryNameStr = categoryNameStr.substring(0, categoryNameStr.indexOf("\n"));
        }

        String subCategoryNameStr = "";
        if (currentString.contains("\n")) {
            // Everything after the first newline, so "Yoga\nHatha\nAM" yields "Hatha\nAM"; with no
            // newline the subcategory stays empty.
            subCategoryNameStr = currentString.substring(currentString.indexOf("\n") + 1, currentString.length());
        }

        holder.categoryName.setText(categoryNameStr);

        // Hides the second line when it is empty or repeats the category, for example
        // "Spin\nSpin".
        if (subCategoryNameStr.equals("") || categoryNameStr.equals(subCategoryNameStr)) {
            holder.subCategoryName.setVisibility(View.GONE);
        } else {
            holder.subCategoryName.setVisibility(View.VISIBLE);
            holder.subCategoryName.setText(subCategoryNameStr);
        }

        // Holders are recycled, so the click listener reads this field at tap time to act on the
        // row currently shown.
        holder.currentString = currentString;
        setupRowClickListener(holder);

        boolean isRowAlreadySelected = isRowAlreadySelected(currentString);
        // Both states are set on every bind, because a recycled holder may still show a previous
        // row's selected look.
        setupRowViewBackground(isRowAlreadySelected, holder.mainLayoutView, holder);
    }

    @Override
    public int getItemCount() {
        return allClasses.size();
    }

    private void setupRowClickListener(final FavoriteClassesRecyclerAdapter.MyViewHolder holder) {
        holder.mainLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String currentString = holder.currentString;
                // A tap toggles the row: unselected becomes selected and selected becomes
                // unselected.
                boolean isSelectionClick = !isRowAlreadySelected(currentString);

                //Change view background color -
                setupRowViewBackground(isSelectionClick, holder.mainLayoutView, holder);

                //Add or remove - classes to our total selected classes list -
                addOrRemoveClassesToSelectedList(isSelectionClick, currentString);

                //Notify our delegate for this selection action from user -
                classesListener.favoriteClassSelected(isSelectionClick, currentString);
                // Sent after the list update, so the count already includes this tap.
                classesListener.selectedClassesCount(totalSelectedClasses.size());
            }
        });
    }

    private void addOrRemoveClassesToSelectedList(boolean isSelectionClick, String currentString) {
        if (isSelectionClick) {
            //Add to list if not already exist -
            if (!totalSelectedClasses.contains(currentString)) {
                totalSelectedClasses.add(currentString);
            }
        } else {
            // List.remove(Object) drops only the first equal entry.
            totalSelectedClasses.remove(currentString);
        }
    }

    private void setupRowViewBackground(boolean isSelectedFromUser, View itemView, FavoriteClassesRecyclerAdapter.MyViewHolder holder) {
        if (isSelectedFromUser) {
            setupSelectedRowViewBackground(itemView, holder);
        } else {
            setupUnSelectedRowViewBackground(itemView, holder);
        }
    }

    private void setupSelectedRowViewBackground(View itemView, FavoriteClassesRecyclerAdapter.MyViewHolder holder) {
        itemView.setBackgroundColor(highlightColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_filled);
        holder.imageViewStarIcon.setColorFilter(favoriteIconTintColor);
    }

    /**
     * Both states use the same star tint, so only the drawable and the row background show the
     * selection.
     */
    private void setupUnSelectedRowViewBackground(View itemView, FavoriteClassesRecyclerAdapter.MyViewHolder holder) {
        itemView.setBackgroundColor(mainBackgroundColor);
        holder.imageViewStarIcon.setImageResource(R.drawable.favorite_star_unfilled_depressed);
        holder.imageViewStarIcon.setColorFilter(favoriteIconTintColor);
    }

    private boolean isRowAlreadySelected(String currentString) {
        // Matches by String.equals, so rows with identical text share one selection state.
        return totalSelectedClasses.contains(currentString);
    }
}
