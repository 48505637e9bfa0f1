/*
 * Builds a plain image tile from the tile_image layout. The main image and an optional bookit icon
 * are tinted with the configured icon tint, and a background image is loaded when tileEntry gives
 * a non-blank URL. The AbstractTile helpers then apply visibility, background colour, alpha and
 * captions. The tile has no title and no timer work, and getType reports Image.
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

public class ImageTile extends AbstractTile
{
	private ImageView tileImage;

	public ImageTile(Context context, Map<String, String> tileEntry) {
		super(context, R.layout.tile_image);

		TextView topCaption = (TextView) findViewById(R.id.tile_image_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_image_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_image_bottom_caption);
		tileImage = (ImageView) findViewById(R.id.tile_image);
		// tile_image is used without a null check, so the layout must contain it.
		tileImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.tile_total_bookit);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);

		ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);

		ImageView bookitImageView = (ImageView) this.findViewById(R.id.tile_bookit);
		// findViewById returns null when the layout has no tile_bookit view, and tinting is then
		// skipped.
		if (bookitImageView != null) {
			bookitImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}

		// Requires a non-null tileEntry whose background_image_url is non-blank after trimming.
		// The progress bar is shown and handed to the loader along with a placeholder chosen from
		// tile_width.
		if (tileEntry != null && tileEntry.containsKey("background_image_url") && tileEntry.get("background_image_url") != null && !tileEntry.get("background_image_url").trim().equals("")) {
			progressBar.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, tileEntry.get("background_image_url"), backgroundImage, tilePlaceholderImage(tileEntry.get("tile_width")), progressBar);
		}
		else if (tileEntry != null && tileEntry.containsKey("background_image_url") && tileEntry.get("background_image_url") != null && !tileEntry.get("background_image_url").trim().equals(""))
		{
			byte[] decodedString = Base64.decode(tileEntry.get("background_image_url"), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			tileImage.setImageBitmap(decodedByte);
			tileImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}

		// The text view argument is null because this layout has no title.
		setDefaultIconAndTextVisibility(tileImage, null, null, tileEntry);
		setTileBackgroundColor(layout, tileEntry, context);
		setTileBackgroundAlpha(layout, tileEntry);
		setTopCaptionProperties(topCaption, null, null, tileEntry, context);
		setMiddleCaptionProperties(middleCaption, null, null, tileEntry, context);
		setBottomCaptionProperties(bottomCaption, null, tileEntry, context);

	}

	OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
		@Override
		public void onImageLoadedFinished(Bitmap mBitmap) {
			tileImage.setImageBitmap(mBitmap);
			tileImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}

	};

	@Override
	public void startTimer() {
	}

	@Override
	public AbstractTile.TileType getType()
	{
		return AbstractTile.TileType.Image;
	}

}
