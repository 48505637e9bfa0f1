/*
 * Builds the logo tile and decides where its image comes from. A non-blank background_image_url in
 * tileEntry is loaded straight into the logo view. Otherwise the logo URL from GymConfig is used:
 * through ImageLoadingUtil or Glide in the aggregate app, or through the LoadImageFromURL
 * AsyncTask in other apps, with tile_icon when there is no URL or no bitmap. Background colour
 * comes from tileEntry when it has background_color, else from Utilities. On the Glide and
 * AsyncTask paths the progress bar is hidden again when loading ends.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class LogoTile extends AbstractTile
{
	private ImageView tileLogo;
	private ProgressBar progressBar;

	private GymConfig gymConfig;
	private String imgURL;

	public LogoTile(Context context, Map<String, String> tileEntry) {
		super(context, R.layout.tile_logo);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.tile_logo_layout);
		// The same tile_logo_layout is recoloured just below, so either branch there replaces this
		// brand colour.
		layout.setBackgroundColor(Utilities.brandColor());

		tileLogo = (ImageView) findViewById(R.id.tile_logo);
		progressBar = (ProgressBar) findViewById(R.id.tile_logo_Progress);
		TextView topCaption = (TextView) findViewById(R.id.top_caption);
		TextView bottomCaption = (TextView) findViewById(R.id.bottom_caption);
		TextView middleCaption = (TextView) findViewById(R.id.middle_caption);

		RelativeLayout logoBackgroundLayout = (RelativeLayout) findViewById(R.id.tile_logo_layout);

		if (tileEntry != null && tileEntry.containsKey("background_color"))
		{
			setTileBackgroundColor(logoBackgroundLayout, tileEntry, context);
		}
		else
		{
			logoBackgroundLayout.setBackgroundColor(Utilities.getBackgroundColor());
		}

		View captionsLayout = findViewById(R.id.captions_layout);

		// This tile has no icon or title views to pass, so only tileEntry drives the visibility
		// helper.
		setDefaultIconAndTextVisibility(null, null, null, tileEntry);
		setTileBackgroundAlpha(logoBackgroundLayout, tileEntry);
		setTopCaptionProperties(topCaption, null, captionsLayout, tileEntry, context);
		setMiddleCaptionProperties(middleCaption, null, captionsLayout, tileEntry, context);
		setBottomCaptionProperties(bottomCaption, captionsLayout, tileEntry, context);

		// The URL image goes into tileLogo itself rather than a separate background view, with a
		// placeholder taken from tile_width.
		if (tileEntry != null && tileEntry.containsKey("background_image_url") && tileEntry.get("background_image_url") != null && !tileEntry.get("background_image_url").trim().equals("")) {
			progressBar.setVisibility(View.VISIBLE);
			ImageLoadingUtil.displayImage(context, tileEntry.get("background_image_url"), tileLogo, tilePlaceholderImage(tileEntry.get("tile_width")), progressBar);
		}
		else if (tileEntry != null && tileEntry.containsKey("background_image_url") && tileEntry.get("background_image_url") != null && !tileEntry.get("background_image_url").trim().equals(""))
		{
			byte[] decodedString = Base64.decode(tileEntry.get("background_image_url"), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			tileLogo.setImageBitmap(decodedByte);
		}
		else
		{
			// Aggregate-app path: a null or empty logo URL falls back to tile_icon without loading
			// anything.
			if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
				gymConfig = GymConfig.getInstance();
				if (gymConfig.getLogoTileImageURL() != null && !gymConfig.getLogoTileImageURL().equals("")) {
					imgURL = gymConfig.getLogoTileImageURL().replace("http:/a", "http://a").trim();

					progressBar.setVisibility(View.VISIBLE);

					// Chains whose name contains the checked text load through ImageLoadingUtil.
					// tileEntry may be null on this path, so tile_width is read only when it
					// exists.
					if (GymConstants.chainName.contains("Resolute")) {
						ImageLoadingUtil.displayImage(context, imgURL, tileLogo, tilePlaceholderImage(tileEntry != null ? tileEntry.get("tile_width") : null), progressBar);
					} else {
						progressBar.setVisibility(View.VISIBLE);
						// On failure the listener hides the progress bar and sets tile_icon; on
						// success it only hides the bar.
						Glide.with(context)
								.load(imgURL)
								.listener(new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										progressBar.setVisibility(View.GONE);
										tileLogo.setImageResource(R.drawable.tile_icon);
										return false;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										progressBar.setVisibility(View.GONE);
										return false;
									}
								})
								.into(tileLogo);
					}
				} else {
					tileLogo.setImageResource(R.drawable.tile_icon);
				}
			} else {
				gymConfig = GymConfig.getInstance();
				// Non-aggregate path: only null is checked, so an empty URL still reaches
				// LoadImageFromURL. There new URL fails, the task returns null, and onPostExecute
				// shows tile_icon.
				tileLogo.setBackgroundColor(Utilities.getBackgroundColor());
				if (gymConfig.getLogoTileImageURL() != null) {
					imgURL = gymConfig.getLogoTileImageURL();
					progressBar.setVisibility(View.VISIBLE);
					new LoadImageFromURL().execute();

				} else {
					tileLogo.setImageResource(R.drawable.tile_icon);
					// FIT_XY is set only for this fallback icon.
					tileLogo.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		}
	}

	/**
	 * Downloads the logo off the UI thread. It reads the imgURL field rather than params, so it
	 * must run after imgURL is set, as the constructor does, and it is started with no arguments.
	 */
	public class LoadImageFromURL extends AsyncTask<String, Void, Bitmap> {

		public LoadImageFromURL() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// A malformed URL or an I/O failure is printed and leaves myBitmap null; decodeStream
			// also returns null for data it cannot decode.
			Bitmap myBitmap = null;
			InputStream input = null;

			try {
				URL url = null;
				url = new URL(imgURL);
				URLConnection connection = url.openConnection();
				input = connection.getInputStream();
				myBitmap = BitmapFactory.decodeStream(input);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed whether or not decoding worked, and a failure while closing
				// is only printed.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return myBitmap;
		}

		/**
		 * Runs on the UI thread: a null bitmap becomes tile_icon, and the progress bar is hidden
		 * in both cases.
		 */
		@Override
		protected void onPostExecute(Bitmap mBitmap) {
			super.onPostExecute(mBitmap);
			if (mBitmap != null) {
				tileLogo.setImageBitmap(mBitmap);
			} else {
				tileLogo.setImageResource(R.drawable.tile_icon);
			}
			progressBar.setVisibility(View.GONE);
		}

	}

	OnImageLoadedListener onImageLoadedListener = new OnImageLoadedListener() {
		@Override
		public void onImageLoadedFinished(Bitmap mBitmap) {
			if (mBitmap != null) {
				tileLogo.setImageBitmap(mBitmap);
			} else {
				tileLogo.setImageResource(R.drawable.tile_icon);
			}
			progressBar.setVisibility(View.GONE);
		}

	};

	@Override
	public void startTimer() {
	}

	@Override
	public AbstractTile.TileType getType()
	{
		return AbstractTile.TileType.Logo;
	}

}
