/*
 * Shows the stored home-screen images in a ViewPager that seems to have no end: the adapter
 * reports LOOPS_COUNT pages per image and maps each page back to an image by remainder. The
 * constructor collects non-empty image URLs from GymManager and reads border width and radius from
 * tileEntry. init then attaches the adapter and jumps to the position shared in
 * GymConstants.CURRENT_HOMESCREEN_POSITION. startTimer builds a TimerTask, handed to
 * setUpdateTimer with 5000, that posts a one-page step to a Handler, and the page listener writes
 * each selected page back to the shared field.
 */
package com.syterel.com.android.migym.View.tiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.RoundedCornersTransformation;
import com.syterel.com.android.migym.Utility.hometilesutils.HomeTileUtil;
import com.syterel.com.android.migym.Utility.imageutils.ImageZoom;
import com.syterel.com.android.migym.data.datamodels.HomeScreenImages;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class HomeScreenImageTile extends AbstractTile
{
	private int margin;
	private int radius;

	private List<String> homescreenImageURLs;
	private static int currentPage = 0;

	/**
	 * Pages per image in the adapter's count; with 4 images the pager holds 4000 pages.
	 */
	private static int LOOPS_COUNT = 1000;

	private Activity context;
	private final int homescreenHeight;
	private ViewPager mViewPager;
	private final Map<String, String> tileEntry;

	private TimerTask swipeTimer;

	public HomeScreenImageTile(Context context, Map<String, String> tileEntry) {
		super(context, R.layout.tile_homescreen_images);

		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		this.context = (Activity) context;
		this.tileEntry = tileEntry;
		List<HomeScreenImages> homescreenImages = GymManager.getInstance(context).readHomeScreenImages();
		homescreenImageURLs = new ArrayList<String>();
		// Entries whose URL is null or empty are skipped, so the adapter only gets non-empty
		// strings. If none remain, the adapter count is 0 and no page is built.
		for (int i = GymConstants.ZERO; i < homescreenImages.size(); i++) {

			if (homescreenImages.get(i).getHomeScreenImageUrls() != null && !homescreenImages.get(i).getHomeScreenImageUrls().equals("")) {
				homescreenImageURLs.add(homescreenImages.get(i).getHomeScreenImageUrls());
			}
		}

		// tileEntry must be non-null here because it is read without a check. Missing border keys
		// leave margin and radius at 0 before the radius floor below.
		if (tileEntry.containsKey("border_width")) {
			margin = HomeTileUtil.getConvertedPixels(tileEntry.get("border_width"), context);
		}
		if (tileEntry.containsKey("border_radius")) {
			radius = HomeTileUtil.getConvertedPixels(tileEntry.get("border_radius"), context);
		}

		// Keeps the corner radius handed to RoundedCornersTransformation at least 1 when no radius
		// is given or it converts to 0.
		if (radius == 0) {
			radius = 1;
		}

		mViewPager = (ViewPager) findViewById(R.id.pager);

		this.homescreenHeight = Preferences.getTallestHomeScreenImageHeight(context);
		init();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.tile_total_home);
		setTileBackgroundColor(layout, tileEntry, context);
		setTileBackgroundAlpha(layout, tileEntry);

	}

	private void init() {

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new CustomPagerAdapter(context, homescreenImageURLs, this.homescreenHeight > 0));

		// CURRENT_HOMESCREEN_POSITION is static and shared, so a rebuilt tile resumes on the last
		// page. It is seeded only from 0, using the image count. For example, 3 images give
		// 1500.
		if (GymConstants.CURRENT_HOMESCREEN_POSITION == 0) {
			GymConstants.CURRENT_HOMESCREEN_POSITION = (homescreenImageURLs.size() * LOOPS_COUNT) / 2;
		}

		mViewPager.setCurrentItem(GymConstants.CURRENT_HOMESCREEN_POSITION, true);

		// Remember the selected page globally
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				GymConstants.CURRENT_HOMESCREEN_POSITION = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void startTimer() {
		// startNewTimer must run first because it creates the swipeTimer task that setUpdateTimer
		// receives; each call makes a fresh task and Handler.
		startNewTimer();

		setUpdateTimer(swipeTimer, 5000);

	}

	private void startNewTimer() {
		// Created with no Looper argument, the Handler binds to the thread calling startTimer. The
		// TimerTask runs on a timer thread, so it posts the page change back to that thread
		// instead of touching the pager itself.
		final Handler handler = new Handler();
		final Runnable Update = new Runnable() {
			@Override
			public void run() {
				// Position 0 means the shared field was never seeded, so the first tick starts one
				// past the middle: 3 images give 1500 + 1 = 1501. Otherwise it moves one page on,
				// and the page listener then stores the same value again.
				if (GymConstants.CURRENT_HOMESCREEN_POSITION == 0) {
					GymConstants.CURRENT_HOMESCREEN_POSITION = ((homescreenImageURLs.size() * LOOPS_COUNT) / 2) + 1;
				} else {
					GymConstants.CURRENT_HOMESCREEN_POSITION++;
				}
				mViewPager.setCurrentItem(GymConstants.CURRENT_HOMESCREEN_POSITION, true);
			}
		};
		swipeTimer = new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		};
	}

	private class CustomPagerAdapter extends PagerAdapter {

		private int instantiateViewHitCount = 0;
		private Context context;
		private List<String> images;
		private final boolean useAspectFill;

		public CustomPagerAdapter(Context context, List<String> images, boolean useAspectFill) {

			this.context = context;
			this.images = images;
			this.instantiateViewHitCount = 0;
			this.useAspectFill = useAspectFill;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Repeats the image list LOOPS_COUNT times so swiping either way runs long before
			// reaching an end; an empty list gives 0.
			return images.size() * LOOPS_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the wrapper layout as the page key, so a view matches its
			// page only when it is that same layout.
			return view.equals((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Maps a virtual page to an image: with 3 images, page 1501 gives 1501 % 3 = 1, the
			// second image. ViewPager asks only for positions below getCount, so with an empty
			// list this is never reached.
			int pos = position % images.size();

			instantiateViewHitCount++;

			ImageZoom mImage = new ImageZoom(context);
			mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			int correctedPosition = pos > this.getCount() ? this.getCount() : pos;

			final ProgressBar mProgressBar = new ProgressBar(context);
			mProgressBar.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Glide loads into the ImageZoom with the gallery placeholder and corners rounded by
			// radius and margin. Both listener callbacks hide this page's progress bar and return
			// false, which leaves Glide's own target handling in place.
			Glide.with(context)
					.load(images.get(correctedPosition))
					.apply(new RequestOptions()
							.placeholder(R.drawable.placeholder_image_gallery)
							.centerCrop()
							.fitCenter()
							.transform(new RoundedCornersTransformation(context, radius, margin)))
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							mProgressBar.setVisibility(View.GONE);

							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							mProgressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(mImage);

			RelativeLayout mLayout = new RelativeLayout(context);

			mLayout.addView(mImage);
			mLayout.addView(mProgressBar, params);

			((ViewPager) container).addView(mLayout, 0);
			return mLayout;
		}
	}

	@Override
	public AbstractTile.TileType getType()
	{
		return AbstractTile.TileType.HomeScreenImage;
	}
}
