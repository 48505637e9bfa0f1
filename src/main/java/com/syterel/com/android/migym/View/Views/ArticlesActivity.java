/*
 * Fetches articles from a service and either lists them or, when exactly one comes back, goes
 * straight to that article's detail screen. onCreate reads an optional article id list and a
 * detail-page flag from the intent, shows a progress indicator and starts the fetch. The inner
 * observer receives the result and either opens the detail page or calls the private
 * startActivity() to build the list or an empty-state placeholder. Tapping a row stores the
 * article in GymManager before launching ArticlesDetailActivity, which receives the same id list.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.ArticleListRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.ArticleData;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.service.GetArticlesService;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ArticlesActivity extends BaseSherlockActivity implements ArticleListRecyclerAdapter.ArticleListListener {

    RecyclerView mainList;
    ArticleListRecyclerAdapter adapter;
    List<ArticleData> articleList = new ArrayList<>();
    /**
     * Set from the shared GymConstants.pageId once results arrive.
     */
    String articleId = "";
    public static final String INTENT_FROM_ARTICLES_DETAIL_PAGE = "intent_from_articles_detail_page";
    private boolean isFromArticleDetailPage = false;
    public static final String ARTICLE_IDS_LIST = "ARTICLE_IDS_LIST";
    public static final String HAVE_ONLY_ONE_ARTICLE = "have_only_one_article";
    private String articlesIdList = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        // Records this class's name in a static GymManager field.
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();

        secondTitle = getResources().getString(R.string.slider_articles_title);
        setTitle();
        if(getIntent().getExtras() != null){
            // getStringExtra returns null when the key is absent, so extras without
            // ARTICLE_IDS_LIST replace the "" default with null.
            articlesIdList = getIntent().getStringExtra(ARTICLE_IDS_LIST);
            isFromArticleDetailPage = getIntent().getBooleanExtra(INTENT_FROM_ARTICLES_DETAIL_PAGE, false);
        }
        // The fetch runs on every onCreate, and the progress indicator stays up until the observer
        // handles the result.
        getArticlesFromAPI();
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        NetworkUtil.showAlertIfOffline(findViewById(R.id.totalLayout),this,-1,-1);
    }


    /**
     * Hides the content and shows the spinner; dismissCircularProgressDialog reverses both, so the
     * two calls must stay paired.
     */
    public void showCircularProgressDialog() {
        findViewById(R.id.news_parent_layout).setVisibility(View.GONE);
        findViewById(R.id.newsinfo_progressbar).setVisibility(View.VISIBLE);
    }

    public void dismissCircularProgressDialog() {
        findViewById(R.id.news_parent_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.newsinfo_progressbar).setVisibility(View.GONE);
    }

    /**
     * A no-argument overload, separate from Android's startActivity(Intent) used in
     * gotoArticleDetailsPage; it renders whatever articleList holds.
     */
    private void startActivity() {
        dismissCircularProgressDialog();
        articleId = GymConstants.pageId;
        // Clears the shared pageId after copying it, so it is consumed once.
        GymConstants.pageId = "";
        // A null or empty list hides the RecyclerView and shows a placeholder tinted with the app
        // background and theme text colours.
        if (articleList != null && articleList.size() > 0) {
            adapter = new ArticleListRecyclerAdapter(ArticlesActivity.this, articleList, this);
            mainList.setAdapter(adapter);
        }else{
            findViewById(R.id.currentpending_list).setVisibility(View.GONE);
            FrameLayout placeholder_frame = (FrameLayout) findViewById(R.id.placeholder_frame);
            placeholder_frame.setBackgroundColor(Utilities.getBackgroundColor());
            placeholder_frame.setVisibility(View.VISIBLE);
            TextView placeholderView = (TextView) findViewById(R.id.textview_placeholder);
            placeholderView.setVisibility(View.VISIBLE);
            placeholderView.setTextColor(GymConfig.getInstance().getTheme_text_color());
            placeholderView.setText(getResources().getString(R.string.no_articles_available));
        }
    }


    @Override
    public void activityInitialzation() {
        gymManager.setRunningActivity(this);
        // Inflated without attaching, then inserted as the drawer layout's first child.
        View contentView = getLayoutInflater().inflate(R.layout.activity_articles, mDrawerLayout, false);
        mainList = RecyclerviewUtil.initializeRecyclerView(contentView, R.id.currentpending_list,this);
        LinearLayout totalLayout = (LinearLayout) contentView.findViewById(R.id.totalLayout);
        totalLayout.setBackgroundColor(Utilities.getBackgroundColor());
        mDrawerLayout.addView(contentView, 0);
    }


    private void getArticlesFromAPI() {
        showCircularProgressDialog();
        GetArticlesService getArticlest = new GetArticlesService(this);
        // Clears any observers on the service so the handler added next is its only one.
        if ((getArticlest.countObservers()) > 0) {
            getArticlest.deleteObservers();
        }
        getArticlest.addObserver(new ArticleDetailsAPIHandler());
        getArticlest.getArticles(articlesIdList, isFromArticleDetailPage);
    }

    @Override
    public void onArticleListClicked(boolean isExpanded, ArticleData data, int Position) {
        gotoArticleDetailsPage(data, false);
    }

    /**
     * The article object travels through the GymManager singleton; the intent carries only the
     * single-article flag and the id list.
     */
    private void gotoArticleDetailsPage(ArticleData data, boolean haveOnlyOneArticle) {
        GymManager.getInstance(this).setSelectedArticlesData(data);
        Intent detailPage = new Intent(ArticlesActivity.this, ArticlesDetailActivity.class);
        detailPage.putExtra(HAVE_ONLY_ONE_ARTICLE, haveOnlyOneArticle);
        detailPage.putExtra(ARTICLE_IDS_LIST, articlesIdList);
        startActivity(detailPage);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void refreshScreen() {

    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Returning true makes back navigate home rather than to the previous screen.
        return true;
    }

    private class ArticleDetailsAPIHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Results that arrive after the activity has started finishing are dropped.
            if (!ArticlesActivity.this.isFinishing()) {
                // With null data nothing changes, so the progress indicator stays visible.
                if (data != null) {
                    try {
                        // Generic types are erased at runtime, so the cast checks only for List;
                        // non-List data throws, and the catch renders the previous articleList,
                        // which starts empty and so shows the placeholder.
                        articleList = (List<ArticleData>) data;
                        // One result opens its detail page with haveOnlyOneArticle true and skips
                        // building the list; zero or two or more results go to startActivity().
                        if(articleList != null && articleList.size() == 1){
                            boolean haveOnlyOneArticle = true;
                            gotoArticleDetailsPage(articleList.get(0), haveOnlyOneArticle);
                        }else {
                            startActivity();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        startActivity();
                    }
                }
            }
        }
    }
}
