/*
 * Shows a member perks web page inside a WebView. onCreate builds the title from the gym short
 * name, and activityInitialzation inflates the layout and loads the page only when a connectivity
 * check passes, otherwise showing an offline alert. The client classes keep link navigation inside
 * the WebView, show a progress bar while each page loads, and turn JavaScript alerts into toasts.
 * Back steps through the WebView history before going home.
 */
package com.syterel.com.android.migym.View.Views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.migym.memberme.R;

public class MemberPerksActivity extends BaseSherlockActivity {

    private WebView memberPerksWebView;
    private ProgressBar webViewProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();


        // The title is the gym short name, a space and the perks title string, or the title string
        // alone when no short name exists.
        if (selectedGym != null && selectedGym.getShortName() != null) {
            secondTitle = selectedGym.getShortName() + " " + getResources().getString(R.string.slider_memberperks_title);
        } else {
            secondTitle = getResources().getString(
                    R.string.slider_memberperks_title);
        }

        GymManager.getInstance(this).setRunningActivity(this);
        // Check Push Notifications
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);

        // Implement offline check
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview),
                this, -1, -1);
    }

    public void activityInitialzation() {

        View view = getLayoutInflater().inflate(
                R.layout.activity_member_perks_view, mDrawerLayout, false);
        mDrawerLayout.addView(view, 0);

        webViewProgressBar = (ProgressBar) findViewById(R.id.progress_bar_member_perk);

        // When offline, memberPerksWebView stays null, so back goes straight home.
        boolean isNetworkOn = new CheckConnectivity().checkNow(getCurrentContext());

        if (isNetworkOn) {

            loadLinkInData();

        } else {

            DialogUtils alert = new DialogUtils(getCurrentContext());
            alert.createOkAlert(
                    getResources().getString(
                            R.string.alert_text_unavailable_while_offline), "");

        }

    }

    private void loadLinkInData() {

        memberPerksWebView = CreateWebViewClient();

    }

    private WebView CreateWebViewClient() {
        WebView webView = (WebView) findViewById(R.id.member_perk_webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Overview mode with a wide viewport scales the page to fit the screen width, and zoom
        // controls allow enlarging it.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Loads a fixed address with a mobile query flag.
        webView.loadUrl("https://www.gym.example/services/member-perks?MOBILE=true");

        return webView;
    }


    @Override
    public void refreshScreen() {

    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryMetricsController.setupPageViewedMetric("View Member Perks", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics session begun around the page view metric sent in onStart.
        Utilities.endFlurrySession(getCurrentContext());
    }

    @Override
    public boolean shouldGoHomeOnBackPress() {

        // Returning false after goBack keeps the user on this screen; true sends them home.
        if (memberPerksWebView != null && memberPerksWebView.canGoBack()) {
            memberPerksWebView.goBack();
            return false;
        }

        return true;

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar shows from page start until onPageFinished hides it.
            webViewProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this WebView, and returning true tells the WebView that the load
            // has been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            webViewProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            // Shows the alert text as a long toast; returning true suppresses the WebView's own
            // alert dialog.
            Toast.makeText(MemberPerksActivity.this.getCurrentContext(), message,
                    Toast.LENGTH_LONG).show();
            // Release the page script waiting on the alert.
            result.confirm();

            return true;

        }

    }
}
