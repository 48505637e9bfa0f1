/*
 * Builds the social-feed tile from its fixed layout and a settings map. This layout has no title
 * text. The caption helpers therefore receive the shared captions container, and the visibility
 * helper receives only the icon. The icon is tinted with the gym-wide colour, and a remote
 * background image is requested when a non-blank URL is given. The inherited helpers then apply
 * background colour and alpha.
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

public class FacebookTile extends AbstractTile
{

	OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
		@Override
		public void onImageLoadedFinished(Bitmap bitmap)
		{
			tileFacebook.setImageBitmap(bitmap);
			tileFacebook.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}
	};

	/**
	 * Icon view, kept in a field so it stays reachable after the constructor returns.
	 */
	private ImageView tileFacebook;
	public FacebookTile(Context context, Map<String, String> values)
	{
		super(context, R.layout.tile_facebook);
		TextView topCaption = (TextView) findViewById(R.id.tile_facebook_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_facebook_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_facebook_bottom_caption);
		tileFacebook = (ImageView) findViewById(R.id.tile_facebook_image);
		// Tinted right after lookup, before any background load starts.
		tileFacebook.setColorFilter(GymConfig.getInstance().getIconTintColor());
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_facebook);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);

		// Requires a non-null map and a value that is non-blank after trimming; whitespace-only
		// values leave the background untouched.
		if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
					tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}
		else if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			byte[] decodedString = Base64.decode(values.get("background_image_url"), Base64.DEFAULT);
	        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			tileFacebook.setImageBitmap(decodedByte);
			tileFacebook.setColorFilter(GymConfig.getInstance().getIconTintColor());
		}

		// Container of the three captions. Each caption helper receives it in the place where
		// other tiles pass the title view.
		View captionsLayout = findViewById(R.id.captions_layout);
		// Both text slots are null because this layout offers only the icon to show or hide.
		setDefaultIconAndTextVisibility(tileFacebook, null, null, values);

		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);

		setTopCaptionProperties(topCaption, null, captionsLayout, values, context);

		setMiddleCaptionProperties(middleCaption, null, captionsLayout, values, context);

		setBottomCaptionProperties(bottomCaption, captionsLayout, values, context);
	}
	@Override
	public void startTimer()
	{

	}

	@Override
	public TileType getType()
	{
		return TileType.Facebook;
	}

}
