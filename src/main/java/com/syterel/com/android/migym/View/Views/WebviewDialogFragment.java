/*
 * Shows a web page in a full-screen dialog, and sends PDF links through the Google Docs viewer.
 * onCreateDialog reads the URL, an optional Event and a gym name from the fragment arguments,
 * builds the layout, then configures and loads the WebView. While the dialog is open, links load
 * inside the same view and a progress bar follows each page load. A certificate error asks the
 * user whether to go on, using an AlertDialog kept in the alert field. The done button adds the
 * event to the calendar only when both the event and the gym name were supplied.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.datetimeutils.CalenderEvents;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.migym.memberme.R;

public class WebviewDialogFragment extends DialogFragment {

    private WebView reservationView;
    private ProgressBar webViewProgressBar;
    private AlertDialog alert;
    /**
     * Prefix for the viewer; the PDF address is URL-encoded and appended, so its own query
     * characters stay inside the viewer's url parameter.
     */
    private String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";
    private String webUrl;
    /**
     * Argument key for the page address; the event and gym name are read under the literal keys
     * "event" and "gymName".
     */
    public static String linkUrlKey = "url";
    private Event event;
    private String gymName;
    /**
     * Used to build the certificate alert and its toast; it stays null when the no-argument
     * constructor ran, and onCreateDialog then fills it from the hosting activity.
     */
    private Context mContext;

    public WebviewDialogFragment() {
    }

    public WebviewDialogFragment(Context context) {
        mContext = context;
    }

    public static WebviewDialogFragment newInstance(Context context) {
        return new WebviewDialogFragment(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // The dialog is built by hand rather than as an AlertDialog, so the layout and both
        // buttons are wired below.
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentProgressDialog);
        if (mContext == null) {
            mContext = getActivity();
        }

        // The arguments must carry the url key, because CreateWebViewClient calls startsWith on
        // webUrl without a null check.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            webUrl = bundle.getString(linkUrlKey);
            event = (Event) bundle.getSerializable("event");
            gymName = bundle.getString("gymName");
        }

        dialog.setContentView(R.layout.dialog_webview);
        reservationView = (WebView) dialog.findViewById(R.id.webView_tile_dialog);
        webViewProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_tile_dialog_web);
        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_tile_dialog_web_cancel);
        dialog.findViewById(R.id.reserve_web_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        Button ok_btn = (Button) dialog.findViewById(R.id.btn_tile_dialog_web_done);
        // Runs after the view lookups, since the clients it installs use webViewProgressBar from
        // their callbacks.
        loadLinkInData();
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is cleared before the dialog closes, on both the cancel and the done
                // path.
                reservationView.clearHistory();
                dialog.cancel();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCalendar();
                reservationView.clearHistory();
                dialog.cancel();
            }
        });

        // With neither an event nor a gym name, the dialog is a plain viewer and only the done
        // button remains.
        if (event == null && gymName == null) {
            cancel_btn.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * Does nothing unless both event and gymName are set; a URL-only dialog therefore never writes
     * to the calendar.
     */
    private void addToCalendar() {
        if (event != null && gymName != null) {
            CalenderEvents calenderEvents = new CalenderEvents(getActivity());
            calenderEvents.addToCalender(event);
        }
    }

    private void loadLinkInData() {

        CreateWebViewClient(reservationView);
    }

    private WebView CreateWebViewClient(WebView webview) {

        if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
            webUrl = "http://" + webUrl;
        }
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setPadding(0, 0, 0, 0);
        webview.setInitialScale(1);
        // PDFs are shown through the Google Docs viewer
        if (webUrl.contains(".pdf")) {
            webview.loadUrl(GoogleDocs + Uri.encode(webUrl));
        } else {
            webview.loadUrl(webUrl);
        }
        return webview;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at every navigation start and hidden again in onPageFinished.
            webViewProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String Url) {
            // Each link is loaded into this same view, and returning true stops the system from
            // opening another app for it.
            view.loadUrl(Url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webViewProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle("Invalid/Untrusted certificate");
            builder.setMessage("You're accessing a page with an untrusted or invalid certificate. Do you want to continue?");

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    Toast.makeText(mContext, "Request cancelled", Toast.LENGTH_LONG).show();
                    alert.dismiss();
                }
            });

            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                    alert.dismiss();
                }
            });

            alert = builder.create();
            // The custom font is applied before show so the alert first appears with it.
            DialogUtils.setCustomFontToAlertDialog(alert, getActivity());
            alert.show();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Falls through to the default WebChromeClient handling of JavaScript alerts.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // When the full-screen frame's focused child is a VideoView, the video is taken out of
            // the frame and started directly.
            if (view instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) view;
                if (frame.getFocusedChild() instanceof VideoView) {
                    VideoView video = (VideoView) frame.getFocusedChild();
                    frame.removeView(video);
                    video.start();
                }
            }
        }
    }
}
