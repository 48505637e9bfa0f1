/*
 * Opens the Twitter Kit tweet composer with a check-in message as soon as an instance is
 * constructed; the constructor holds all the logic. The tweet text is the app name, a newline, the
 * message and " #checkin". The attached link is the first URL found in the message, else resultURL
 * when non-empty, else the selected gym's share URL.
 */
package com.syterel.com.android.migym.socialmedia.twitterkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.socialmedia.socialshareutil.SocialShareUtility;
import com.syterel.com.migym.memberme.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class TwitterKitComposer {


    private ProgressDialog mProgressDlg;
    private Activity activity;

    public TwitterKitComposer(Context context, String consumerKey, String consumerSecret, String shareMessage, Bitmap shareImageBitmap, String resultURL) {
        // The context must be an Activity; the cast throws otherwise.
        activity = (Activity) context;
        mProgressDlg = new ProgressDialog(context);
        DialogUtils.setCustomFontToProgressDialog(mProgressDlg, activity);
        mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        String shareTwitterMessage;
        ArrayList<String> sharedURL = SocialShareUtility.pullUrl(shareMessage);
        shareTwitterMessage = context.getString(R.string.app_name) + "\n" + shareMessage + " #checkin";
        String finalURLString = null;
        if (sharedURL.size() > 0) {
            finalURLString = sharedURL.get(0).toString();
        } else if (resultURL != null && !resultURL.equals("")) {
            finalURLString = resultURL;
        } else {
            finalURLString = SocialShareUtility.getShareURLForGym(GymManager.getInstance(context).getSelectedGym());
        }
        // If java.net.URL cannot parse the chosen string, for instance one with no protocol, the
        // stack trace is printed and the composer opens with text only.
        URL finalURL = null;
        try {
            finalURL = new URL(finalURLString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (finalURL != null) {
            new TweetComposer.Builder(context).text(shareTwitterMessage)
                    .url(finalURL).show();
        } else {
            new TweetComposer.Builder(context).text(shareTwitterMessage)
                    .show();
        }

    }

}
