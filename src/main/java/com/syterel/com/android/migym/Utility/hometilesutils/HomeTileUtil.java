/*
 * Helpers for building home-screen tiles: they load and cache the app's typefaces by style name,
 * put a logo image into a tile, turn numeric strings from configuration into pixel margins and
 * text sizes, and set a default tinted icon for each tile type. Each method is static and
 * independent of the others. The logo and icon helpers read the shared GymConfig singleton at call
 * time, so that configuration must already be filled in before tiles are set up. The only state is
 * the set of static typeface caches, which stay filled for the life of the process once loaded.
 */
package com.syterel.com.android.migym.Utility.hometilesutils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.View.tiles.AbstractTile;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

/**
 * A static-only holder with no instance state; callers use the class name directly.
 */
public class HomeTileUtil {

    /**
     * Lazy caches, one per supported style name. Each stays null until its style is first
     * requested, then holds the loaded Typeface for the rest of the process. Because the fields
     * are static, a font loaded through one Context is reused for calls that pass any other
     * Context.
     */
    private static Typeface CONDENSED_FONT, NORMAL_FONT, BOLD_FONT, MEDIUM_FONT, LIGHT_FONT, BLACK_FONT, CONDENSED_BOLD_FONT;


    // Returns the typeface for the given font name. For best practice returned type face is cached
    // in this method and class.
    public static Typeface getFontTypeFace(String name, Context context) {

        // This starting value is never returned as is, because every case below, including
        // default, reassigns typeface before the break.
        Typeface typeface = NORMAL_FONT;
        // Matching is exact and case-sensitive, so "Bold" or "bold " fall through to the default
        // normal font. A null name makes the string switch throw NullPointerException before any
        // case is tried.
        switch (name) {

            case "normal":
                if (NORMAL_FONT == null) {
                    // ResourcesCompat.getFont loads the font resource. It only runs while the
                    // cache is empty, so later calls skip the resource lookup.
                    NORMAL_FONT = ResourcesCompat.getFont(context,R.font.migym_font);
                }
                typeface = NORMAL_FONT;
                break;
            case "bold":
                if (BOLD_FONT == null) {
                    BOLD_FONT = ResourcesCompat.getFont(context,R.font.migym_bold_font);
                }
                typeface = BOLD_FONT;
                break;
            case "medium":
                if (MEDIUM_FONT == null) {
                    MEDIUM_FONT = ResourcesCompat.getFont(context,R.font.migym_medium_font);
                }
                typeface = MEDIUM_FONT;
                break;
            case "light":
                if (LIGHT_FONT == null) {
                    LIGHT_FONT = ResourcesCompat.getFont(context,R.font.migym_light_font);
                }
                typeface = LIGHT_FONT;
                break;
            case "black":
                if (BLACK_FONT == null) {
                    BLACK_FONT = ResourcesCompat.getFont(context,R.font.migym_black);
                }
                typeface = BLACK_FONT;
                break;
            case "condensed":
                    if (CONDENSED_FONT == null) {
                        CONDENSED_FONT = ResourcesCompat.getFont(context,R.font.migym_condensed_font);
                    }
                    typeface = CONDENSED_FONT;
                break;
            // The key must be written with exactly one space between the words; "condensed-bold"
            // or "condensedbold" get the normal font.
            case "condensed bold":
                if (CONDENSED_BOLD_FONT == null) {
                    CONDENSED_BOLD_FONT = ResourcesCompat.getFont(context,R.font.migym_condensed_bold);
                }
                typeface = CONDENSED_BOLD_FONT;
                break;
            // Unknown names share the normal font's cache field with the "normal" case, so both
            // paths load it at most once between them.
            default:
                if (NORMAL_FONT == null) {
                    NORMAL_FONT = ResourcesCompat.getFont(context,R.font.migym_font);
                }
                typeface = NORMAL_FONT;
                break;
        }

        return typeface;

    }

    /**
     * Fills logoImage with the configured logo tile image, or with the bundled tile_icon drawable
     * when no logo URL is set. The two app modes handle a missing URL differently. In aggregate
     * mode, null and empty are treated alike. In the other mode, only null falls back to the
     * default, and the view background is always painted with color. progressBar may be null; it
     * is shown only when a network load starts and is passed on to the loader.
     */
    public static void setupLogoTileImage(Context context, ImageView logoImage, ProgressBar progressBar, int color) {
        // Chooses the behaviour by comparing the global app selector with the aggregate-app
        // constant. Everything after this depends on which app build is running.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            GymConfig gymConfig = GymConfig.getInstance();

            // The URL getter is called again for each check and use, so a null or empty value
            // reaches the default-icon branch and never the string handling below.
            if (gymConfig.getLogoTileImageURL() != null && !gymConfig.getLogoTileImageURL().equals("")) {
                String imageUrl = gymConfig.getLogoTileImageURL().replace("http:/a", "http://a").trim();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Both branches end with the same displayImage call on the same arguments. The
                // progress bar is already visible from the step above, so the outcome does not
                // depend on the chain name.
                if (GymConstants.chainName.contains("Resolute")) {
                    ImageLoadingUtil.displayImage(context, imageUrl, logoImage, 0, progressBar);
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    ImageLoadingUtil.displayImage(context, imageUrl, logoImage, 0, progressBar);
                }
            } else { // Default logo image
                // With no usable URL, a bundled drawable is used and the loader is not called, so
                // the progress bar is left as it was.
                logoImage.setImageResource(R.drawable.tile_icon);
            }
        } else {
            //set up the logo from gymConfig
            GymConfig gymConfig = GymConfig.getInstance();
            // The background colour is set before the image is chosen, so it applies whether the
            // default icon, a loaded logo or nothing is shown.
            logoImage.setBackgroundColor(color);
            // Only null selects the default icon here, and only this path forces FIT_XY scaling.
            // Loaded logos keep whatever scale type the view already had.
            if (gymConfig.getLogoTileImageURL() == null) {
                logoImage.setImageResource(R.drawable.tile_icon);
                logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                String logoURL = gymConfig.getLogoTileImageURL();
                // The null check is redundant after the outer test, but the empty-string check is
                // not. An empty URL sets no image and shows no progress bar, so the view keeps its
                // previous image over the new background colour.
                if (logoURL != null && !logoURL.equals("")) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    ImageLoadingUtil.displayImage(context, logoURL, logoImage, 0, progressBar);
                }
            }
        }
    }


    /**
     * Turns a margin given as a decimal string into device pixels by looking up one of eighty
     * predefined dimension resources. Only whole numbers 1 to 80 map to a resource. Any other
     * number, a non-numeric string or null yields 0. Other exceptions, such as a missing resource,
     * are not caught and reach the caller.
     */
    public static int getConvertedPixels(String string, Context context) {
        int number = 0;
        float value = 0;
        try {
            // Integer.valueOf accepts an optional sign and digits only. Surrounding whitespace,
            // decimals such as "12.5" or a null string throw NumberFormatException, leaving number
            // at 0.
            number = Integer.valueOf(string);
            // Each case reads a separate dimension resource rather than computing pixels from the
            // number. Changing the pixel value for a given input therefore means editing that
            // resource, not this code.
            switch (number) {
                case 1:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_one_from_web);
                    break;
                case 2:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_two_from_web);
                    break;
                case 3:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_three_from_web);
                    break;
                case 4:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_four_from_web);
                    break;
                case 5:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_five_from_web);
                    break;
                case 6:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_six_from_web);
                    break;
                case 7:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seven_from_web);
                    break;
                case 8:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_eight_from_web);
                    break;
                case 9:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_nine_from_web);
                    break;
                case 10:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_ten_from_web);
                    break;
                case 11:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_eleven_from_web);
                    break;
                case 12:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twelve_from_web);
                    break;
                case 13:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirteen_from_web);
                    break;
                case 14:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourteen_from_web);
                    break;
                case 15:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifteen_from_web);
                    break;
                case 16:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixteen_from_web);
                    break;
                case 17:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventeen_from_web);
                    break;
                case 18:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_eighteen_from_web);
                    break;
                case 19:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_nineteen_from_web);
                    break;
                case 20:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_from_web);
                    break;
                case 21:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_one_from_web);
                    break;
                case 22:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_two_from_web);
                    break;
                case 23:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_three_from_web);
                    break;
                case 24:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_four_from_web);
                    break;
                case 25:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_five_from_web);
                    break;
                case 26:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_six_from_web);
                    break;
                case 27:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_seven_from_web);
                    break;
                case 28:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_eight_from_web);
                    break;
                case 29:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty_nine_from_web);
                    break;
                case 30:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_from_web);
                    break;
                case 31:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_one_from_web);
                    break;
                case 32:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_two_from_web);
                    break;
                case 33:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_three_from_web);
                    break;
                case 34:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_four_from_web);
                    break;
                case 35:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_five_from_web);
                    break;
                case 36:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_six_from_web);
                    break;
                case 37:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_seven_from_web);
                    break;
                case 38:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_eight_from_web);
                    break;
                case 39:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_thirty_nine_from_web);
                    break;
                case 40:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_from_web);
                    break;
                case 41:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_one_from_web);
                    break;
                case 42:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_two_from_web);
                    break;
                case 43:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_three_from_web);
                    break;
                case 44:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_four_from_web);
                    break;
                case 45:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_five_from_web);
                    break;
                case 46:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_six_from_web);
                    break;
                case 47:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_seven_from_web);
                    break;
                case 48:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_eight_from_web);
                    break;
                case 49:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fourty_nine_from_web);
                    break;
                case 50:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_from_web);
                    break;
                case 51:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_one_from_web);
                    break;
                case 52:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_two_from_web);
                    break;
                case 53:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_three_from_web);
                    break;
                case 54:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_four_from_web);
                    break;
                case 55:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_five_from_web);
                    break;
                case 56:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_six_from_web);
                    break;
                case 57:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_seven_from_web);
                    break;
                case 58:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_eight_from_web);
                    break;
                case 59:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_fifty_nine_from_web);
                    break;
                case 60:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_from_web);
                    break;
                case 61:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_one_from_web);
                    break;
                case 62:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_two_from_web);
                    break;
                case 63:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_three_from_web);
                    break;
                case 64:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_four_from_web);
                    break;
                case 65:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_five_from_web);
                    break;
                case 66:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_six_from_web);
                    break;
                case 67:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_seven_from_web);
                    break;
                case 68:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_eight_from_web);
                    break;
                case 69:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_sixty_nine_from_web);
                    break;
                case 70:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_from_web);
                    break;
                case 71:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_one_from_web);
                    break;
                case 72:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_two_from_web);
                    break;
                case 73:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_three_from_web);
                    break;
                case 74:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_four_from_web);
                    break;
                case 75:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_five_from_web);
                    break;
                case 76:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_six_from_web);
                    break;
                case 77:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_seven_from_web);
                    break;
                case 78:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_eight_from_web);
                    break;
                case 79:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_seventy_nine_from_web);
                    break;
                case 80:
                    value = context.getResources().getDimensionPixelSize(R.dimen.margin_eighty_from_web);
                    break;
            }
        } catch (NumberFormatException e) {
            // The parse failure is only printed. Execution continues to the return with number
            // still 0, so bad input quietly becomes a zero margin.
            e.printStackTrace();
        }

        // getDimensionPixelSize already returns an int, so rounding the float gives that same int
        // back. For "12" the result is the pixel size of margin_twelve_from_web. For "0", "81" or
        // "-3" no case matches and value stays 0. For "abc", number stays 0. All three cases
        // return 0.
        return number != 0 ? Math.round(value) : number;

    }

    /**
     * Maps a text size given as a decimal string onto predefined dimension resources for sizes 8
     * to 30. It returns the resource's size in whole pixels, widened to float. Anything outside
     * that range, non-numeric text or null gives 0f, so a caller applying the result should treat
     * 0 as "no size" and use a pixel unit.
     */
    public static float getConvertedTextSize(String s, Context context) {
        int number = 0;
        float value = 0;
        try {
            // Parsing follows the same rules as in getConvertedPixels. Sizes 1 to 7 parse
            // successfully but still return 0 because no case covers them.
            number = Integer.valueOf(s);
            switch (number) {
                case 8:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_eight_from_web);
                    break;
                case 9:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_nine_from_web);
                    break;
                case 10:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_ten_from_web);
                    break;
                case 11:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_eleven_from_web);
                    break;
                case 12:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twelve_from_web);
                    break;
                case 13:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_thirteen_from_web);
                    break;
                case 14:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_fourteen_from_web);
                    break;
                case 15:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_fifteen_from_web);
                    break;
                case 16:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_sixteen_from_web);
                    break;
                case 17:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_seventeen_from_web);
                    break;
                case 18:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_eighteen_from_web);
                    break;
                case 19:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_nineteen_from_web);
                    break;
                case 20:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_from_web);
                    break;
                case 21:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_one_from_web);
                    break;
                case 22:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_two_from_web);
                    break;
                case 23:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_three_from_web);
                    break;
                case 24:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_four_from_web);
                    break;
                case 25:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_five_from_web);
                    break;
                case 26:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_six_from_web);
                    break;
                case 27:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_seven_from_web);
                    break;
                case 28:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_eight_from_web);
                    break;
                case 29:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_twenty_nine_from_web);
                    break;
                case 30:
                    value = context.getResources().getDimensionPixelSize(R.dimen.text_size_thirty_from_web);
                    break;
            }
        } catch (NumberFormatException e) {
            // As with margins, a bad string is only printed, and the method falls through to
            // return the initial 0.
            e.printStackTrace();
        }
        // The value is returned unrounded, but it always holds a whole number because it comes
        // from getDimensionPixelSize. For "14", the result is the pixel size of
        // text_size_fourteen_from_web, for example 42.0 if that resource resolves to 42 px.
        return value;
    }

    /**
     * Sets the built-in drawable for a tile type on tileIcon and tints it with the configured icon
     * colour. A null tileType throws NullPointerException from the enum switch.
     */
    public static void setupDefaultTileIcons(AbstractTile.TileType tileType, ImageView tileIcon) {
        // The tint is read once from GymConfig before the switch, so every branch applies the same
        // colour. ImageView.setColorFilter(int) applies it in SRC_ATOP mode, recolouring the
        // drawable's opaque pixels.
        int iconTintColor = GymConfig.getInstance().getIconTintColor();
        // Tile types with no case here leave the ImageView untouched. It keeps any earlier image
        // and colour filter, which matters if views are reused between tiles of different types.
        switch (tileType) {
            case SelfAccount:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_my_account);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case InstagramTile:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_instagram);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Twitter:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_twitter);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Image:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_image);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Youtube:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_youtube);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Facebook:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_facebook);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case MemberCard:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_member_card);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case ChangeLocation:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_location);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Feedback:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_feedback);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case ContactUs:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_contactus);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case FreeTrial:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_freetrial);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case WebLink:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_weblink);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case NewsInfoTile:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_news_info);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case BookIt:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_bookit);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Notification:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_notification);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Promo:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_promotion);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Schedule:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_schedule);
                tileIcon.setColorFilter(iconTintColor);
                break;
            // MySchedule has no body of its own and falls through, so it shows the same favourites
            // icon as Favorite.
            case MySchedule:
            case Favorite:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_favorites);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case CheckIn:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_social_checkin);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case AppLink:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_applink);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Articles:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_article);
                tileIcon.setColorFilter(iconTintColor);
                break;
            case Logo:
                tileIcon.setImageResource(R.drawable.home_tiles_icon_logo);
                tileIcon.setColorFilter(iconTintColor);
                break;
        }
    }

}
