/*
 * Builds the feedback tile from its fixed layout and a settings map. The constructor colours the
 * title, tints the icon with the gym-wide colour, and requests a remote background when a
 * non-blank URL is given. It then passes the icon, title and map to the inherited helpers for
 * visibility, background colour, alpha and the three captions.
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

public class FeedbackTile extends AbstractTile
{

	public FeedbackTile(Context context, Map<String, String> values)
	{
		super(context, R.layout.tile_feedback);

		TextView tileTitle = (TextView) findViewById(R.id.tile_feedback_title);
		tileTitle.setTextColor(textColor);
		TextView topCaption = (TextView) findViewById(R.id.tile_feedback_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_feedback_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_feedback_bottom_caption);
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_feedback);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);

		ImageView feedbackImageView = (ImageView) findViewById(R.id.feedbackImageview);
		// The tint is applied before the background load and the visibility helper run.
		feedbackImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
		// Skipped for a null map, a missing key, a null value, or text that is empty after
		// trimming, such as "   ".
		if (values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
					tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}
		// Only the icon and title are passed; this layout has no description text.
		setDefaultIconAndTextVisibility(feedbackImageView, tileTitle, null, values);

		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);
		// The title view is shared with the top-caption helper, which receives it as its second
		// argument.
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
		return TileType.Feedback;
	}

}
