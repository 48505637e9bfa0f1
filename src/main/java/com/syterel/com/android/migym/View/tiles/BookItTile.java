/*
 * Builds the book-it dashboard tile from its fixed layout and a map of string settings. The
 * constructor looks up the title, three captions, icon, outer container, progress bar and
 * background image view, and tints the icon with the gym-wide tint colour. It starts a remote
 * background load when a non-blank URL is supplied. It then hands the views and the same map to
 * the inherited helpers for icon and text visibility, background colour, background alpha and each
 * caption, in that order. The tile does nothing when its timer is started and reports itself as
 * BookIt.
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

public class BookItTile extends AbstractTile
{

	OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
		@Override
		public void onImageLoadedFinished(Bitmap bitmap)
		{
			tileBookit.setImageBitmap(bitmap);
		}

	};
	/**
	 * Icon view, held in a field rather than a local so it stays reachable after the constructor
	 * returns.
	 */
	private ImageView tileBookit;

	public BookItTile(Context context, Map<String, String> values)
	{
		super(context, R.layout.tile_bookit);

		TextView tileTitle = (TextView) findViewById(R.id.tile_bookit_title);
		tileTitle.setTextColor(textColor);
		TextView topCaption = (TextView) findViewById(R.id.tile_bookit_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_bookit_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_bookit_bottom_caption);
		tileBookit = (ImageView) findViewById(R.id.tile_bookit);
		// The tint comes from the single GymConfig instance, so every tile that reads it shares
		// one icon colour.
		tileBookit.setColorFilter(GymConfig.getInstance().getIconTintColor());
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_bookit);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);

		// The load starts only when the map exists, holds the key, and its value is non-null and
		// non-blank after trimming. For example, "  " trims to "", which leaves the progress bar
		// hidden and the background image untouched.
		if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			// The placeholder is chosen from the raw "tile_width" string, which is null when that
			// key is absent. The progress bar made visible just above is handed to the loader
			// together with the target view.
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
					tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}
		else if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			byte[] decodedString = Base64.decode(values.get("background_image_url"), Base64.DEFAULT);
	        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);  
			tileBookit.setImageBitmap(decodedByte);
			tileBookit.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}
		// The title view appears both here and as the second argument to the top-caption helper,
		// so these helpers configure the same title.
		setDefaultIconAndTextVisibility(tileBookit, tileTitle, null, values);
		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);

		setTopCaptionProperties(topCaption, tileTitle, null, values, context);

		setMiddleCaptionProperties(middleCaption, null, null, values, context);

		setBottomCaptionProperties(bottomCaption, null, values, context);
	}

	@Override
	public void startTimer()
	{

	}

	@Override
	public TileType getType()
	{
		return TileType.BookIt;
	}

}
