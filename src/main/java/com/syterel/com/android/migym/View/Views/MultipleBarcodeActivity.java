/*
 * Shows the selected gym's membership cards as barcodes the member swipes through, one page per
 * distinct card number, with buttons to add a card, remove one or check in. activityInitialzation
 * loads the cards into the parallel lists barcodeIds and barcodeNames and encodes each id as a
 * bitmap. Ids that fail to encode are dropped, and the remaining bitmaps go to a ViewPager of
 * MultipleBarcodeFragment pages. The pager keeps currentBarcodeId on the visible card, which is
 * the card that removal deletes. After a removal the activity restarts itself from the intent kept
 * in the static fields, or opens the card creation screen once no card is left.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.BarcodeUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.adapters.MultipleBarcodePagerAdapter;
import com.syterel.com.android.migym.async.BarcodeDeleteTask;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.MembershipCard;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultipleBarcodeActivity extends BaseSherlockActivity {
    private static final String TAG = "MultipleBarcodeActivity";
    /**
     * Number of the card on the visible page; set by initViewPager and its page listener, and read
     * by the remove dialog.
     */
    private static String currentBarcodeId;
    private int BARCODE_HEIGHT = 300;
    /**
     * Pixel size of each generated barcode; the width is replaced by the screen width less 100
     * before encoding.
     */
    private int BARCODE_WIDTH = 600;
    /**
     * When the shown count reaches this limit, the add button is hidden and the title is set with
     * true.
     */
    private int MAX_NO_BARCODE = 9;
    /**
     * Parallel to barcodeNames: index i of each list describes the same card, so every add or
     * remove changes both lists together.
     */
    private List<String> barcodeIds;
    private List<String> barcodeNames;
    private List<Fragment> barcodeFragments;
    private ViewPager multipleBarcodePager;
    private MultipleBarcodePagerAdapter multipleBarcodePagerAdapter;
    private MiGymButton checkInButton;
    private MiGymButton addCardButton;
    private Button removeCardButton;
    private TextView checkInInstructions;
    private TextView barcodeName;
    private SocializeImplementation socialize;
    /**
     * The running instance and its launch intent, kept static so refreshView can restart the
     * screen; set in activityInitialzation and cleared on restart or destroy.
     */
    private static Activity context;
    private static Intent intent;
    private TextView maxPage;
    private TextView currentPage;
    private AlertDialog alertDialog;
    private DialogUtils dialogUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
        secondTitle = getResources().getString(R.string.title_activity_bar_code_activity);

        // barcodeIds is only assigned in checkMembershipCard, so that method must have run before
        // this line; with 9 cards the title is set with true, with 8 or fewer with false.
        if (barcodeIds.size() < MAX_NO_BARCODE) {
            setMemberCardTitle(false, TAG, barcodeIds.size());

        } else {
            setMemberCardTitle(true, TAG, barcodeIds.size());

        }
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    protected void onResume() {
        super.onResume();
        // Full brightness while the screen is in the foreground; onPause calls the same helper
        // with -1 when it leaves.
        Utilities.setScreenBrightnessTo(1.0f, this);
    }

    protected void onPause() {
        super.onPause();
        Utilities.setScreenBrightnessTo(-1.0f, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance started by refreshView stores itself in these statics, and this check
        // stops an older instance that is destroyed later from clearing them.
        if (context == this) {
            context = null;
            intent = null;
        }
    }

    @Override
    public void activityInitialzation() {
        View v = getLayoutInflater().inflate(R.layout.activity_multiple_barcode_activity, mDrawerLayout, false);
        // The layout is inserted as the drawer's first child, at index 0.
        mDrawerLayout.addView(v, 0);

        // Saved for refreshView, which relaunches this same intent after a removal.
        intent = getIntent();
        context = this;
        gymManager.setRunningActivity(context);

        v.findViewById(R.id.main_layoutview).setBackgroundColor(
                Utilities.getBackgroundColor());

        removeCardButton = (Button) findViewById(R.id.remove_multiple_bar_code);

        checkInButton = (MiGymButton) findViewById(R.id.check_in_multiple_button);
        addCardButton = (MiGymButton) findViewById(R.id.add_multiple_bar_code);
        multipleBarcodePager = (ViewPager) findViewById(R.id.barcode_viewpager);
        barcodeFragments = new ArrayList<Fragment>();
        barcodeName = (TextView) findViewById(R.id.barcode_text_name);
        maxPage = (TextView) findViewById(R.id.maxPageNumber_barcode);
        currentPage = (TextView) findViewById(R.id.currentPageNumber_barcode);
        socialize = new SocializeImplementation(getCurrentContext(), "");
        dialogUtils = new DialogUtils(getCurrentContext());
        removeCardButton.setTextColor(Utilities
                .getLinksTextColor(gymConfig));
        removeCardButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        removeCardButton.setBackgroundColor(getResources().getColor(
                R.color.transparent));

        barcodeName.setTextColor(appTextColor);
        maxPage.setTextColor(appTextColor);
        currentPage.setTextColor(appTextColor);
        ((TextView) findViewById(R.id.scan_instructions))
                .setTextColor(appTextColor);

        barcodeName.setTextColor(appTextColor);

        checkInInstructions = (TextView) findViewById(R.id.scan_instructions);
        String instructions = gymManager.getSelectedGym()
                .getCheckInInstructions();
        // A literal "null" text is treated the same as a missing value and replaced by the default
        // instructions.
        if (instructions == null ||
                instructions.equalsIgnoreCase("null")) {
            instructions = getString(R.string.bar_code_scan_instructions);
        }
        checkInInstructions.setText(instructions);

        // Order matters: the lists must be filled before the barcodes are encoded, and the pager
        // is built from whatever encoding leaves.
        checkMembershipCard(selectedGym); // check membership card on load
        setUpListener();
        createBarcodeFromBarcodeIds();

        // Checked after encoding, so ids that failed to encode no longer count toward the limit of
        // 9.
        if (barcodeIds.size() == MAX_NO_BARCODE) {
            addCardButton.setVisibility(View.GONE);
        }
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1, -1);
    }

    private void createBarcodeFromBarcodeIds() {
        try {
            // An exception from this lookup or from initViewPager reaches the outer catch, which
            // logs it, and the rest of this method is skipped.
            BarcodeFormat barcodeFormat = BarcodeUtil.getBarcodeFormat(gymConfig.getBarcode_type().toString());

            List<Bitmap> barcodebitmaps = new ArrayList<Bitmap>();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // For example, a screen 1080 pixels wide gives barcodes of 980 by 300 pixels.
            BARCODE_WIDTH = displayMetrics.widthPixels - 100;

            // The size is read again on each pass because failed entries are removed during the
            // loop.
            for (int i = 0; i < barcodeIds.size(); i++) {
                try {
                    Bitmap encodeAsBitmap = BarcodeUtil.encodeAsBitmap(barcodeIds.get(i), barcodeFormat, BARCODE_WIDTH, BARCODE_HEIGHT);

                    if (encodeAsBitmap != null) {
                        barcodebitmaps.add(encodeAsBitmap);
                    } else {
                        // A failed id is removed from both lists and i is stepped back, so the
                        // next id, now shifted into this index, is not skipped. Bitmaps are added
                        // only for kept ids, so barcodebitmaps stays index-aligned with
                        // barcodeIds; for example, ids A, B, C with B failing leave A, C and two
                        // bitmaps.
                        barcodeIds.remove(i);
                        barcodeNames.remove(i);
                        i--;
                    }
                } catch (Exception e) {
                    // Any encoding exception is handled the same way as a null bitmap.
                    Crashlytics.log(Log.ERROR, "WriterException MultipleBarcodeActivity createBarcodeFromBarcodeIds", e.getMessage());
                    barcodeIds.remove(i);
                    barcodeNames.remove(i);
                    i--;
                }
            }
            initViewPager(barcodebitmaps);
        } catch (Exception e1) {
            Crashlytics.log(Log.ERROR, "Exception MultipleBarcodeActivity createBarcodeFromBarcodeIds", e1.getMessage());
        }
    }

    private void setUpListener() {
        removeCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createRemoveBarcodeAlert();
            }

        });
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBarcodeView(TAG);
            }
        });
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-in opens the share alert with the gym's configured share message.
                socialize.creatingSocializeAlertView(BaseSherlockActivity.gymConfig.getShareMessage());
            }
        });
    }

    private void toBarcodeView(String TAG_NAME) {
        Intent intent = new Intent(MultipleBarcodeActivity.this,
                BarcodeCreateActivity.class);
        // The "from" extra carries this screen's tag, or an empty string when the last card was
        // removed.
        intent.putExtra("from", TAG_NAME);
        this.startActivity(intent);
        // This screen is finished, so the create screen replaces it in the back stack.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void initViewPager(List<Bitmap> bitmaps) {
        // Fragment i shows bitmap i and id i, relying on the alignment kept by
        // createBarcodeFromBarcodeIds; with no ids left, get(0) below throws and the caller's
        // catch logs it.
        for (int i = 0; i < (barcodeIds.size()); i++) {
            barcodeFragments.add(new MultipleBarcodeFragment(bitmaps.get(i),
                    barcodeIds.get(i)));
        }
        maxPage.setText("" + barcodeIds.size());
        currentBarcodeId = barcodeIds.get(0);
        // A null or empty name leaves the label with its existing text.
        if (barcodeNames.get(0) != null && !barcodeNames.get(0).equals("")) {
            barcodeName.setText(barcodeNames.get(0));
        }

        currentPage.setText("" + 1);
        multipleBarcodePagerAdapter = new MultipleBarcodePagerAdapter(getSupportFragmentManager(), barcodeFragments);
        multipleBarcodePager.setAdapter(multipleBarcodePagerAdapter);

        multipleBarcodePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based and the counter is one-based, so selecting index 2 shows 3.
                currentPage.setText("" + (arg0 + 1));
                currentBarcodeId = barcodeIds.get(arg0);
                if (barcodeNames.get(arg0) != null && !barcodeNames.get(arg0).equals("")) {
                    barcodeName.setText(barcodeNames.get(arg0));
                }
            }
        });
    }

    private void checkMembershipCard(Gym currentGym) {
        // The lists are rebuilt from scratch on each call, so reloading after a delete drops the
        // removed card.
        barcodeIds = new ArrayList<String>();
        barcodeNames = new ArrayList<String>();
        List<MembershipCard> usedCards = new ArrayList<MembershipCard>();
        MembershipCard card;
        List<MembershipCard> cards;
        gymManager.loadMembershipCardForGym(currentGym);
        cards = currentGym.getMembershipCards();
        Log.d("membership card",
                "num of cards: " + gymManager.countOfMembershipCards());

        if (cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                card = cards.get(i);
                // ids are stored upper-cased, so compare in the same form
                String membershipNumber = card.getMembershipNumber().toString().toUpperCase(Locale.getDefault());
                // Duplicate numbers, for example ab12 and AB12, yield one page carrying the first
                // card's name.
                if (!barcodeIds.contains(membershipNumber)) {
                    barcodeIds.add(membershipNumber);
                    barcodeNames.add(card.getBarcodeName());
                }
            }
        }

    }

    private void createRemoveBarcodeAlert() {
        // fromHtml turns the resource text into styled text, and String.valueOf then passes only
        // its plain characters to the alert.
        Spanned messageSpanned = Html.fromHtml("" + getResources().getString(R.string.barcode_remove) + "");
        if (dialogUtils != null && messageSpanned != null) {
            alertDialog = dialogUtils.createAlert("  " + getResources().getString(R.string.barcode_are_you_sure), String.valueOf(messageSpanned));
            // The positive button's click listener dismisses the alert and then deletes the card
            // on the visible page.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    deleteBarcode(currentBarcodeId);
                }
            });
        }
    }

    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private int countOfCard() {
        return gymManager.countOfMembershipCards();
    }

    private void checkMemberShipCardAfterDelete() {
        // The lists are reloaded from the gym after the local delete to decide which screen comes
        // next.
        checkMembershipCard(selectedGym); // check again if all card are deleted
        if (barcodeIds.size() > 0) {
            // If cards remain, this screen restarts so the pager is rebuilt; if none remain, the
            // creation screen opens with an empty "from".
            refreshView();
        } else {
            toBarcodeView("");
        }
    }

    private void deleteBarcode(String currentID) {
        // The card is removed locally and the screen refreshed before BarcodeDeleteTask starts;
        // when called from the dialog, currentID equals currentBarcodeId, so both steps act on one
        // card.
        gymManager.deleteMembershipCard(selectedGym, currentBarcodeId);
        checkMemberShipCardAfterDelete();
        new BarcodeDeleteTask(getCurrentContext(), currentID).execute();

    }

    private void refreshView() {
        // Relaunches the saved intent without animation and finishes the saved instance; clearing
        // the statics makes further calls do nothing until a new instance sets them in
        // activityInitialzation.
        if (context != null && intent != null) {
            context.startActivity(intent);
            context.finish();
            context.overridePendingTransition(0, 0);
            context = null;
            intent = null;
        }
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    @Override
    public void refreshScreen() {
    }
}
