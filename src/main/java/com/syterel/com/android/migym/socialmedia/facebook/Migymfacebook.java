/*
 * Shares a message to Facebook as a link post whose quote is the app name, a newline and the
 * message. The constructor initialises the SDK, creates one CallbackManager, registers login and
 * share callbacks with it, and records once whether the share dialog can show link content.
 * loadFacebook goes through checkToPostWall into performPublish, which either requests publish
 * permission through a login or calls postStatusUpdate. That method picks the link (first URL in
 * the message, then the given share URL, then the selected gym's URL) and then shows the dialog,
 * shares through ShareApi, or only records a pending action.
 */
package com.syterel.com.android.migym.socialmedia.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.socialmedia.socialshareutil.SocialShareUtility;
import com.syterel.com.migym.memberme.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;

public class Migymfacebook extends Observable {
    public static final String TAG = "FACEBOOK";
    private static final String PERMISSION = "publish_actions";
    private static final String FACEBOOK_SHARE_CONTENT_FILE_NAME = "facebook_share_content.html";
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Set to the requested action by performPublish, and to POST_STATUS_UPDATE when
     * postStatusUpdate can neither show the dialog nor use ShareApi; starts as NONE.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    private boolean canPresentShareDialog;
    /**
     * The constructor's context cast to Activity; it serves as the SDK context, the share dialog
     * host and the host for the permission login.
     */
    private Activity mContext;
    private String message;
    private String messageResponse;
    private Bitmap image;
    private Sharer.Result response;
    private GymConfig gymConfig;
    private final String PENDING_ACTION_BUNDLE_KEY = "com.syterel.com.android.migym:PendingAction";
    private Bitmap imageToShare;

    /**
     * Shared by the dialog (registered in the constructor) and by ShareApi.share in
     * postStatusUpdate, so both paths report here; success and errors are only logged and cancel
     * is ignored.
     */
    private FacebookCallback<Sharer.Result> shareCallback =
            new FacebookCallback<Sharer.Result>() {

                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d("Parse date", "result ++++++++++" + result);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("Facebook error", error.toString());

                }
            };

    public Migymfacebook(Context context) {
        // The cast throws ClassCastException unless the caller passes an Activity.
        mContext = (Activity) context;
        FacebookSdk.sdkInitialize(mContext);

        // One manager receives both the login callback and the share callback registered below.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("Facebook error login error", exception.toString());
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                    }
                });


        shareDialog = new ShareDialog(mContext);

        shareDialog.registerCallback(callbackManager, shareCallback);

        // Evaluated once at construction, so postStatusUpdate uses this stored answer rather than
        // asking the SDK again.
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
    }

    /**
     * Method to perform publishing the content in Facebook. When a token exists
     * but lacks publish permission, the Facebook login is called to request it.
     *
     * @param action   Action to be performed, In this scenario will
     *                 PendingAction.POST_STATUS_UPDATE.
     * @param allowNow true to post even when no access token exists, false to
     *                 do nothing in that case
     */
    public void performPublish(PendingAction action, boolean allowNow, String message, Bitmap imageToShare, String shareUrl) {
        gymConfig = GymConfig.getInstance();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With a token, permission decides between posting now and asking for publish permission;
        // without one, only allowNow lets the post go ahead.
        if (accessToken != null) {
            pendingAction = action;

            if (hasPublishPermission()) {
                postStatusUpdate(message, imageToShare, shareUrl);
            } else {
                // Starts a login flow requesting publish_actions instead of posting in this call.
                LoginManager.getInstance().logInWithPublishPermissions(mContext, Arrays.asList(PERMISSION));

            }
        } else {
            if (allowNow) {
                pendingAction = action;
                // Only this branch replaces a null message, so with no token a null message gives
                // a quote of just the app name and a newline.
                if (message == null) {
                    message = "";
                }
                Log.d("message", message);
                postStatusUpdate(message, imageToShare, shareUrl);
            }
        }
    }

    /**
     * Method to post a status update in to user's Facebook account.
     *
     * @return Always true.
     */
    private Boolean postStatusUpdate(String messageToPost, Bitmap imageToShare, String shareUrl) {
        Profile profile = Profile.getCurrentProfile();

        Uri finalUri = null;
        ShareLinkContent linkContent = null;
        String shareMessage;
        // URLs found in the message text take precedence over shareUrl and the gym URL; when the
        // message holds two URLs only the first is used.
        ArrayList<String> sharedURL = SocialShareUtility.pullUrl(messageToPost);
        shareMessage = mContext.getString(R.string.app_name) + "\n" + messageToPost;
        if (sharedURL.size() > 0) {
            finalUri = Uri.parse(sharedURL.get(0).toString());
            linkContent = new ShareLinkContent.Builder().setQuote(shareMessage)
                    .setContentUrl(finalUri)
                    .build();
        } else {
            if (shareUrl != null && !shareUrl.equals("")) {
                finalUri = Uri.parse(shareUrl);
                linkContent = new ShareLinkContent.Builder().setQuote(shareMessage)
                        .setContentUrl(finalUri)
                        .build();
            } else {
                String url = SocialShareUtility.getShareURLForGym(GymManager.getInstance(mContext).getSelectedGym());
                if (!TextUtils.isEmpty(url)) {
                    finalUri = Uri.parse(url);
                    linkContent = new ShareLinkContent.Builder().setQuote(shareMessage)
                            .setContentUrl(finalUri)
                            .build();
                }


            }
        }

        // When no source yields a link, nothing is shared, yet true is still returned.
        if (linkContent == null) {
            return true;
        }

        // opens the share dialog when available, otherwise shares through the API
        if (canPresentShareDialog) {

            // The dialog path needs no publish permission or profile; it is preferred whenever the
            // constructor found it usable.
            shareDialog.show(linkContent);

        } else if (profile != null && hasPublishPermission()) {

            ShareApi.share(linkContent, shareCallback);

        } else {

            // Neither path is available, so only the pending action is recorded and no post is
            // made here.
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
        return true;
    }

    /**
     * Method to check whether the Facebook app has Publish permission
     *
     * @return True, if the app has Publish permission. False, otherwise.
     */
    private boolean hasPublishPermission() {
        // Reads the current token on every call, so a permission granted by a finished login is
        // seen without extra state.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Keeps the message and image in fields, then posts with allowNow true, so sharing is
     * attempted even when no access token exists.
     */
    public void loadFacebook(String messageToPost, Bitmap imageToShare, String shareUrl) {
        this.message = messageToPost;
        this.imageToShare = imageToShare;
        gymConfig = GymConfig.getInstance();
        checkToPostWall(messageToPost, imageToShare, shareUrl);
    }

    public void checkToPostWall(String messageToPost, Bitmap imageToShare, String shareUrl) {

        performPublish(PendingAction.POST_STATUS_UPDATE, true, messageToPost, imageToShare, shareUrl);

    }

    public enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

}
