/*
 * Builds a promotions tile with a fixed title from resources, a learn-more label in the brand
 * colour, and a description that fades between strings fetched from the data listener on a
 * repeating timer. Setup follows the other property-driven tiles: views are looked up, a
 * background image is loaded when a non-blank URL is given, and colour, alpha and captions come
 * from the properties map. The timer task writes promoText and totalIterations and posts to
 * viewHandler. viewHandler maps a null reference and the literal "null" string to two different
 * resource texts before fading. viewHandler is assigned before startTimer so the first post has a
 * target.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.FadingTextView;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.Map;
import java.util.TimerTask;

public class PromoTile extends AbstractTile {

    private String promoText;

    protected TimerTask updatePromosTask;

    private Handler viewHandler;
    private int TIMER_PERIOD = 4000; // Timer is tripped every 4 seconds
    private int totalIterations = 0; // Count increments every time the timer is tripped
    /**
     * A fetched value equal to this four-letter string selects the tile_promotion_maybe text,
     * which is distinct from the null-reference case.
     */
    private String emptyText = "null";
    private TextView defaultTitleTextView;
    private FadingTextView dynamicTextViewDescription;
    private final TextView learnMoreText;

    public PromoTile(Context context, Map<String, String> properties) {
        super(context, R.layout.tile_promotion);

        // Handle all non-duplicated stuff...keep iterations to min
        defaultTitleTextView = (TextView)findViewById(R.id.tile_promo_title);
        // The title comes from resources rather than from properties; the top caption setter later
        // receives this same view.
        defaultTitleTextView.setText(getResources().getString(R.string.tile_yogaworks_promotion));
        defaultTitleTextView.setTextColor(textColor);
        dynamicTextViewDescription = (FadingTextView)findViewById(R.id.tile_promo_text);
        dynamicTextViewDescription.setTextColor(textColor);
        learnMoreText = (TextView) findViewById(R.id.tile_promo_text_learn_more);
        learnMoreText.setTextColor(Utilities.brandColor());
        // Set property specific views
        TextView topCaption = (TextView) findViewById(R.id.tile_promo_top_caption);
        TextView middleCaption = (TextView) findViewById(R.id.tile_promo_middle_caption);
        TextView bottomCaption = (TextView) findViewById(R.id.tile_promo_bottom_caption);
        RelativeLayout totalTile = (RelativeLayout)findViewById(R.id.tile_total_promo);
        ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        ImageView promotionIcon = (ImageView) findViewById(R.id.promotions_tile_icon);
        promotionIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
        LinearLayout promotionLayout =(LinearLayout)findViewById(R.id.promotionLayout);

        // Fill property specific views
        if (properties != null && (properties.containsKey("background_image_url") == true)
                && (((properties.get("background_image_url")) != null) &&
                (!(((properties.get("background_image_url")).trim()).equals(""))))) {
            // Only a non-null, non-blank URL gets here; the progress bar is shown first and passed
            // to the loader together with a placeholder chosen by tile_width.
            tileLogoProgress.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context,properties.get("background_image_url"),
                    backgroundImage, tilePlaceholderImage(properties.get("tile_width")),
                    tileLogoProgress);
        }
        setDefaultIconAndTextVisibility(promotionIcon, defaultTitleTextView, dynamicTextViewDescription, properties);
        // The same visibility rule is applied twice with the same icon and title, first with the
        // rotating description and then with the learn-more label.
        setDefaultIconAndTextVisibility(promotionIcon, defaultTitleTextView, learnMoreText, properties);

        setTileBackgroundColor(totalTile, properties, context);
        setTileBackgroundAlpha(totalTile, properties);
        setTopCaptionProperties(topCaption, defaultTitleTextView, null, properties, context);
        setMiddleCaptionProperties(middleCaption, dynamicTextViewDescription, null, properties,
                context);
        setBottomCaptionProperties(bottomCaption, null, properties, context);

        viewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String newText;
                // There are three cases. A null reference shows tile_promotion_none; this covers
                // the time before the first fetch, or a ParseException on it. The string "null"
                // shows tile_promotion_maybe. Anything else is shown as is.
                if (promoText == null) {
                    newText = getResources().getString(R.string.tile_promotion_none);
                } else if(promoText.equals(emptyText)) {
                    newText = getResources().getString(R.string.tile_promotion_maybe);
                } else {
                    newText = promoText;
                }
                // A tick is skipped when the new text is already shown.
                if (!(dynamicTextViewDescription.getText().toString()).equals(newText)) {
                    dynamicTextViewDescription.startFadeAnimation(newText);
                }
            }
        };
        startTimer();
    }

    @Override
    public TileType getType() {
        return TileType.Promo;
    }

    private void createNewTask() {
        // A fresh task is made on each startTimer call, so each scheduling uses its own object.
        updatePromosTask = new TimerTask()
        {
            public void run()
            {
                try {
                    // On ParseException promoText keeps its previous value, so the Handler
                    // re-shows or skips it.
                    promoText = dataListener.primaryStringForTile(getType(), totalIterations);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The increment is outside the try, so a failed fetch still advances the index;
                // e.g. a failure at index 2 means the next tick asks for 3.
                totalIterations++;

                // Posted on every tick whether or not the fetch succeeded; handleMessage does not
                // read the code 1.
                viewHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * Runs once from the constructor, after viewHandler exists, passing TIMER_PERIOD to
     * setUpdateTimer.
     */
    public void startTimer() {
        createNewTask();
        setUpdateTimer(updatePromosTask, TIMER_PERIOD);
    }
}
