/*
 * Builds the free-trial home tile from the tile_freetrial layout. It tints the icon with the
 * configured icon tint and starts a background image load when the entry gives a non-blank URL. It
 * then hands the views and tileEntry to the shared AbstractTile helpers for visibility, background
 * colour, alpha and the three captions. startTimer does nothing and getType reports FreeTrial.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.Map;

public class FreeTrialTile extends AbstractTile
{

	public FreeTrialTile(Context context, Map<String, String> tileEntry) {
		super(context, R.layout.tile_freetrial);
		TextView title = (TextView) this.findViewById(R.id.tile_freetrial_title);

		// textColor comes from AbstractTile, and the title is used without a null check, so the
		// layout must contain tile_freetrial_title.
		title.setTextColor(textColor);

		TextView topCaption = (TextView) findViewById(R.id.tile_freetrial_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_freetrial_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_freetrial_bottom_caption);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.tile_total_freetrial);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);

		ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);

		ImageView freeTrialImageView = (ImageView) findViewById(R.id.freeTrialImageView);
		freeTrialImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
		// Loads only when tileEntry is non-null and background_image_url is present and non-blank
		// after trimming; otherwise backgroundImage stays as the layout sets it. The progress bar
		// is shown first and passed to the loader together with a placeholder picked from
		// tile_width.
		if (tileEntry != null && tileEntry.containsKey("background_image_url") && tileEntry.get("background_image_url") != null && !tileEntry.get("background_image_url").trim().equals("")) {
			progressBar.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, tileEntry.get("background_image_url"), backgroundImage, tilePlaceholderImage(tileEntry.get("tile_width")), progressBar);
		}

		setDefaultIconAndTextVisibility(freeTrialImageView, title, null, tileEntry);
		setTileBackgroundColor(layout, tileEntry, context);
		setTileBackgroundAlpha(layout, tileEntry);
		setTopCaptionProperties(topCaption, title, null, tileEntry, context);
		setMiddleCaptionProperties(middleCaption, null, null, tileEntry, context);
		setBottomCaptionProperties(bottomCaption, null, tileEntry, context);

	}

	@Override
	public void startTimer() {

	}

	@Override
	public AbstractTile.TileType getType()
	{
		return AbstractTile.TileType.FreeTrial;
	}

}
