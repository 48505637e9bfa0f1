/*
 * Builds a tile whose description text fades between strings fetched from the data listener on a
 * repeating timer. The constructor looks up views in the tile_notification layout, loads an
 * optional background image, and applies colour, alpha and captions from the properties map. It
 * then creates the Handler and starts the timer. Each tick stores the fetched string in
 * notificationText, advances totalIterations and posts a message; the Handler reads
 * notificationText and updates the view on the thread that built the tile. viewHandler is assigned
 * before startTimer because every tick posts to it.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.View.FadingTextView;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.Map;
import java.util.TimerTask;

public class NotificationTile extends AbstractTile {

    private String notificationText;
    /**
     * Placeholder shown when the fetched text is null or empty.
     */
    private String DEFAULT_NO_NOTIFICATIONS = "No notifications.";

    private FadingTextView dynamicTextViewDescription;

    protected TimerTask updateNotificationsTask;

    private Handler viewHandler;
    private int TIMER_PERIOD = 4000; // Timer is tripped every 4 seconds
    private int totalIterations = 0; // Index passed to the data listener when the timer is tripped

    public NotificationTile(Context context, Map<String, String> properties) {
        super(context, R.layout.tile_notification);

        // Handle all non-duplicated stuff...keep iterations to min
        TextView defaultTitleTextView = (TextView)findViewById(R.id.tile_notification_title);
        defaultTitleTextView.setTextColor(textColor);
        dynamicTextViewDescription = (FadingTextView)findViewById(R.id.tile_notification_text);
        dynamicTextViewDescription.setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        dynamicTextViewDescription.setTextColor(textColor);
        // Set property specific views
        TextView topCaption = (TextView) findViewById(R.id.tile_notification_top_caption);
        TextView middleCaption = (TextView) findViewById(R.id.tile_notification_middle_caption);
        TextView bottomCaption = (TextView) findViewById(R.id.tile_notification_bottom_caption);
        RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_notification);
        ImageView imageView = (ImageView) findViewById(R.id.notification_tile_icon);
        imageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
        ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        RelativeLayout notificationIconLayout =(RelativeLayout)findViewById(R.id.notification_icon_layout);
        // Fill property specific views
        if (properties != null && (properties.containsKey("background_image_url") == true)
                && (((properties.get("background_image_url")) != null) &&
                (!(((properties.get("background_image_url")).trim()).equals(""))))) {
            // Reached only for a non-null URL that is not blank after trimming, e.g. "  " is
            // rejected. The progress bar is made visible first and handed to the loader along with
            // a placeholder picked from the tile_width property.
            tileLogoProgress.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context, properties.get("background_image_url"),
                    backgroundImage, tilePlaceholderImage(properties.get("tile_width")),
                    tileLogoProgress);
        }

        setDefaultIconAndTextVisibility(imageView, defaultTitleTextView, dynamicTextViewDescription, properties);

        setTileBackgroundColor(totalTile, properties, context);
        setTileBackgroundAlpha(totalTile, properties);
        setTopCaptionProperties(topCaption, defaultTitleTextView, null, properties, context);
        setMiddleCaptionProperties(middleCaption, dynamicTextViewDescription, null, properties,
                context);
        setBottomCaptionProperties(bottomCaption, null, properties, context);

        // Handler() binds to the Looper of the thread running this constructor, so handleMessage
        // runs there even though ticks post from the timer task.
        viewHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Both null and empty text show the placeholder. A fade starts only when the shown
                // text differs from the new text.
                String newText = TextUtils.isEmpty(notificationText) ? DEFAULT_NO_NOTIFICATIONS : notificationText;
                if (!dynamicTextViewDescription.getText().toString().equals(newText)) {
                    // If the listener returns the same string on every tick, only the first change
                    // animates; a null after real text fades to the placeholder once.
                    dynamicTextViewDescription.startFadeAnimation(newText);
                }
            }
        };

        startTimer();
    }

    @Override
    public TileType getType() {
        return TileType.Notification;
    }

    /**
     * startTimer calls this each time so every scheduling gets its own task object.
     */
    private void createNewTask() {

        updateNotificationsTask = new TimerTask()
        {
            public void run()
            {
                try {
                    // The index is the number of successful fetches so far, e.g. 0, 1, 2 on the
                    // first three clean ticks.
                    notificationText = dataListener.primaryStringForTile(getType(), totalIterations);
                    // The increment is inside the try, so a ParseException leaves both the index
                    // and notificationText unchanged, and the next tick requests the same index
                    // again.
                    totalIterations++;

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Posted even after a failed fetch, so the Handler re-checks whatever text is
                // current; handleMessage does not read the message code 1.
                viewHandler.obtainMessage(1).sendToTarget();
            }
        };
    }


    /**
     * Called once from the constructor after viewHandler is set; it passes TIMER_PERIOD to
     * setUpdateTimer.
     */
    public void startTimer() {
        createNewTask();
        setUpdateTimer(updateNotificationsTask, TIMER_PERIOD);
    }
}
