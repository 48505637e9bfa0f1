/*
 * Builds a YouTube home-screen tile in one of two layouts chosen by tile size. newInstance maps
 * the size to a layout and calls the private constructor. The constructor looks up the views that
 * layout has, tints the icon and loads an optional background image with a progress bar. Both
 * layouts then share the same caption, background colour, alpha and default-visibility setup,
 * which receives null for any title or text view the small layout lacks.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.Map;

public class YoutubeTile extends AbstractTile{

    /**
     * Icon view of whichever layout was inflated; the two layouts use different view ids for it.
     */
    private ImageView tileYoutubeIcon = null;

    private YoutubeTile(Context context, int layoutID,Map<String,String> youtubeTile) {
        super(context, layoutID);
        // Both stay null for the small layout, and the caption and visibility helpers below
        // receive that null.
        TextView DefaultTitleTextView = null,DefaultTextTextView = null;
        switch (layoutID)
        {
            case R.layout.tile_youtube_small : {

                tileYoutubeIcon = findViewById(R.id.tile_youtube_image);
                tileYoutubeIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
                ProgressBar progressBarSmall = (ProgressBar)findViewById(R.id.tile_logo_Progress);
                ImageView  backgroundimage = (ImageView) findViewById(R.id.backgroundImage);
                // The background image is loaded only for a non-blank URL. The progress bar is
                // made visible and handed to the loader.
                if(youtubeTile != null && youtubeTile.containsKey("background_image_url") && youtubeTile.get("background_image_url") != null && !youtubeTile.get("background_image_url").trim().equals("")) {
                    progressBarSmall.setVisibility(View.VISIBLE);
                    ImageLoadingUtil.displayImage(context, youtubeTile.get("background_image_url"), backgroundimage, tilePlaceholderImage(youtubeTile.get("tile_width")), progressBarSmall);
                }else if(youtubeTile != null && youtubeTile.containsKey("background_image_url") && youtubeTile.get("background_image_url") != null && !youtubeTile.get("background_image_url").trim().equals("")){
                    byte[] imageAsBytes = Base64.decode(youtubeTile.get("background_image_url"), Base64.DEFAULT);
                    tileYoutubeIcon.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    tileYoutubeIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());
                }

            }break;
            case R.layout.tile_youtube_medium : {

                DefaultTextTextView = (TextView) findViewById(R.id.tile_youtube_text);
                DefaultTextTextView.setTextColor(textColor);
                ProgressBar progressBarMedium = (ProgressBar)findViewById(R.id.tile_logo_Progress);
                ImageView  backgroundimage = (ImageView) findViewById(R.id.backgroundImage);

                DefaultTextTextView = (TextView) findViewById(R.id.tile_youtube_text);
                DefaultTextTextView.setTextColor(textColor);
                // Only the medium layout has title and text views, and both are coloured with the
                // inherited textColor.
                DefaultTitleTextView = (TextView) findViewById(R.id.tile_you_tube_title);
                DefaultTitleTextView.setTextColor(textColor);
                tileYoutubeIcon = (ImageView)findViewById(R.id.tile_youtube_icon);
                tileYoutubeIcon.setColorFilter(GymConfig.getInstance().getIconTintColor());

                final LinearLayout youtubeTileLayoutMedium = (LinearLayout)findViewById(R.id.youtubeLayout);

                if(youtubeTile != null && youtubeTile.containsKey("background_image_url") && youtubeTile.get("background_image_url") != null && !youtubeTile.get("background_image_url").trim().equals("")) {
                    progressBarMedium.setVisibility(View.VISIBLE);
                    ImageLoadingUtil.displayImage(context, youtubeTile.get("background_image_url"), backgroundimage, tilePlaceholderImage(youtubeTile.get("tile_width")), progressBarMedium);
                }

            }break;
        }

        // The caption views and the background layout are looked up by the same ids whichever
        // layout was inflated.
        TextView topCaptionTextView = (TextView) findViewById(R.id.tile_you_tube_top_caption);

        TextView middleCaptionTextView = (TextView) findViewById(R.id.tile_you_tube_middle_caption);
        TextView bottomCaptionTextView = (TextView) findViewById(R.id.tile_you_tube_bottom_caption);
        RelativeLayout youtubeTileViewBackground = (RelativeLayout) findViewById(R.id.tile_total_youtube);

        setDefaultIconAndTextVisibility(tileYoutubeIcon,DefaultTitleTextView,DefaultTextTextView,youtubeTile);
        setTileBackgroundColor(youtubeTileViewBackground,youtubeTile,context);
        setTileBackgroundAlpha(youtubeTileViewBackground,youtubeTile);
        //Caption setting
        setTopCaptionProperties(topCaptionTextView,DefaultTitleTextView,null,youtubeTile,context);
        setMiddleCaptionProperties(middleCaptionTextView,DefaultTextTextView,null,youtubeTile,context);
        setBottomCaptionProperties(bottomCaptionTextView,null,youtubeTile,context);

    }

    /**
     * Only tileSize 1 gives the small layout; every other value, including 0 or 2, gives the
     * medium one. The constructor is private, so this is the only way to build the tile.
     */
    public static YoutubeTile newInstance(Context context, int tileSize,Map<String,String> youtubeTile) {
        int layoutID;
        switch (tileSize) {
            case 1: {
                layoutID = R.layout.tile_youtube_small;
                return new YoutubeTile(context, layoutID,youtubeTile);
            }
            default: {
                layoutID = R.layout.tile_youtube_medium;
                return new YoutubeTile(context, layoutID,youtubeTile);
            }
        }
    }

    @Override
    public void startTimer(){

    }


    @Override
    public TileType getType() {
        return TileType.Youtube;
    }
}
