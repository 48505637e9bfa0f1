/*
 * Screen that shows the gym's YouTube address in a WebView placed inside the base activity's
 * drawer layout, and reports how long the user stayed. onCreate sets the title and registers the
 * running activity. When a connection is found, or no progress bar exists yet, it calls
 * loadYoutube. loadYoutube uses formattingUrl only to test whether a channel name or video id can
 * be taken from the stored URL, and it shows a placeholder when none can. onStart starts a
 * Chronometer and, when a product key is configured, a Flurry session. onStop turns the elapsed
 * time into an hh:mm:ss metric and ends the session. The WebView is paused and resumed along with
 * the activity.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.YoutubeDownloadComplete;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class YoutubeActivity extends BaseSherlockActivity {
    private Chronometer timeSpendChronometer;
    private ProgressBar progressBar;
    private WebView mWebView;
    private DialogUtils dialogUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.init(this);
        // Records this screen's class name in a static field on GymManager.
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
        secondTitle = getResources().getString(R.string.slider_youtube_title);
        setCenterAlignedTitle(secondTitle);
        gymManager.setRunningActivity(this);
        // When offline with a progress bar present, only the bar is hidden and nothing loads; in
        // every other case loadYoutube runs.
        if (!new CheckConnectivity().checkNow(this) && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        } else {
            loadYoutube();
        }

        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    private void loadYoutube() {
        if (formattingUrl().trim().length() == 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                String noVideoFoundMsg = getResources().getString(R.string.youtube_no_data);
                findViewById(R.id.webView).setVisibility(View.GONE);

                FrameLayout noVideoFoundplaceHolderFrame = (FrameLayout) findViewById(R.id.placeholder_frame);
                noVideoFoundplaceHolderFrame.setBackgroundColor(Utilities.getBackgroundColor());
                noVideoFoundplaceHolderFrame.setVisibility(View.VISIBLE);

                TextView placeholderTextView = (TextView) findViewById(R.id.textview_placeholder);
                placeholderTextView.setVisibility(View.VISIBLE);

                placeholderTextView.setTextColor(GymConfig.getInstance().getTheme_text_color());
                placeholderTextView.setText(noVideoFoundMsg);
                return;
            }
        }
        // The WebView gets the full stored URL, not the extracted name or id.
        mWebView = CreateWebViewClient();
        String urlformat = selectedGym.getYoutubeUrl();
        mWebView.loadUrl(urlformat);//Careful: Assigns url for playing video.

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers stops JavaScript timers for every WebView in the process, which is why
            // onResume must call resumeTimers to match it.
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    /**
     * Uses the WebView from the inflated layout. Zoom controls are off and JavaScript is on so the
     * player page can run.
     */
    private WebView CreateWebViewClient() {

        WebView lobby = (WebView) findViewById(R.id.webView);
        lobby.getSettings().setBuiltInZoomControls(false);
        lobby.setWebViewClient(new MyWebViewClient());
        lobby.setWebChromeClient(new MyWebChromeClient());
        lobby.getSettings().setJavaScriptEnabled(true);
        lobby.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        lobby.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        return lobby;

    }

    // Extracts the channel name (".../name/feed") or the video id (last path segment or value after "=")
    private String formattingUrl() {


        String videoId = "";
        String youtubeUrl = selectedGym.getYoutubeUrl();
        Log.d("url from database -----------------------", "" + youtubeUrl);


        String youtubeName = youtubeUrl.substring(youtubeUrl.lastIndexOf("/") + 1, youtubeUrl.length());
        if (youtubeName.equals("feed")) {

            String uploadSubStrURL = youtubeUrl.split("/feed")[0];
            videoId = uploadSubStrURL.substring(uploadSubStrURL.lastIndexOf("/") + 1, uploadSubStrURL.length());

        } else if (youtubeName.contains("=")) {

            videoId = youtubeUrl.substring(youtubeUrl.lastIndexOf("=") + 1, youtubeUrl.length());


        } else {

            videoId = youtubeName;

        }

        return videoId;


    }

    private String createYoutubeParseURl(String username){

        // Builds the uploads feed address for a username, asking for JSON-C output and at most 50
        // results.
        return "http://gdata.youtube.com/feeds/api/users/"+username+"/uploads?v=2&alt=jsonc&max-results=50";


    }

    @Override
    public void onStart() {
        // A new Chronometer takes the current elapsedRealtime as its base, so onStop can measure
        // this visit from getBase.
        timeSpendChronometer = new Chronometer(getCurrentContext());
        timeSpendChronometer.start();

        super.onStart();
        String flurryProductKey = gymConfig.getFlurry_product_key();
        // The Flurry agent is built and the session started only when a non-empty product key is
        // configured.
        if(flurryProductKey != null && !TextUtils.isEmpty(flurryProductKey))
        {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(getCurrentContext(), flurryProductKey);
            FlurryAgent.onStartSession(getCurrentContext());
            FlurryAgent.onPageView();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Time between this onStart and onStop, in milliseconds.
        Long totalTime = SystemClock.elapsedRealtime() - timeSpendChronometer.getBase();
        setFlurryDataForViewesTime(totalTime);
        Utilities.endFlurrySession(getCurrentContext());
    }


    private void setFlurryDataForViewesTime(long millis) {
        TimeUnit.MILLISECONDS.toHours(millis);

        // Splits the milliseconds into hours and the leftover minutes and seconds: 3,725,000 ms
        // gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so the result is
        // "01:02:05".
        String totalTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));


        Map<String, String> params = new HashMap<String, String>();
        // This parameter name is sent to Flurry exactly as spelled.
        params.put("Totle time spent", totalTime);
        FlurryMetricsController.setupPageViewedMetric("View YouTube", params, YoutubeActivity.this);
    }


    @Override
    public void activityInitialzation() {
        // Inflated with the drawer as parent for layout parameters but not attached. Adding it at
        // index 0 makes it the drawer layout's first child, which is where DrawerLayout expects
        // its main content.
        View youTubeView = getLayoutInflater().inflate(R.layout.activity_youtube, mDrawerLayout, false);
        mDrawerLayout.addView(youTubeView, 0); // 0 = first position
        dialogUtils = new DialogUtils(getCurrentContext());
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays visible until the page finishes, or until loadYoutube or an offline start hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1, -1);

    }

    @Override
    public void refreshScreen() {

    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Back goes to the home screen rather than the previous one.
        return true;
    }

    /**
     * Every callback hides the progress bar if one exists; onNoVideoFound also shows an OK alert
     * with the no-video message.
     */
    private class MyYoutubeDownloadClient implements YoutubeDownloadComplete {
        @Override
        public void onLoadingComplete() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onParsingError() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoVideoFound() {
            CharSequence crouton_info = getResources().getString(R.string.youtube_no_data);
            dialogUtils.createOkAlert(crouton_info.toString(),"");
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {




        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the "vnd.youtube:" scheme are handed to whichever app handles them. When
            // none is installed, the link is logged and still consumed. Other URLs return false,
            // so the WebView loads them itself.
            if (url.contains("vnd.youtube:")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.w("YoutubeActivity", "No activity to handle " + url);
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }

    }


    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the JavaScript alert at once and returns true, so no dialog appears and the
            // script continues as if OK had been pressed.
            result.confirm();
            return true;
        }

    }
}
