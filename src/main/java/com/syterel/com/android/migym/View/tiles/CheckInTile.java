/*
 * Builds the check-in tile in one of three sizes. newInstance maps a numeric width to a layout,
 * and the private constructor configures views using ids shared by all three layouts. The default
 * icon is tinted with the gym-wide colour, and a remote background image is requested when a
 * non-blank URL is given. The inherited helpers then set visibility, background colour, alpha and
 * captions. The icon container is passed both to the visibility helper and to the middle-caption
 * helper.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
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

public class CheckInTile extends AbstractTile
{

	/**
	 * Private, so callers go through newInstance, which always passes one of the three check-in
	 * layouts the id lookups rely on.
	 */
	private CheckInTile(Context context,int layoutId, Map<String, String> values)
	{
		super(context, layoutId);

		TextView tileTitle = (TextView) findViewById(R.id.tile_checkin_title);
		tileTitle.setTextColor(textColor);
		TextView topCaption = (TextView) findViewById(R.id.tile_checkin_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_checkin_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_checkin_bottom_caption);
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_checkin);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);
		LinearLayout iconImageLayout = (LinearLayout) findViewById(R.id.checkinImageLayout);
		 // The tint is read once and applied to the default icon before any background image is
		 // requested.
		 int tintColor = GymConfig.getInstance().getIconTintColor();
			
			ImageView defaultIconImageView = (ImageView) findViewById(R.id.checkin_tile_default_icon);
			defaultIconImageView.setColorFilter(tintColor);
		

		// Skipped for a null map, a missing key, a null value or a value that is blank after
		// trimming.
		if(values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView, tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}

		setDefaultIconAndTextVisibility(iconImageLayout, tileTitle, null, values);

		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);
		setTopCaptionProperties(topCaption, tileTitle, null, values, context);

		// The icon container fills the slot where other tiles pass a description text, so
		// middle-caption handling here works on the icon group.
		setMiddleCaptionProperties(middleCaption, iconImageLayout, null, values, context);

		setBottomCaptionProperties(bottomCaption, null, values, context);

	}

	public static CheckInTile newInstance(Context context, int tileWidth, Map<String, String> values)
	{
		int layoutResId;
		// A width of 1 selects the small layout and 2 the medium one. Any other value, such as 0,
		// 3 or -1, falls through to the large layout.
		switch (tileWidth)
		{
		case 1:
			layoutResId = R.layout.tile_checkin_small;
			break;
		case 2:
			layoutResId = R.layout.tile_checkin_medium;
			break;
		default:
			layoutResId = R.layout.tile_checkin_large;
			break;
		}
		return new CheckInTile(context, layoutResId, values);
	}
	@Override
	public void startTimer()
	{

	}

	@Override
	public TileType getType()
	{
		return TileType.CheckIn;
	}

}
