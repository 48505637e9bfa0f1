/*
 * Shows the article GymManager holds as selected and handles going back from it. onCreate stores
 * the article and the two intent extras, then runs the base set-up. activityInitialzation inflates
 * the layout and calls refreshScreen, which fills the date, title and web content. Back, from the
 * hardware key or the action bar button, goes through onKeyDown, which either reopens
 * ArticlesActivity with the stored id list or clears the task and starts HomeActivity.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.ArticleData;
import com.syterel.com.migym.memberme.R;

/**
 * Shows the article ArticlesActivity stored in GymManager: date, title and its HTML content.
 */
public class ArticlesDetailActivity extends BaseSherlockActivity {

	private ArticleData selectedArticle;
	private TextView dateTextView, titleTextView;
	private WebView contentWebView;
	private boolean haveOnlyOneArticle = false;
	/**
	 * Kept only to hand back to ArticlesActivity, so the list screen gets the same ids it sent.
	 */
	private String articleIdsList = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before init, because activityInitialzation shows the article.
		selectedArticle = GymManager.getInstance(this).getSelectedArticlesData();
		haveOnlyOneArticle = getIntent().getBooleanExtra(ArticlesActivity.HAVE_ONLY_ONE_ARTICLE, false);
		// Stays null when the extra is absent and is passed back unchanged.
		articleIdsList = getIntent().getStringExtra(ArticlesActivity.ARTICLE_IDS_LIST);
		super.init(this);
		// The class name is stored in a static field of GymManager, where other code can read
		// which screen is open.
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		setCenterAlignedTitle(getResources().getString(R.string.slider_articles_title));
		setupTitleBackbuttonClickEvent();
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
	}

	private void setupTitleBackbuttonClickEvent() {
		ImageView backButton = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_drawer_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action bar button reuses the back branch; the null event is never read
				// there.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
	}

	@Override
	public void activityInitialzation() {
		gymManager.setRunningActivity(this);
		// Inflated without attaching, then added at index 0 so it sits below the drawer layout's
		// other children.
		View v = getLayoutInflater().inflate(R.layout.activity_articles_detail, mDrawerLayout, false);
		v.findViewById(R.id.articles_detail_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		dateTextView = (TextView) v.findViewById(R.id.articles_detail_date);
		dateTextView.setTextColor(appTextColor);
		titleTextView = (TextView) v.findViewById(R.id.articles_detail_title);
		titleTextView.setTextColor(appTextColor);
		contentWebView = (WebView) v.findViewById(R.id.articles_detail_content);
		mDrawerLayout.addView(v, 0);
		refreshScreen();
	}

	@Override
	public void refreshScreen() {
		// Without a selected article the views keep their layout defaults.
		if (selectedArticle == null) {
			return;
		}
		dateTextView.setText(DateTimeUtil.formattedDateForNewsDetailPage(selectedArticle.getStart_date()));
		titleTextView.setText(selectedArticle.getTitle());
		// Null content becomes an empty page instead of being handed to the WebView.
		String content = selectedArticle.getContent() != null ? selectedArticle.getContent() : "";
		// The HTML is loaded as UTF-8 text/html with no base URL and no history URL.
		contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	/**
	 * Back returns to the article list, reloaded from cache. When the list had one article it was
	 * never shown, so back goes home instead and drops the list screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent;
		if (haveOnlyOneArticle) {
			intent = new Intent(this, HomeActivity.class);
			// NEW_TASK with CLEAR_TASK empties the task, so HomeActivity becomes its only screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else {
			intent = new Intent(this, ArticlesActivity.class);
			// This extra tells ArticlesActivity it is being reopened from this page.
			intent.putExtra(ArticlesActivity.INTENT_FROM_ARTICLES_DETAIL_PAGE, true);
			intent.putExtra(ArticlesActivity.ARTICLE_IDS_LIST, articleIdsList);
			// CLEAR_TOP reuses an ArticlesActivity already in the stack and finishes any screens
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		finish();
		// The slide animation replaces the default one for this start and finish.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return true;
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		// Back is fully handled by onKeyDown above.
		return false;
	}
}
