/*
 * Dialog that shows a reservation web page inside a WebView. The caller supplies the page address
 * as an argument under the reserveUrl key. onCreateDialog reads that address, builds the dialog
 * from its layout, then configures the WebView and loads the page. The two nested clients keep
 * every link inside the WebView, toggle the progress bar around each page load, and answer
 * JavaScript alerts without showing them. Cancel and Done both clear the WebView history and
 * cancel the dialog.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.migym.memberme.R;

public class EZFacilityMindbodyReserveDialogFragment extends DialogFragment {
    private WebView reservationView;
    private String reservationUrl;
    private ProgressBar webViewProgressBar;
    /**
     * Bundle key for the address. newInstance sets no arguments, so the caller must call
     * setArguments with this key before the dialog is created; otherwise reservationUrl stays
     * null.
     */
    public static String reserveUrl = "reserveUrl";

    public static EZFacilityMindbodyReserveDialogFragment newInstance() {
        return new EZFacilityMindbodyReserveDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.TransparentProgressDialog);

        Bundle bundle = getArguments();
        if (null != bundle) {
            reservationUrl = bundle.getString(reserveUrl);
        }
        dialog.setContentView(R.layout.dialog_mindbody_reserve);
        reservationView = (WebView) dialog.findViewById(R.id.webView_reserve_web);
        webViewProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_reserve_web);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_reserve_web_cancel);
        dialog.findViewById(R.id.reserve_web_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        Button btnDone = (Button) dialog.findViewById(R.id.btn_reserve_web_done);
        // Must run after the findViewById calls, because the configured clients use
        // reservationView and webViewProgressBar.
        loadLinkInData();
        // Cancel and Done do exactly the same thing: clear the history, then cancel the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservationView.clearHistory();
                dialog.cancel();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reservationView.clearHistory();
                dialog.cancel();
            }
        });
        return dialog;
    }

    private void loadLinkInData() {
        CreateWebViewClient(reservationView);
    }

    /**
     * webview to show link for booking
     *
     * @param webView where to lookup
     * @return webview
     */
    private WebView CreateWebViewClient(WebView webView) {
        if (!reservationUrl.startsWith("http://") && !reservationUrl.startsWith("https://"))
            reservationUrl = "http://" + reservationUrl;
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Overview mode together with a wide viewport loads the page zoomed out to fit its width.
        // The built-in zoom controls enabled above let the user zoom back in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(reservationUrl);
        return webView;
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    /**
     * This is the Client for the WebView
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown at every page start and hidden at every finish, so a chain of
            // redirects toggles it once per page.
            webViewProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            webViewProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
