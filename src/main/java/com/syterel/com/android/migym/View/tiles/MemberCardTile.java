/*
 * Builds the member card tile for the home screen from a map of string settings. The constructor
 * inflates the layout through the superclass and looks up the title, caption, icon and background
 * views. It picks an icon drawable from the width argument, tints the icon with the gym's icon
 * color and starts loading a background image when a URL is given. It then passes the views to the
 * inherited setters for icon visibility, background color, alpha and the three captions. The tile
 * has no periodic refresh, so its timer hook is empty, and it reports a fixed tile type.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.Map;

/**
 * View tile type for Member card.
 */
public class MemberCardTile extends AbstractTile {

    /**
     * Card icon view, kept as a field so the image-loaded listener at the end of the class can
     * replace its bitmap and tint it.
     */
    private ImageView tileMemberCard;

    /**
     * Instantiates a new Member card tile.
     *
     * @param context the context
     * @param width   the width
     * @param tile    the tile
     */
    public MemberCardTile(final Context context, final int width, final Map<String, String> tile) {
        // The superclass inflates the layout here, and every findViewById call below depends on
        // that having happened first.
        super(context, R.layout.tile_member_card);

        //UI
        final TextView topCaptionTextView = (TextView) findViewById(R.id.tile_card_top_caption);
        final TextView middleCaptionTextView = (TextView) findViewById(R.id.tile_card_middle_caption);
        final TextView bottomCaptionTextView = (TextView) findViewById(R.id.tile_card_bottom_caption);
        final TextView titleTextViewElement = (TextView) findViewById(R.id.tile_card_title);
        // The title color comes from the inherited textColor, not from the tile map.
        titleTextViewElement.setTextColor(textColor);
        tileMemberCard = (ImageView) findViewById(R.id.tile_member_card);

        // The width is counted in tile columns. The values 1, 2 and 3 each select a drawable of
        // that width, and any other value keeps whatever icon the layout declares.
        switch (width) {
            case 1:
                tileMemberCard.setImageDrawable(Utilities.getDrawable(context, R.drawable.home_tiles_icon_member_card_one_width));
                break;
            case 2:
                tileMemberCard.setImageDrawable(Utilities.getDrawable(context, R.drawable.home_tiles_icon_member_card_two_width));
                break;
            case 3:
                tileMemberCard.setImageDrawable(Utilities.getDrawable(context, R.drawable.home_tiles_icon_member_card_three_width));
                break;

            default:
                break;
        }

        // The tint is applied after the switch, so it covers each of the three width drawables and
        // the layout default alike.
        tileMemberCard.setColorFilter(GymConfig.getInstance().getIconTintColor());
        final RelativeLayout layoutMainElement = (RelativeLayout) findViewById(R.id.tile_total_member_card);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImage);
        // Loading needs a non-null map and a URL that is not blank after trimming; for example "
        // " skips it. The progress bar is shown first and handed to the loader, along with a
        // placeholder chosen from the "tile_width" entry.
        if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            mProgressBar.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context, tile.get("background_image_url"), imageView, tilePlaceholderImage(tile.get("tile_width")), mProgressBar);
        } else if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            String imageDataBytes = tile.get("background_image_url");
            byte[] base64Bytes = Base64.decode(imageDataBytes, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            tileMemberCard.setImageBitmap(bitmap);
            tileMemberCard.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }

        //Setting up the view with the values
        setDefaultIconAndTextVisibility(tileMemberCard, titleTextViewElement, null, tile);
        setTileBackgroundColor(layoutMainElement, tile, context);
        setTileBackgroundAlpha(layoutMainElement, tile);
        // The top caption also receives the title view, while the middle and bottom captions get
        // null for the extra view and container parameters.
        setTopCaptionProperties(topCaptionTextView, titleTextViewElement, null, tile, context);
        setMiddleCaptionProperties(middleCaptionTextView, null, null, tile, context);
        setBottomCaptionProperties(bottomCaptionTextView, null, tile, context);
    }

    /**
     * Start timer.
     */
    @Override
    public void startTimer() {
    }

    /**
     * Gets backing value for the tile type.
     *
     * @return the backing value for the tile type.
     */
    @Override
    public TileType getType() {
        // The type is fixed and does not depend on the map.
        return TileType.MemberCard;
    }

    /**
     * When a bitmap is delivered, it replaces the card icon and is tinted with the icon color read
     * from GymConfig at that moment.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
        @Override
        public void onImageLoadedFinished(Bitmap bitmap) {
            tileMemberCard.setImageBitmap(bitmap);
            tileMemberCard.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
    };
}
