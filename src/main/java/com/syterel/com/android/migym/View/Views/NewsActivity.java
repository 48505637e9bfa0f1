/*
 * Shows a gym's news and info as an expandable tree in a recycler list: category rows open and
 * close in place, and other rows open a detail screen. Loading is chained. The category request
 * runs first, and its observer starts the page request only when categories came back non-empty.
 * Each path ends in the private no-argument startActivity, which hides the spinner and builds the
 * top-level rows. categoryList, pageList and allNewsDataInclucdingPages are shared by these steps
 * and the click handler, and the NewsData objects in them are changed in place for level, open
 * state and child count. A page id left in GymConstants is shown once in a web view dialog after
 * loading.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.NewsListRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.NewsData;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.service.NewsAndInfoCategoriesService;
import com.syterel.com.android.migym.service.NewsAndinfoPagesService;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class NewsActivity extends BaseSherlockActivity implements
		NewsListRecyclerAdapter.NewsListListener {

	private NewsListRecyclerAdapter newsRecyclerAdapter;
	private RecyclerView newsRecyclerView;
	List<NewsData> allNewsDataInclucdingPages = new ArrayList<>();
	/**
	 * Intent extra key that NewsDetailActivity sets to true when it goes back here; onCreate reads
	 * it and both the category and page services receive it.
	 */
	public static final String INTENT_FROM_NEWS_DETAIL_PAGE = "intent_from_news_detail_page";
	/**
	 * newsInfoArrayList holds exactly the rows on screen, in display order; the adapter is built
	 * on it, and expanding or collapsing edits it in place.
	 */
	List<NewsData> categoryList = new ArrayList<>(), pageList = new ArrayList<>(),newsInfoArrayList = new ArrayList<NewsData>();
	/**
	 * Copied from GymConstants.pageId when loading ends; a non-empty value makes the page with
	 * this id open in a dialog.
	 */
	String pageId = "";
	private boolean isFromNewsDetailPage = false;

	// #################################### LIFECYCLE METHODS AREA,
	// STARTS################################//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		secondTitle = getResources().getString(R.string.slider_news_title);
		setCenterAlignedTitle(secondTitle);
		
		if(getIntent() != null){
			// The flag stays false when the extra is absent.
			isFromNewsDetailPage = getIntent().getBooleanExtra(INTENT_FROM_NEWS_DETAIL_PAGE, false);
		}
		// Starts the chained load; the list stays hidden behind the progress bar until a handler
		// calls startActivity.
		getNewsAndInfocategoriesFromAPI();
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		NetworkUtil.showAlertIfOffline(findViewById(R.id.totalLayout), this,
				-1, -1);

	}
	
	/**
	 * 
	 * Shows the circular progress dialog.
	 * 
	 */
	public void showCircularProgressDialog() {
		// These views come from the layout that activityInitialzation adds, so that layout must be
		// in place before the load starts.
		findViewById(R.id.news_parent_layout).setVisibility(View.GONE);
		findViewById(R.id.newsinfo_progressbar).setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * Dismissed the circular progress dialog.
	 * 
	 */
	public void dismissCircularProgressDialog() {
		findViewById(R.id.news_parent_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.newsinfo_progressbar).setVisibility(View.GONE);
	}

	/**
	 * This is not the framework startActivity(Intent) but a private overload without arguments.
	 * Both observers call it once loading ends or fails, so it can run with empty lists.
	 */
	private void startActivity(){
		dismissCircularProgressDialog();
		pageId = GymConstants.pageId;
		// The shared value is cleared, so the next load of this screen does not open the same page
		// again.
		GymConstants.pageId = "";
		
		// Children are looked up in this combined list, so pages as well as subcategories appear
		// under an opened category.
		allNewsDataInclucdingPages = new ArrayList<>();
		allNewsDataInclucdingPages.addAll(categoryList);
		allNewsDataInclucdingPages.addAll(pageList);

		// Only the top categories are listed; their children open below them.
		newsInfoArrayList = getNewsData(0, getParentCategory(categoryList), categoryList);
			if (newsInfoArrayList.size() != 0) {
				newsRecyclerAdapter.updateDataset(newsInfoArrayList);
				newsRecyclerAdapter.notifyDataSetChanged();
			} else {
				newsRecyclerView.setVisibility(View.GONE);
				FrameLayout placeHolder = (FrameLayout) findViewById(R.id.placeholder_frame);
				placeHolder.setBackgroundColor(Utilities.getBackgroundColor());
				placeHolder.setVisibility(View.VISIBLE);
				TextView textview_placeholder = (TextView) findViewById(R.id.textview_placeholder);
				textview_placeholder.setVisibility(View.VISIBLE);
				textview_placeholder.setTextColor(GymConfig.getInstance()
						.getTheme_text_color());
				textview_placeholder.setText(getResources().getString(
						R.string.no_news_available));

			}
			
		if (!pageId.equals("")) {
			callWebview();
		}
	}

		/*
		 * method to track page view in flurry
		 */
		@Override
		public void onStart() {
			super.onStart();
			FlurryMetricsController.setupPageViewedMetric("View News & Info",null, this);
		}
		
		private void callWebview() {

			// Every page whose id matches opens its own dialog; no match shows nothing.
			for (int i = 0; i < pageList.size(); i++) {
				if (pageList.get(i) != null && pageList.get(i).getId() != null && pageList.get(i).getId().equals(pageId)) {
					showWebviewDialog(pageList.get(i).getPageContent());
				}
			}
		}
		
		private void showWebviewDialog(String data)  {
			
			// When offline, the HTML is not shown and an alert appears instead.
			if (new CheckConnectivity().checkNow(this)) {
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.news_webview_dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				WebView myWebView = (WebView) dialog.findViewById(R.id.webview);
				myWebView.getSettings().setJavaScriptEnabled(true);
				myWebView.loadDataWithBaseURL(null, data, "text/html",
						"UTF-8", null);

				myWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)  {
						// Each clicked link is loaded in the same view and true is returned, which
						// keeps navigation inside the dialog.
						view.loadUrl(url);
						return true;
					}
				});

				ImageView close = (ImageView)dialog.findViewById(R.id.iv_close);
				close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
						
				dialog.setCancelable(true);

				dialog.show();
			}
			else
				new DialogUtils(this).createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline), "");
		}
		
		/**
		 * Finds the id under which the top categories hang. For each category it takes the parent
		 * id and checks, ignoring case, whether any category has that id; the first parent id that
		 * matches none is returned, and setting i to the size ends the outer loop. Example: A(id
		 * "5", parent "0") and B(id "7", parent "5"): A's parent "0" matches no id, so "0" is
		 * returned. It returns "" for an empty list or when every parent id is itself a category.
		 */
		private String getParentCategory(List<NewsData> categoryList){
			String catId = "";
			for(int i=0;i<categoryList.size();i++){
				catId = categoryList.get(i).getCatagoryId();
				for(int j=0;j<categoryList.size();j++){
					if(categoryList.get(j).getId().equalsIgnoreCase(catId)){
						catId = "";
					}
				}
				if (!catId.equals("")) {
					i = categoryList.size();
				}
			}
			return catId;
		}
				
		/**
		 * Returns the categories whose parent id equals pid, in list order, and marks each as a
		 * parent row at the given level; the NewsData objects are changed in place.
		 */
		private List<NewsData> getNewsData(int level, String pid, List<NewsData> categoryList){
			List<NewsData> list = new ArrayList<NewsData>();
			for(int i=0;i<categoryList.size();i++){
				if(categoryList.get(i).getCatagoryId().equals(pid)){
					categoryList.get(i).setLevel(level);
					categoryList.get(i).setIsParent(true);
					list.add(categoryList.get(i));
				}
			}
			return list;
		}
				
		@Override
		public void activityInitialzation() {
			gymManager.setRunningActivity(this);
			LayoutInflater layoutInflater = getLayoutInflater();
			View v = layoutInflater.inflate(R.layout.activity_news, mDrawerLayout, false);
			newsRecyclerView = RecyclerviewUtil.initializeRecyclerView(v, R.id.news_recyclerView, this);
			newsRecyclerAdapter = new NewsListRecyclerAdapter(this, newsInfoArrayList,this);
			newsRecyclerView.setAdapter(newsRecyclerAdapter);
			LinearLayout totalLayout = (LinearLayout)v.findViewById(R.id.totalLayout);
			totalLayout.setBackgroundColor(Utilities.getBackgroundColor());
			mDrawerLayout.addView(v, 0);
		}
		
		// #################################### BUSINESS LOGIC AREA, STARTS
		// ########################################//
		/** 
		 * Fetches the news and info categories from the server.
		 * 
		 */
		private void getNewsAndInfocategoriesFromAPI() {
			showCircularProgressDialog();
			NewsAndInfoCategoriesService  service = new NewsAndInfoCategoriesService(this);
			// Removing any observers before adding the handler leaves the handler as this
			// service's single observer when the request is sent.
			if (service.countObservers() > 0) {
				service.deleteObservers();
			}
			service.addObserver(new NewsAndInfoCategoriesHandler());
			service.getNewsAndInfoCategories(Preferences
					.getSelectedGymFromPreference(this).getGymResultId(),isFromNewsDetailPage);
		
		}
		
		@Override
		public void refreshScreen() {
			
		}
		
		
		
		@Override
		public void onNewsListClicked(boolean isChild,NewsData selectedNewsData,int position) {
			try{
					if(selectedNewsData.isCategory()){
						if (!isChild) {
							List<NewsData> categoryList = getChildData(newsInfoArrayList, newsInfoArrayList.get(position).getId(), position);
							newsInfoArrayList.get(position).setIsOpened(true);
							newsInfoArrayList.get(position).setChildLength(categoryList.size());
							if (categoryList != null && categoryList.size() > 0) {
								int next = position + 1;
								for (int i = 0; i < categoryList.size(); i++) {
									newsInfoArrayList.add(next, categoryList.get(i));
									next = next + 1;
								}
							}
							
						} else {					
							newsInfoArrayList.get(position).setIsOpened(false);
							List<NewsData> categoryList = getChildData(newsInfoArrayList,
									newsInfoArrayList.get(position).getId(), position);
							removeChilds(newsInfoArrayList, position);
						}
						// The adapter receives the list only when it has rows, but it is notified
						// either way.
						if(newsInfoArrayList.size()!=0){
							newsRecyclerAdapter.updateDataset(newsInfoArrayList);
						}
						newsRecyclerAdapter.notifyDataSetChanged();
				  } else {
					  startNewsDetailPage(selectedNewsData);	
				  }
			} catch (Exception e) {
				newsRecyclerAdapter.notifyDataSetChanged();
				Log.d("Error=", "" + e.getMessage());
			}
		}

		private void  startNewsDetailPage(NewsData selectedNewsData) {
			 // The selection goes through the GymManager singleton rather than the intent;
			 // NewsDetailActivity reads it back in its onCreate.
			 GymManager.getInstance(this)
			.setSelectedNewsPageData(selectedNewsData);
			Intent newsDetails = new Intent(NewsActivity.this,	NewsDetailActivity.class);			
			startActivity(newsDetails);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);						
			
		}
		/**
		 * Removes the childLength rows below position. Each removal shifts the rest up, so it
		 * always removes at position + 1. Any child that is itself open is collapsed first, so its
		 * descendants go too. Example: A at 0 with two children, open B at 1 with child C at 2,
		 * then D at 3: the recursive call removes C, then B is removed, then D. Errors such as
		 * running past the end are logged and stop the removal.
		 */
		public void removeChilds(List<NewsData> children, int position) {

			int nextPositionToRemove = position + 1;

			int childCount = 0;

			try {
				while (childCount < children.get(position).getChildLength()) {

					if (children.get(nextPositionToRemove).isOpened()) {
						removeChilds(children, nextPositionToRemove);
					}

					children.get(nextPositionToRemove).setIsOpened(false);
					children.remove(nextPositionToRemove);

					childCount++;
				}
			} catch (Exception e) {
				Log.d("Errro=", "" + e.getMessage());
			}
		}

		/**
		 * Collects every item, category or page, whose parent id equals pid and sets each one's
		 * level to the level of the row at position plus one; dataLayers is only read for that
		 * level.
		 */
		private List<NewsData> getChildData(List<NewsData> dataLayers,String pid,int position) {
			List<NewsData> list = new ArrayList<NewsData>();
			for(int i=0;i<allNewsDataInclucdingPages.size();i++){
				if(allNewsDataInclucdingPages.get(i).getCatagoryId().equals(pid)){
					allNewsDataInclucdingPages.get(i).setLevel(dataLayers.get(position).getLevel()+1);
					list.add(allNewsDataInclucdingPages.get(i));
				}
			}
			return list;	
		}
		
		/**
		 * Method to get the news and info pages from the server.
		 */
		private void getNewsAndInfoPagesFromAPI() {
			// Uses the same observer set-up as the category request; this handler always ends by
			// calling startActivity.
			NewsAndinfoPagesService service = new NewsAndinfoPagesService(this);
			if (service.countObservers() > 0){
				service.deleteObservers();
			}
			service.addObserver(new NewsAndInfoPagesHandler());
			service.getNewsInfoPages(Preferences.getSelectedGymFromPreference(this).getGymResultId(),isFromNewsDetailPage);
		}

		@Override
		protected boolean shouldGoHomeOnBackPress(){
			return true;
		}
		
		
		/**
		 * Method to get the response from the server.
		 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
		 */
		private class NewsAndInfoPagesHandler implements Observer {
			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable observable, Object data) {
				// Results that arrive after the activity began finishing are dropped, so its views
				// are not touched.
				if (isFinishing())
					return;
				try{
					if (data !=null){										
							// A null result keeps the previous pageList, which starts empty.
							pageList = (ArrayList<NewsData>) data;					
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{			
					// The finally block builds the list even when the cast fails.
					startActivity();
				}
			}
		}
		
		/**
		 * Method to get the response from the server.
		 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
		 */
		private class NewsAndInfoCategoriesHandler implements Observer {

			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable observable, Object data) {
				// As with the page handler, results for a finishing activity are ignored.
				if (isFinishing())
					return;
				try{
					if (data != null) {					
						categoryList = (List<NewsData>) data;
						// Pages are fetched only when categories exist, since pages appear only as
						// children of a category row.
						if (categoryList!= null && categoryList.size() > 0) {
							getNewsAndInfoPagesFromAPI();
						} else {
							startActivity();
						}
						
					}else{
						startActivity();
					}
				} catch (Exception e) {
					// A failed result still clears the spinner through startActivity.
					e.printStackTrace();
					startActivity();
				}
			}
		}
		
		
	}
