/*
 * Shows schedule text in a tile that has no timer. The text is fetched once from the data listener
 * at construction and after that changes only through update. One constructor takes the layout
 * resource id from its caller and only sets the text and the colours. The other always uses
 * tile_schedule and also applies a background image, an icon tint, colour, alpha and captions from
 * a properties map. Both constructors pass -1 as the index, where the timer-driven tiles pass a
 * running count.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.Map;

/**
 * Tile showing the schedule text provided by the data listener.
 */
public class ScheduleTile extends AbstractTile {

    /**
     * Package-private, set by both constructors; update checks it for null before writing.
     */
    TextView dynamicTextViewDescription;

    /**
     * typeOfSchedule goes to AbstractTile as the layout, so that layout must contain
     * tile_schedule_text and tile_schedule_title; otherwise findViewById returns null and the next
     * calls on those views throw.
     */
    public ScheduleTile(Context context, int typeOfSchedule) {
        super(context, typeOfSchedule);

        // Handle all non-duplicated stuff...keep iterations to min
        dynamicTextViewDescription = (TextView)findViewById(R.id.tile_schedule_text);
        try {
            // If the listener throws ParseException, the view keeps the text the layout gave it,
            // and colours are still applied below.
            dynamicTextViewDescription.setText(dataListener.primaryStringForTile(getType(), -1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dynamicTextViewDescription.setTextColor(textColor);
        TextView defaultTitleTextView = (TextView) findViewById(R.id.tile_schedule_title);
        defaultTitleTextView.setTextColor(textColor);
    }

    public ScheduleTile(Context context,Map<String, String> properties) {
        super(context, getLayoutToDisplay());

        // Handle all non-duplicated stuff...keep iterations to min
        dynamicTextViewDescription = (TextView) findViewById(R.id.tile_schedule_text);
        try {
            dynamicTextViewDescription.setText(dataListener.primaryStringForTile(getType(), -1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dynamicTextViewDescription.setTextColor(textColor);
        TextView defaultTitleTextView = (TextView) findViewById(R.id.tile_schedule_title);
        defaultTitleTextView.setTextColor(textColor);
        // Set property specific views
        TextView topCaption = (TextView) findViewById(R.id.tile_schedule_top_caption);
        TextView middleCaption = (TextView) findViewById(R.id.tile_schedule_middle_caption);
        TextView bottomCaption = (TextView) findViewById(R.id.tile_schedule_bottom_caption);
        RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_schedule);
        ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        ImageView scheduleIcon = (ImageView) findViewById(R.id.schedule_tile_icon);
        scheduleIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
        LinearLayout scheduleLayout = (LinearLayout)findViewById(R.id.scheduleLayout);
        // Fill property specific views
        if (properties != null && (properties.containsKey("background_image_url") == true)
                && (((properties.get("background_image_url")) != null) &&
                (!(((properties.get("background_image_url")).trim()).equals(""))))) {
            // Same guard as the other tiles: the URL must be non-null and non-blank after trimming
            // before the progress bar is shown and loading starts.
            tileLogoProgress.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context, properties.get("background_image_url"),
                    backgroundImage, tilePlaceholderImage(properties.get("tile_width")), tileLogoProgress);
        }

        // The icon, title and schedule text are passed so the properties can govern their
        // visibility before the captions are applied.
        setDefaultIconAndTextVisibility(scheduleIcon, defaultTitleTextView, dynamicTextViewDescription, properties);

        setTileBackgroundColor(totalTile, properties, context);
        setTileBackgroundAlpha(totalTile, properties);
        // The top and middle captions receive the title and schedule text as their paired views;
        // there is no container view here, unlike TwitterTile.
        setTopCaptionProperties(topCaption, defaultTitleTextView, null, properties, context);
        setMiddleCaptionProperties(middleCaption, dynamicTextViewDescription, null, properties,
                context);
        setBottomCaptionProperties(bottomCaption, null, properties, context);


    }

    @Override
    public void startTimer() {
        // Does nothing...this tile has no periodic updates
    }

    @Override
    public TileType getType() {
        return TileType.Schedule;
    }

    /**
     * Replaces the text at once with no fade; the null check only guards the view, and
     * scheduleList is passed through unchanged.
     */
    public void update(String scheduleList) {
        if(dynamicTextViewDescription!=null) {
            dynamicTextViewDescription.setText(scheduleList);
        }
    }


    /**
     * Static because an instance method cannot be called inside the super(...) argument of the
     * properties constructor.
     */
    private static int getLayoutToDisplay()
    {
        return R.layout.tile_schedule;
    }
}
