/*
 * Builds a home-screen tile with a tinted icon, a title and three captions over an optional
 * background image loaded from a URL. The constructor inflates the layout through the superclass
 * and looks up its views. It starts the image load when the map has a non-blank
 * "background_image_url", then applies the inherited icon visibility, background color, alpha and
 * caption setters. The tile has no timer refresh and reports a fixed type.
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
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.Map;

/**
 * The type News info tile.
 */
public class NewsInfoTile extends AbstractTile {

    /**
     * Icon view, kept as a field so the image-loaded listener at the end of the class can replace
     * its bitmap.
     */
    private ImageView tileNewsInfoIcon;

    /**
     * Instantiates a new News info tile.
     *
     * @param context the context
     * @param tile    the tile
     */
    public NewsInfoTile(final Context context, final Map<String, String> tile) {
        // The superclass inflates the layout here, and every findViewById call below depends on
        // it.
        super(context, R.layout.tile_news_info);

        //UI
        final TextView titleTextViewElement = (TextView) findViewById(R.id.tile_news_title);
        // The title color comes from the inherited textColor, not from the tile map.
        titleTextViewElement.setTextColor(textColor);

        final TextView topCaptionTextView = (TextView) findViewById(R.id.tile_news_top_caption);
        final TextView middleCaptionTextView = (TextView) findViewById(R.id.tile_news_middle_caption);
        final TextView bottomCaptionTextView = (TextView) findViewById(R.id.tile_news_bottom_caption);
        tileNewsInfoIcon = (ImageView) findViewById(R.id.tile_news);
        // The icon is tinted right after lookup, so the drawable declared in the layout is shown
        // in the gym's icon color.
        tileNewsInfoIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
        // The background color and alpha are applied to this root layout further down.
        final RelativeLayout layoutMainElement = (RelativeLayout) findViewById(R.id.tile_total_bookit);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImage);
        //setting map background image if it is not null
        if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            // A URL that is blank after trimming skips the load and leaves the progress bar
            // untouched.
            mProgressBar.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context, tile.get("background_image_url"), imageView, tilePlaceholderImage(tile.get("tile_width")), mProgressBar);
        } else if (tile != null && tile.containsKey("background_image_url") && tile.get("background_image_url") != null && !tile.get("background_image_url").trim().equals("")) {
            String imageDataBytes = tile.get("background_image_url");
            byte[] base64Bytes = Base64.decode(imageDataBytes, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
            tileNewsInfoIcon.setImageBitmap(bitmap);
            tileNewsInfoIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
        //Setting up the view with the values
        setDefaultIconAndTextVisibility(tileNewsInfoIcon, titleTextViewElement, null, tile);
        setTileBackgroundColor(layoutMainElement, tile, context);
        setTileBackgroundAlpha(layoutMainElement, tile);
        // The top caption also receives the title view, while the middle and bottom captions get
        // null for their extra parameters.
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
        return TileType.NewsInfoTile;
    }


    /**
     * When a bitmap is delivered, it replaces the icon image and is tinted with the icon color
     * read from GymConfig at that moment.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {

        public void onImageLoadedFinished(Bitmap bitmap) {
            tileNewsInfoIcon.setImageBitmap(bitmap);
            tileNewsInfoIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
    };
}
