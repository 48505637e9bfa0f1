/*
 * Shows the selected gym's promotions as a swipeable image carousel with page dots, a caption,
 * arrow buttons and an action button whose label and behaviour depend on each promotion's target.
 * Setup runs from onCreate through initViews to loadPromotions, which reads the promotions into
 * selectedGym, fills imageURLs and builds the pager, dots and first caption; the views it uses are
 * looked up earlier in activityInitialzation. currentIndex is the shared position: the page
 * listener updates it, and the arrows, action button and share flow read it, while onPause and
 * onResume persist it in a preferences file. The share menu item downloads the current image with
 * Glide and opens PromotionShareDialogFragment. Flurry sessions start in onStart and end in
 * onStop.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.customutils.PagerContainer;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.adapters.PromoViewPagerAdapter;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.Promotion;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PromotionsActivity to show images and promotions.
 */
public class PromotionsActivity extends BaseSherlockActivity {

    // View Pager - Promotion Images
    private ViewPager awesomePager;

    // current page index
    private int currentIndex = GymConstants.ZERO;

    // promotion image url
    private List<String> imageURLs = null;

    // dots to screen
    private List<ImageView> dots;
    /**
     * Container that addDots refills with one ImageView per promotion; the same views are kept in
     * dots so selectDot can restyle them by index.
     */
    private LinearLayout dotsLayout;

    // # of promotions
    private int numOfPromos = GymConstants.ZERO;
    /**
     * Set to the selected page index plus GymConstants.ONE on each page selection in
     * onPageSelected.
     */
    private int maxIndex = GymConstants.ONE;

    // margin layout
    private PagerContainer pageContainer;
    /**
     * Gap between pager pages, read from a dimension resource in initViews and rounded to whole
     * pixels when addPagerAdapter applies it.
     */
    private float pageMargin;

    // all promotions
    private List<Promotion> promotionsDatas;

    // Key to save current image - after resume
    private final String CURRENT_INDEX = "currentIndex";

    // redeem button
    private MiGymButton promotionTargetButton;
    /**
     * Created lazily by setButtonParams, so repeated button refreshes reuse one instance with
     * 10-pixel margins.
     */
    private LinearLayout.LayoutParams buttonParams;

    private DrawerLayout mDrawerLayout;
    private ImageView navigate_before;
    private ImageView navigate_after;
    private TextView promotionText;

    // Used to get the promotionUrl while the buttons pressed
    private String promotionUrl;

    // used to keep the track of which promotion covered for Flurry
    private HashMap<Integer, Integer> viewedImagesMap;

    // Used for share
    private SocializeImplementation socializeAlert;
    private final int FINISH_REQUEST_CODE = 9;
    /**
     * Last bitmap delivered by Glide for sharing; it is also stored on the current Promotion
     * before the share dialog opens.
     */
    private Bitmap downloadedBitmap = null;
    /**
     * Passed to Glide's override together with fitCenter, so the share image is scaled to fit
     * inside a 700 by 700 box while keeping its aspect ratio.
     */
    private static final int PROMOTION_SHARE_IMAGE_HEIGHT = 700;
    private static final int PROMOTION_SHARE_IMAGE_WIDTH = 700;
    /**
     * Non-cancelable progress dialog shown while the share image downloads; each Glide callback
     * dismisses it if it is still showing.
     */
    private ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews relies on gymManager, selectedGym and the views bound in activityInitialzation
        // being ready by this point.
        init(this);
        // Stores this class's fully qualified name in GymManager's static CURRENT_OPEN_ACTIVITY
        // field.
        GymManager.CURRENT_OPEN_ACTIVITY = PromotionsActivity.this.getClass().getName().toString();
        initViews();
        //Share Initialisation
        socializeAlert = new SocializeImplementation(getCurrentContext(),"");

        // Handles push notification after view
        PushNotificationUtil.redirectToNotificationsPageIfAny(PromotionsActivity.this);

        // Show alert in case if we are offline in the beginning of the activity
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1,
                -1);

    }

     /**
     * Initialize the views and load the promotions
     */
    private void initViews() {

        // Registers this activity with the manager before the promotions are read.
        gymManager.setRunningActivity(PromotionsActivity.this);

        pageMargin = getResources().getDimension(R.dimen.viewpager_margin_dimen);

        loadPromotions();
        // The map is created only after loadPromotions returns, so on the first load the put in
        // addPagerAdapter is skipped because the map is still null; later refreshes reuse this
        // map.
        viewedImagesMap = new HashMap<Integer, Integer>();
        // With at least one promotion, the action button is set up for the current page right away
        // instead of waiting for the first touch or page change.
        if (promotionsDatas != null && GymConstants.ZERO != promotionsDatas.size()) {

            String targetURL = getCurrentTarget(currentIndex);
            // A null, empty or whitespace-only target hides the button; for example a target of
            // three spaces trims to length zero.
            if (targetURL != null && GymConstants.ZERO != targetURL.trim().length()) {
                createButtonForPromotions(targetURL);
            } else {
                promotionTargetButton.setVisibility(View.GONE);
            }

        } else {
            // With no promotions, the title menu is set with a null drawable in place of the share
            // icon set in activityInitialzation.
            setTitleWithMenu(null,"");
        }

    }

    /**
     * Create the button layout params once
     */
    private void setButtonParams() {
        // The null check makes the params a one-time allocation.
        if (buttonParams == null) {
            buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(10, 10, 10, 10);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String flurryKey = GymConfig.getInstance().getFlurry_product_key();
        // Flurry is configured only when the gym config supplies a non-empty product key; without
        // one, no session starts and no page view is logged here.
        if (flurryKey != null && !TextUtils.isEmpty(flurryKey)) {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(this, flurryKey);
            FlurryAgent.onStartSession(this);
            FlurryAgent.onPageView();
            // Logs the screen view with no parameters; per-page views are logged with their
            // caption in onPageSelected.
            FlurryMetricsController.setupPageViewedMetric("View Announcements", null, this);
        }
    }

    @Override
    protected void onStop() {
        // Ends the Flurry session before the base class stops, pairing with the session start in
        // onStart.
        Utilities.endFlurrySession(this);
        super.onStop();
    }

    /**
     * Load promotions
     */
    private void loadPromotions() {
        try {

            // Refreshes selectedGym's promotions from stored preferences, so getPromotions returns
            // the latest saved list.
            gymManager.readPromotionsForGymFromPreference(selectedGym);
            promotionsDatas = selectedGym.getPromotions();

            // Builds imageURLs, the pager adapter and the dots before the empty check below, so
            // they are rebuilt on every call, including from refreshScreen.
            searchForPromotions_url();

            if (promotionsDatas != null && promotionsDatas.size() > GymConstants.ZERO) {
                // numOfPromos is also set in addPagerAdapter from imageURLs; both counts come from
                // the same list.
                numOfPromos = promotionsDatas.size();
            } else {
                // Update the view, if no promotions are available
                findViewById(R.id.promotion_target_button).setVisibility(View.GONE);
                findViewById(R.id.relativePromo).setVisibility(View.GONE);

                FrameLayout placeHolderFrame = (FrameLayout) findViewById(R.id.placeholder_frame);
                placeHolderFrame.setBackgroundColor(Utilities.getBackgroundColor());
                placeHolderFrame.setVisibility(View.VISIBLE);

                TextView placeHolderTextView = (TextView) findViewById(R.id.textview_placeholder);
                placeHolderTextView.setVisibility(View.VISIBLE);
                placeHolderTextView.setTextColor(GymConfig.getInstance().getTheme_text_color());
                placeHolderTextView.setText(getResources().getString(R.string.no_promotion_available));

            }

        } catch (Exception e) {
            // Any exception during the load is only logged to Crashlytics, leaving the screen in
            // whatever state it had reached.
            Crashlytics.log(Log.ERROR, " Exception PromotionsActivity loadPromotions", e.getMessage());
        }

    }

    /**
     * Images for Promotions
     */
    private void searchForPromotions_url() {

        pageContainer = (PagerContainer) findViewById(R.id.pagerContainer);
        // Re-reads the list from selectedGym, so it matches what loadPromotions just stored.
        promotionsDatas = selectedGym.getPromotions();
        // A fresh list is built on each call, so URLs from a previous load never accumulate.
        imageURLs = new ArrayList<>();
        imageURLs.clear();
        try {

            //////////////////////////Image Fetch//////////////////////////
            searchForPromotions_Images(promotionsDatas);
            // searchForPromotions_Images has just written zero under this key whenever the key
            // existed, so this read yields zero in that case; if the key was never written,
            // currentIndex keeps its value. For example, after onPause stored 3, a refresh sets it
            // back to 0 here.
            SharedPreferences pref = getSharedPreferences(CURRENT_INDEX, 0);
            if (pref.contains(CURRENT_INDEX))
                currentIndex = pref.getInt(CURRENT_INDEX, GymConstants.ZERO);

            // Runs even when imageURLs is empty, producing an adapter with no pages and no dots.
            addPagerAdapter();
        } catch (Exception e) {

            Crashlytics.log(Log.ERROR, " Exception PromotionsActivity searchForPromotions_url", e.getMessage());
        }

    }

    private void addPagerAdapter() {
        // Adapter pages are driven by imageURLs, which is built in promotion order, so pager index
        // i and promotion index i stay aligned.
        PromoViewPagerAdapter adapter = new PromoViewPagerAdapter(this, imageURLs);

        awesomePager = pageContainer.getViewPager();
        numOfPromos = imageURLs.size();
        // The offscreen limit equals the page count, so every page stays alive and loaded images
        // are not dropped while swiping.
        awesomePager.setOffscreenPageLimit(numOfPromos);

        // used for left and right margin
        awesomePager.setPadding(40, GymConstants.ZERO, 40, GymConstants.ZERO);
        // Horizontal padding plus disabled clipping lets the neighbouring pages show on both sides
        // of the current one.
        awesomePager.setClipToPadding(false);
        awesomePager.setClipChildren(false);
        awesomePager.setPageMargin(Math.round(pageMargin));

        awesomePager.setAdapter(adapter);
        // Marks the first entry as viewed; on the first load the map is still null, as noted in
        // initViews.
        if (viewedImagesMap != null) {
            viewedImagesMap.put(GymConstants.ONE, GymConstants.ONE);
        }
        // Listeners are set again on every reload; each setter replaces the listener set by the
        // previous call.
        pagerListener();

        // dots to screen
        addDots();

        // The caption starts at the first promotion, matching the first dot selected in addDots,
        // regardless of currentIndex.
        if (promotionsDatas != null) {

            promotionText.setText(promotionsDatas.get(0).getPromoText());
        }


    }

    /**
     * Showing dots reference to viewpager
     */

    public void addDots() {

        // A new list is built each time so stale references from a previous load are dropped; the
        // layout is cleared below for the same reason.
        dots = new ArrayList<>();

        // remove all the dots in old index position

        dotsLayout.removeAllViews();

        // One dot per page; numOfPromos must already hold the page count, which addPagerAdapter
        // sets just before calling this.
        for (int i = 0; i < numOfPromos; i++) {
            ImageView dot = new ImageView(this);

            // The first dot starts selected because a newly set adapter shows page zero.
            if (i == 0) {
                dot.setImageDrawable(Utilities.getDrawable(this, R.drawable.promotions_view_pager_dot_selected));
            } else {
                dot.setImageDrawable(Utilities.getDrawable(this, R.drawable.promotions_view_pager_dot_un_selected));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 4-pixel gaps on both sides space the dots evenly.
            params.setMargins(4, 0, 4, 0);

            dotsLayout.addView(dot, params);

            dots.add(dot);
        }

    }

    /**
     * Pager Listener
     */
    private void pagerListener() {

        // touch and page changed listeners

        awesomePager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Rebuilds the button from currentIndex on every touch event; during a swipe this
                // still refers to the page shown before the swipe, and onPageSelected then updates
                // it for the new page.
                String target = getCurrentTarget(currentIndex);
                if (target != null && target.trim().length() != GymConstants.ZERO) {
                    createButtonForPromotions(target);
                } else {
                    promotionTargetButton.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs its
                // own swipe handling.
                return false;
            }
        });

        awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int index) {

            }

            public void onPageScrolled(int index, float arg1, int arg2) {


            }

            public void onPageSelected(int index) {

                // currentIndex is the page position that the arrows, action button and share flow
                // read.
                currentIndex = index;
                selectDot(index);
                int nextIndex = GymConstants.ONE + index;
                // nextIndex is always greater than currentIndex here, so the assignment runs on
                // every selection.
                if (currentIndex < nextIndex)
                    maxIndex = nextIndex;

                Log.d("onpage", "index " + index);
                String targetURL = getCurrentTarget(index);
                // Same visibility rule as initViews: only a non-blank target shows the button.
                if (targetURL != null && GymConstants.ZERO != targetURL.trim().length()) {
                    createButtonForPromotions(targetURL);
                    Log.d("button", "on page selected target: " + targetURL);

                } else {
                    promotionTargetButton.setVisibility(View.GONE);
                }
                // Records each page index once; the key and value are both the index.
                if (!viewedImagesMap.containsKey(index)) {
                    viewedImagesMap.put(index, index);
                }

                // promotionUrl holds the image URL of the selected promotion, the same value used
                // as its pager image.
                promotionUrl = promotionsDatas.get(index).getPromotionUrl();
                promotionText.setText(promotionsDatas.get(index).getPromoText());

                // Flurry tracking for view announcements
                Map<String, String> mPaginationTrackingParams = new HashMap<String, String>();
                // Flurry receives the selected promotion's caption under the Announcement caption
                // parameter.
                mPaginationTrackingParams.put("Announcement caption", promotionsDatas.get(index).getPromoText());
                FlurryMetricsController.setupPageViewedMetric("View Announcements", mPaginationTrackingParams, PromotionsActivity.this);

                Log.d("promotionUrl", String.valueOf(promotionUrl));

            }
        });

    }

    /**
     * Select the dot
     *
     * @param index
     */
    private void selectDot(int index) {

        Resources res = getResources();
        // Every dot is reset, not only the previously selected one; for example, with index 2 of 4
        // pages, dots 0, 1 and 3 get the unselected image and dot 2 the selected one.
        for (int i = 0; i < numOfPromos; i++) {
            Drawable drawableImage = Utilities.getDrawable(this, R.drawable.promotions_view_pager_dot_un_selected);

            if (i == index) {
                drawableImage = Utilities.getDrawable(this, R.drawable.promotions_view_pager_dot_selected);
            }

            // Requires dots to hold at least numOfPromos entries, which holds when addDots ran
            // after the same count was set.
            dots.get(i).setImageDrawable(drawableImage);
        }

    }

    /**
     * get target for button
     *
     * @param index
     * @return
     */
    private String getCurrentTarget(int index) {
        // Returns an empty string when there are no promotions; otherwise it returns the
        // promotion's target as is, which may be null, so callers check both null and trimmed
        // length. The index must be in range.
        String target = "";
        if (null != promotionsDatas && promotionsDatas.size() > GymConstants.ZERO) {
            target = promotionsDatas.get(index).getTarget();
        }
        return target;
    }

    /**
     * Checking social share url is exist or not
     *
     * @param index
     * @return
     */
    private boolean isSocilaShareUrlExist(int index) {
        // Both an empty value and the literal text null in any letter case count as absent; for
        // example, NULL yields false.
        String socialShareUrl = "";
        if (null != promotionsDatas && promotionsDatas.size() > GymConstants.ZERO) {
            socialShareUrl = promotionsDatas.get(index).getSocialShareUrl();
        }
        boolean isExist = false;
        if (!TextUtils.isEmpty(socialShareUrl) && !"null".equalsIgnoreCase(socialShareUrl)) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Return current promotion object by current index
     *
     * @param index
     * @return
     */
    private Promotion getCurrentPromotion(int index) {
        // Null when no promotions are loaded; otherwise the promotion at index, which must be in
        // range.
        Promotion currPromo = null;
        if (null != promotionsDatas && promotionsDatas.size() > GymConstants.ZERO) {
            currPromo = promotionsDatas.get(index);
        }
        return currPromo;
    }

    /**
     * searching for promotions images
     *
     * @param promotions
     */
    private void searchForPromotions_Images(List<Promotion> promotions) {
        try {
            // reset the saved index to the first promotion
            SharedPreferences pref = getSharedPreferences(CURRENT_INDEX, 0);
            // Overwrites a stored index with zero before the pager is rebuilt, so each load starts
            // on the first promotion even if onPause saved a later one.
            if (pref.contains(CURRENT_INDEX)) {

                SharedPreferences.Editor ed = pref.edit();
                ed.putInt(CURRENT_INDEX, GymConstants.ZERO);
                // commit writes synchronously, so the read in searchForPromotions_url sees the
                // zero immediately.
                ed.commit();

            }

            // URLs are added in list order, keeping image i aligned with promotion i.
            for (int index = GymConstants.ZERO; index < promotions.size(); index++) {

                Promotion promo = promotions.get(index);
                imageURLs.add(promo.getPromotionUrl());

            }
        } catch (Exception e) {
            // A null list fails at the loop and is only logged, leaving imageURLs empty.
            Crashlytics.log(Log.ERROR, " Exception PromotionsActivity searchForPromotions_Images", e.getMessage());
        }
    }

    /**
     * Creating button for promotion when coming to promotion page
     *
     * @param target
     */
    private void createButtonForPromotions(String target) {
        promotionTargetButton.setVisibility(View.VISIBLE);

        // The label depends on the kind of target; see setTitleForButton.
        promotionTargetButton.setText(setTitleForButton(target));

        setButtonParams();
        Log.d("button", "after set text");
    }

    private String setTitleForButton(String target) {
        // Checks run in the same order as the click listener in activityInitialzation, so the
        // label matches the action: phone first, then email, then monetary value, and anything
        // else is treated as a website.
        if (Utilities.isPhoneNumber(target)) {
            return getResources().getString(R.string.promotion_call_button);
        } else if (Utilities.isEmailAddress(target)) {
            return getResources().getString(R.string.promotion_email_button);
        } else if (Utilities.isMonetaryValue(target)) {
            return getResources().getString(R.string.promotion_redeem_button);
        } else {
            return getResources().getString(R.string.promotion_website_button);
        }

    }

    /**
     * Send email to management
     */
    private void goToEmail(String eMail) {
        try {
            // Re-reads promotionUrl for the current page, so the Flurry call reports the promotion
            // being acted on.
            promotionUrl = promotionsDatas.get(currentIndex).getPromotionUrl();
            flurryDataForActOnPromotion("Email", promotionUrl);

            // The subject joins the enquiry text, the app name and the gym address with single
            // spaces.
            String emailSubject = getResources().getString(R.string.promotion_enquery) + " " + getResources().getString(R.string.app_name) + " " + selectedGym.getAddress();
            Utilities.sendMail(getCurrentContext(), emailSubject, eMail, "", "", GymConstants.EMAIL_REQ_CODE);
        } catch (ActivityNotFoundException ex) {
            // Only ActivityNotFoundException is caught here; it is logged and no message is shown.
            Crashlytics.log(Log.ERROR, "ActivityNotFoundException PromotionsActivity goToEmail", ex.getMessage());
        }
    }

    /**
     * call to management
     *
     * @param phoneNumber
     */
    private void goToPhone(String phoneNumber) {
        promotionUrl = promotionsDatas.get(currentIndex).getPromotionUrl();
        flurryDataForActOnPromotion("Phone", promotionUrl);
        Utilities.callPhoneNumber(getCurrentContext(), phoneNumber);
    }

    private void goToWebsite(String url) {
        promotionUrl = promotionsDatas.get(currentIndex).getPromotionUrl();
        flurryDataForActOnPromotion("Website", promotionUrl);
        if (!url.contains("http"))
            url = "http://" + url;

        Utilities.openWebsiteInFullBrowser(url, PromotionsActivity.this);

    }

    /**
     * Save the current index when the activity pauses
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current page under the same file and key that searchForPromotions_Images
        // resets and searchForPromotions_url reads.
        SharedPreferences.Editor editor = getSharedPreferences(CURRENT_INDEX, 0).edit();
        editor.putInt(CURRENT_INDEX, currentIndex); // Storing integer
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only currentIndex is restored; the page the pager displays is not changed here.
        SharedPreferences pref = getSharedPreferences(CURRENT_INDEX, 0);
        if (pref.contains(CURRENT_INDEX))
            currentIndex = pref.getInt(CURRENT_INDEX, GymConstants.ZERO);
    }

    /**
     * Refresh the page
     */
    @Override
    public void refreshScreen() {
        // Rebuilds the pager, dots and caption from selectedGym; a new adapter is set and the
        // saved index is reset to zero along the way.
        Log.d("refreshScreen", "====loadPromotions====");
        //update data from selected gym variable loads.
        loadPromotions();
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Returning true opts this screen into the base activity's go-home handling on back press.
        return true;
    }

    @Override
    public void activityInitialzation() {
        secondTitle = getResources().getString(R.string.slider_promotion_title);

        // The share icon is placed in the title menu here; initViews replaces it with a null
        // drawable when there are no promotions.
        Drawable menuImage = Utilities.getDrawable(this, R.drawable.generic_share_icon);
        setTitleWithMenu(menuImage, "");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        // Inflated without attaching, then inserted at child index zero, because DrawerLayout
        // treats its first child as the main content and later children as drawers.
        View contentView = inflater.inflate(R.layout.activity_promo, mDrawerLayout, false);
        mDrawerLayout.addView(contentView, GymConstants.ZERO);

        findViewById(R.id.relativePromo).setBackgroundColor(Utilities.getBackgroundColor());
        findViewById(R.id.button_layout).setBackgroundColor(Utilities.getBackgroundColor());
        dotsLayout = (LinearLayout) findViewById(R.id.dots);

        navigate_after = (ImageView) findViewById(R.id.navigation_after);
        // The arrows and caption are tinted with the app text colour so they stay readable on the
        // themed background.
        navigate_after.setColorFilter(appTextColor);

        navigate_before = (ImageView) findViewById(R.id.navigation_before);
        navigate_before.setColorFilter(appTextColor);

        promotionText = (TextView) findViewById(R.id.promotion_text);
        promotionText.setTextColor(appTextColor);
        promotionTargetButton = (MiGymButton) findViewById(R.id.promotion_target_button);
        promotionTargetButton.setTextColor(Utilities.getTitleTextColor());
        promotionTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch uses currentIndex, so the action always targets the page currently
                // selected.
                if (promotionsDatas.size() > GymConstants.ZERO) {
                    String target = getCurrentTarget(currentIndex);
                    if (Utilities.isPhoneNumber(target)) {
                        goToPhone(target.trim());
                    } else if (Utilities.isEmailAddress(target)) {
                        goToEmail(target.trim());
                    } else if (Utilities.isMonetaryValue(target)) {

                    } else {
                        goToWebsite(target.trim());
                    }
                } else
                    Log.d("Promotion", "No promotion datas");
            }
        });

        navigate_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward only when another page exists; with 3 promotions at index 2
                // nothing happens. The smooth scroll then fires onPageSelected, which updates
                // currentIndex and the dots.
                if ((currentIndex + GymConstants.ONE) < numOfPromos)
                    awesomePager.setCurrentItem(currentIndex + GymConstants.ONE, true);

            }
        });

        navigate_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back only from index 1 or higher, so the first page stays put.
                if (currentIndex > 0) {
                    awesomePager.setCurrentItem(currentIndex - GymConstants.ONE, true);
                }
            }
        });


    }

    @Override
    public void onActionbarMenuButtonClicked() {
        // Sharing needs a connection because the image is downloaded first; offline presses are
        // ignored without a message.
        if(CheckConnectivity.internetOn(PromotionsActivity.this)) {
            loadPromotionBitmapImageAndShare();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void loadPromotionBitmapImageAndShare() {
        Promotion promotion = getCurrentPromotion(this.currentIndex);
        mProgressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user. It is closed once the bitmap arrives in
        // onResourceReady or the load fails in onLoadFailed.
        mProgressDialog.setCancelable(false);
        DialogUtils.setCustomFontToProgressDialog(mProgressDialog, PromotionsActivity.this);
        mProgressDialog.show();

        // A null or blank social share URL falls back to the promotion's image URL.
        String coverforShare = promotion.getSocialShareUrl();
        String imageUrlToDownload = (coverforShare == null || coverforShare.trim().equals(""))
                ? promotion.getPromotionUrl()
                : coverforShare;

        // Glide.with(this) ties the request to this activity's lifecycle; the target's callbacks
        // deliver the bitmap or the failure later.
        Glide.with(this)
                .asBitmap()
                .load(imageUrlToDownload)
                .apply(new RequestOptions()
                        .fitCenter()
                        .override(PROMOTION_SHARE_IMAGE_WIDTH, PROMOTION_SHARE_IMAGE_HEIGHT))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        downloadedBitmap = resource;

                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if (downloadedBitmap != null) {
                            //Set promo image to promo share image object
                            getCurrentPromotion(currentIndex).setPromoShareImage(downloadedBitmap);
                            shareCurrentPromotion();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the dialog closes and no share dialog is opened.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });

    }


    private void shareCurrentPromotion() {
        // Screen width and height in pixels are handed to the fragment together with the promotion
        // that now carries the downloaded bitmap.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        PromotionShareDialogFragment shareDialogFragment = PromotionShareDialogFragment.newInstance(getCurrentPromotion(currentIndex),
                metrics.widthPixels, metrics.heightPixels);

        // Create and show the dialog.
        shareDialogFragment.show(getSupportFragmentManager(), null);
    }

    public void sharePromotion(final Bitmap bitmap, final String text, final String title) {
        // Forwards the text, bitmap and title to the SocializeImplementation created in onCreate.
        socializeAlert.creatingSocializeAlertView(text, bitmap, title);
    }

    private void flurryDataForActOnPromotion(String button, String promoURL) {

    }

    /**
     * Flurry data for viewed promotions
     */
    private void flurryForViewedPromotions() {

    }

}
