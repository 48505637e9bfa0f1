/*
 * Sets up a tile that shows a tinted image and up to three captions, with no periodic updates. The
 * constructor loads a background image when background_image_url is non-blank. It then applies
 * icon visibility, background colour, alpha and the captions from the properties map, and passes
 * captions_layout as the container view to each caption setter. The onImageLoadedListener field
 * puts a delivered bitmap into the tile image and reapplies the tint.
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

public class TwitterTile extends AbstractTile {

    /**
     * Kept as a field rather than a local because onImageLoadedListener writes to it after
     * construction.
     */
    private ImageView tileTwitter;

    public TwitterTile(Context context, Map<String, String> properties) {
        super(context, R.layout.tile_twitter);

        // Set property specific views
        TextView topCaption = (TextView) findViewById(R.id.tile_twitter_top_caption);
        TextView middleCaption = (TextView) findViewById(R.id.tile_twitter_middle_caption);
        TextView bottomCaption = (TextView) findViewById(R.id.tile_twitter_bottom_caption);
        tileTwitter = (ImageView) findViewById(R.id.tile_twitter_image);
        // The tint comes from the shared GymConfig instance, the same source the other tiles use
        // for their icons.
        tileTwitter.setColorFilter(GymConfig.getInstance().getIconTintColor());
        RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_twitter);
        ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        // Fill property specific views
        if (properties != null && (properties.containsKey("background_image_url") == true)
                && (((properties.get("background_image_url")) != null) &&
                (!(((properties.get("background_image_url")).trim()).equals(""))))) {
            // Only reached for a non-null URL that is not blank after trimming; the progress bar
            // is shown and handed to the loader with a tile_width-based placeholder.
            tileLogoProgress.setVisibility(View.VISIBLE);
            ImageLoadingUtil.displayImage(context, properties.get("background_image_url"),
                    backgroundImage, tilePlaceholderImage(properties.get("tile_width")),
                    tileLogoProgress);
        } else if (properties != null && (properties.containsKey("background_image_url") == true)
                && (((properties.get("background_image_url")) != null) &&
                (!(((properties.get("background_image_url")).trim()).equals(""))))) {
            byte[] decodedString = Base64.decode(properties.get("background_image_url"), Base64.DEFAULT);
            Bitmap b =  BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            tileTwitter.setImageBitmap(b);
            tileTwitter.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
        View captionsLayout = findViewById(R.id.captions_layout);
        // Only the image is passed; no title or text view is given, so just the icon's visibility
        // is driven by the properties.
        setDefaultIconAndTextVisibility(tileTwitter, null, null, properties);

        setTileBackgroundColor(totalTile, properties, context);
        setTileBackgroundAlpha(totalTile, properties);
        // Unlike the text tiles, no paired default view is given, and captions_layout goes in the
        // container slot of all three caption setters.
        setTopCaptionProperties(topCaption, null, captionsLayout, properties, context);
        setMiddleCaptionProperties(middleCaption, null, captionsLayout, properties, context);
        setBottomCaptionProperties(bottomCaption, captionsLayout, properties, context);


    }

    /**
     * Empty because nothing in this tile changes over time.
     */
    @Override
    public void startTimer() {

    }

    @Override
    public TileType getType() {
        return TileType.Twitter;
    }

    /**
     * The tint is set again after setImageBitmap so the delivered bitmap is coloured like the
     * default image.
     */
    OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {

        @Override
        public void onImageLoadedFinished(Bitmap imageBitmap) {
            tileTwitter.setImageBitmap(imageBitmap);
            tileTwitter.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }
    };
}
