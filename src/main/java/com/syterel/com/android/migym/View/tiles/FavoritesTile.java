/*
 * Builds the favourites tile, whose description text comes from the data listener and can be
 * replaced later through update. The constructor colours the title and description, then places
 * the clock icon differently depending on the chain name. It hides the description block for
 * width-1 tiles and requests a remote background for a non-blank URL. Finally it hands the icon,
 * title and description to the inherited helpers for visibility, background colour, alpha and
 * captions.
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

import java.text.ParseException;
import java.util.Map;

public class FavoritesTile extends AbstractTile
{

	/**
	 * Held in a field so update can replace its text after construction.
	 */
	private TextView dynamicTextViewDescription;
	public FavoritesTile(Context context, Map<String, String> values) throws ParseException
	{
		super(context, R.layout.tile_favorites);

		TextView tileTitle = (TextView) findViewById(R.id.tile_myschedule_title);
		tileTitle.setTextColor(textColor);
		dynamicTextViewDescription = (TextView) findViewById(R.id.tile_myschedule_text);
		// The listener is asked for text using this tile's own type. Calling getType during
		// construction works because it returns only a constant.
		dynamicTextViewDescription.setText(dataListener.primaryStringForTile(getType(), -1));
		dynamicTextViewDescription.setTextColor(textColor);
		TextView tileCaptionTopAction = (TextView) findViewById(R.id.tile_myschedule_top_caption);
		tileCaptionTopAction.setTextColor(textColor);
		
		ImageView startImageView = (ImageView) findViewById(R.id.my_schedule_clock);
		startImageView.setColorFilter(GymConfig.getInstance().getIconTintColor());
		// The existing params object is edited and then set back on the view, so the added rule
		// takes effect.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startImageView.getLayoutParams();
		if("Yoga_Works".equalsIgnoreCase(GymConfig.getInstance().getCurrentChainName()))
		{
			// -1 is the value of RelativeLayout.TRUE, which turns the rule on. The matching chain
			// centres the icon and scales it to fit the centre; every other chain pins it to the
			// bottom and scales it to the end.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
			startImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		else 
		{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
			startImageView.setScaleType(ImageView.ScaleType.FIT_END);
		}					
		startImageView.setLayoutParams(layoutParams);

		// Same view id as tileCaptionTopAction above, looked up again under a second name.
		TextView topCaption = (TextView) findViewById(R.id.tile_myschedule_top_caption);
		TextView middleCaption = (TextView) findViewById(R.id.tile_myschedule_middle_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.tile_myschedule_bottom_caption);
		RelativeLayout totalTile = (RelativeLayout) findViewById(R.id.tile_total_myschedule);
		ProgressBar tileLogoProgress = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImage);
		LinearLayout scheduleLinearLayout = (LinearLayout) findViewById(R.id.myScheduleLayout);
		RelativeLayout descriptionLayout = (RelativeLayout) findViewById(R.id.favorite_tile_description_layout) ;
		
		// Only the exact string "1" hides the block. A null map, a missing key, "2" or " 1" all
		// leave it visible.
		if(values != null && "1".equals(values.get("tile_width"))){
			descriptionLayout.setVisibility(View.GONE);
		}
		else{
			descriptionLayout.setVisibility(View.VISIBLE);
		}

		// The background load needs a non-blank value after trimming.
		if(values != null && values.containsKey("background_image_url") && null != values.get("background_image_url") && !values.get("background_image_url").trim().equals(""))
		{
			tileLogoProgress.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, values.get("background_image_url"), backgroundImageView,
					tilePlaceholderImage(values.get("tile_width")),tileLogoProgress);
		}
		// The description goes in the third slot so its visibility is handled together with the
		// icon and title.
		setDefaultIconAndTextVisibility(startImageView, tileTitle, dynamicTextViewDescription, values);

		setTileBackgroundColor(totalTile, values, context);
		setTileBackgroundAlpha(totalTile, values);
		setTopCaptionProperties(topCaption, tileTitle, null, values, context);

		// The description is passed in the slot where the check-in tile passes its icon group.
		setMiddleCaptionProperties(middleCaption, dynamicTextViewDescription, null, values, context);

		setBottomCaptionProperties(bottomCaption, null, values, context);
	}


	@Override
	public void startTimer()
	{

	}

	@Override
	public TileType getType()
	{
		return TileType.Favorite;
	}

	/**
	 * Replaces the description text and does nothing if the description view was not found at
	 * construction.
	 */
	public void update(String tileText)
	{
		if (dynamicTextViewDescription != null)
		{
			dynamicTextViewDescription.setText(tileText);
		}
	}

}
