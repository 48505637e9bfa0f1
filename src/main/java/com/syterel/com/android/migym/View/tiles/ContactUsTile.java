/*
 * Builds the contact-us tile in one of two sizes. newInstance picks the layout from the width, and
 * the constructor finds the title, captions, container, progress bar, background and icon. It
 * tints the icon when that view exists and requests a remote background for a non-blank URL. It
 * then applies the inherited helpers for visibility, background colour, alpha and the three
 * captions.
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

public class ContactUsTile extends AbstractTile
{

	/**
	 * Public, so a caller can pass any layout id directly; the lookups below assume a contact-us
	 * layout containing these ids.
	 */
	public ContactUsTile(Context context,int layoutId, Map<String, String> values)
	{
		super(context, layoutId);

		TextView tileTitle = (TextView) findViewById(R.id.tile_contactus_title);
		tileTitle.setTextColor(textColor);
		TextView topCaption = (TextView) findViewById(R.id.tile_contactus_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_contactus_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_contactus_bottom_caption);
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_contactus);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);
		ImageView contactUsImageView = (ImageView) findViewById(R.id.contact_us_tile_icon);
		// The tint is skipped when the inflated layout has no view with this id. The possibly null
		// view is still passed to the visibility helper below.
		if (null != contactUsImageView)
		{
			contactUsImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}

		// Loads only for a present, non-null value that is non-blank after trimming.
		if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView, tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}
		setDefaultIconAndTextVisibility(contactUsImageView, tileTitle, null, values);
		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);
		setTopCaptionProperties(topCaption, tileTitle, null, values, context);

		setMiddleCaptionProperties(middleCaption, null, null, values, context);

		setBottomCaptionProperties(bottomCaption, null, values, context);
	}

	public static ContactUsTile newInstance(Context context, int tileWidth, Map<String, String> values)
	{
		int layoutResId;
		// Only a width of 1 gives the small layout. Any other value, such as 0, 2 or 3, gives the
		// medium layout.
		switch (tileWidth)
		{
		case 1:
			layoutResId = R.layout.tile_contactus_small;
			break;
		default:
			layoutResId = R.layout.tile_contactus_medium;
			break;
		}
		return new ContactUsTile(context, layoutResId, values);
	}
	
	@Override
	public void startTimer()
	{

	}

	@Override
	public TileType getType()
	{
		return TileType.ContactUs;
	}

}
