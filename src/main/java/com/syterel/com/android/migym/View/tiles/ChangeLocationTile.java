/*
 * Builds the location tile using one of two layouts, chosen by the current chain name. The factory
 * picks the layout id, and the private constructor branches on that same id to look up the view
 * ids belonging to it. A layout id other than the two handled would leave the tile inflated with
 * none of its views configured. Both branches follow one order: title colour, view lookups,
 * optional remote background, then the inherited helpers for icon visibility, background colour,
 * alpha and captions. The second layout also removes its location row when a background image is
 * requested, and keeps a reference to its description text.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.util.Log;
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

public class ChangeLocationTile extends AbstractTile {

	/**
	 * Icon view used by both branches. In the second layout it is looked up only when a background
	 * URL is present; otherwise it is still null when passed to the icon-visibility helper.
	 */
	private ImageView locationImageView =null;
	private TextView tileTitle;

	/**
	 * Assigned only in the second-layout branch, so it stays null for the first layout.
	 */
	private TextView tileDescription;

	/**
	 * Private, so tiles come from newInstance, which always supplies one of the two layout ids
	 * checked below.
	 */
	private ChangeLocationTile(Context context, int layoutId, Map<String, String> values)
	{
		super(context, layoutId);
		// Comparing resource ids ties each branch to the layout the base constructor inflated. Ids
		// from the other layout would make findViewById return null.
		if (layoutId == R.layout.tile_change_location)
		{
			TextView tileTitle = (TextView) findViewById(R.id.tile_changelocation_title);
			tileTitle.setTextColor(textColor);
			TextView topCaption = (TextView) findViewById(R.id.tile_changelocation_top_caption);
			TextView middleCaption = (TextView) findViewById(R.id.tile_changelocation_middle_caption);
			TextView bottomCaption = (TextView) findViewById(R.id.tile_changelocation_bottom_caption);
			RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_change_location);
			ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
			ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);
			locationImageView = (ImageView) findViewById(R.id.locationImageview);
			locationImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
			// The background load needs a non-null map with a non-blank "background_image_url";
			// whitespace-only values are skipped.
			if(values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
			{
				tileLogoProgress.setVisibility(View.VISIBLE);
				ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
						tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
			}
			setDefaultIconAndTextVisibility(locationImageView, tileTitle, null, values);
			setTileBackgroundColor(totalTile, values, context);
			setTileBackgroundAlpha(totalTile, values);
			setTopCaptionProperties(topCaption, tileTitle, null, values, context);

			setMiddleCaptionProperties(middleCaption, null, null, values, context);

			setBottomCaptionProperties(bottomCaption, null, values, context);	

		}
		else if (layoutId == R.layout.tile_find_studio)
		{
			TextView tileTitle = (TextView) findViewById(R.id.tile_find_studio_title);
			tileTitle.setTextColor(textColor);
			TextView topCaption = (TextView) findViewById(R.id.tile_find_studio_top_caption);
			TextView middleCaption = (TextView) findViewById(R.id.tile_find_studio_middle_caption);
			TextView bottomCaption = (TextView) findViewById(R.id.tile_find_studio_bottom_caption);
			RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_find_studio);
			ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
			ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);
			LinearLayout locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
			if(values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
			{
				tileLogoProgress.setVisibility(View.VISIBLE);
				// GONE removes the location row from layout entirely instead of only hiding it, so
				// it takes no space under the background image.
				locationLayout.setVisibility(View.GONE);
				locationImageView = (ImageView) findViewById(R.id.locationImageview);
				locationImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
				ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
						tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
			}
			setDefaultIconAndTextVisibility(locationImageView, tileTitle, null, values);
			setTileBackgroundColor(totalTile, values, context);
			setTileBackgroundAlpha(totalTile, values);
			setTopCaptionProperties(topCaption, tileTitle, null, values, context);

			setMiddleCaptionProperties(middleCaption, null, null, values, context);

			setBottomCaptionProperties(bottomCaption, null, values, context);

			// Looked up after the captions are configured and kept in a field for later access.
			tileDescription = (TextView) findViewById(R.id.tile_find_studio_text);
		}

	}
	public static ChangeLocationTile newInstance(Context context, Map<String, String> values)
	{
		int layoutResId;
		// The comparison ignores case, so any capitalisation of this literal selects the second
		// layout. Every other chain name, including null, gets the first layout.
		if ("Yoga_Works".equalsIgnoreCase(GymConfig.getInstance().getCurrentChainName()))
		{
			layoutResId = R.layout.tile_find_studio;
		}
		else
		{
			layoutResId = R.layout.tile_change_location;
		}
		return new ChangeLocationTile(context, layoutResId, values);
	}
	@Override
	public void startTimer()
	{
		// Only writes a debug log entry; no timer is actually started.
		Log.d("Start Timer", "Start Timer");
	}

	@Override
	public TileType getType()
	{	
		return TileType.ChangeLocation;
	}

}
