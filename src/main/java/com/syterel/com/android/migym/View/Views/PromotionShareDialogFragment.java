/*
 * Shows a dialog that lets the user add a message before sharing a promotion, sized to a fraction
 * of the screen dimensions the caller supplies. newInstance packs the promotion and screen size
 * into arguments; onCreate reads them back and works out the dialog size; onCreateView fills the
 * layout; onResume applies the size to the window. Cancel closes the dialog. Continue hands the
 * chosen image, the typed message and a share URL to the hosting PromotionsActivity, then closes.
 */
package com.syterel.com.android.migym.View.Views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.View.MiGymEditText;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.Promotion;
import com.syterel.com.migym.memberme.R;

public class PromotionShareDialogFragment extends DialogFragment
        implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_PROMOTION = "extraPromotion";
    private static final String EXTRA_WINDOW_WIDTH = "extraWindowWidth";
    private static final String EXTRA_WINDOW_HEIGHT = "extraWindowHeight";
    /**
     * Fractions of the supplied screen size used for the dialog window.
     */
    private static final float PERCENT_OF_WINDOW_WIDTH = 0.9f;
    private static final float PERCENT_OF_WINDOW_HEIGHT = 0.7f;

    private int screenHeight;
    private int screenWidth;
    private int modalHeight;
    private int modalWidth;

    private MiGymEditText messageField;

    private Promotion promo;


    private Bitmap bitmap = null;


    /**
     * The screen size goes into the arguments so onCreate can compute the dialog size from it when
     * the fragment is created.
     */
    public static PromotionShareDialogFragment newInstance(Promotion promotion,int screenWidth,int screenHeight) {
        PromotionShareDialogFragment frag = new PromotionShareDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PROMOTION, promotion);
        args.putInt(EXTRA_WINDOW_HEIGHT, screenHeight);
        args.putInt(EXTRA_WINDOW_WIDTH, screenWidth);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar, so the inflated layout fills the whole window.
        setStyle(DialogFragment.STYLE_NO_TITLE,0);

        Bundle args = this.getArguments();
        promo = (Promotion) args.getSerializable(EXTRA_PROMOTION);
        screenWidth = args.getInt(EXTRA_WINDOW_WIDTH);
        screenHeight = args.getInt(EXTRA_WINDOW_HEIGHT);

        // For a 1080 by 1920 screen this gives 972 (1080 × 0.9) by 1344 (1920 × 0.7); the int
        // casts truncate any fractions.
        modalWidth = (int)(screenWidth * PERCENT_OF_WINDOW_WIDTH);
        modalHeight = (int)(screenHeight * PERCENT_OF_WINDOW_HEIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_promotion_share, container, false);

        setupDataForDialog(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is sized on every resume, using the values computed once in onCreate.
        Window window = getDialog().getWindow();

        window.setLayout(modalWidth, modalHeight);
        window.setGravity(Gravity.CENTER);
    }

    private void setupDataForDialog(View view) {

        // With no promotion the layout stays as inflated and the buttons get no listeners, so
        // tapping them does nothing.
        if (promo == null) {
            return;
        }

        // The share image takes priority; the promotion drawable is used only when there is no
        // share image.
        if(promo.getPromoShareImage()!=null) {
            bitmap = promo.getPromoShareImage();
        }
        else {
            bitmap = promo.getPromotionsDrawable();
        }

        TextView titleField = (TextView) view.findViewById(R.id.dialog_promotion_share_title);
        messageField = (MiGymEditText) view.findViewById(R.id.dialog_promotion_share_field);
        messageField.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.migym_font));

        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_promotion_share_image);

        MiGymButton cancelButton = (MiGymButton) view.findViewById(R.id.dialog_promotion_share_cancel_button);
        MiGymButton continueButton = (MiGymButton) view.findViewById(R.id.dialog_promotion_share_continue_button);
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Colors, the title and the image are set only when a share image exists.
        if(promo.getPromoShareImage()!= null)
        {
            GymConfig gymConfig = GymConfig.getInstance();
            view.setBackgroundColor(Utilities.getSecondaryColor());
            titleField.setTextColor(gymConfig.getTheme_text_color());

            // When the promotion has a usable social share URL the refer title is shown, otherwise
            // the share title.
            if(isSocilaShareUrlExist(promo)) {
                titleField.setText(getResources().getString(R.string.dialog_promotion_refer_title));
            }
            else {
                titleField.setText(getResources().getString(R.string.dialog_promotion_share_title));
            }

            // Scale the image to the dialog width minus side margins, keeping its aspect ratio
            int sideMargin = (int) getResources().getDimension(R.dimen.dialog_side_margin);
            int imageWidth = modalWidth - (2 * sideMargin);
            // The height keeps the bitmap's aspect ratio. For example, a modal width of 972 with
            // 16 px margins gives 940, and a 470 by 300 bitmap scales to 940 by 600.
            int imageHeight = (int) (((float)imageWidth / bitmap.getWidth()) * bitmap.getHeight());
            // If scaling throws, the trace is printed and the image view is left without a bitmap.
            try {
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false));
            } catch (Exception e) {
                e.printStackTrace();
            }


            cancelButton.setBackgroundAndTextColor(Utilities.getTertiaryColor(),gymConfig.getTheme_text_color());

            continueButton.setBackgroundAndTextColorIsWhite(gymConfig.getBrandColor(), gymConfig.isTextColorOverridesDefaultStyles());
        }

    }

    /**
     * Returns true only for a non-null, non-empty URL that is not the text "null" in any letter
     * case; a null promotion counts as having no URL.
     */
    private boolean isSocilaShareUrlExist(Promotion promotion) {
        String promotionUrl = "";
        if (promotion != null) {
            promotionUrl = promotion.getSocialShareUrl();
        }
        return (promotionUrl != null &&
                !TextUtils.isEmpty(promotionUrl) &&
                !"null".equalsIgnoreCase(promotionUrl));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_promotion_share_cancel_button:
                dismiss();
                break;
            case R.id.dialog_promotion_share_continue_button:
                // The share runs before dismiss so the message is read and passed on before the
                // dialog closes.
                sharePromotion();
                dismiss();
                break;
            default:
                break;
        }
    }

    private void sharePromotion() {
        // Sharing happens only when the host is PromotionsActivity; with any other host, Continue
        // just closes the dialog.
        if (getActivity() instanceof PromotionsActivity) {
            Bitmap bit = null;
            if (promo.getPromoShareImage() != null) {
                bit = promo.getPromoShareImage();
            }
            else {
                bit = promo.getPromotionsDrawable();
            }
            // An empty social share URL falls back to the promotion's own URL.
            String facebookUrl = promo.getSocialShareUrl();
            if (facebookUrl.equals("")) {
                facebookUrl = promo.getPromotionUrl();
            }

            ((PromotionsActivity) getActivity()).sharePromotion(bit, messageField.getText().toString(), facebookUrl);
        }
    }

}
