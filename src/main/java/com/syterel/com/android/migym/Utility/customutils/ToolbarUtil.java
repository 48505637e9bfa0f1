/*
 * Styles an activity's support action bar and status bar in the brand colours and swaps in one of
 * several custom title layouts, each built for a particular kind of screen. The constructor
 * applies the base styling and colours the status bar. After that, the activity calls one of the
 * title setters, which inflates a layout into the action bar, fills in text and tint, and wires
 * the clicks. Most setters end by calling setNavigateBackToHomeTilesFeatureIfEnabled, which reads
 * the GymConfig captured at construction and can replace the left button with a back arrow to
 * HomeActivity. Each call replaces the previous custom view, so the last setter called decides
 * what is shown.
 */
package com.syterel.com.android.migym.Utility.customutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.View.Views.BarcodeCreateActivity;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.HomeActivity;
import com.syterel.com.android.migym.View.Views.MultipleBarcodeActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

public class ToolbarUtil  {

    /**
     * The bar being configured. The constructor dereferences it straight away, so it must not be
     * null when passed in; every setter then changes this same instance.
     */
    private final ActionBar actionBar;
    /**
     * The activity this instance was built for; its click listeners act on that activity.
     */
    private final Activity mRunningActivity;
    /**
     * Set at the very end of the constructor, after the status bar has been coloured, and read
     * only by setNavigateBackToHomeTilesFeatureIfEnabled. Other methods fetch
     * GymConfig.getInstance() themselves when they need it.
     */
    GymConfig mGymConfig ;
    /**
     * Applies the base styling: home-as-up on with the icon from Utilities, custom views allowed,
     * and split and main backgrounds. Most title setters later turn home-as-up and the home button
     * off again, because they draw their own left button inside the custom view.
     */
    public ToolbarUtil(Activity activity, ActionBar actionBar) {
        mRunningActivity = activity;
        this.actionBar = actionBar;
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayUseLogoEnabled(true);
        this.actionBar.setDisplayShowCustomEnabled(true);
        this.actionBar.setHomeAsUpIndicator(Utilities.getToolbarIcon(mRunningActivity));
        this.actionBar.setSplitBackgroundDrawable(new ColorDrawable(Utilities.getSupportActionBarBackground()));
        this.actionBar.setBackgroundDrawable(new ColorDrawable(Utilities.brandColor()));
        // Must run after mRunningActivity is assigned above, because the method reads the window
        // from it.
        setStatusbarcolorToBrandcolor(actionBar);
        mGymConfig = GymConfig.getInstance();

    }

    /**
     * This Method is used to set the Status bar color to brand color
     */

    public void setStatusbarcolorToBrandcolor(ActionBar actionBar) {
        // setSystemUiVisibility with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23.
        // Below that the status bar keeps the theme's colour.
        if (Build.VERSION.SDK_INT >= 23) {
            Window windowStatus = mRunningActivity.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the translucent status flag is cleared, so both flag changes must come before
            // the colour is set.
            windowStatus.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            windowStatus.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            windowStatus.setStatusBarColor( GymConfig.getInstance().getBrandColor());
            // Only an exact match with opaque white asks for dark status icons. A near-white brand
            // colour such as 0xFFFAFAFA goes to the else branch and keeps light icons.
            if (GymConfig.getInstance().getBrandColor() == Color.WHITE){
                windowStatus.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            else{
                // Passing 0 replaces the whole visibility value, so this also clears any other
                // system UI flags set earlier on the decor view.
                windowStatus.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * This Method is used to set the customView Actionbar Title with two titles in that one is mandatory and second is optional.
     * Clicking the title opens or closes the drawer.
     *
     * @param subTitle      if this is empty then this filed holds only single title
     */
    public void setTitle(GymConfig gymConfig, final DrawerLayout mDrawerLayout, String subTitle) {
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_two_titles);
            View customTitle = actionBar.getCustomView();
            // A null config falls back to the shared singleton, so callers may pass null.
            if (gymConfig == null) {
                gymConfig = GymConfig.getInstance();
            }
            String title = "";
            // Uses the chain name when it is non-null and non-empty, and otherwise the app name
            // resource. For example, chain "Fit" gives the title "Fit".
            if (gymConfig.getChain_name() != null && !gymConfig.getChain_name().equals("")) {
                title = gymConfig.getChain_name();
            } else {
                title = mRunningActivity.getResources().getText(R.string.app_name).toString();
            }

             // An empty subtitle adds nothing, and any other subtitle gets a " - " separator. For
             // example, "Fit" and "Classes" give "Fit - Classes". subTitle must not be null,
             // because equals is called on it.
             subTitle = subTitle.equals("") ? subTitle : " - " + subTitle;

            final TextView textView = customTitle.findViewById(R.id.action_bar_title1);
            textView.setText(title + subTitle);
            textView.setTextColor(Utilities.getTitleTextColor());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null drawer just skips the toggle, and the keyboard helper still runs. The
                    // drawer at the START edge is closed if it is visible at all, including
                    // part-way open, and opened otherwise.
                    if (mDrawerLayout != null) {
                        if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        else
                            mDrawerLayout.openDrawer(GravityCompat.START);
                    }
                    Utilities.checkkeyBoardVisible(mRunningActivity, textView);
                }
            });

            TextView addBarcodeView = customTitle.findViewById(R.id.tvAddBarcode);
            addBarcodeView.setTextColor(Utilities.getTitleTextColor());
            // The two-title layout also contains the barcode button, which this screen does not
            // use, so it is removed from the layout entirely.
            addBarcodeView.setVisibility(View.GONE);

            // Runs last so that, when the feature is on, its back arrow and home-button changes
            // override what was set above.
            setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
        }

    }

    /**
     *
     * @param customTitle, which is the custom Title of the Actionbar
     * If the Navigate back to Home from all activities feature is enabled then we hide the home button in
     * the actionbar and display a customImageView @id- actionbar_drawer_image with arrowBack image resource in the
     * drawable folder.
     */

    private void setNavigateBackToHomeTilesFeatureIfEnabled(View customTitle) {
        // When the feature is off, nothing changes, and the caller's home-button and drawer-image
        // setup stays as it was.
        if (mGymConfig.isNavigateToHomeTilesEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            // Assumes the custom view's direct parent is the action bar's Toolbar. Zeroing its
            // padding and content insets lets the custom view start at the left edge, where the
            // arrow image sits.
            Toolbar parent =(Toolbar) customTitle.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0,0);
            ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
            drawerButton.setImageResource(R.drawable.generic_arrow_back);
            drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
            drawerButton.setVisibility(View.VISIBLE);
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts HomeActivity and finishes the current activity, so Back from home
                    // does not return here. overridePendingTransition must follow startActivity
                    // and finish for the slide animation to apply.
                    mRunningActivity.startActivity(new Intent(mRunningActivity,HomeActivity.class));
                    mRunningActivity.finish();
                    mRunningActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                }
            });
        }
    }

    /**
     * This Method is used to set the left aligned single title in the actionbar
     */
    public void setLeftAlignedSingleTitle(GymConfig gymConfig, final DrawerLayout mDrawerLayout, String subTitle) {
        if (actionBar != null) {
            // Uses the one-title layout. The left drawer image in that layout acts as the menu
            // button in place of the system home button, which is disabled just below.
            actionBar.setCustomView(R.layout.actionbar_one_title);
            View customTitle = actionBar.getCustomView();

            Toolbar parent =(Toolbar) customTitle.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0,0);

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            if (gymConfig == null) {
                gymConfig = GymConfig.getInstance();
            }
            String title = "";
            if (gymConfig.getChain_name() != null && !gymConfig.getChain_name().equals("")) {
                title = gymConfig.getChain_name();
            } else {
                title = mRunningActivity.getResources().getText(R.string.app_name).toString();
            }

            // Same separator rule as setTitle: "" stays empty, and anything else gets " - ".
            // subTitle must not be null.
            subTitle = subTitle.equals("") ? subTitle : " - " + subTitle;
            CheckConnectivity connectivity = new CheckConnectivity();
            // Connectivity is checked only once, when this method runs, so the offline prefix does
            // not change if the network returns later. For example, offline with chain "Fit" and
            // subtitle "Classes" gives the offline text, then " Fit - Classes".
            if (!connectivity.checkNow(mRunningActivity)) {
                title = mRunningActivity.getResources().getText(R.string.alert_text_network_offline).toString() + " " + title;
            }
            final TextView textView = customTitle.findViewById(R.id.action_bar_title1);
            textView.setText(title + subTitle);
            textView.setTextColor(Utilities.getTitleTextColor());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDrawerLayout != null) {
                        if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        else
                            mDrawerLayout.openDrawer(GravityCompat.START);
                    }
                    Utilities.checkkeyBoardVisible(mRunningActivity, textView);
                }
            });
            // The drawer image and the title text both toggle the drawer in the same way, and both
            // hand the title view to the keyboard helper.
            ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
            drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
            drawerButton.setVisibility(View.VISIBLE);
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDrawerLayout != null) {
                        if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        else
                            mDrawerLayout.openDrawer(GravityCompat.START);
                    }
                    Utilities.checkkeyBoardVisible(mRunningActivity, textView);
                }
            });
        }

    }


    /**
     * This Method is used to set the News detail activity Title with a back arrow image
     * @param subTitle if this field is empty then it displays single title
     */
    public void setTitleOfNewsDetailActivity(final DrawerLayout mDrawerLayout,  String title, String subTitle) {
        // Unlike setTitle, there is no null check on actionBar here, and the title and subtitle go
        // into separate views with no " - " separator.
        actionBar.setCustomView(R.layout.actionbar_two_titles);
        View customTitle = actionBar.getCustomView();
        final TextView textView = customTitle.findViewById(R.id.action_bar_title1);
        textView.setText(title);
        textView.setTextColor(Utilities.getTitleTextColor());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout != null) {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    else
                        mDrawerLayout.openDrawer(GravityCompat.START);
                }
                Utilities.checkkeyBoardVisible(mRunningActivity, textView);
            }
        });
        // The subtitle is written as given. An empty string leaves only the first title visible as
        // text.
        final TextView textView1 = customTitle.findViewById(R.id.action_bar_title2);
        textView1.setGravity(Gravity.CENTER_VERTICAL);
        textView1.setText(subTitle);
        textView1.setTextColor(Utilities.getTitleTextColor());

        TextView addBarcodeView = customTitle.findViewById(R.id.tvAddBarcode);
        addBarcodeView.setTextColor(Utilities.getTitleTextColor());
        addBarcodeView.setVisibility(View.GONE);

        // The home button is switched off and the parent Toolbar's insets are zeroed so that the
        // layout's own back-arrow image takes the leftmost slot.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);
        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
        drawerButton.setImageResource(R.drawable.generic_arrow_back);
        drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        drawerButton.setVisibility(View.VISIBLE);
    }


    /**
     * This Method is used to set the MembershipCard Activity title showing the membership code,
     * with a Cancel or Add button depending on the barcode mode.
     */
    public void setMemberCardTitle(boolean isMultipleBarcodeModeEnabled, final String from, int barcodeCount, DrawerLayout mDrawerLayout, String membership_code) {

        // The membership code is the only text shown. The first title is hidden and the second is
        // centred.
        actionBar.setCustomView(R.layout.actionbar_two_titles);
        View customTitle = actionBar.getCustomView();

        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        final TextView textView1 = customTitle.findViewById(R.id.action_bar_title1);
        textView1.setVisibility(View.GONE);
        final TextView textView2 = customTitle.findViewById(R.id.action_bar_title2);
        textView2.setGravity(Gravity.CENTER);
        textView2.setText(membership_code);
        textView2.setTextColor(Utilities.getTitleTextColor());

        TextView addBarcodeView = customTitle.findViewById(R.id.tvAddBarcode);
        addBarcodeView.setTextColor(Utilities.getTitleTextColor());
        if (isMultipleBarcodeModeEnabled) {
            // The Cancel button appears only for counts from 1 to 8, since any count other than 0
            // that is below 9 passes. For example, 3 shows Cancel, while 0 or 9 hides it.
            if (barcodeCount != 0 && barcodeCount < 9) { //button ok
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                // The drawer lock changes only in this branch. The other branches leave any
                // earlier lock mode on the drawer as it was.
                if (mDrawerLayout != null)
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                addBarcodeView.setVisibility(View.VISIBLE);
                addBarcodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel goes back to MultipleBarcodeActivity and finishes the current
                        // screen, with the slide-right animation.
                        mRunningActivity.startActivity(new Intent(mRunningActivity, MultipleBarcodeActivity.class));
                        mRunningActivity.finish();
                        mRunningActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    }
                });

                addBarcodeView.setText("Cancel");

            } else { //button hide
                // INVISIBLE keeps the button's space in the layout, so the centred code does not
                // shift, unlike GONE. An invisible view receives no clicks, so no listener is
                // needed.
                addBarcodeView.setVisibility(View.INVISIBLE);
            }

        } else {

            // Outside multi-barcode mode, the button always reads "Add" whatever the count.
            addBarcodeView.setText("Add"); //button ok
            addBarcodeView.setVisibility(View.VISIBLE);
            addBarcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gotoBarcodeScreenIntent = new Intent(mRunningActivity, BarcodeCreateActivity.class);
                    // The caller's "from" value is passed on to BarcodeCreateActivity as an extra.
                    // The slide-left animation marks forward navigation, the opposite of the
                    // Cancel path.
                    gotoBarcodeScreenIntent.putExtra("from", from);
                    mRunningActivity.startActivity(gotoBarcodeScreenIntent);
                    mRunningActivity.finish();
                    mRunningActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
        }

        setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
    }


    /**
     * Puts the app name above the given title, with no click listeners on either. Only the
     * home-tiles back arrow, if enabled, adds a click.
     */
    public void setTitleWithoutClick(String title) {
        actionBar.setCustomView(R.layout.actionbar_two_titles);
        View customTitle = actionBar.getCustomView();
        TextView textView = (TextView) customTitle.findViewById(R.id.action_bar_title1);
        textView.setText(mRunningActivity.getResources().getText(R.string.app_name));
        textView.setTextColor(Utilities.getTitleTextColor());
        final TextView textView1 = customTitle.findViewById(R.id.action_bar_title2);
        textView1.setText(title);
        textView1.setTextColor(Utilities.getTitleTextColor());
        setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
    }


    /**
     * This Method is used to set the custom Actionbar Title to freeze screens using 'onActionbarMenuButttonClicked()' in BaseSherlockActivity .
     *
     * @param title    - button name on the Right most.
     */

    public void setTitleWithMenu(final Drawable drawable, String title, String subTitle, final DrawerLayout mDrawerLayout) {

        // In this layout, title is not the heading. It labels the right-hand button, and subTitle
        // is the text shown in the bar.
        actionBar.setCustomView(R.layout.actionbar_with_menu);

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        View customTitle = actionBar.getCustomView();

        /**
         * This setup is for hiding default action bar leftmost drawable.
         */
        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        final TextView textView = customTitle.findViewById(R.id.action_bar_title2);
        textView.setText(subTitle);
        textView.setTextColor(Utilities.getTitleTextColor());

        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
        drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        drawerButton.setVisibility(View.VISIBLE);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout != null) {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    else
                        mDrawerLayout.openDrawer(GravityCompat.START);
                }
                Utilities.checkkeyBoardVisible(mRunningActivity, textView);
            }
        });

        TextView addBarcodeView = customTitle.findViewById(R.id.tvAddBarcode);
        addBarcodeView.setTextColor(Utilities.getTitleTextColor());
        if (drawable != null) {
            addBarcodeView.setBackground(drawable);
            // The background is tinted with the title text colour. Because the tint is applied to
            // the drawable itself, the caller's drawable instance is changed too.
            addBarcodeView.getBackground().setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
        if (!(title == null || title.equals(""))) {
            addBarcodeView.setText(title);
        }

        //Disabling listener if both drawable and title is empty
        if (drawable == null && (title == null || title.equals(""))) {
            addBarcodeView.setVisibility(View.GONE);
        } else {

            addBarcodeView.setVisibility(View.VISIBLE);

            // The click is passed to the activity's onActionbarMenuButtonClicked, so the activity
            // given to the constructor must be a BaseSherlockActivity or the cast fails at click
            // time.
            addBarcodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseSherlockActivity) mRunningActivity).onActionbarMenuButtonClicked();
                }
            });
        }
        setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
    }

    /**
     * This Method is used to set the customView Actionbar Title in the center.
     */
    public void setCenterAlignedTitle(String title, final DrawerLayout mDrawerLayout) {
        // Shows the bar first in case it was hidden. This is needed before setting the centred
        // layout.
        actionBar.show();
        actionBar.setCustomView(R.layout.actionbar_with_title_center);
        View customTitle = actionBar.getCustomView();

        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        /**
         * This setup is need to hide the home button in  action bar when using the custom view.
         */
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
        // Only the tint is set here. The drawer image's visibility and icon come from the layout
        // unless the home-tiles feature replaces them.
        drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);

        final TextView textView = customTitle.findViewById(R.id.actionbar_title1);
        textView.setText(title);
        textView.setTextColor(Utilities.getTitleTextColor());

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout != null) {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    else
                        mDrawerLayout.openDrawer(GravityCompat.START);
                }
                Utilities.checkkeyBoardVisible(mRunningActivity, textView);
            }
        });
        setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
    }

    /**
     * This Method is used to set the Fixed title as like for NotificationPage .
     */
    public void setNotificationsPageTitle(String filter) {
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.actionbar_two_titles);
            View customTitle = actionBar.getCustomView();

            // The bar is shown after the custom view is set, so a bar hidden earlier becomes
            // visible with the notification title already in place.
            actionBar.show();
            TextView textView = customTitle.findViewById(R.id.action_bar_title1);
            textView.setVisibility(View.GONE);
            TextView textView1 = customTitle.findViewById(R.id.action_bar_title2);
            textView1.setTextColor(Utilities.getTitleTextColor());
            // The filter is appended directly with no separator. A null filter appears as the text
            // "null", following Java string concatenation.
            textView1.setText(mRunningActivity.getResources().getString(R.string.slider_notification_title) + filter);
            setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
        }
    }

    public void setSchedulesTitle(final GymConfig gymConfig, String subTitle, final DrawerLayout mDrawerLayout) {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_with_search_field);
        View customTitle = actionBar.getCustomView();

        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        GymConfig config = gymConfig;
        if (config == null) {
            config = GymConfig.getInstance();
        }
        // The subtitle becomes the search field's hint with a leading space. subTitle must not be
        // null, because equals is called on it.
        if (!subTitle.equals("")){
            subTitle = " " +subTitle;
        } else {subTitle = ""; }

        final EditText editText = customTitle.findViewById(R.id.filter_edittext);
        editText.setHint(subTitle);

        TextView textView = customTitle.findViewById(R.id.filter_cancel_text);
        textView.setTextColor(Utilities.getTitleTextColor());

        ImageView dateImageView = customTitle.findViewById(R.id.actionbar_time_filter);
        dateImageView.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);

        ImageView locationImageView = customTitle.findViewById(R.id.actionbar_location);
        locationImageView.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);

        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
        drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout != null) {
                    if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    else
                        mDrawerLayout.openDrawer(GravityCompat.START);
                }
                // Unlike the other setters, the keyboard helper is given the search field, so it
                // acts on the view that actually takes text input.
                Utilities.checkkeyBoardVisible(mRunningActivity, editText);
            }
        });
        setNavigateBackToHomeTilesFeatureIfEnabled(customTitle);
    }


    /**
     * This Method is used to set the Location title like LOcation screen.
     */
    public void setLocationPageTitle() {
        // Sets a fixed title from the location screen string resource, and shows the back-arrow
        // image in place of the drawer icon.
        actionBar.setCustomView(R.layout.actionbar_with_title_center);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        View customTitle = actionBar.getCustomView();

        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        TextView textView = customTitle.findViewById(R.id.actionbar_title1);
        textView.setText(mRunningActivity.getResources().getText(R.string.title_activity_location_screen));
        textView.setTextColor(Utilities.getTitleTextColor());
        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);

        drawerButton.setImageResource(R.drawable.generic_arrow_back);
        drawerButton.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        drawerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the bar visible but empty, which is useful on screens that need its height but no
     * controls.
     */
    public void setBlankToolbar() {

        actionBar.show();
        actionBar.setCustomView(R.layout.actionbar_with_title_center);
        View customTitle = actionBar.getCustomView();

        Toolbar parent =(Toolbar) customTitle.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0,0);

        /**
         * This setup is need to hide the home button in  action bar when using the custom view.
         */
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        /**
         * Hide the drawer button and clear the title.
         */
        ImageView drawerButton = customTitle.findViewById(R.id.actionbar_drawer_image);
        // GONE removes the drawer image from layout, and the empty string clears any title left in
        // the reused centred layout.
        drawerButton.setVisibility(View.GONE);
        TextView textView = customTitle.findViewById(R.id.actionbar_title1);
        textView.setText("");
    }
}
