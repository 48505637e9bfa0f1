/*
 * Renders a static tile with top and bottom captions, an icon and an optional background image,
 * and no periodic refresh. The constructor resolves the tile type from "tile_type" and makes each
 * looked-up view except the progress bar forward taps to the tile. It copies link, share, account
 * and page settings from the map onto the tile, and adds a deep-link URI and package name only for
 * AppLink tiles. It then applies the background color and caption properties. startTimer is empty,
 * and getType returns the type fixed at construction.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.util.Map;

/**
 * The type Mi gym static tile.
 */
public class MiGymStaticTile extends AbstractTile {

    private final TextView topCaptionTextView;
    private final TextView bottomCaptionTextView;
    private final ConstraintLayout captionsLayout;
    private final RelativeLayout mainLayout;
    private final ProgressBar progressBar;
    private final ImageView backgroundImageView;
    /**
     * Final, because nothing in this class changes the type after construction.
     */
    private final TileType tileTypeCode;
    private ImageView iconImageView;
    private GymConfig gymConfig;
    private String imgURL;

    /**
     * Instantiates a new Mi gym static tile.
     *
     * @param context the context
     * @param tile    the tile
     */
    public MiGymStaticTile(final Context context, final Map<String, String> tile) {
        super(context, R.layout.static_tile_main_layout);
        // Needs a non-null map with a numeric "tile_type"; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        tileTypeCode = HomeTileDAO.getTileType(Integer.valueOf(tile.get("tile_type")));
        //UI
        topCaptionTextView = (TextView) findViewById(R.id.static_tile_top_caption);
        setClickListener(topCaptionTextView);

        bottomCaptionTextView = (TextView) findViewById(R.id.static_tile_bottom_caption);
        setClickListener(bottomCaptionTextView);

        iconImageView = (ImageView) findViewById(R.id.static_tile_icon);
        setClickListener(iconImageView);

        mainLayout = (RelativeLayout) findViewById(R.id.static_tile_main_layout);
        setClickListener(mainLayout);

        progressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        backgroundImageView = (ImageView) findViewById(R.id.static_tile_backgroundImage);
        setClickListener(backgroundImageView);

        captionsLayout = (ConstraintLayout) findViewById(R.id.captions_layout);
        // The caption container also forwards taps, so a tap between the two captions still
        // reaches the tile.
        setClickListener(captionsLayout);

        //setting mapped position of icon view in tile to show it on Home screen
        setupTileIconViewPosition(iconImageView, tile);
        //setting image to icon view to show it on home screen
        setupTileIconViewImage(iconImageView, tile, context);

        // Each optional string is applied only when present and non-empty; otherwise the matching
        // setter is not called.
        if (tile.get("weblink_url") != null && !tile.get("weblink_url").equals("")) {
            setWebLinkTargetURL(tile.get("weblink_url"));
        }
        if (tile.get("social_share_text") != null && !tile.get("social_share_text").equals("")) {
            setSocialShareText(tile.get("social_share_text"));
        }
        if (tile.get("self_account_url") != null && !tile.get("self_account_url").equals("")) {
            setSelfAccountURL(tile.get("self_account_url"));
        }
        // The deep-link URI and package name are read only for AppLink tiles; other types ignore
        // these keys even when they are present.
        if (tileTypeCode == TileType.AppLink) {
            if (tile.get("deep_link_uri") != null && !tile.get("deep_link_uri").equals("")) {
                setDeepLinkTargetURL(tile.get("deep_link_uri"));
            }
            if (tile.get("android_package_name") != null && !tile.get("android_package_name").equals("")) {
                setAndroidPackageName(tile.get("android_package_name"));
            }
        }
        if(tileTypeCode == TileType.CheckIn){
            if (tile.get("social_share_text") != null && !tile.get("social_share_text").equals("")) {
                setSocialShareText(tile.get("social_share_text"));
            }
        }
        // Page IDs are passed on as the raw string from the map.
        if (tile.get("pages") != null && !tile.get("pages").equals("")) {
            setPageIDs(tile.get("pages"));
        }

        if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            // The progress bar is shown before the load starts and is handed to ImageLoadingUtil
            // along with a placeholder chosen from "tile_width".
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

        //Setting up the view with the values
        setTileBackgroundColor(mainLayout, tile, context);
        // This layout has no middle caption, so only the top and bottom setters run, both with
        // captionsLayout as the container.
        setTopCaptionProperties(topCaptionTextView, null, captionsLayout, tile, context);
        setBottomCaptionProperties(bottomCaptionTextView,  captionsLayout, tile, context);
    }

    /**
     * Attaches on click listener to the given view.
     *
     * @param view View to which on click listener is attached.
     */
    private void setClickListener(final View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // callOnClick runs the tile's own OnClickListener, so a tap on any wired view acts
                // as a tap on the whole tile.
                MiGymStaticTile.super.callOnClick();
            }
        });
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
        // Returns the value resolved from "tile_type" in the constructor.
        return tileTypeCode;
    }

    /**
     * When a bitmap is delivered, it replaces the icon image and is tinted with the icon color
     * read from GymConfig at that moment.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
        @Override
        public void onImageLoadedFinished(Bitmap bitmap) {
            iconImageView.setImageBitmap(bitmap);
            iconImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
    };
}
