/*
 * Renders a configurable content tile whose captions can hold a placeholder that is refreshed
 * periodically with text from the data listener. The constructor resolves the tile type from the
 * numeric "tile_type" entry and makes the captions, icon, main layout and background view forward
 * taps to the tile. It also copies link, share, account and page settings onto the tile, starts an
 * optional background image load and records which captions contain the placeholder. It then
 * creates a Handler and starts the timer. Each TimerTask run asks dataListener for a string using
 * the current type and an iteration count, stores it in dynamicText and posts a message; handling
 * that message substitutes the text into the flagged captions. For MySchedule tiles, the fetched
 * text can switch the type between MySchedule and Schedule, and the next fetch uses the new type.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.hometilesutils.HomeTileUtil;
import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.data.DAO.HomeTileDAO;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.Map;
import java.util.TimerTask;

/**
 * The View type for the Content tile.
 */
public class MiGymContentTile extends AbstractTile {

    private final TextView topCaptionTextView;
    private final TextView middleCaptionTextView;
    private final TextView bottomCaptionTextView;
    private final ConstraintLayout captionsLayout;
    private final RelativeLayout mainLayout;
    private final ProgressBar progressBar;
    private final ImageView backgroundImageView;
    /**
     * Not final: the MySchedule branch can reassign it, and getType() returns it to the data
     * listener on every timer run.
     */
    private TileType tileTypeCode;
    private ImageView iconImageView;
    /**
     * These flags are set in the constructor when a caption's text from the map contains the
     * placeholder identifier. Only flagged captions are rewritten by displayDynamicTextsInTile.
     */
    private boolean isDynamicTopCaptionEnabled;
    private boolean isDynamicMiddleCaptionEnabled;
    private boolean isDynamicFooterCaptionEnabled;
    /**
     * The original caption templates are kept, so each refresh replaces the placeholder in the
     * template rather than in text already substituted on an earlier run.
     */
    private String bottomCaptionLabelFromAPI = "";
    private String middleCaptionLabelFromAPI = "";
    private String topCaptionLabelFromAPI = "";
    /**
     * Written by the timer task just before it posts a message, and read when the handler
     * processes that message.
     */
    private String dynamicText;
    /**
     * Period handed to setUpdateTimer with each newly created task.
     */
    private int TIMER_PERIOD = 4000;
    /**
     * Starts at 0, is passed to primaryStringForTile on each run and is incremented afterwards.
     * startTimer does not reset it, so a restarted timer continues the count.
     */
    private int totalIterations = 0;
    private Handler viewHandler;
    /**
     * Replaced with a new TimerTask by createNewTask on every startTimer call.
     */
    protected TimerTask updatePromosTask;

    /**
     * Instantiates a new Tile with context and the Tile.
     *
     * @param context the context
     * @param tile    the tile
     */
    public MiGymContentTile(final Context context, final Map<String, String> tile) {
        super(context, R.layout.content_tile_main_layout);
        // Resource string marking a caption as dynamic; any title, middle or footer text
        // containing it is refreshed by the timer.
        final String dynamicTextIdentifier = getResources().getString(R.string.home_tile_dynamic_text_identifier);
        // The map must be non-null here and must hold a numeric "tile_type". A missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        tileTypeCode = HomeTileDAO.getTileType(Integer.valueOf(tile.get("tile_type")));

        //UI
        topCaptionTextView = (TextView) findViewById(R.id.content_tile_top_caption);
        // Each of these views gets a listener that forwards taps to the tile's own click handling
        // through callOnClick.
        setClickListener(topCaptionTextView);

        middleCaptionTextView = (TextView) findViewById(R.id.content_tile_middle_caption);
        setClickListener(middleCaptionTextView);

        bottomCaptionTextView = (TextView) findViewById(R.id.content_tile_bottom_caption);
        setClickListener(bottomCaptionTextView);

        captionsLayout = (ConstraintLayout) findViewById(R.id.captions_layout);

        // A tile 2 wide and 1 high hides its middle caption; for example, width "2" with height
        // "2" keeps it visible. Both keys must be present, because equals is called on the
        // returned values.
        if (tile.get("tile_width").equals("2") && tile.get("tile_height").equals("1")) {
            middleCaptionTextView.setVisibility(View.GONE);
        } else {
            middleCaptionTextView.setVisibility(View.VISIBLE);
        }
        iconImageView = (ImageView) findViewById(R.id.content_tile_icon);
        setClickListener(iconImageView);

        mainLayout = (RelativeLayout) findViewById(R.id.content_tile_main_layout);

        setClickListener(mainLayout);

        progressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        backgroundImageView = (ImageView) findViewById(R.id.content_tile_backgroundImage);
        setClickListener(backgroundImageView);

        //setting mapped position of icon view in tile to show it on Home screen
        setupTileIconViewPosition(iconImageView, tile);
        //setting image to icon view to show it on home screen
        setupTileIconViewImage(iconImageView, tile, context);

        // Each optional string is applied only when present and non-empty; otherwise the matching
        // setter is not called at all.
        if (tile.get("weblink_url") != null && !tile.get("weblink_url").equals("")) {
            setWebLinkTargetURL(tile.get("weblink_url"));
        }
        if (tile.get("social_share_text") != null && !tile.get("social_share_text").equals("")) {
            setSocialShareText(tile.get("social_share_text"));
        }
        if (tile.get("self_account_url") != null && !tile.get("self_account_url").equals("")) {
            setSelfAccountURL(tile.get("self_account_url"));
        }
        if (tile.get("pages") != null && !tile.get("pages").equals("")) {
            setPageIDs(tile.get("pages"));
        }

        if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            // As in the other tiles, the progress bar is shown before the load and passed to
            // ImageLoadingUtil together with a width-based placeholder.
            progressBar.setVisibility(View.VISIBLE);
            if (tile.containsKey("border_width")) {
                HomeTileUtil.getConvertedPixels((tile.get("border_width")), context);
            }
            if (tile.containsKey("border_radius")) {
                HomeTileUtil.getConvertedPixels((tile.get("border_radius")), context);
            }

            ImageLoadingUtil.displayImage(context, tile.get("background_image_url"), backgroundImageView, tilePlaceholderImage(tile.get("tile_width")), progressBar);
        } else if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            String imageDataBytes = tile.get("background_image_url");
            byte[] base64Bytes = Base64.decode(imageDataBytes, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            iconImageView.setImageBitmap(bitmap);
            iconImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
        // A caption is stored and flagged only when its text contains the identifier. Text without
        // it is shown by the caption setters below and is never refreshed.
        if (tile.get("title_text") != null && tile.get("title_text").contains(dynamicTextIdentifier)) {
            isDynamicTopCaptionEnabled = true;
            topCaptionLabelFromAPI = tile.get("title_text");
        }
        if (tile.get("middle_text") != null && tile.get("middle_text").contains(dynamicTextIdentifier)) {
            isDynamicMiddleCaptionEnabled = true;
            middleCaptionLabelFromAPI = tile.get("middle_text");
        }
        if (tile.get("footer_text") != null && tile.get("footer_text").contains(dynamicTextIdentifier)) {
            isDynamicFooterCaptionEnabled = true;
            bottomCaptionLabelFromAPI = tile.get("footer_text");
        }

        //Setting up the view with the values
        setTileBackgroundColor(mainLayout, tile, context);
        // These setters receive captionsLayout as the container and no title view.
        setTopCaptionProperties(topCaptionTextView, null, captionsLayout, tile, context);
        setMiddleCaptionProperties(middleCaptionTextView, null, captionsLayout, tile, context);
        setBottomCaptionProperties(bottomCaptionTextView, captionsLayout, tile, context);

        // The Handler binds to the looper of the thread running this constructor. It ignores the
        // message contents and reads the dynamicText field, so caption updates run on that thread
        // rather than on the timer's thread.
        viewHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                displayDynamicTextsInTile(dynamicText, dynamicTextIdentifier);
            }
        };

        // The timer is started last, so the handler and caption templates already exist when the
        // first run posts its message.
        startTimer();
    }

    /**
     * Attaches on click listener to the given view.
     * @param view View to which on click listener is attached.
     */
    private void setClickListener(final View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // callOnClick runs the tile's own OnClickListener, so a tap on any wired child
                // acts as a tap on the whole tile.
                MiGymContentTile.super.callOnClick();
            }
        });
    }

    /**
     * Updates dynamic values in labels(Top, Middle, Bottom) of Tile to display in UI.
     * @param dynamicText Dynamic value text from the data listener which needs to be shown in Tile.
     * @param dynamicTextIdentifier String to identify dynamic text in Tiles.
     */
    private void displayDynamicTextsInTile(final String dynamicText, final String dynamicTextIdentifier) {
        String tempDynamicText = dynamicText;

        // Null from the listener is treated as empty text, so the split and replace calls below
        // always have a string to work on.
        if (tempDynamicText == null) {
            tempDynamicText = "";
        }

        // Only the five listed types are refreshed; any other type falls to the default case and
        // leaves the captions unchanged.
        switch (tileTypeCode) {

            case Notification:

                // Notification tiles insert the whole fetched text into the middle caption without
                // splitting it.
                if (isDynamicMiddleCaptionEnabled) {
                    middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, tempDynamicText));
                }
                break;

            case Promo:

                // The text is split on a literal pipe, which is escaped because split takes a
                // regex. For example, "Yoga 6pm|Studio 2" puts "Yoga 6pm" in the middle caption
                // and "Studio 2" in the footer. "Yoga 6pm" alone replaces the footer placeholder
                // with "". Empty text splits to [""], so index 0 exists.
                String promoCaptionsText[] = tempDynamicText.split("\\|");
                //For Promo tile only Middle, and Bottom captions values will come from API.
                if (isDynamicMiddleCaptionEnabled) {
                    middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, promoCaptionsText[0]));
                }
                if (isDynamicFooterCaptionEnabled) {
                    // A trailing "|" produces no second element, because split drops trailing
                    // empty strings; for example, "abc|" yields just ["abc"] and takes this length
                    // check's else branch.
                    if (promoCaptionsText.length > 1) {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, promoCaptionsText[1]));
                    } else {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, ""));
                    }
                }


                break;

            case Schedule:

                // Uses the same pipe split and middle/footer rules as the Promo case.
                String scheduleCaptionsText[] = tempDynamicText.split("\\|");
                //For Schedule tile only Middle, and Bottom captions values will come from API.
                if (isDynamicMiddleCaptionEnabled) {
                    middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, scheduleCaptionsText[0]));
                }
                if (isDynamicFooterCaptionEnabled) {
                    if (scheduleCaptionsText.length > 1) {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, scheduleCaptionsText[1]));
                    } else {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, ""));
                    }
                }
                break;
            case MySchedule:

                String tileMyScheduleCaptionsText[] = tempDynamicText.split("\\|");
                //For MySchedule tile only Top, and Middle captions values will come from API.
                if (isDynamicTopCaptionEnabled) {
                    // The first part goes into the top caption as-is, not through template
                    // substitution. If it equals the resource string for the empty case, the tile
                    // switches to the Schedule type and icon; otherwise it switches back to
                    // MySchedule. The next fetch uses whichever type was set.
                    String myScheduletopCaptionText = tileMyScheduleCaptionsText[0];
                    String nulltopCaptionText = getResources().getString(R.string.dynamic_text_for_myschedules_tile_top_null);
                    if (myScheduletopCaptionText.equals(nulltopCaptionText)) {
                        tileTypeCode = TileType.Schedule;
                        HomeTileUtil.setupDefaultTileIcons(tileTypeCode, iconImageView);
                    } else {
                        tileTypeCode = TileType.MySchedule;
                        HomeTileUtil.setupDefaultTileIcons(tileTypeCode, iconImageView);
                    }
                    topCaptionTextView.setText(myScheduletopCaptionText);
                }
                if (isDynamicMiddleCaptionEnabled) {
                    // The second part, or "" if there is none, replaces the placeholder in the
                    // middle caption.
                    if (tileMyScheduleCaptionsText.length > 1) {
                        middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, tileMyScheduleCaptionsText[1]));
                    } else {
                        middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, ""));
                    }
                }
                break;
            case Favorite:

                // Same split rules as Promo: the first part goes to the middle caption and the
                // second to the footer.
                String favCaptionsText[] = tempDynamicText.split("\\|");
                //For Favorite tile only Middle, and Bottom captions values will come from API.
                if (isDynamicMiddleCaptionEnabled) {
                    middleCaptionTextView.setText(middleCaptionLabelFromAPI.replace(dynamicTextIdentifier, favCaptionsText[0]));
                }
                if (isDynamicFooterCaptionEnabled) {
                    if (favCaptionsText.length > 1) {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, favCaptionsText[1]));
                    } else {
                        bottomCaptionTextView.setText(bottomCaptionLabelFromAPI.replace(dynamicTextIdentifier, ""));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the task that fetches the dynamic text from the data listener and posts it to the view handler.
     */
    private void createNewTask() {
        updatePromosTask = new TimerTask() {

            @Override
            public void run() {
                // On ParseException, dynamicText keeps its previous value, but the counter still
                // advances and the message is still sent, so the last text is shown again.
                try {

                    // getType() returns the current tileTypeCode, which the MySchedule branch may
                    // have changed on an earlier run.
                    dynamicText = dataListener.primaryStringForTile(getType(), totalIterations);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                totalIterations++;
                // The message code 1 is not examined by the handler; sending any message triggers
                // a refresh.
                viewHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * Creates a new task and schedules it with the update timer.
     */
    @Override
    public void startTimer() {
        // A new task must exist before setUpdateTimer is called, because createNewTask is what
        // assigns updatePromosTask.
        createNewTask();
        setUpdateTimer(updatePromosTask, TIMER_PERIOD);
    }

    /**
     * Gets backing value for the tile type.
     *
     * @return the backing value for the tile type.
     */
    @Override
    public TileType getType() {
        // Unlike the fixed types of the other tiles, this value can change after construction.
        return tileTypeCode;
    }

    /**
     * When a bitmap is delivered, it replaces the icon image and is tinted with the icon color
     * read from GymConfig at that moment.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {

        public void onImageLoadedFinished(Bitmap bitmap) {
            iconImageView.setImageBitmap(bitmap);
            iconImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
    };
}
