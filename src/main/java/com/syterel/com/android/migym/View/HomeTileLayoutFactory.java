/*
 * Builds the home screen as a three-column Android GridLayout of tiles. The tile list comes from a
 * config string such as "promo(1-2)" (name, then height-width), from a caller-supplied list of
 * tile maps, or from one of two built-in default lists. Each public layout method picks a list,
 * sets the pixel tile sizes through setTileDimensionsForWindow, and applies the swaps set by the
 * two replace flags. It then calls layoutFromTileList, which counts rows, builds each tile through
 * tileForEnum and places it in the grid. The window size is measured once in the constructor,
 * while tile sizes, stacking totals and some static GymConstants padding values are rewritten on
 * every layout call.
 */
package com.syterel.com.android.migym.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.GridLayout;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.View.tiles.AbstractTile;
import com.syterel.com.android.migym.View.tiles.BlankTile;
import com.syterel.com.android.migym.View.tiles.BookItTile;
import com.syterel.com.android.migym.View.tiles.ChangeLocationTile;
import com.syterel.com.android.migym.View.tiles.CheckInTile;
import com.syterel.com.android.migym.View.tiles.ContactUsTile;
import com.syterel.com.android.migym.View.tiles.FacebookTile;
import com.syterel.com.android.migym.View.tiles.FavoritesTile;
import com.syterel.com.android.migym.View.tiles.FeedbackTile;
import com.syterel.com.android.migym.View.tiles.FreeTrialTile;
import com.syterel.com.android.migym.View.tiles.HomeScreenImageTile;
import com.syterel.com.android.migym.View.tiles.ImageTile;
import com.syterel.com.android.migym.View.tiles.InstagramTile;
import com.syterel.com.android.migym.View.tiles.LogoTile;
import com.syterel.com.android.migym.View.tiles.MemberCardTile;
import com.syterel.com.android.migym.View.tiles.MiGymContentTile;
import com.syterel.com.android.migym.View.tiles.MiGymStaticTile;
import com.syterel.com.android.migym.View.tiles.NewsInfoTile;
import com.syterel.com.android.migym.View.tiles.NotificationTile;
import com.syterel.com.android.migym.View.tiles.PromoTile;
import com.syterel.com.android.migym.View.tiles.ScheduleTile;
import com.syterel.com.android.migym.View.tiles.TransparentTile;
import com.syterel.com.android.migym.View.tiles.TwitterTile;
import com.syterel.com.android.migym.View.tiles.WebLinkTile;
import com.syterel.com.android.migym.View.tiles.YoutubeTile;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTileLayoutFactory {

    /**
     * Fallback action bar height in dp, used when Preferences has no stored height; it is
     * multiplied by the screen density to get pixels.
     */
    private static final int DEFAULT_ACTION_BAR_HEIGHT = 48;
    private static float ROW_HEIGHT_MODIFIER_GREATER_THAN_5 = .185f;
    private static float ROW_HEIGHT_MODIFIER_EQUAL_LESS_THAN_5 = .185f;

    /**
     * Usable window size in pixels: full display width by display height minus the action bar,
     * measured once by calculateMeasurementsForLayouts.
     */
    private Point size;

    /**
     * Pixel widths for tiles spanning 1, 2 and 3 columns, rewritten by setTileDimensionsForWindow
     * before each layout; smallTileWidth also serves as the height unit for every tile.
     */
    private int smallTileWidth;
    private int mediumTileWidth;
    private int largeTileWidth;
    private int tileHeight;

    /**
     * Both values are in dp and are converted to pixels with the display density, so 2 dp of
     * padding at density 3.0 becomes 6 px.
     */
    private static int TILE_PADDING = 2;
    private static int TILE_EXTRA_TRIM = 6;
    private int tilePadding;
    private int extraSideTrim;
    /**
     * Running totals used when tiles are stacked in one grid cell: the pixel height and padding
     * already taken by the tiles above, reset each time a tile starts a new cell.
     */
    private int previousTileHeight = 0;
    private int previousTilePadding = 0;

    /**
     * Swap flags read by replaceTilesForOverrideFlags on every later layout call; they stay set
     * until changed through the two public setters.
     */
    private boolean replacePromoWithNotification;
    private boolean replaceTravelPassWithReciprocalPass;

    /**
     * Tile names accepted in config strings, matched case-insensitively by
     * tileTypeAsIntFromConfigString.
     */
    private static String ID_MEMBERCARD = "membercard";
    private static String ID_PROMO = "promo";
    private static String ID_LOGO = "logo";
    private static String ID_DAYPASS = "daypass";
    private static String ID_IHRSA = "ihrsa";
    private static String ID_FAVORITE = "favorite";
    private static String ID_CHECKIN = "checkin";
    private static String ID_BOOKIT = "bookit";
    private static String ID_SCHEDULE = "schedule";
    private static String ID_WEBLINK = "weblink";
    private static String ID_YOUTUBE = "youtube";
    private static String ID_NOTIFICATION = "notification";
    private static String ID_TWITTER = "twitter";
    private static String ID_INSTAGRAM = "instagram";
    private static String ID_FACEBOOK = "facebook";
    private static String ID_RECIPROCALPASS = "reciprocalpass";
    private static String ID_FREETRIAL = "freetrial";
    private static String ID_CONTACTUS = "contactus";
    private static String ID_FEEDBACK = "feedback";
    private static String ID_MYSCHEDULE = "myschedule";
    private static String ID_CHANGELOCATION = "changelocation";
    private static String ID_SELF_ACCOUNT = "self_account";
    private static String ID_HOMESCREENIMAGE = "gallery";
    private static String ID_ARTICLES = "articles";
    private static String ID_REWARD = "rewards";
    private static String ID_BLANKTILE = "blank";
    private static String ID_TRANSPARENTTILE = "transparent";
    private static String ID_NEWSANDINFOTILE = "newsandinfo";
    private static String ID_IMAGETILE = "image";
    private static String ID_APP_LINK = "applink";

    String testStringAway = "promo(1-2),myschedule(1-3),changelocation(1-2),contactus(1-1),qrscanner(1-1),youtube(1-2),facebook(1-1),youtube(1-2),facebook(1-3),youtube(1-2)";



    String testStringNear = "promo(1-2),myschedule(1-3),changelocation(1-2),contactus(1-1),qrscanner(1-1),youtube(1-2),facebook(1-1),youtube(1-2),facebook(1-3),youtube(1-2)";



    /**
     * Read-only default tile lists, used when no usable configuration is available;
     * replaceTilesForOverrideFlags copies them before any swap, so they are never changed.
     */
    private static List<Map<String, String>> defaultInMarket;
    private static List<Map<String, String>> defaultOutOfMarket;

    static {
        // In-market default, in order: MemberCard 1x1, CheckIn width 2, Logo 1x1, Promo width 2,
        // Schedule width 3, Youtube width 2, all one unit high. getRowCountForTileList packs these
        // widths (1+2, 1+2, 3, 2) into 4 rows.
        List<Map<String, String>> tileListInMarket = new ArrayList<>();
        
        Map<String, String> tileConfigMemberCard = new HashMap<>();
        tileConfigMemberCard.put("tile_type", AbstractTile.TileType.MemberCard.getInt() + "");
        tileConfigMemberCard.put("tile_width", "1");
        tileConfigMemberCard.put("tile_height", "1");
                
        Map<String, String> tileConfigPromo = new HashMap<>();
        tileConfigPromo.put("tile_type", AbstractTile.TileType.CheckIn.getInt() + "");
        tileConfigPromo.put("tile_width", "2");
        tileConfigPromo.put("tile_height", "1");
                
        Map<String, String> tileConfigLogo = new HashMap<>();
        tileConfigLogo.put("tile_type", AbstractTile.TileType.Logo.getInt() + "");
        tileConfigLogo.put("tile_width", "1");
        tileConfigLogo.put("tile_height", "1");

        Map<String, String> tileConfigPromoN = new HashMap<>();
        tileConfigPromoN.put("tile_type", AbstractTile.TileType.Promo.getInt() + "");
        tileConfigPromoN.put("tile_width", "2");
        tileConfigPromoN.put("tile_height", "1");
                
        Map<String, String> tileConfigChangeLocation = new HashMap<>();
        tileConfigChangeLocation.put("tile_type", AbstractTile.TileType.Schedule.getInt() + "");
        tileConfigChangeLocation.put("tile_width", "3");
        tileConfigChangeLocation.put("tile_height", "1");
                
        Map<String, String> tileConfigYoutube = new HashMap<>();
        tileConfigYoutube.put("tile_type", AbstractTile.TileType.Youtube.getInt() + "");
        tileConfigYoutube.put("tile_width", "2");
        tileConfigYoutube.put("tile_height", "1");

        tileListInMarket.add(tileConfigMemberCard);
        tileListInMarket.add(tileConfigPromo);
        tileListInMarket.add(tileConfigLogo);

        tileListInMarket.add(tileConfigPromoN);
        tileListInMarket.add(tileConfigChangeLocation);
        tileListInMarket.add(tileConfigYoutube);

        defaultInMarket = Collections.unmodifiableList(tileListInMarket);
        
        // Out-of-market default: DayPass width 3, Logo 1, Promo 2, Facebook 1, Youtube 2, which
        // packs into 3 full rows (3, 1+2, 1+2).
        List<Map<String, String>> tileListOutOfMarket = new ArrayList<>();

        Map<String, String> tileConfigNotification = new HashMap<>();
        tileConfigNotification.put("tile_type", AbstractTile.TileType.DayPass.getInt() + "");
        tileConfigNotification.put("tile_width", "3");
        tileConfigNotification.put("tile_height", "1");

        Map<String, String> tileConfigLogoOut = new HashMap<>();
        tileConfigLogoOut.put("tile_type", AbstractTile.TileType.Logo.getInt() + "");
        tileConfigLogoOut.put("tile_width", "1");
        tileConfigLogoOut.put("tile_height", "1");

        Map<String, String> tileConfigPromoOut = new HashMap<>();
        tileConfigPromoOut.put("tile_type", AbstractTile.TileType.Promo.getInt() + "");
        tileConfigPromoOut.put("tile_width", "2");
        tileConfigPromoOut.put("tile_height", "1");

        Map<String, String> tileConfigFacebook = new HashMap<>();
        tileConfigFacebook.put("tile_type", AbstractTile.TileType.Facebook.getInt() + "");
        tileConfigFacebook.put("tile_width", "1");
        tileConfigFacebook.put("tile_height", "1");

        Map<String, String> tileConfigYoutubeOut = new HashMap<>();
        tileConfigYoutubeOut.put("tile_type", AbstractTile.TileType.Youtube.getInt() + "");
        tileConfigYoutubeOut.put("tile_width", "2");
        tileConfigYoutubeOut.put("tile_height", "1");

        tileListOutOfMarket.add(tileConfigNotification);
        tileListOutOfMarket.add(tileConfigLogoOut);
        tileListOutOfMarket.add(tileConfigPromoOut);
        tileListOutOfMarket.add(tileConfigFacebook);
        tileListOutOfMarket.add(tileConfigYoutubeOut);

        defaultOutOfMarket = Collections.unmodifiableList(tileListOutOfMarket);
    }

    /**
     * The window is measured only here, so later layouts from this instance keep these pixel sizes
     * even if the window changes size. Both swap flags start off.
     */
    public HomeTileLayoutFactory(Context context) {
        calculateMeasurementsForLayouts(context);
        this.replacePromoWithNotification = false;
        this.replaceTravelPassWithReciprocalPass = false;
    }

    /**
     * Turns a string like "promo(1-2),youtube(1-3)" into tile maps with keys tile_type,
     * tile_height and tile_width. The first number is the height and the second is the width.
     * Unknown names are skipped, but a malformed size in any entry makes the whole result null,
     * which the callers treat as "use the defaults".
     */
    private static List<Map<String, String>> tileListFromConfigurationString(Context context, String configurationString) {
        Log.i(HomeTileLayoutFactory.class.getName(), "Configuration String: " + configurationString);
        // Whitespace is removed first, so "promo (1 - 2)" parses the same as "promo(1-2)".
        String cleanedConfigurationString = configurationString.replaceAll("\\s+", "");
        List<Map<String, String>> tiles = new ArrayList<>();
        String[] individualTileStrings = cleanedConfigurationString.split(",");

        // split drops trailing empty strings, so a string made only of commas gives an empty array
        // and a null result.
        if (individualTileStrings.length < 1)
            return null;

        for (String tileString : individualTileStrings) {

            //抓取第一个"("以前的内容的输出
            Integer enumInt = tileTypeAsIntFromConfigString(tileString.substring(0, tileString.indexOf('(')));
            // Unknown names map to -1 and are dropped; for example "qrscanner(1-1)" in the test
            // strings yields no tile. Type 24 is also dropped while the home-image long-press
            // preference is on.
            if (enumInt == -1 ||
                    (Preferences.isHomeImageTileLongPress(context) && enumInt == 24))//长按首页图片时跳过类型24
                continue;//跳过未知类型

            //抓取"("至")"之间的内容返回
            String[] dimensions = tileString.substring(tileString.indexOf('(') + 1, tileString.length() - 1).split("-");
            // The sizes are stored as strings and are not checked as numbers here; they are parsed
            // later in layoutFromTileList and getRowCountForTileList.
            Map<String, String> tileConfig = new HashMap<>();
            tileConfig.put("tile_type", "" + enumInt);
            try
            {
                // An entry with only one number, such as "logo(1)", throws
                // ArrayIndexOutOfBoundsException on dimensions[1], which is caught below.
                tileConfig.put("tile_height", dimensions[0]);
                tileConfig.put("tile_width", dimensions[1]);
            }
            catch(Exception e)
            {
                return null;
            }
            tiles.add(tileConfig);
        }
        return tiles;
    }

    /**
     * Maps a config name to the int code of its TileType with case-insensitive comparisons. Both
     * "ihrsa" and "daypass" map to DayPass, and "gallery" maps to HomeScreenImage. Any unmatched
     * name returns -1, which the parser treats as "skip this entry".
     */
    private static Integer tileTypeAsIntFromConfigString(String param) {
        if (param.equalsIgnoreCase(ID_BOOKIT)) {
            return AbstractTile.TileType.BookIt.getInt();
        } else if (param.equalsIgnoreCase(ID_FAVORITE)) {
            return AbstractTile.TileType.Favorite.getInt();
        } else if (param.equalsIgnoreCase(ID_IHRSA) || param.equalsIgnoreCase(ID_DAYPASS)) {
            return AbstractTile.TileType.DayPass.getInt();
        } else if (param.equalsIgnoreCase(ID_CHECKIN)) {
            return AbstractTile.TileType.CheckIn.getInt();
        } else if (param.equalsIgnoreCase(ID_LOGO)) {
            return AbstractTile.TileType.Logo.getInt();
        } else if (param.equalsIgnoreCase(ID_MEMBERCARD)) {
            return AbstractTile.TileType.MemberCard.getInt();
        } else if (param.equalsIgnoreCase(ID_PROMO)) {
            return AbstractTile.TileType.Promo.getInt();
        } else if (param.equalsIgnoreCase(ID_SCHEDULE)) {
            return AbstractTile.TileType.Schedule.getInt();
        } else if (param.equalsIgnoreCase(ID_WEBLINK)) {
            return AbstractTile.TileType.WebLink.getInt();
        } else if (param.equalsIgnoreCase(ID_YOUTUBE)) {
            return AbstractTile.TileType.Youtube.getInt();
        } else if (param.equalsIgnoreCase(ID_NOTIFICATION)) {
            return AbstractTile.TileType.Notification.getInt();
        } else if (param.equalsIgnoreCase(ID_TWITTER)) {
            return AbstractTile.TileType.Twitter.getInt();
        } else if (param.equalsIgnoreCase(ID_FACEBOOK)) {
            return AbstractTile.TileType.Facebook.getInt();
        } else if (param.equalsIgnoreCase(ID_RECIPROCALPASS)) {
            return AbstractTile.TileType.ReciprocalPass.getInt();
        } else if (param.equalsIgnoreCase(ID_FREETRIAL)) {
            return AbstractTile.TileType.FreeTrial.getInt();
        } else if (param.equalsIgnoreCase(ID_CONTACTUS)) {
            return AbstractTile.TileType.ContactUs.getInt();
        } else if (param.equalsIgnoreCase(ID_FEEDBACK)) {
            return AbstractTile.TileType.Feedback.getInt();
        } else if (param.equalsIgnoreCase(ID_MYSCHEDULE)) {
            return AbstractTile.TileType.MySchedule.getInt();
        } else if (param.equalsIgnoreCase(ID_CHANGELOCATION)) {
            return AbstractTile.TileType.ChangeLocation.getInt();
        }
        else if (param.equalsIgnoreCase(ID_HOMESCREENIMAGE)){
            return AbstractTile.TileType.HomeScreenImage.getInt();
        }
        else if (param.equalsIgnoreCase(ID_ARTICLES)){
            return AbstractTile.TileType.Articles.getInt();
        }
        else if (param.equalsIgnoreCase(ID_BLANKTILE)){
            return AbstractTile.TileType.Blank.getInt();
        }
        else if (param.equalsIgnoreCase(ID_TRANSPARENTTILE)){
            return AbstractTile.TileType.Transparent.getInt();
        }
        else if (param.equalsIgnoreCase(ID_NEWSANDINFOTILE)){
            return AbstractTile.TileType.NewsInfoTile.getInt();
        }
        else if (param.equalsIgnoreCase(ID_IMAGETILE)){
            return AbstractTile.TileType.Image.getInt();
        }
        else if (param.equalsIgnoreCase(ID_INSTAGRAM)){
            return AbstractTile.TileType.InstagramTile.getInt();
        }
        else if (param.equalsIgnoreCase(ID_APP_LINK)){
            return AbstractTile.TileType.AppLink.getInt();
        }
        else if (param.equalsIgnoreCase(ID_SELF_ACCOUNT)){
            return AbstractTile.TileType.SelfAccount.getInt();
        } else {

            return -1;
        }
    }

    /**
     * Creates the view for one tile type, or returns null to tell layoutFromTileList to skip it.
     * When the flag is true, most types become a generic MiGymStaticTile or MiGymContentTile. When
     * it is false, each type gets its own tile class. Types listed in neither switch, such as
     * DayPass and ReciprocalPass, reach default and return null.
     */
    private static AbstractTile tileForEnum(Context context, AbstractTile.TileType tileType, int width, Map<String, String> tileConfig, boolean inMarket) throws ParseException {

        if (inMarket) {
            switch (tileType) {
                case Facebook:
                case InstagramTile:
                case SelfAccount:
                case AppLink:
                case Twitter:
                case Image:
                case Youtube:
                case MemberCard:
                case ChangeLocation:
                case Feedback:
                case ContactUs:
                case FreeTrial:
                case WebLink:
                case NewsInfoTile:
                case BookIt:
                case CheckIn:
                case Logo:
                    return new MiGymStaticTile(context, tileConfig);

                case Notification:
                case Promo:
                case Schedule:
                case MySchedule:
                case Favorite:
                case Articles:
                    // Content tiles are built only when GymConfig turns on their feature: Schedule
                    // needs location schedules, and both MySchedule and Favorite need My Schedule.
                    // Notification, Promo and Articles have no check.
                    GymConfig config = GymConfig.getInstance();
                    if (tileType == AbstractTile.TileType.Schedule && !config.isLocationFeatureSchedulesEnabled()) {
                        return null;
                    } else if (tileType == AbstractTile.TileType.MySchedule && !config.isMyScheduleEnabled()) {
                        return null;
                    } else if (tileType == AbstractTile.TileType.Favorite && !config.isMyScheduleEnabled()) {
                        return null;
                    } else {
                        return new MiGymContentTile(context, tileConfig);
                    }

                case HomeScreenImage:
                    // The home screen image tile is built only when GymManager has at least one
                    // stored image; an empty list yields no tile.
                    GymManager gymManager = GymManager.getInstance(context);

                    if (gymManager.readHomeScreenImages().size() > 0)
                        return new HomeScreenImageTile (context, tileConfig);
                    else
                        return null;

                //空白占位图
                case Blank:
                    return new BlankTile(context);

                //透明占位图
                case Transparent:
                    return new TransparentTile(context);

                default:
                    return null;


            }
        } else {

            switch (tileType) {
                case Facebook:
                    return new FacebookTile(context, tileConfig);

                case InstagramTile:
                    return new InstagramTile(context, tileConfig);

                case Twitter:
                    return new TwitterTile(context, tileConfig);

                case Image:
                    return new ImageTile(context, tileConfig);

                case Youtube:
                    // Youtube, MemberCard, ContactUs and CheckIn also receive the column span, so
                    // their content can be laid out for a 1, 2 or 3 column tile.
                    return YoutubeTile.newInstance(context, width, tileConfig);

                case MemberCard:
                    return  new MemberCardTile(context, width, tileConfig);

                case ChangeLocation:
                    return ChangeLocationTile.newInstance(context, tileConfig);

                case Feedback:
                    return new FeedbackTile(context, tileConfig);

                case ContactUs:
                    return ContactUsTile.newInstance(context, width, tileConfig);

                case FreeTrial:
                    return new FreeTrialTile(context, tileConfig);

                case WebLink:
                    return new WebLinkTile(context, tileConfig);

                case NewsInfoTile:
                    return new NewsInfoTile(context, tileConfig);

                case BookIt:
                    return new BookItTile(context, tileConfig);

                case CheckIn:
                    return CheckInTile.newInstance(context, width, tileConfig);

                case Logo:
                    return new LogoTile(context, tileConfig);

                case Notification:
                    return new NotificationTile(context, tileConfig);

                case Promo:
                    return new PromoTile(context, tileConfig);

                case Schedule:
                    // The schedule-related types go through the helpers below, which can return
                    // null when GymConfig turns the feature off.
                    return displaySchedulesTile(GymConfig.getInstance(), context, tileConfig);

                case MySchedule:
                    return displayMyScheduleTile(GymConfig.getInstance(), context, tileConfig);

                case Favorite:
                    return displayFavoriteTile(GymConfig.getInstance(), context, tileConfig);

                case HomeScreenImage:
                    GymManager gymManager = GymManager.getInstance(context);

                    if (gymManager.readHomeScreenImages().size() > 0)
                        return new HomeScreenImageTile (context, tileConfig);
                    else
                        return null;

                //空白占位图
                case Blank:
                    return new BlankTile(context);

                //透明占位图
                case Transparent:
                    return new TransparentTile(context);

                default:
                    return null;
            }
        }
    }

    /**
     * Returns a FavoritesTile only when My Schedule is enabled in GymConfig; otherwise returns
     * null, so the tile is skipped.
     */
    private static AbstractTile displayFavoriteTile(GymConfig gymConfig, Context context, Map<String, String> tileConfig) throws ParseException {

        if (gymConfig.isMyScheduleEnabled()) {
            return new FavoritesTile(context, tileConfig);
        }
        else
            return null;
    }

    /**
     * Reads the enabled flag from GymConfig.getInstance() rather than from the passed config. With
     * saved My Schedule settings it shows favorites; otherwise it falls back to the schedule tile,
     * which can still be null.
     */
    private static AbstractTile displayMyScheduleTile(GymConfig gymConfig, Context context, Map<String, String> tileConfig) throws ParseException {
        if (GymConfig.getInstance().isMyScheduleEnabled()) {

            //已有"我的课程"设置时显示收藏磁贴，否则显示课程表

            if (Preferences.doesMyScheduleSettingsExist(context)) {
                return new FavoritesTile(context, tileConfig);

            } else {
                return displaySchedulesTile(gymConfig, context, tileConfig);
            }
        }
        else
            return null;
    }

    /**
     * Returns null when location schedules are off, which removes the tile from the grid.
     */
    private static AbstractTile displaySchedulesTile(GymConfig gymConfig, Context context, Map<String, String> tileConfig) {

        if (gymConfig.isLocationFeatureSchedulesEnabled()) {
            return new ScheduleTile(context, tileConfig);

        }
        else
            return null;


    }

    /**
     * Fills size, tilePadding and extraSideTrim in pixels. Example: with no stored action bar
     * height and density 2.0, the bar is 48 * 2 = 96 px, so a 1920 px tall display leaves size.y =
     * 1824.
     */
    private void calculateMeasurementsForLayouts(Context context) {



        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int actionBarHeight = Preferences.getSupportActionBarHeight(context);

        // A stored height below 1 counts as "not recorded", and the 48 dp default is used.
        if (actionBarHeight < 1) {
            actionBarHeight = (int)(DEFAULT_ACTION_BAR_HEIGHT * displayMetrics.density);
        }

        Point windowSize = new Point();
        windowSize.x = displayMetrics.widthPixels;
        windowSize.y = displayMetrics.heightPixels - actionBarHeight;

        this.size = windowSize;
        this.tilePadding = (int)(TILE_PADDING * displayMetrics.density);
        this.extraSideTrim = (int)(TILE_EXTRA_TRIM * displayMetrics.density);
    }

    /**
     * Chooses the tile list for the out-of-market home screen. A non-empty config with an empty
     * supplied list is parsed as a config string. A non-empty supplied list is used as is, with
     * the flag set to true. A null list or an unparsable string falls back to defaultOutOfMarket.
     */
    public GridLayout layoutForOutOfMarket(Context context, String config, List<Map<String, String>> outOfMarketTiles) throws ParseException {
        List<Map<String, String>> tiles;
        if (config != null && config.length() > 0) {
            try {

                boolean overrideDayPassForReciprocalPass = false;

                // The supplied list is used only when it is non-empty; a null list goes to the
                // else branch, leaves tiles null, and so ends on the defaults below.
                if (outOfMarketTiles != null && outOfMarketTiles.size() == 0) {



                    setTileDimensionsForWindow(size, false);
                    overrideDayPassForReciprocalPass = false;
                    tiles = tileListFromConfigurationString(context, config);


                } else {

                    overrideDayPassForReciprocalPass = true;
                    tiles = outOfMarketTiles;
                }

                if (tiles == null) {

                    setTileDimensionsForWindow(size, false);
                    return layoutFromTileList(context, replaceTilesForOverrideFlags(defaultOutOfMarket), false);
                } else {
                    // The same flag selects full-width tile sizes, the tile classes in tileForEnum
                    // and the margin handling in layoutFromTileList.
                    setTileDimensionsForWindow(size, overrideDayPassForReciprocalPass);
                    return layoutFromTileList(context, replaceTilesForOverrideFlags(tiles), overrideDayPassForReciprocalPass);
                }

            } catch(Exception e){
                e.printStackTrace();
            }

        }
        setTileDimensionsForWindow(size, false);
        return  layoutFromTileList(context, replaceTilesForOverrideFlags(defaultOutOfMarket), false);
    }

    /**
     * When config is non-empty, the supplied tile maps are laid out; the config text itself is not
     * parsed. An empty or null config uses defaultInMarket. Both paths use full-width sizes and
     * pass true as the layout flag.
     */
    public GridLayout layoutForInMarket(Context context, String config, List<Map<String, String>> inMarketTiles) throws ParseException {
        if (config != null && config.length() > 0) {
            setTileDimensionsForWindow(size, true);
            return  layoutFromTileList(context, replaceTilesForOverrideFlags(inMarketTiles), true);
        } else {

            setTileDimensionsForWindow(size, true);
            return  layoutFromTileList(context, replaceTilesForOverrideFlags(defaultInMarket), true);
        }
    }

    /**
     * Parses the config string into tiles and uses trimmed widths with the flag false. An empty
     * config, or one that parses to null, falls back to defaultInMarket.
     */
    public GridLayout layoutForInMarket(Context context, String config) throws ParseException {
        List<Map<String, String>> tiles;
        setTileDimensionsForWindow(size, false);
        if (config != null && config.length() > 0) {
            tiles = tileListFromConfigurationString(context, config);
            if (tiles == null){
                return  layoutFromTileList(context, replaceTilesForOverrideFlags(defaultInMarket), false);
            }
            else
                return  layoutFromTileList(context, replaceTilesForOverrideFlags(tiles), false);


        } else {
            return layoutFromTileList(context, replaceTilesForOverrideFlags(defaultInMarket), false);
        }
    }

    /**
     * Takes effect on the next layout call, where every Promo tile becomes a Notification tile of
     * the same size unless the list already has a Notification.
     */
    public void replacePromosWithNotifications(boolean shouldReplace) {
        this.replacePromoWithNotification = shouldReplace;
    }

    /**
     * Takes effect on the next layout call, where every DayPass tile becomes a ReciprocalPass tile
     * of the same size.
     */
    public void replaceTravelPassWithReciprocalPass(boolean shouldReplace) {
        this.replaceTravelPassWithReciprocalPass = shouldReplace;
    }

    /**
     * Returns a new list, so the caller's list and the unmodifiable defaults are never changed.
     * Swapped entries get fresh maps that hold only tile_type, tile_height and tile_width. Any
     * other keys on those entries, such as tiles_margin or the background colour read from the
     * first map, are dropped.
     */
    private List<Map<String, String>> replaceTilesForOverrideFlags(List<Map<String, String>> tiles) {
        List<Map<String, String>> replacedTiles = new ArrayList<>(tiles);

        if (this.replacePromoWithNotification) {
            boolean hasNotificationAlready = false;

            // This first pass only checks whether any Notification exists; if one does, no Promo
            // is replaced, so at most the list's own Notification tiles appear.
            for (int i = 0; i < replacedTiles.size(); i++) {
                Map<String, String> tileConfig = replacedTiles.get(i);
                int tileType = Integer.valueOf(tileConfig.get("tile_type"));

                if (tileType == AbstractTile.TileType.Notification.getInt()) {
                    hasNotificationAlready = true;
                    break;
                }
            }

            if (!hasNotificationAlready) {

                for (int i = 0; i < replacedTiles.size(); i++) {
                    Map<String, String> tileConfig = replacedTiles.get(i);
                    int tileType = Integer.valueOf(tileConfig.get("tile_type"));

                    if (tileType == AbstractTile.TileType.Promo.getInt()) {
                        int width;
                        try
                        {
                            // A width that is not a plain number falls back to its first
                            // character, so "2x" is read as 2; the same fallback appears wherever
                            // tile_width is parsed.
                            width = Integer.parseInt(tileConfig.get("tile_width"));
                        }
                        catch(Exception e)
                        {
                            width = Integer.parseInt(""+tileConfig.get("tile_width").charAt(0));
                        }
                        int height = Integer.parseInt(tileConfig.get("tile_height"));

                        Map<String, String> replacementTile = new HashMap<>();
                        replacementTile.put("tile_type", ""+ AbstractTile.TileType.Notification.getInt());
                        replacementTile.put("tile_height", "" + height);
                        replacementTile.put("tile_width", "" + width);

                        replacedTiles.set(i, replacementTile);
                    }
                }
            }
        }

        if (this.replaceTravelPassWithReciprocalPass) {
            for (int i = 0; i < replacedTiles.size(); i++) {
                Map<String, String> tileConfig = replacedTiles.get(i);
                // The type is compared as a string, so a stored value like "07" would not match
                // even if it parses to the DayPass code.
                if (tileConfig.get("tile_type").equals("" + AbstractTile.TileType.DayPass.getInt())) {
                    int width;
                    try
                    {
                        width = Integer.parseInt(tileConfig.get("tile_width"));
                    }
                    catch(Exception e)
                    {
                        width = Integer.parseInt(""+tileConfig.get("tile_width").charAt(0));
                    }
                    int height = Integer.parseInt(tileConfig.get("tile_height"));

                    Map<String, String> replacementTile = new HashMap<>();
                    replacementTile.put("tile_type", ""+ AbstractTile.TileType.ReciprocalPass.getInt());
                    replacementTile.put("tile_height", "" + height);
                    replacementTile.put("tile_width", "" + width);

                    replacedTiles.set(i, replacementTile);
                }
            }
        }

        return replacedTiles;
    }



    /**
     * Sets the pixel widths for 1, 2 and 3 column tiles from the window width. Example with size.x
     * = 1080 and extraSideTrim = 18 (density 3): full width gives 360, 719 and 1080. Trimmed gives
     * 359 - 15 = 344, 719 - 17 = 702 and 1079 - 18 = 1061.
     */
    private void setTileDimensionsForWindow(Point size, boolean fullWidth) {
        int sizeX = size.x;

        tileHeight = (int)(size.y * ROW_HEIGHT_MODIFIER_GREATER_THAN_5);

        if (fullWidth) {
            smallTileWidth = (int)(.3334f * sizeX);
            mediumTileWidth = (int) (.6666f * sizeX);
            largeTileWidth = sizeX;
        } else {
            smallTileWidth = (int) (.3333f * size.x) - (extraSideTrim - 3);
            mediumTileWidth = (int) (.6666f * size.x) - (extraSideTrim - 1);
            largeTileWidth = (int) (.9999f * size.x) - extraSideTrim;
        }
    }

    /**
     * Estimates grid rows by packing tile widths left to right into rows of maxColumns, ignoring
     * heights. Example with widths 2, 2, 1 and 3 columns: 2, then 4 > 3 starts row 1 holding 2,
     * then 2 + 1 = 3 fills it. The result is 2 rows.
     */
    private int getRowCountForTileList(List<Map<String, String>> tiles, int maxColumns)
    {
        int tempCounter = 0;
        int rowCounter = 0;

        for (int i = 0; i < tiles.size(); i++)
        {
            Map<String, String> tileConfig = tiles.get(i);
            int width;
            try
            {
                width = Integer.parseInt(tileConfig.get("tile_width"));
            }
            catch(Exception e)
            {
                width = Integer.parseInt(""+tileConfig.get("tile_width").charAt(0));
            }

            tempCounter += width;

            // An overflowing tile closes the current row and opens the next one, with that tile's
            // width as its running total.
            if ( tempCounter > maxColumns )
            {
                rowCounter++;
                tempCounter = width;
            }
            else if ( tempCounter == maxColumns )
            {
                rowCounter++;
                tempCounter = 0;
            }
        }

        // A partly filled last row still counts, so widths 1, 1 give one row.
        if ( tempCounter > 0 )
        {
            rowCounter++;
        }

        return rowCounter;
    }

    /**
     * Builds the grid in list order, with each entry placed either beside the previous tile or
     * stacked under it in the same cell. Skipped tiles take no space, so later tiles move up to
     * fill the gap. Grid rows each span one unit, and tile height comes only from pixel sizes and
     * top margins.
     */
    private GridLayout layoutFromTileList(Context context, List<Map<String, String>> tileConfigs, boolean noSidePadding) throws ParseException {
        // Padding is reset from the density here because the loop below can set it to 0, and the
        // field outlives each call.
        tilePadding = (int)(TILE_PADDING * context.getResources().getDisplayMetrics().density);
        int cols = 3;
        int currentColumns = 0;
        int currentRows = 0;

        int currentRow = 0;
        int previousRow = 0;
        int previousCol = 0;
        int previousSpan = 0;



        // The row count ignores tiles that tileForEnum will skip and any stacking, so it can be
        // higher than the rows actually used.
        int numberOfRows = getRowCountForTileList(tileConfigs, cols);

        if (numberOfRows < 6) {

            tileHeight = (int) (size.y * ROW_HEIGHT_MODIFIER_EQUAL_LESS_THAN_5);
        }

        GridLayout gridLayout = new GridLayout(context);



        //首先读取外部配置来修改背景颜色
        int mainBgColor = Color.WHITE;
        // Only the first tile map is checked for the background colour. A value like "rgb(10, 20,
        // 30)" gives the text between '(' and the last character, split on commas into 10, 20 and
        // 30.
        if (tileConfigs != null && tileConfigs.size() > 0) {

            Map<String, String> config = tileConfigs.get(0);

            if (config.containsKey("main_homescreen_background_color")) {
                try {
                    String colorString = config.get("main_homescreen_background_color");
                    //抓取"("至")"之间的内容
                    String[] rgbNumbers = colorString.substring(colorString.indexOf('(') + 1, colorString.length() - 1).split(",");


                    // With fewer than three parts, or on any parse error (which is logged), the
                    // background stays white.
                    if (rgbNumbers.length >= 3) {
                        int red = Integer.parseInt(rgbNumbers[0].trim());
                        int green = Integer.parseInt(rgbNumbers[1].trim());
                        int blue = Integer.parseInt(rgbNumbers[2].trim());

                        mainBgColor = Color.rgb(red, green, blue);
                    }
                } catch (NumberFormatException ex) {

                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        gridLayout.setBackgroundColor(mainBgColor);


        gridLayout.setColumnCount(3);
        gridLayout.setRowCount(numberOfRows);


        for (Map<String, String> tileConfig : tileConfigs) {
            int width;

            int height = Integer.parseInt(tileConfig.get("tile_height"));
            try
            {
                width = Integer.parseInt(tileConfig.get("tile_width"));
            }
            catch(Exception e)
            {
                width = Integer.parseInt(""+tileConfig.get("tile_width").charAt(0));
            }
            // TileType.valueOf here takes the int code stored in tile_type, so the maps must hold
            // the numeric codes that the parser and the defaults write.
            AbstractTile.TileType tileType = AbstractTile.TileType.valueOf(Integer.parseInt(tileConfig.get("tile_type")));

            AbstractTile tile = tileForEnum(context, tileType, width, tileConfig, noSidePadding);

            if ( tile == null )
                continue;//跳过未生成的磁贴

            // tilePadding is recomputed at the start of each layout, so setting it to 0 here only
            // affects the current layout.
            if ( noSidePadding ) {
                tilePadding = 0;
            }

            // Columns are tracked in grid units: currentColumns is the next free column in this
            // row, and currentRows is the height stack in the current cell.
            int nextColumns = currentColumns + width;
            int stackedRows = currentRows + height;
            int col;
            boolean fitInSameColumn;

            //超出本行列数时：若可叠放在上一块下方且溢出不超过1列则放入同一列，否则换行
            if ( nextColumns > cols ) {
                // An overflowing tile is stacked under the previous cell only if it still fits
                // under the tallest tile of the row (previousSpan) and goes past the last column
                // by at most one. Otherwise it starts a new row at column 0, and its height
                // becomes the new row span.
                if (stackedRows <= previousSpan && nextColumns - cols <= 1) {
                    col = currentColumns;
                    fitInSameColumn = true;
                }
                else {
                    currentRow++;
                    previousSpan = height;
                    col = 0;
                    fitInSameColumn = false;
                }
            } else if (stackedRows > previousSpan) {
                col = currentColumns;
                fitInSameColumn = false;
            } else {
                col = currentColumns;
                fitInSameColumn = true;
            }

            // Keeps previousSpan at the tallest height placed in the current row, which limits how
            // many units can stack under earlier tiles.
            if (previousRow == currentRow && height > previousSpan) {
                previousSpan = height;
            }

            if (noSidePadding && tile != null) {


                // A tiles_margin key sets static values in GymConstants that stay after this call
                // returns. A non-zero value is converted from dp to px with rounding; for example,
                // 4 dp at density 2.75 gives 11.5, stored as 11.
                if (tileConfig.containsKey("tiles_margin")) {
                    GymConstants.isTilePadding = true;

                    try {

                        int remoteTilePadding = Integer.parseInt(tileConfig.get("tiles_margin"));

                        if (remoteTilePadding != 0) {

                            GymConstants.tilePadding = (int) (remoteTilePadding * context.getResources().getDisplayMetrics().density + 0.5f); // dp转px

                            setTilePadding(GymConstants.tilePadding, tile, currentRow, numberOfRows, col, 0);
                        } else {
                            // A margin of 0 stores -4 in GymConstants.tilePadding and clears the
                            // tile's own view padding.
                            GymConstants.tilePadding = -4;
                            setTilePadding(0, tile, currentRow, numberOfRows, col, 0);

                        }
                    } catch (NumberFormatException ex) {

                        ex.printStackTrace();
                    }

                }
                else {
                    // Without tiles_margin, the shared flag and size are cleared, and the local
                    // margin stays 0 for later tiles in this layout.
                    GymConstants.isTilePadding = false;
                    GymConstants.tilePadding = 0;
                    tilePadding = 0;
                }
            }
            else {
                GymConstants.isTilePadding = false;
            }


            if (fitInSameColumn) {


                // A stacked tile reuses the row and column of the tile that started the cell. Its
                // vertical offset comes from the top margin, not from a new grid row.
                GridLayout.LayoutParams layoutParams = layoutParamsForCurrentTileToFitInSameColumn(previousRow, previousCol, height, width, tileType, context);

                gridLayout.addView(tile, layoutParams);

                // After stacking, the next free column is counted from the cell's start column, so
                // in the example above it becomes 1 + 1 = 2.
                currentColumns = previousCol + width;
                currentRows = stackedRows;
            } else {
                GridLayout.LayoutParams layoutParams = layoutParamsForCurrentTile(currentRow, col, height, width, tileType, context);

                gridLayout.addView(tile, layoutParams);

                // A tile placed beside others starts a new cell: later stacked tiles use its row
                // and column, and the stack height resets to its own height.
                previousRow = currentRow;
                currentColumns = col + width;

                previousCol = col;
                currentRows = height;
            }
        }
        return gridLayout;
    }

    /**
     * Applies view padding inside the tile so that neighbours share one gap. Every tile gets top
     * and right padding. Only column 0 gets left padding, and only the last counted row gets
     * bottom padding; for example, an inner tile gets (0, pad, pad, 0).
     */
    private void setTilePadding(int pad, AbstractTile tempTile, int row, int numberOfRows, int col, int maxCol) {
        if (row + 1 == numberOfRows && col == 0) {
            //setPadding(int left, int top, int right, int bottom)
            tempTile.setPadding(pad, pad, pad, pad);
        } else if (row + 1 == numberOfRows) {
            tempTile.setPadding(0, pad, pad, pad);
            //bottom row
        } else if (col == 0) {
            tempTile.setPadding(pad, pad, pad, 0);
        } else {
            tempTile.setPadding(0, pad, pad, 0);
        }
    }

    /**
     * Places a tile at its own row and column, spanning width columns and one row. Its pixel
     * height is height times smallTileWidth, so a 1x1 tile is square.
     */
    private GridLayout.LayoutParams layoutParamsForCurrentTile(int row, int col, int height, int width, AbstractTile.TileType tileType, Context context) {


        GridLayout.Spec columnSpec = GridLayout.spec(col, width);
        GridLayout.Spec rowSpec = GridLayout.spec(row, 1);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);

        layoutParams.width = getTileWidth(width);
        layoutParams.height = getTileHeight(height, width, smallTileWidth);

        layoutParams.setMargins(tilePadding, tilePadding, tilePadding, tilePadding);
        // Records this tile's height and padding, so the first tile stacked under it starts its
        // top margin just below it.
        this.previousTileHeight = layoutParams.height;
        this.previousTilePadding = tilePadding;

        return layoutParams;
    }

    private GridLayout.LayoutParams layoutParamsForCurrentTileToFitInSameColumn(int row, int col, int height, int width, AbstractTile.TileType tileType, Context context) {
        GridLayout.Spec columnSpec = GridLayout.spec(col, width);
        GridLayout.Spec rowSpec = GridLayout.spec(row, 1);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);

        layoutParams.width = getTileWidth(width);
        // A stacked tile's height also uses the small tile width, so a w1 tile stacked under
        // another is square at the small width.
        layoutParams.height = getTileHeight(height, width, smallTileWidth);

        // The top margin pushes the tile below everything already in the cell. Example: the tile
        // above is 344 px high with padding 5, so the margin is 5 + 5 + 344 = 354. A second
        // stacked tile with the same height then gets 10 + 5 + 688 = 703.
        layoutParams.setMargins(tilePadding, previousTilePadding + tilePadding + previousTileHeight, tilePadding, tilePadding);
        previousTileHeight += layoutParams.height;
        previousTilePadding += tilePadding;

        return layoutParams;
    }

    /**
     * Converts a column span of 1, 2 or 3 into the pixel width set by setTileDimensionsForWindow;
     * any other span gives a width of 0.
     */
    private int getTileWidth(int width) {
        int tileWidth = 0;

        switch (width) {
            case 1:
                tileWidth = smallTileWidth;
                break;

            case 2:
                tileWidth = mediumTileWidth;
                break;

            case 3:
                tileWidth = largeTileWidth;
                break;
        }

        return tileWidth;
    }

    /**
     * Scales the unit side by the height units, so with a 344 px unit a 2-high tile is 688 px.
     * Heights other than 1 to 3 give 0.
     */
    private int getTileHeight(int height, int width, int longestTileSide) {
        switch (height) {
            case 1:
                return longestTileSide;

            case 2:
                return longestTileSide * 2;

            case 3:
                return longestTileSide * 3;

            default:
                return 0;
        }
    }

}
