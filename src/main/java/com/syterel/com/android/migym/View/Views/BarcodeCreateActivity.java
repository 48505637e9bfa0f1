/*
 * Adds a membership card for the selected gym. onCreate first counts the distinct stored numbers
 * and may leave at once for MultipleBarcodeActivity. Otherwise the form is built: each edit of the
 * number redraws a barcode preview in the gym's configured format, sized to the screen width.
 * Saving checks, in order, for an empty number, an invalid or unencodable one, and a duplicate. It
 * then inserts the card into the local membership table and sets the card-exists preference.
 * Finally it registers the number with the server, and the observer moves to the card list once an
 * answer arrives, whatever it is.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.BarcodeUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.data.datamodels.MembershipCard;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.service.dao.BarcodeRegistrationDAO;
import com.syterel.com.migym.memberme.R;
import com.google.zxing.BarcodeFormat;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Adds a membership card from a typed number, previewed as a barcode. Opened without a "from"
 * extra while cards exist, it goes straight to the stored cards.
 */
public class BarcodeCreateActivity extends BaseSherlockActivity {
    private static final String TAG = "BarcodeCreateActivity";
    private static final String EXTRA_FROM = "from";
    /**
     * The height stays fixed; the width is replaced in activityInitialzation from the screen
     * width.
     */
    private int BARCODE_HEIGHT = 300;
    private int BARCODE_WIDTH = 600;
    private EditText cardNumberEditText;
    private EditText cardNameEditText;
    private ImageView barcodeImageView;
    private DialogUtils dialogUtils;
    /**
     * Stays null when the gym config has no barcode type; then no preview is drawn and save skips
     * the encodability check.
     */
    private BarcodeFormat barcodeFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GymManager manager = GymManager.getInstance(this);
        // Counted before init, so a redirect happens before any layout is built.
        int cardCount = countOfCards(manager);
        // Any value of the extra, even an empty one, keeps the form open.
        if (getIntent().getStringExtra(EXTRA_FROM) == null && cardCount > 0) {
            startActivity(new Intent(this, MultipleBarcodeActivity.class));
            finish();
            // The early return skips init, so this activity builds no views before it finishes.
            return;
        }
        super.init(this);
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
        secondTitle = getResources().getString(R.string.title_activity_bar_code_activity);
        // Cancel back to the stored cards shows only while there are some.
        setMemberCardTitle(true, TAG, cardCount);
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    /**
     * Counts the distinct numbers MultipleBarcodeActivity would show.
     */
    private int countOfCards(GymManager manager) {
        if (manager.getSelectedGym() == null) {
            return 0;
        }
        // The gym's cards are loaded first so that getMembershipCards reads the stored list.
        manager.loadMembershipCardForGym(manager.getSelectedGym());
        List<MembershipCard> cards = manager.getSelectedGym().getMembershipCards();
        if (cards == null) {
            return 0;
        }
        Set<String> numbers = new HashSet<String>();
        for (MembershipCard card : cards) {
            // Numbers are upper-cased into a set, so "ab12" and "AB12" count as one card.
            numbers.add(String.valueOf(card.getMembershipNumber()).toUpperCase(Locale.getDefault()));
        }
        return numbers.size();
    }

    @Override
    public void activityInitialzation() {
        View v = getLayoutInflater().inflate(R.layout.activity_barcode_create, mDrawerLayout, false);
        mDrawerLayout.addView(v, 0);
        gymManager.setRunningActivity(this);
        // The dialog helper is built here because save can only run after the form exists.
        dialogUtils = new DialogUtils(getCurrentContext());

        v.findViewById(R.id.barcode_create_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        ((TextView) v.findViewById(R.id.barcode_create_instructions)).setTextColor(appTextColor);
        cardNumberEditText = (EditText) v.findViewById(R.id.barcode_create_number);
        cardNameEditText = (EditText) v.findViewById(R.id.barcode_create_name);
        barcodeImageView = (ImageView) v.findViewById(R.id.barcode_create_image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a 1080 px wide screen the barcode becomes 980 px wide.
        BARCODE_WIDTH = displayMetrics.widthPixels - 100;
        if (gymConfig.getBarcode_type() != null) {
            barcodeFormat = BarcodeUtil.getBarcodeFormat(gymConfig.getBarcode_type());
        }

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so the preview tracks the field and disappears when
                // the field is emptied.
                showBarcodePreview(getCardNumber());
            }
        });

        MiGymButton saveButton = (MiGymButton) v.findViewById(R.id.barcode_create_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCard();
            }
        });
        NetworkUtil.showAlertIfOffline(v.findViewById(R.id.barcode_create_top_layout), this, -1, -1);
    }

    /**
     * Numbers are kept upper-cased, the form MultipleBarcodeActivity shows them in.
     */
    private String getCardNumber() {
        // " ab12 " becomes "AB12"; the preview, the checks and the stored card all use this one
        // form.
        return cardNumberEditText.getText().toString().trim().toUpperCase(Locale.getDefault());
    }

    /**
     * Null when the chain's barcode type is unknown or ZXing cannot draw the number in it.
     */
    private Bitmap encodeBarcode(String number) {
        // An empty number or unknown format gives no image without calling the encoder.
        if (barcodeFormat == null || TextUtils.isEmpty(number)) {
            return null;
        }
        return BarcodeUtil.encodeAsBitmap(number, barcodeFormat, BARCODE_WIDTH, BARCODE_HEIGHT);
    }

    private void showBarcodePreview(String number) {
        Bitmap barcode = encodeBarcode(number);
        barcodeImageView.setImageBitmap(barcode);
        // INVISIBLE rather than GONE keeps the image's space, so the form does not shift while
        // typing.
        barcodeImageView.setVisibility(barcode != null ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isValidCardNumber(String number) {
        // When the gym config turns validation off, any non-empty number passes this check.
        if (!gymConfig.isValidate_barcode()) {
            return true;
        }
        // The chain matched by GymConstants.CAC uses isAlphaCAC; every other chain uses isAlpha.
        if (GymConstants.CAC.equalsIgnoreCase(gymConfig.getCurrentChainName())) {
            return BarcodeUtil.isAlphaCAC(number);
        }
        return BarcodeUtil.isAlpha(number);
    }

    private void saveCard() {
        String number = getCardNumber();
        // The first failing check shows its alert and nothing is stored.
        if (TextUtils.isEmpty(number)) {
            dialogUtils.createOkAlert("Please enter your card number.", "");
        } else if (!isValidCardNumber(number) || (barcodeFormat != null && encodeBarcode(number) == null)) {
            dialogUtils.createOkAlert("This card number is not valid.", "");
        } else if (gymManager.isBarcodeAlreadyExist(number, selectedGym)) {
            dialogUtils.createOkAlert("This card has already been added.", "");
        } else {
            // A membership table without a name column gets one before the insert that passes a
            // name.
            if (gymManager.isMemberShipTableExist() && !gymManager.isNameColumnExistInMemberShipTable()) {
                gymManager.createNameColumn();
            }
            // The name is trimmed and may be empty.
            gymManager.insertMembershipCard(selectedGym, number, null, cardNameEditText.getText().toString().trim());
            // The flag is set before the server call, so it holds even if registration fails.
            Preferences.setIsMembershipCardExist(true, getCurrentContext());
            registerBarcodeToServer(number);
        }
    }

    /**
     * Reports the new card for this device, then shows the stored cards whatever the answer.
     */
    private void registerBarcodeToServer(String number) {
        BarcodeRegistrationDAO barcodeRegistrationDAO = new BarcodeRegistrationDAO(getCurrentContext());
        barcodeRegistrationDAO.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Observers are removed on the first answer, so a later notification cannot
                // navigate again.
                observable.deleteObservers();
                // If the activity is already finishing, the answer is ignored.
                if (!isFinishing()) {
                    startActivity(new Intent(BarcodeCreateActivity.this, MultipleBarcodeActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                }
            }
        });
        // Called only after the observer is added, so the answer cannot arrive unheard.
        barcodeRegistrationDAO.registerBarcode(number);
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    /**
     * Nothing to reload; the form's state lives in its views.
     */
    @Override
    public void refreshScreen() {
    }
}
