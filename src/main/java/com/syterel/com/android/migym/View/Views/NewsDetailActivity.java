/*
 * Displays one news or info page: its publish date, name and HTML content, with images in the
 * content fetched in the background and swapped in once loaded. The page does not come in the
 * intent; it is read from GymManager, where NewsActivity stores it before starting this screen.
 * setContentsToAllViews uses the text views that activityInitialzation assigns, so that must have
 * run first. Back, from the key or the title bar button, opens a new NewsActivity marked as coming
 * from this page.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.NewsData;
import com.syterel.com.migym.memberme.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class NewsDetailActivity extends BaseSherlockActivity {

	NewsData selectedNewsAndInfoDetails;
	TextView dateTextView, headerTextView, contentTextView;
	private View view_vertical_line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		// The selection comes from the GymManager singleton, and the title line below reads its
		// name.
		selectedNewsAndInfoDetails = GymManager.getInstance(this).getSelectedNewsPageData();
		setCenterAlignedTitle(selectedNewsAndInfoDetails.getName());
		
		setupTitleBackbuttonClickEvent();
		
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		setContentsToAllViews();
	}
	
	private void setupTitleBackbuttonClickEvent() {
		// The drawer icon slot of the custom action bar is reused as a back button.
		ImageView mLeftBackbutton = (ImageView)getSupportActionBar().
				getCustomView().findViewById(R.id.actionbar_drawer_image);
		mLeftBackbutton.setVisibility(View.VISIBLE);
		mLeftBackbutton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// onKeyDown does not read the event for the back key, so passing null
						// behaves like the hardware back key.
						onKeyDown(KeyEvent.KEYCODE_BACK, null);
					}
				});
	}

	@Override
	public void activityInitialzation() {
		gymManager.setRunningActivity(this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.activity_news_details,
				mDrawerLayout, false);
		View layout = v.findViewById(R.id.newsdetails_top_layout);
		layout.setBackgroundColor(Utilities.getBackgroundColor());
		
		int textColor = GymConfig.getInstance().getTheme_text_color();
		view_vertical_line = v.findViewById(R.id.vertical_line);
		view_vertical_line.setBackgroundColor(textColor);
		
		dateTextView = (TextView) v
				.findViewById(R.id.newsdetails_date_textview);
		dateTextView.setTextColor(textColor);
		dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		headerTextView = (TextView) v
				.findViewById(R.id.newsdetails_header_textview);
		headerTextView.setTextColor(textColor);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		contentTextView = (TextView) v
				.findViewById(R.id.newsdetails_content_textview);
		contentTextView.setTextColor(textColor);
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		mDrawerLayout.addView(v, 0);
	}

	private void setContentsToAllViews() {

		String publishedDate = DateTimeUtil
				.formattedDateForNewsDetailPage(selectedNewsAndInfoDetails
						.getPagePublishStartDate());

		dateTextView.setText(publishedDate);
		headerTextView.setText(selectedNewsAndInfoDetails.getName());

		// For each image in the HTML, this returns a placeholder at once so the text can be laid
		// out, and starts a LoadImage task that fills it in later.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				
				LevelListDrawable mDrawable = new LevelListDrawable();
				Drawable empty =  Utilities.getDrawable(NewsDetailActivity.this,
						R.drawable.generic_textview_bg_with_white_stroke);
				// Level 0 holds the placeholder at its intrinsic size; the loaded image goes in
				// level 1.
				mDrawable.addLevel(0, 0, empty);			
				mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(),
						empty.getIntrinsicHeight());		
				
				new LoadImage().execute(source, mDrawable);
					
				return mDrawable;
			}
		};
		Spanned content = Html.fromHtml(selectedNewsAndInfoDetails.getPageContent(), imgGetter, null);
		contentTextView.setText(content);
		// This makes links in the content clickable.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Downloads one image from the source passed by the image getter and puts it into that
	 * getter's LevelListDrawable.
	 */
	class LoadImage extends
			AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(
				Object... args) {
			String source = (String) args[0];
			// Spaces in the source are encoded as %20, so the address carries no raw spaces.
			source = source.replace(" ", "%20");
			mDrawable = (LevelListDrawable) args[1];
			// Any failure to open, parse or read returns null, and onPostExecute then keeps the
			// placeholder.
			try {
				InputStream is = new URL(source).openStream();
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(
				Bitmap bitmap) {
			if (bitmap != null) {
				int height = getDrawableHeight(bitmap);
				// The image takes the vertical line's width, and its height keeps the bitmap's
				// aspect ratio against that width.
				int width = view_vertical_line.getWidth();
				BitmapDrawable d = new BitmapDrawable(bitmap);
				// Change the path for the image
				mDrawable.addLevel(1, 1, d);

				// Set the width & height for the image
				mDrawable.setBounds(0, 0, width, height);

				// this will set the image
				mDrawable.setLevel(1);

				// Setting the same text again is what makes the layout pick up the drawable's new
				// bounds.
				CharSequence t = contentTextView.getText();

				// Refresh the TextView
				contentTextView.setText(t);
			}

		}
	}
	
	// Scales the bitmap height to the width of the vertical line
	private int getDrawableHeight(Bitmap bitmap){
		// The height is scaled by lineWidth / bitmapWidth: a 400 by 200 bitmap with an 800 wide
		// line gives 200 × 2.0 = 400. A line width of 0, as before layout, gives height 0.
		int bitmapHeight = bitmap.getHeight();
		double bitmapWidth=Double.valueOf(bitmap.getWidth());
		double lineWidth=Double.valueOf(view_vertical_line.getWidth());
		Double tempResult = (lineWidth/bitmapWidth);
		return Double.valueOf(bitmapHeight*tempResult).intValue();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // Only the back key is handled here; other keys get the default handling.
		   if (keyCode != KeyEvent.KEYCODE_BACK) {
			   return super.onKeyDown(keyCode, event);
		   }
		   Intent newsDetails = new Intent(NewsDetailActivity.this,NewsActivity.class);	
		   // Marks the new list screen as coming from a detail page; NewsActivity passes this flag
		   // on to its services.
		   newsDetails.putExtra(NewsActivity.INTENT_FROM_NEWS_DETAIL_PAGE, true);
		   startActivity(newsDetails);
		   // Finishing removes this screen, so it does not stay behind the list it just opened.
		   finish();
		   overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		  // Returning true consumes the back key.
		  return true;
	}

	/*
	 * @see com.syterel.com.android.migym.View.Views.BaseSherlockActivity#refreshScreen()
	 */
	@Override
	public void refreshScreen() {
		
		
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
		
	}

}
