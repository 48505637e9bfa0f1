/*
 * Base view for home screen tiles. The constructor inflates the tile's layout into the tile, reads
 * the theme text colour once, and adopts the context as data listener and click or long-click
 * handler when it implements those interfaces. Subclasses style themselves by passing their views
 * and a string map of tile settings to the protected helpers. Those helpers return early on null
 * views or maps and share parsing rules: a blank or literal "null" value is absent, a bad number
 * becomes 0, and a bad colour becomes null. A subclass's periodic work runs through
 * setUpdateTimer, which keeps at most one Timer per tile.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.hometilesutils.HomeTileUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the home screen tiles. The tile inflates its layout into itself, takes its click
 * handlers and data listener from the hosting context, and styles itself from the tile map that
 * HomeTileDAO builds.
 */
public abstract class AbstractTile extends LinearLayout {

    /**
     * Milliseconds for each half of a flip.
     */
    private static final int FLIP_DURATION = 300;

    /**
     * Captions fall back to this colour when their map has no usable font colour.
     */
    protected int textColor;
    /**
     * Null when the hosting context does not implement DataRequestListener.
     */
    protected DataRequestListener dataListener;

    /**
     * Replaced by each setUpdateTimer call and cleared by cancelTimer.
     */
    private Timer updateTimer;
    private String webLinkURL;
    private String selfAccountURL;
    private String socialShareText;
    private String pageIDs;
    private String androidPackageName;
    private String deepLinkTargetURL;

    public AbstractTile(Context context, int layoutRes) {
        super(context);
        // attachToRoot is true, so the tile itself is the parent and findViewById on the tile
        // finds the inflated children.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        textColor = GymConfig.getInstance().getTheme_text_color();
        if (context instanceof DataRequestListener) {
            dataListener = (DataRequestListener) context;
        }
        if (context instanceof OnClickListener) {
            setOnClickListener((OnClickListener) context);
        }
        if (context instanceof OnLongClickListener) {
            setOnLongClickListener((OnLongClickListener) context);
        }
    }

    public abstract TileType getType();

    public abstract void startTimer();

    /**
     * Runs the task now and then every period milliseconds, replacing any task already running.
     */
    protected void setUpdateTimer(TimerTask task, int period) {
        // The old timer is cancelled first, so two tasks never update the same tile.
        cancelTimer();
        // A cancelled Timer cannot be reused, so every call creates a new one; a TimerTask can
        // also be scheduled only once, so each call needs a new task.
        updateTimer = new Timer();
        // A delay of 0 runs the task immediately. It runs on the Timer's own thread, not the UI
        // thread.
        updateTimer.scheduleAtFixedRate(task, 0, period);
    }

    public void cancelTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            // Clearing the field makes a repeat cancel do nothing.
            updateTimer = null;
        }
    }

    /**
     * The tile becomes visible edge-on at -90 degrees and turns flat over 300 ms, so it continues
     * the 0 to 90 degree turn of flipOutView.
     */
    public void flipInView() {
        setVisibility(VISIBLE);
        setRotationY(-90f);
        animate().rotationY(0f).setDuration(FLIP_DURATION).start();
    }

    public void flipOutView() {
        // The tile is hidden only once the turn ends; INVISIBLE keeps its slot in the layout.
        animate().rotationY(90f).setDuration(FLIP_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
            }
        }).start();
    }

    public String getWebLinkURL() {
        return webLinkURL;
    }

    public void setWebLinkTargetURL(String webLinkURL) {
        this.webLinkURL = webLinkURL;
    }

    public String getSelfAccountUrl() {
        return selfAccountURL;
    }

    public void setSelfAccountURL(String selfAccountURL) {
        this.selfAccountURL = selfAccountURL;
    }

    public String getSocialShareText() {
        return socialShareText;
    }

    public void setSocialShareText(String socialShareText) {
        this.socialShareText = socialShareText;
    }

    public String getPageIDs() {
        return pageIDs;
    }

    public void setPageIDs(String pageIDs) {
        this.pageIDs = pageIDs;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public void setDeepLinkTargetURL(String deepLinkTargetURL) {
        this.deepLinkTargetURL = deepLinkTargetURL;
    }

    /**
     * Placeholder shown while a background image loads: narrow tiles get the one-width image,
     * wider ones the wide gallery image.
     */
    protected int tilePlaceholderImage(String tileWidth) {
        // A null width counts as narrow. "1" gives the one-width image and "2" gives the gallery
        // image.
        if (tileWidth == null || tileWidth.trim().startsWith("1")) {
            return R.drawable.generic_placeholder_image_one_width;
        }
        return R.drawable.placeholder_image_gallery;
    }

    /**
     * A background image replaces the tile's built-in icon and texts; without one they are shown.
     */
    protected void setDefaultIconAndTextVisibility(View icon, View title, View description, Map<String, String> values) {
        // GONE, not INVISIBLE, so the hidden views take no space.
        int visibility = values != null && !isBlank(values.get("background_image_url")) ? GONE : VISIBLE;
        for (View view : new View[]{icon, title, description}) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Colours the tile from "background_color" and, when the border is enabled, draws its border
     * with the given colour, width and corner radius.
     */
    protected void setTileBackgroundColor(RelativeLayout layout, Map<String, String> values, Context context) {
        if (layout == null || values == null) {
            return;
        }
        // Null when the value is absent or unreadable.
        Integer color = parseColor(values.get("background_color"));
        // Only "true", in any case, enables the border.
        if ("true".equalsIgnoreCase(values.get("border_enabled"))) {
            GradientDrawable drawable = new GradientDrawable();
            // With no usable fill colour the bordered shape is left transparent.
            drawable.setColor(color != null ? color : Color.TRANSPARENT);
            Integer borderColor = parseColor(values.get("border_color"));
            // Width and radius are converted to pixels by HomeTileUtil.
            drawable.setStroke(HomeTileUtil.getConvertedPixels(values.get("border_width"), context),
                    borderColor != null ? borderColor : Color.TRANSPARENT);
            drawable.setCornerRadius(HomeTileUtil.getConvertedPixels(values.get("border_radius"), context));
            // The new drawable replaces whatever background the layout had.
            layout.setBackground(drawable);
        } else if (color != null) {
            layout.setBackgroundColor(color);
        }
    }

    /**
     * Applies "background_alpha" (0 to 1) to the tile background.
     */
    protected void setTileBackgroundAlpha(RelativeLayout layout, Map<String, String> values) {
        // This needs a background to change, so it has to be called after setTileBackgroundColor.
        if (layout == null || values == null || isBlank(values.get("background_alpha")) || layout.getBackground() == null) {
            return;
        }
        try {
            float alpha = Float.parseFloat(values.get("background_alpha").trim());
            // mutate lets the alpha change affect only this background, not other drawables that
            // share its state.
            Drawable background = layout.getBackground().mutate();
            // The value is clamped to 0–1 and scaled. For example "0.5" gives round(127.5) = 128,
            // "2" gives 255 and "-1" gives 0.
            background.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        } catch (NumberFormatException e) {
            // An unreadable value leaves the alpha unchanged.
            e.printStackTrace();
        }
    }

    /**
     * The three captions read keys with the prefixes "title", "middle" and "footer"; the footer
     * has no default view to hide.
     */
    protected void setTopCaptionProperties(TextView caption, View defaultView, View captionsLayout, Map<String, String> values, Context context) {
        setCaptionProperties("title", caption, defaultView, captionsLayout, values, context);
    }

    protected void setMiddleCaptionProperties(TextView caption, View defaultView, View captionsLayout, Map<String, String> values, Context context) {
        setCaptionProperties("middle", caption, defaultView, captionsLayout, values, context);
    }

    protected void setBottomCaptionProperties(TextView caption, View captionsLayout, Map<String, String> values, Context context) {
        setCaptionProperties("footer", caption, null, captionsLayout, values, context);
    }

    /**
     * An enabled caption is shown with its text and style and hides the default view it replaces;
     * a disabled one is hidden.
     */
    private void setCaptionProperties(String prefix, TextView caption, View defaultView, View captionsLayout, Map<String, String> values, Context context) {
        if (caption == null) {
            return;
        }
        // A missing map or any value other than "true" hides the caption.
        if (values == null || !"true".equalsIgnoreCase(values.get(prefix + "_enabled"))) {
            caption.setVisibility(GONE);
            return;
        }
        caption.setVisibility(VISIBLE);
        if (captionsLayout != null) {
            // The captions layout is only ever shown here, never hidden.
            captionsLayout.setVisibility(VISIBLE);
        }
        if (defaultView != null) {
            defaultView.setVisibility(GONE);
        }
        caption.setText(values.get(prefix + "_text"));

        String align = values.get(prefix + "_text_align");
        // "center" centres the text and "right" aligns it to the end; anything else, null
        // included, aligns it to the start. START and END follow the layout direction.
        if ("center".equalsIgnoreCase(align)) {
            caption.setGravity(Gravity.CENTER);
        } else if ("right".equalsIgnoreCase(align)) {
            caption.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            caption.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        float textSize = HomeTileUtil.getConvertedTextSize(values.get(prefix + "_font_size"), context);
        // The size arrives already converted to pixels, hence COMPLEX_UNIT_PX; a value of 0 or
        // less keeps the caption's current size.
        if (textSize > 0) {
            caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int padding = HomeTileUtil.getConvertedPixels(values.get(prefix + "_padding"), context);
        // The same padding applies on all four sides.
        caption.setPadding(padding, padding, padding, padding);
        // Margins are set only when the layout params support them.
        if (caption.getLayoutParams() instanceof MarginLayoutParams) {
            int margin = HomeTileUtil.getConvertedPixels(values.get(prefix + "_margin"), context);
            ((MarginLayoutParams) caption.getLayoutParams()).setMargins(margin, margin, margin, margin);
        }

        Integer backgroundColor = parseColor(values.get(prefix + "_background_color"));
        if (backgroundColor != null) {
            caption.setBackgroundColor(backgroundColor);
        }
        Integer fontColor = parseColor(values.get(prefix + "_font_color"));
        caption.setTextColor(fontColor != null ? fontColor : textColor);

        // For example, weight "Bold" with family "Condensed" gives "condensed bold", while weight
        // "light" with that family gives "condensed". Without the condensed family the lowercased
        // weight is used, defaulting to "normal".
        String weight = isBlank(values.get(prefix + "_font_weight")) ? "normal" : values.get(prefix + "_font_weight").trim().toLowerCase();
        if ("condensed".equalsIgnoreCase(values.get(prefix + "_font_family"))) {
            weight = "bold".equals(weight) ? "condensed bold" : "condensed";
        }
        caption.setTypeface(HomeTileUtil.getFontTypeFace(weight, context));
    }

    /**
     * Sizes the icon to "tile_icon_height_in_tile" dp, keeping the aspect ratio of the icon's
     * width and height, and places it at "tile_icon_left"/"tile_icon_top" percent of the free
     * space in its parent.
     */
    protected void setupTileIconViewPosition(final ImageView iconView, Map<String, String> values) {
        if (iconView == null || values == null) {
            return;
        }
        // Converts dp to pixels.
        float density = getResources().getDisplayMetrics().density;
        float heightInTile = parseNumber(values.get("tile_icon_height_in_tile"));
        float iconWidth = parseNumber(values.get("tile_icon_width"));
        float iconHeight = parseNumber(values.get("tile_icon_height"));
        // A missing or unreadable height parses to 0 and leaves the size alone.
        if (heightInTile > 0) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // For example, 40 dp at density 2 gives 80 px; a 100 by 50 icon then gets a width of
            // round(80 × 100 / 50) = 160 px.
            params.height = Math.round(heightInTile * density);
            if (iconWidth > 0 && iconHeight > 0) {
                params.width = Math.round(params.height * iconWidth / iconHeight);
            }
            iconView.setLayoutParams(params);
        }
        final float left = parseNumber(values.get("tile_icon_left"));
        final float top = parseNumber(values.get("tile_icon_top"));
        // With both offsets at 0, the icon keeps the place the layout gave it.
        if (left > 0 || top > 0) {
            // Posted so the sizes are read after layout, when the widths and heights are known.
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) iconView.getParent();
                    // For example, a 300 px parent with a 100 px icon and left 50 gives x = 100.
                    // The 100 cap keeps the icon inside the parent.
                    iconView.setX((parent.getWidth() - iconView.getWidth()) * Math.min(left, 100f) / 100f);
                    iconView.setY((parent.getHeight() - iconView.getHeight()) * Math.min(top, 100f) / 100f);
                }
            });
        }
    }

    /**
     * Shows the tile's own icon from "tile_icon_url" when the default is not used, otherwise the
     * built-in icon of the tile type (the gym logo for a logo tile).
     */
    protected void setupTileIconViewImage(final ImageView iconView, Map<String, String> values, Context context) {
        if (iconView == null) {
            return;
        }
        // The custom icon needs "tile_icon_use_default" to be exactly "false", in any case, and a
        // URL that is not blank.
        if (values != null && "false".equalsIgnoreCase(values.get("tile_icon_use_default")) && !isBlank(values.get("tile_icon_url"))) {
            new ImageURLAsyncTask(values.get("tile_icon_url"), new OnImageLoadedListener() {
                @Override
                public void onImageLoadedFinished(Bitmap bitmap) {
                    if (bitmap != null) {
                        iconView.setImageBitmap(bitmap);
                        iconView.setColorFilter(GymConfig.getInstance().getIconTintColor());
                    } else {
                        // A failed download falls back to the built-in icon of the tile type.
                        HomeTileUtil.setupDefaultTileIcons(getType(), iconView);
                    }
                }
            }).execute();
        } else if (getType() == TileType.Logo) {
            HomeTileUtil.setupLogoTileImage(context, iconView, null, Color.TRANSPARENT);
        } else {
            HomeTileUtil.setupDefaultTileIcons(getType(), iconView);
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().equals("") || value.equals("null");
    }

    private static float parseNumber(String value) {
        try {
            return isBlank(value) ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Reads "rgb(r, g, b)", "rgba(r, g, b, a)" with a from 0 to 1, or "#rrggbb"; null when the
     * value is none of these.
     */
    private static Integer parseColor(String value) {
        if (isBlank(value)) {
            return null;
        }
        String color = value.trim();
        try {
            // Color.parseColor also takes "#aarrggbb". It throws IllegalArgumentException on a bad
            // string, which is caught below.
            if (color.startsWith("#")) {
                return Color.parseColor(color);
            }
            if (color.startsWith("rgb") && color.contains("(") && color.endsWith(")")) {
                // For example, "rgba(255, 0, 0, 0.5)" splits into four parts, giving alpha
                // round(127.5) = 128 and Color.argb(128, 255, 0, 0). The "rgb" prefix also matches
                // "rgba".
                String[] parts = color.substring(color.indexOf('(') + 1, color.length() - 1).split(",");
                if (parts.length >= 3) {
                    int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                    return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                            Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tile kinds; the int is the value carried in a tile map's "tile_type".
     */
    public enum TileType {
        /**
         * The ints run from 1 to 28 in declaration order.
         */
        BookIt(1),
        Favorite(2),
        DayPass(3),
        CheckIn(4),
        Logo(5),
        MemberCard(6),
        Promo(7),
        Schedule(8),
        WebLink(9),
        Youtube(10),
        Notification(11),
        Twitter(12),
        Facebook(13),
        ReciprocalPass(14),
        FreeTrial(15),
        ContactUs(16),
        Feedback(17),
        MySchedule(18),
        ChangeLocation(19),
        Articles(20),
        Blank(21),
        Transparent(22),
        NewsInfoTile(23),
        HomeScreenImage(24),
        Image(25),
        InstagramTile(26),
        AppLink(27),
        SelfAccount(28);

        private final int value;

        TileType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }

        /**
         * Unknown values give Transparent, as HomeTileDAO.getTileType does.
         */
        public static TileType valueOf(int value) {
            // An overload beside the enum's built-in valueOf(String); it searches every constant
            // in order.
            for (TileType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // For example, 0 or 99 gives Transparent.
            return Transparent;
        }
    }

    /**
     * Supplies the dynamic texts of the tiles; implemented by the home screen.
     */
    public interface DataRequestListener {
        String primaryStringForTile(TileType type, int count) throws ParseException;

        void tileRequestsUpdate(AbstractTile tile);
    }
}
