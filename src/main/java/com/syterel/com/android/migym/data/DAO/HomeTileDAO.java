/*
 * Turns the home-screen tile configuration, stored as a JSON string in preferences, into a list of
 * flat string maps, one per tile, ordered for display by row and then column. readAllHomeConfig
 * reads and parses the string and passes the object to getAllHomeTilesMapList. That method copies
 * the screen-level settings into every tile map, flattens the border, caption, icon and page
 * sections into prefixed keys, and drops tiles whose type string is not recognised. The list is
 * then sorted by row_number with MapComparator and regrouped row by row in
 * sortTilesAccordingToRowNumber. Two static lookups convert between config type strings, integer
 * type codes and AbstractTile.TileType values.
 */
package com.syterel.com.android.migym.data.DAO;

import android.content.Context;

import com.syterel.com.android.migym.View.tiles.AbstractTile;
import com.syterel.com.android.migym.data.SQLiteDAO.AbstractSqlDAO;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tile list is built fresh on each readAllHomeConfig call from the stored JSON; no parsed tile
 * state is kept in the instance between calls.
 */
public class HomeTileDAO extends AbstractSqlDAO {

    private String TABLE_NAME = "Home_Screen_Tile";

    private static String KEY_TILE_TYPE = "tileType";
    private static String KEY_BLOCK_WIDTH = "tileWidth";
    private static String KEY_BLOCK_HEIGHT = "tileHeight";
    private String deleteSQL;
    /**
     * Used as both the JSON key and the map key for a tile's self account URL. Unlike the link
     * fields, its value is copied as read, without space encoding.
     */
    public static final String KEY_HOME_TILE_API_SELF_ACCOUNT_URL = "self_account_url";
	

    public HomeTileDAO(Context context) {
        super(context);

        // Instance field initializers run after super(context) returns and before this body, so
        // TABLE_NAME is already set when the statement text is built here.
        deleteSQL = "DELETE FROM " + TABLE_NAME;
    }

    /**
     * Matching is case-insensitive and the first matching branch wins, so "CheckIn" and "checkin"
     * both give the CheckIn code. Several aliases share a type: ihrsa/daypass, membercard/card,
     * promo/announcement, gallery/homescreengallery and favorite/favorites. Any unmatched string,
     * including "" for a missing tile_type, returns -1, which getAllHomeTilesMapList treats as
     * "drop this tile". A null argument would throw, so callers pass "" instead. The ID_ fields
     * are static and read at call time, so it does not matter that they are declared further down.
     */
    private static Integer tileTypeAsIntFromConfigString(String tileTypeStr) {
    	if (tileTypeStr.equalsIgnoreCase(ID_BOOKIT)) {
			return AbstractTile.TileType.BookIt.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_FAVORITE)) { 
			return AbstractTile.TileType.Favorite.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_IHRSA) || tileTypeStr.equalsIgnoreCase(ID_DAYPASS) ) {
			return AbstractTile.TileType.DayPass.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_CHECKIN)) {
			return AbstractTile.TileType.CheckIn.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_LOGO)) { 
			return AbstractTile.TileType.Logo.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_MEMBERCARD) || tileTypeStr.equalsIgnoreCase(ID_CARD)) { 
			return AbstractTile.TileType.MemberCard.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_PROMO) || tileTypeStr.equalsIgnoreCase(ID_ANNOUNCEMENT)) { 
			return AbstractTile.TileType.Promo.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_SCHEDULE)) { 
			return AbstractTile.TileType.Schedule.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_WEBLINK)) { 
			return AbstractTile.TileType.WebLink.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_YOUTUBE)) { 
			return AbstractTile.TileType.Youtube.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_NOTIFICATION)) { 
			return AbstractTile.TileType.Notification.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_TWITTER)) { 
			return AbstractTile.TileType.Twitter.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_FACEBOOK)) { 
			return AbstractTile.TileType.Facebook.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_RECIPROCALPASS)) { 
			return AbstractTile.TileType.ReciprocalPass.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_FREETRIAL)) { 
			return AbstractTile.TileType.FreeTrial.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_CONTACTUS)) { 
			return AbstractTile.TileType.ContactUs.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_FEEDBACK)) { 
			return AbstractTile.TileType.Feedback.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_MYSCHEDULE)) { 
			return AbstractTile.TileType.MySchedule.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_CHANGELOCATION)) { 
			return AbstractTile.TileType.ChangeLocation.getInt();
		} else if (tileTypeStr.equalsIgnoreCase(ID_HOMESCREENIMAGE) || tileTypeStr.equalsIgnoreCase(ID_HOMESCREENGALLERY)) { 
            return AbstractTile.TileType.HomeScreenImage.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_ARTICLES)) {
            return AbstractTile.TileType.Articles.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_BLANKTILE)) {
            return AbstractTile.TileType.Blank.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_NEWSANDINFOTILE)) {
            return AbstractTile.TileType.NewsInfoTile.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_IMAGETILE)) {
            return AbstractTile.TileType.Image.getInt();
        }  else if (tileTypeStr.equalsIgnoreCase(ID_INSTAGRAM)) {
            return AbstractTile.TileType.InstagramTile.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_APP_LINK)) {
            return AbstractTile.TileType.AppLink.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_SELF_ACCOUNT)) {
            return AbstractTile.TileType.SelfAccount.getInt();
        } else if (tileTypeStr.equalsIgnoreCase(ID_FAVORITES)) {
            return AbstractTile.TileType.Favorite.getInt();
        }

    	// The -1 sentinel must stay outside the range of real type codes, because the caller
    	// filters on the string "-1".
    	return -1;
    	
    }
    
    /**
     * Reverse lookup from a stored integer code back to the enum. Any code that matches no branch,
     * including the -1 sentinel, yields Transparent rather than null. If two constants ever shared
     * a code, the earlier branch would win.
     */
    public static AbstractTile.TileType getTileType(int tileType) {

        AbstractTile.TileType retType = AbstractTile.TileType.Transparent;

        if (tileType == AbstractTile.TileType.Favorite.getInt()) {
            retType = AbstractTile.TileType.Favorite;
        } else if (tileType == AbstractTile.TileType.AppLink.getInt()) {
            retType = AbstractTile.TileType.AppLink;
        } else if (tileType == AbstractTile.TileType.BookIt.getInt()) {
            retType = AbstractTile.TileType.BookIt;
        } else if (tileType == AbstractTile.TileType.DayPass.getInt()) {
            retType = AbstractTile.TileType.DayPass;
        } else if (tileType == AbstractTile.TileType.CheckIn.getInt()) {
            retType = AbstractTile.TileType.CheckIn;
        } else if (tileType == AbstractTile.TileType.Logo.getInt()) {
            retType = AbstractTile.TileType.Logo;
        } else if (tileType == AbstractTile.TileType.MemberCard.getInt()) {
            retType = AbstractTile.TileType.MemberCard;
        } else if (tileType == AbstractTile.TileType.Promo.getInt()) {
            retType = AbstractTile.TileType.Promo;
        } else if (tileType == AbstractTile.TileType.ChangeLocation.getInt()) {
            retType = AbstractTile.TileType.ChangeLocation;
        } else if (tileType == AbstractTile.TileType.MySchedule.getInt()) {
            retType = AbstractTile.TileType.MySchedule;
        } else if (tileType == AbstractTile.TileType.Feedback.getInt()) {
            retType = AbstractTile.TileType.Feedback;
        } else if (tileType == AbstractTile.TileType.ContactUs.getInt()) {
            retType = AbstractTile.TileType.ContactUs;
        } else if (tileType == AbstractTile.TileType.FreeTrial.getInt()) {
            retType = AbstractTile.TileType.FreeTrial;
        } else if (tileType == AbstractTile.TileType.ReciprocalPass.getInt()) {
            retType = AbstractTile.TileType.ReciprocalPass;
        } else if (tileType == AbstractTile.TileType.Twitter.getInt()) {
            retType = AbstractTile.TileType.Twitter;
        } else if (tileType == AbstractTile.TileType.Facebook.getInt()) {
            retType = AbstractTile.TileType.Facebook;
        } else if (tileType == AbstractTile.TileType.Notification.getInt()) {
            retType = AbstractTile.TileType.Notification;
        } else if (tileType == AbstractTile.TileType.Youtube.getInt()) {
            retType = AbstractTile.TileType.Youtube;
        } else if (tileType == AbstractTile.TileType.WebLink.getInt()) {
            retType = AbstractTile.TileType.WebLink;
        } else if (tileType == AbstractTile.TileType.Schedule.getInt()) {
            retType = AbstractTile.TileType.Schedule;
        } else if (tileType == AbstractTile.TileType.HomeScreenImage.getInt()) {
            retType = AbstractTile.TileType.HomeScreenImage;
        } else if (tileType == AbstractTile.TileType.Articles.getInt()) {
            retType = AbstractTile.TileType.Articles;
        } else if (tileType == AbstractTile.TileType.Blank.getInt()) {
            retType = AbstractTile.TileType.Blank;
        } else if (tileType == AbstractTile.TileType.NewsInfoTile.getInt()) {
            retType = AbstractTile.TileType.NewsInfoTile;
        } else if (tileType == AbstractTile.TileType.Image.getInt()) {
            retType = AbstractTile.TileType.Image;
        } else if (tileType == AbstractTile.TileType.InstagramTile.getInt()) {
            retType = AbstractTile.TileType.InstagramTile;
        } else if (tileType == AbstractTile.TileType.SelfAccount.getInt()) {
            retType = AbstractTile.TileType.SelfAccount;
        }
        return retType;
    }

	// Tile type identifiers used in the home tiles config
	private static String ID_FAVORITE = "favorite";
	/**
	 * Plural alias for favorite. It is checked last in the lookup, but since matching is exact
	 * apart from case, the two never compete.
	 */
	private static String ID_FAVORITES = "favorites";
	private static String ID_BOOKIT = "bookit";
	private static String ID_CHECKIN = "checkin";
	private static String ID_LOGO = "logo";
	private static String ID_MEMBERCARD = "membercard";
	private static String ID_PROMO = "promo";
	private static String ID_FREETRIAL = "freetrial";
	private static String ID_RECIPROCALPASS = "reciprocalpass"; 
	private static String ID_CONTACTUS = "contactus";
	private static String ID_MYSCHEDULE = "myschedule";
	private static String ID_FEEDBACK = "feedback";
    private static String ID_CHANGELOCATION = "changelocation";
    /**
     * The config string for the HomeScreenImage type is "gallery", with "homescreengallery"
     * accepted as a second spelling.
     */
    private static String ID_HOMESCREENIMAGE = "gallery";
    private static String ID_HOMESCREENGALLERY = "homescreengallery";
    private static String ID_WEBLINK = "weblink";
    private static String ID_TWITTER = "twitter";
    private static String ID_FACEBOOK = "facebook";
    private static String ID_NOTIFICATION = "notification";
    private static String ID_INSTAGRAM = "instagram";
    private static String ID_YOUTUBE = "youtube";
    private static String ID_SCHEDULE = "schedule";
    private static String ID_ANNOUNCEMENT = "announcement";
    /**
     * Config alias that resolves to the same DayPass type as "daypass".
     */
    private static String ID_IHRSA = "ihrsa";
    private static String ID_DAYPASS = "daypass";
    /**
     * Short alias for membercard; both resolve to MemberCard.
     */
    private static String ID_CARD = "card";
    private static String ID_ARTICLES = "articles";
    private static String ID_BLANKTILE = "blank";
    private static String ID_NEWSANDINFOTILE = "newsandinfo";
    /**
     * "image" resolves to the Image tile type, which is separate from the "gallery"
     * HomeScreenImage type.
     */
    private static String ID_IMAGETILE = "image";
    private static String ID_APP_LINK = "applink";
    private static String ID_SELF_ACCOUNT = "self_account";
	

    private static String readHomeConfigSql = "SELECT * from "+ "Home_Screen_Tile" +  " order by tile_order";
	
	// Getting HomeScreen Configs
	
	public List<Map<String,String>> readAllHomeConfig(Context context) {
		List<Map<String,String>> retArr = new ArrayList<Map<String,String>>();
		String jsonStr = Preferences.getHomeTilesFromPreference(context); 
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
		        JSONObject json = new JSONObject(jsonStr);
		        // An empty object "{}" is not parsed further, so the initial empty list is
		        // returned.
		        if (json.length() > 0) {
		        	retArr = getAllHomeTilesMapList(json);
		        }
		    }
	    	catch (JSONException ex) {
	    		ex.printStackTrace();
	        }
		}
		
		// The empty-list guard matters because sortTilesAccordingToRowNumber reads the last
		// element and would fail on an empty list.
		if (retArr != null && retArr.size() > 0) {
			try {
				// An ascending row sort is required first: the regrouping step takes the row count
				// from the last element, so the highest row must end up last. A non-numeric
				// row_number is logged here, and the next step then meets the same value and falls
				// back to its own copy.
				Collections.sort(retArr, new MapComparator("row_number")); 
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The list passed in is emptied by the regrouping, so only the returned list may be
			// used after this point.
			retArr = sortTilesAccordingToRowNumber(retArr);
		}
		
		return retArr;
	}
	
	/**
	 * Reads the row count from the last tile, which relies on the caller's ascending row sort. For
	 * each row from 1 to that count, it scans the remaining tiles and moves each match into the
	 * result, removing it from the list passed in. After every move, the remaining tiles are
	 * re-sorted by col_number and the scan resumes at the same index. Tiles with row 0 (the
	 * default when row_number is missing) or below are never collected, and if the highest row is
	 * 0 the result is empty.
	 */
	private List<Map<String,String>> sortTilesAccordingToRowNumber(List<Map<String, String>> retArr) {
		int totalRows = 0;
		List<Map<String,String>> sorttedArr = new ArrayList<Map<String,String>>();
		// A copy is taken before any removal so the fallback below can return the original order
		// even after the scan has partly emptied retArr.
		List<Map<String,String>> inputArr = new ArrayList<Map<String,String>>(retArr);
		
		Map<String,String> tile = retArr.get(retArr.size() - 1);
		try {
			totalRows = Integer.parseInt(tile.get("row_number"));
			// The counter is incremented at the top of the body, so the rows visited are 1 to
			// totalRows inclusive. For example, totalRows 3 gives rows 1, 2 and 3.
			for (int rowOrder = 0; rowOrder < totalRows;) {
				rowOrder++;
				for (int i = 0; i < retArr.size(); i++) {
					int fetchRowNum = Integer.parseInt(retArr.get(i).get("row_number"));
					if (rowOrder == fetchRowNum) {
						sorttedArr.add(retArr.get(i));
						retArr.remove(i);
						
						// Stepping back keeps the next iteration at the same index, which after
						// the removal and re-sort holds a tile not yet checked at that position.
						i--; //Since an element has been removed, the list length is down by 1.
						
						// Collections.sort is stable, so tiles with equal columns keep their
						// relative order. Example: after the row sort the list is A(r1,c2),
						// B(r1,c1), C(r2,c1). A moves, the rest stay [B,C], then B moves and the
						// result is re-sorted to [B,A], then row 2 adds C, giving B, A, C.
						Collections.sort(retArr, new MapComparator("col_number"));
						
						if (rowOrder == 1) { //Keep the first row ordered by column
							// While the row is 1, the result holds only row-1 tiles, so sorting
							// the whole result by column cannot mix in tiles from later rows.
							// Later rows are appended in the order the scan meets them.
							Collections.sort(sorttedArr, new MapComparator("col_number"));
						}

					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Any non-integer row or column value ends up here and returns the untouched copy
			// rather than a half-built result.
			return inputArr;
		}
		
		return sorttedArr;
	}

    /**
     * Orders tile maps by the integer value of one key, ascending. A missing or non-numeric value
     * throws NumberFormatException out of Collections.sort, which both callers catch. It is an
     * inner class, so instances are created from an enclosing HomeTileDAO.
     */
    class MapComparator implements Comparator<Map<String, String>> {

        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first, Map<String, String> second) {
            int firstValue = Integer.valueOf(first.get(key));
            int secondValue = Integer.valueOf(second.get(key));
            // Comparing parsed numbers rather than the strings puts "9" before "10". A plain
            // string comparison would put "10" first, and compareTo avoids the overflow that
            // subtraction could cause.
            return Integer.valueOf(firstValue).compareTo(secondValue);
        }
    }
	
	private HashMap<String,String> getBlankTileJSONObject(int height, int width, int order, int row) {
		HashMap<String, String> blankTile = new HashMap<String, String>();
		// Width, height and row are inserted as bare JSON numbers, the order argument becomes
		// col_number, and tile_order is fixed at 1. The type here is given under the key
		// "tileType" with the value "transparent".
		String jsonStr =  "{\"chain_id\":\"1079\",\"background_color\":\"rgb(1, 1, 1)\",\"tile_order\":1,\"tile_width\":" + width + ",\"tile_height\":" + height + ","+
						  "\"tileType\":\"transparent\",\"captions\":{\"title\":{\"enabled\":true,\"text\":\"Check In\",\"text_align\":\"left\",\"font_size\":13,\"padding\":\"5\","+
						  "\"margin\":\"0\",\"background_color\":\"rgba(0,0,0,0.0)\",\"font_family\":\"default\",\"font_weight\":\"normal\",\"font_color\":\"rgb(255, 255, 255)\"},"+
						  "\"middle\":{\"enabled\":false,\"text\":\"\",\"text_align\":\"left\",\"font_size\":13,\"padding\":\"5\",\"margin\":\"0\",\"background_color\":\"rgba(0,0,0,0.0)\","+
						  "\"font_family\":\"default\",\"font_weight\":\"normal\",\"font_color\":\"rgb(255, 255, 255)\"},"+
						  "\"footer\":{\"enabled\":false,\"text\":\"\",\"text_align\":\"left\",\"font_size\":13,\"padding\":\"5\",\"margin\":\"0\",\"background_color\":\"rgba(0,0,0,0.0)\","+
						  "\"font_family\":\"default\",\"font_weight\":\"normal\",\"font_color\":\"rgb(255, 255, 255)\"}},"+
						  "\"border\":{\"enabled\":true,\"color\":\"rgb(155, 155, 155)\",\"width\":0,\"radius\":0},\"tile_icon\":{\"use_default\":true,\"url\":null,\"width\":104,\"height\":68,"+
						  "\"height_in_tile\":60,\"left\":100,\"top\":100},\"on_tap_url\":null,\"show_in_menu\":null,\"image_url\":\"\",\"weblink_url\":\"\",\"row_number\":" + row + ","+
						  "\"col_number\":" + order + ",\"navigation_icon_supported\":true,\"navigation_icon_url\":null}";
		
		
		return blankTile;
		
	}
	
	/**
	 * Read all Home Tiles from JSON Object
	 * @param json
	 * @return List of Maps containing all Home Tiles
	 * @throws JSONException
	 */
	public List<Map<String,String>> getAllHomeTilesMapList(JSONObject json) throws JSONException {
		// Every stored value is a string, including numbers and flags, and missing keys get fixed
		// defaults. Screen-level settings are copied into each tile so every map can be read on
		// its own.
		List<Map<String, String>> retArr = new ArrayList<Map<String, String>>();
		HashMap<String, String> homeTileOb;
		
		// Defaults used for every tile when the top-level object lacks the matching key.
		String id = "0";
		String chainId = "0";
		String gymId = "0";
		String type = "";
		String tilesMargin = "0";
		String background_color = "0";
		
		// A nested section that is null or not an object is skipped. A JSONException, such as a
		// tile entry that is not an object, ends the whole loop; tiles added before it are kept
		// and returned.
		try {
			
			if (json.has("id")) {
				id = json.getString("id");
			}
			
			if (json.has("chain_id")) {
				chainId = json.getString("chain_id");
			}
			
			if (json.has("gym_id")) {
				gymId = json.getString("gym_id");
			}
			
			if (json.has("type")) {
				type = json.getString("type");
			}
			
			if (json.has("tiles_margin")) {
				tilesMargin = json.getString("tiles_margin");
			}
			
			if (json.has("background_color")) {
				background_color = json.getString("background_color");
			}
			
			if (json.has("home_tiles")) { 
				// getJSONArray throws if home_tiles is present but not an array, which ends
				// parsing with whatever has been collected so far.
				JSONArray homeTilearr = json.getJSONArray("home_tiles");
				
				if (homeTilearr != null && homeTilearr.length() > 0) {
					for (int i = 0; i < homeTilearr.length(); i++) {
						homeTileOb = new HashMap<String,String>();
						JSONObject tile = homeTilearr.getJSONObject(i);
						
						// Top Level Objects
						homeTileOb.put("main_homescreen_background_color", background_color);
						homeTileOb.put("chain_id", chainId);
						homeTileOb.put("background_color", tile.has("background_color") ? tile.getString("background_color") : "0");
						homeTileOb.put("id", id);
						homeTileOb.put("gym_id", gymId);
						homeTileOb.put("type", type);
						homeTileOb.put("tiles_margin", tilesMargin);
						// The type string becomes its integer code stored as a decimal string. A
						// missing tile_type is looked up as "", which gives "-1", so the tile is
						// dropped at the end of this iteration.
						homeTileOb.put("tile_type", "" + HomeTileDAO.tileTypeAsIntFromConfigString(tile.has("tile_type") ? tile.getString("tile_type") : ""));
						// Row and column default to "0". A row of 0 is never picked up by
						// sortTilesAccordingToRowNumber, whose row count starts at 1.
						homeTileOb.put("row_number", tile.has("row_number") ? tile.getString("row_number") : "0");
						homeTileOb.put("col_number", tile.has("col_number") ? tile.getString("col_number") : "0");
						homeTileOb.put("social_share_text", tile.has("social_share_text") ? tile.getString("social_share_text") : "");
						homeTileOb.put(KEY_HOME_TILE_API_SELF_ACCOUNT_URL, tile.has(KEY_HOME_TILE_API_SELF_ACCOUNT_URL) ? tile.getString(KEY_HOME_TILE_API_SELF_ACCOUNT_URL) : "");

						// Unlike row and column, these three default to an empty string, not "0",
						// so anything parsing them as numbers must handle "".
						homeTileOb.put("tile_order", tile.has("tile_order") ? tile.getString("tile_order") : "");
						homeTileOb.put("tile_width", tile.has("tile_width") ? tile.getString("tile_width") : "");
						homeTileOb.put("tile_height", tile.has("tile_height") ? tile.getString("tile_height") : "");
						// The link fields, including the package name, go through getEncodedURL,
						// which only replaces spaces.
						homeTileOb.put("on_tap_url", tile.has("on_tap_url") ? getEncodedURL(tile.getString("on_tap_url")) : "");
						homeTileOb.put("show_in_menu", tile.has("show_in_menu") ? tile.getString("show_in_menu") : "");
						homeTileOb.put("background_image_url", tile.has("background_image_url") ? getEncodedURL(tile.getString("background_image_url")) : "");
						homeTileOb.put("weblink_url", tile.has("weblink_url") ? getEncodedURL(tile.getString("weblink_url")) : "");
						homeTileOb.put("deep_link_uri", tile.has("deep_link_uri") ? getEncodedURL(tile.getString("deep_link_uri")) : "");
						homeTileOb.put("android_package_name", tile.has("android_package_name") ? getEncodedURL(tile.getString("android_package_name")) : "");
						
						// Border Section
						if (tile.has("border") && tile.optJSONObject("border") != null) {
							JSONObject borderOb = tile.getJSONObject("border");
							
							homeTileOb.put("border_enabled", borderOb.has("enabled") ? borderOb.getString("enabled") : "false");
							homeTileOb.put("border_color", borderOb.has("color") ? borderOb.getString("color") : "");
							homeTileOb.put("border_width", borderOb.has("width") ? borderOb.getString("width") : "");
							homeTileOb.put("border_radius", borderOb.has("radius") ? borderOb.getString("radius") : "");
						}
						
						// Captions Section
						if (tile.has("captions") && tile.optJSONObject("captions") != null) {
							JSONObject captionsOb = tile.getJSONObject("captions");
							
							// Title Section
							if (captionsOb.has("title") && captionsOb.optJSONObject("title") != null) {
								JSONObject titleOb = captionsOb.getJSONObject("title");
								
								// Caption flags default to "false", while font size, padding and
								// margin default to "0" and text-like fields default to "".
								homeTileOb.put("title_enabled", titleOb.has("enabled") ? titleOb.getString("enabled") : "false");
								homeTileOb.put("title_text", titleOb.has("text") ? titleOb.getString("text") : "");
								homeTileOb.put("title_text_align", titleOb.has("text_align") ? titleOb.getString("text_align") : "");
								homeTileOb.put("title_font_size", titleOb.has("font_size") ? titleOb.getString("font_size"): "0");
								homeTileOb.put("title_padding", titleOb.has("padding") ? titleOb.getString("padding") : "0");
								homeTileOb.put("title_margin", titleOb.has("margin") ? titleOb.getString("margin") : "0");
								homeTileOb.put("title_background_color", titleOb.has("background_color") ? titleOb.getString("background_color") : "");
								homeTileOb.put("title_font_family", titleOb.has("font_family") ? titleOb.getString("font_family") : "");
								homeTileOb.put("title_font_weight", titleOb.has("font_weight") ? titleOb.getString("font_weight") : "");
								homeTileOb.put("title_font_color", titleOb.has("font_color") ? titleOb.getString("font_color") : "");
							}
							
							// Middle Section
							if (captionsOb.has("middle") && captionsOb.optJSONObject("middle") != null) {
								JSONObject middleOb = captionsOb.getJSONObject("middle");
								
								homeTileOb.put("middle_enabled", middleOb.has("enabled") ? middleOb.getString("enabled") : "false");
								homeTileOb.put("middle_text", middleOb.has("text") ? middleOb.getString("text") : "");
								homeTileOb.put("middle_text_align", middleOb.has("text_align") ? middleOb.getString("text_align") : "");
								homeTileOb.put("middle_font_size", middleOb.has("font_size") ? middleOb.getString("font_size") : "0");
								homeTileOb.put("middle_padding", middleOb.has("padding") ? middleOb.getString("padding") : "0");
								homeTileOb.put("middle_margin", middleOb.has("margin") ? middleOb.getString("margin") : "0");
								homeTileOb.put("middle_background_color", middleOb.has("background_color") ? middleOb.getString("background_color"): "");
								homeTileOb.put("middle_font_family", middleOb.has("font_family") ? middleOb.getString("font_family") : "");
								homeTileOb.put("middle_font_weight", middleOb.has("font_weight") ? middleOb.getString("font_weight") : "");
								homeTileOb.put("middle_font_color", middleOb.has("font_color") ? middleOb.getString("font_color") : "");
							}
							
							// Footer Section
							if (captionsOb.has("footer") && captionsOb.optJSONObject("footer") != null) {
								JSONObject footerOb = captionsOb.getJSONObject("footer");
								
								homeTileOb.put("footer_enabled", footerOb.has("enabled") ? footerOb.getString("enabled") : "false");
								homeTileOb.put("footer_text", footerOb.has("text") ? footerOb.getString("text") : "");
								homeTileOb.put("footer_text_align", footerOb.has("text_align") ? footerOb.getString("text_align") : "");
								homeTileOb.put("footer_font_size", footerOb.has("font_size") ? footerOb.getString("font_size") : "0");
								homeTileOb.put("footer_padding", footerOb.has("padding") ? footerOb.getString("padding") : "0");
								homeTileOb.put("footer_margin", footerOb.has("margin") ? footerOb.getString("margin") : "0");
								homeTileOb.put("footer_background_color", footerOb.has("background_color") ? footerOb.getString("background_color") : "");
								homeTileOb.put("footer_font_family", footerOb.has("font_family") ? footerOb.getString("font_family") : "");
								homeTileOb.put("footer_font_weight", footerOb.has("font_weight") ? footerOb.getString("font_weight") : "");
								homeTileOb.put("footer_font_color", footerOb.has("font_color") ? footerOb.getString("font_color") : "");
							}
						}
						
						// Tile Icon Section
						if (tile.has("tile_icon") && tile.optJSONObject("tile_icon") != null) {
							JSONObject tileICon = tile.getJSONObject("tile_icon");
							
							// Missing icon fields inside a present tile_icon section get the same
							// values as the no-icon branch below, so the icon keys are always
							// present.
							homeTileOb.put("tile_icon_use_default", tileICon.has("use_default") ? tileICon.getString("use_default") : "true");
							homeTileOb.put("tile_icon_url", tileICon.has("url") ? getEncodedURL(tileICon.getString("url")) : "");
							homeTileOb.put("tile_icon_width", tileICon.has("width") ? tileICon.getString("width") : "0");
							homeTileOb.put("tile_icon_height", tileICon.has("height") ? tileICon.getString("height") : "0");
							homeTileOb.put("tile_icon_height_in_tile", tileICon.has("height_in_tile") ? tileICon.getString("height_in_tile") : "0");
							homeTileOb.put("tile_icon_left", tileICon.has("left") ? tileICon.getString("left") : "0");
							homeTileOb.put("tile_icon_top", tileICon.has("top") ? tileICon.getString("top") : "0");
						} else {
							// No tile icon given: use defaults
							homeTileOb.put("tile_icon_use_default", "true");
							homeTileOb.put("tile_icon_url", "");
							homeTileOb.put("tile_icon_width", "0");
							homeTileOb.put("tile_icon_height", "0");
							homeTileOb.put("tile_icon_height_in_tile", "0");
							homeTileOb.put("tile_icon_left", "0");
							homeTileOb.put("tile_icon_top", "0");
						}
						
						// Pages Section
						if (tile.has("pages") && tile.optJSONArray("pages") != null) {
							// Flattens the page ids into a query string. For example, [3, 7]
							// becomes "page_id=3&page_id=7", and an empty array stores "". Each
							// element is appended using its string form.
							JSONArray pagesArr = tile.getJSONArray("pages");
							String ids = "";
							if (pagesArr != null && pagesArr.length() > 0) {
								for (int j = 0; j < pagesArr.length(); j++) {
									if (ids.equals("")) {
										ids = "page_id=" + pagesArr.get(j);
									} else {
										ids = ids + "&page_id=" + pagesArr.get(j);
									}
								}
							}
							
							homeTileOb.put("pages", ids);
						}
						
						// The tile_type key is always present because it is set above, so only the
						// "-1" test decides whether the tile is kept.
						if (homeTileOb.containsKey("tile_type")) {
							String tile_type_value = homeTileOb.get("tile_type");
							if (!tile_type_value.equals("-1")) {
								retArr.add(homeTileOb);
							}
						}
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return retArr;
	}

	/**
	 * Only spaces are replaced, so "my img.png" becomes "my%20img.png". Other characters and an
	 * existing "%20" are left as they are, and null or "" is returned unchanged.
	 */
	private String getEncodedURL(String url) {
		String encoded_URL = url;
		
		if (encoded_URL != null && !encoded_URL.equals("")) {
			encoded_URL = encoded_URL.replace(" ", "%20");
		}
		
		return encoded_URL;
	}

	//API Top Level JSON Keys
	private static final String HOME_TILE_API_ID = "id";
	private static final String HOME_TILE_API_CHAIN_ID = "chain_id";
	private static final String HOME_TILE_API_GYM_ID = "gym_id";
	private static final String HOME_TILE_API_TYPE = "type";
	private static final String HOME_TILE_API_TILE_MARGIN = "tiles_margin";
	private static final String HOME_TILE_API_MAIN_BACKGROUND_COLOR = "background_color";

	//API Home Tiles JSON Keys
	private static final String HOME_TILE_API_BACKGROUND_COLOR = "background_color";
	private static final String HOME_TILE_API_TILE_TYPE = "tile_type";
    private static final String HOME_TILE_API_TILE_ORDER = "tile_order";
    private static final String HOME_TILE_API_TILE_WIDTH = "tile_width";
    private static final String HOME_TILE_API_TILE_HEIGHT = "tile_height";
	private static final String HOME_TILE_API_ON_TAP_URL = "on_tap_url";
	private static final String HOME_TILE_API_SHOW_IN_MENU = "show_in_menu";
	private static final String HOME_TILE_API_BACKGROUND_IMAGE_URL = "background_image_url";
	private static final String HOME_TILE_API_WEBLINK_URL = "weblink_url";
    private static final String HOME_TILE_API_DEEPLINK_URL = "deep_link_uri";
    private static final String HOME_TILE_API_ANDROID_PACKAGE_NAME = "android_package_name";
    private static final String HOME_TILE_API_ROW_NUMBER = "row_number";
	private static final String HOME_TILE_API_COLUMN_NUMBER = "col_number";
    private static final String HOME_TILE_API_SOCIAL_SHARE_TEXT = "social_share_text";

	//API Border JSON Keys
	private static final String HOME_TILE_API_BORDER = "border";
	private static final String HOME_TILE_API_BORDER_ENABLED = "enabled";
	private static final String HOME_TILE_API_BORDER_COLOR = "color";
	private static final String HOME_TILE_API_BORDER_WIDTH = "width";
	private static final String HOME_TILE_API_BORDER_RADIUS = "radius";

	//API Captions JSON Keys
	private static final String HOME_TILE_API_CAPTIONS = "captions";

	private static final String HOME_TILE_API_TITLE = "title";
	private static final String HOME_TILE_API_TITLE_ENABLED = "enabled";
	private static final String HOME_TILE_API_TITLE_BACKGROUND_COLOR = "background_color";
	private static final String HOME_TILE_API_TITLE_TEXT = "text";
	private static final String HOME_TILE_API_TITLE_TEXT_ALIGN = "text_align";
	private static final String HOME_TILE_API_TITLE_FONT_SIZE = "font_size";
	private static final String HOME_TILE_API_TITLE_PADDING = "padding";
	private static final String HOME_TILE_API_TITLE_MARGIN = "margin";
	private static final String HOME_TILE_API_TITLE_FONT_FAMILY = "font_family";
	private static final String HOME_TILE_API_TITLE_FONT_WEIGHT = "font_weight";
	private static final String HOME_TILE_API_TITLE_FONT_COLOR = "font_color";

	private static final String HOME_TILE_API_MIDDLE = "middle";
	private static final String HOME_TILE_API_MIDDLE_ENABLED = "enabled";
	private static final String HOME_TILE_API_MIDDLE_BACKGROUND_COLOR = "background_color";
	private static final String HOME_TILE_API_MIDDLE_TEXT = "text";
	private static final String HOME_TILE_API_MIDDLE_TEXT_ALIGN = "text_align";
	private static final String HOME_TILE_API_MIDDLE_FONT_SIZE = "font_size";
	private static final String HOME_TILE_API_MIDDLE_PADDING = "padding";
	private static final String HOME_TILE_API_MIDDLE_MARGIN = "margin";
	private static final String HOME_TILE_API_MIDDLE_FONT_FAMILY = "font_family";
	private static final String HOME_TILE_API_MIDDLE_FONT_WEIGHT = "font_weight";
	private static final String HOME_TILE_API_MIDDLE_FONT_COLOR = "font_color";

	private static final String HOME_TILE_API_FOOTER = "footer";
	private static final String HOME_TILE_API_FOOTER_ENABLED = "enabled";
	private static final String HOME_TILE_API_FOOTER_BACKGROUND_COLOR = "background_color";
	private static final String HOME_TILE_API_FOOTER_TEXT = "text";
	private static final String HOME_TILE_API_FOOTER_TEXT_ALIGN = "text_align";
	private static final String HOME_TILE_API_FOOTER_FONT_SIZE = "font_size";
	private static final String HOME_TILE_API_FOOTER_PADDING = "padding";
	private static final String HOME_TILE_API_FOOTER_MARGIN = "margin";
	private static final String HOME_TILE_API_FOOTER_FONT_FAMILY = "font_family";
	private static final String HOME_TILE_API_FOOTER_FONT_WEIGHT = "font_weight";
	private static final String HOME_TILE_API_FOOTER_FONT_COLOR = "font_color";


	//API Tile Icon JSON Keys
	private static final String HOME_TILE_API_TILE_ICON = "tile_icon";
	private static final String HOME_TILE_API_TILE_ICON_USE_DEFAULT = "use_default";
	private static final String HOME_TILE_API_TILE_ICON_URL = "url";
	private static final String HOME_TILE_API_TILE_ICON_WIDTH = "width";
	private static final String HOME_TILE_API_TILE_ICON_HEIGHT = "height";
	private static final String HOME_TILE_API_TILE_ICON_HEIGHT_IN_TILE = "height_in_tile";
	private static final String HOME_TILE_API_TILE_ICON_LEFT = "left";
	private static final String HOME_TILE_API_TILE_ICON_TOP = "top";

    private static final String HOME_TILE_API_PAGES = "pages";
}
