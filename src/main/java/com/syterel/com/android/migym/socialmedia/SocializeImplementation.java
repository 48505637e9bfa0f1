/*
 * Shows a bottom dialog that offers to share a check-in message, with an optional image or image
 * URL, through Facebook, Twitter, Instagram, email or SMS. creatingSocializeAlertView stores the
 * message and image in fields and shows the dialog when the device is online. Each button
 * dismisses the dialog, starts its share path and logs the choice to Flurry. Facebook sharing
 * reports back through an inner observer, while the other paths start helpers or intents and
 * return. The constructor requires the context to be an Activity.
 */
package com.syterel.com.android.migym.socialmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.socialmedia.facebook.Migymfacebook;
import com.syterel.com.android.migym.socialmedia.instagram.MiGymInstagram;
import com.syterel.com.android.migym.socialmedia.socialshareutil.SocialShareUtility;
import com.syterel.com.android.migym.socialmedia.twitterkit.TwitterKitComposer;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SocializeImplementation extends Observable {

    public static final String CHECKIN_HASHTAG = "#checkin";
	private static final String twitter_consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String twitter_secret_key = "YOUR_TWITTER_CONSUMER_SECRET";
    public static final int EMAIL_ATTACHMENT_SENT_CODE = 23678;
    /**
     * This is the file name passed to FileUtil for the check-in count. Facebook and Twitter shares
     * seed it with the zero string when it is blank.
     */
    private String CHECK_COUNT ="checkInTodayCount";
	/**
	 * Set on each online dialog call and read later by the button handlers, so a newer call
	 * replaces what an older dialog's buttons share.
	 */
	private String message;
	private Bitmap imageToShare;
    private Context instance;
	private AlertDialog alert;
	private Migymfacebook miGymFB;
	private String className;
	private DialogUtils dialogUtils;
	private Activity activity;

	public SocializeImplementation(Context instance, String className) {
		this.instance = instance;
        this.className = className;
		miGymFB = new Migymfacebook(instance);
		dialogUtils = new DialogUtils(instance);
		// Casts the context, so a context that is not an Activity throws ClassCastException here.
		activity = (Activity) instance;
	}

	public void creatingSocializeAlertView(final String message) {
		creatingSocializeAlertView(message, null, null);
	}

	public void creatingSocializeAlertView(final String message, Bitmap imageToShare, final String shareImageUrl) {
		// Offline calls show only an OK alert and leave the message, image and alert fields
		// unchanged.
		if(new CheckConnectivity().checkNow(instance)) {
		this.message = message;
        this.imageToShare = imageToShare;

		View alertDialogLayout = ((LayoutInflater) instance.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_share_dailog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
		alertDialogBuilder.setTitle(instance.getResources().getString(R.string.check_in_with)).setCancelable(true).setNegativeButton(instance.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setView(alertDialogLayout);
		alert = alertDialogBuilder.create();
		// The dialog opens at the bottom and ignores touches outside it. Back still cancels it
		// because the builder is cancelable.
		alert.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		alert.getWindow().setGravity(Gravity.BOTTOM);
        alert.setCanceledOnTouchOutside(false);
		DialogUtils.setCustomFontToAlertDialog(alert, activity);
        // Showing is skipped for a finishing activity, but the buttons below are still wired.
        if (activity != null && !activity.isFinishing())
        alert.show();

		// Buttons are looked up by layout id and given their share_* labels below, so those
		// labels, not the ids, decide what the user sees for each action.
		Button btnFacebook = (Button) alertDialogLayout.findViewById(R.id.pop_up_email);
		Button btnTwitter = (Button) alertDialogLayout.findViewById(R.id.pop_up_web);
        Button btnInstagram = (Button) alertDialogLayout.findViewById(R.id.pop_instagram);
		Button btnEmail = (Button) alertDialogLayout.findViewById(R.id.pop_up_email_share);
		Button btnSMS = (Button) alertDialogLayout.findViewById(R.id.pop_up_sms);

        btnEmail.setText(instance.getResources().getString(R.string.share_email));
        btnSMS.setText(instance.getResources().getString(R.string.share_sms));
        btnFacebook.setText(instance.getResources().getString(R.string.share_facebook));
        btnTwitter.setText(instance.getResources().getString(R.string.share_twitter));
        btnInstagram.setText(instance.getResources().getString(R.string.share_instagram));

        btnFacebook.setVisibility(View.VISIBLE);
        btnTwitter.setVisibility(View.VISIBLE);
        btnEmail.setVisibility(View.VISIBLE);
        // SocialShareUtility decides Instagram's visibility from the image and URL. SMS is offered
        // only when there is no image, since the SMS path sends text alone.
        btnInstagram.setVisibility(SocialShareUtility.getInstagramButtonVisibility(this.imageToShare, shareImageUrl));

        if (this.imageToShare == null) {
            btnSMS.setVisibility(View.VISIBLE);
        } else {
            btnSMS.setVisibility(View.GONE);
        }

        btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Facebook shares before dismissing the dialog, then seeds the check-in count file
                // with the zero string if the file is empty or blank.
                Utilities.initialDownloadFinished=false;
				functionFacebookShare(shareImageUrl);
				dismissDialog();
				flurryAnalytics(instance.getResources().getString(R.string.share_facebook), className);
            if(FileUtil.getStringFromFile(instance, CHECK_COUNT).toString().trim().equalsIgnoreCase("")){
				FileUtil.checkInCount(GymConstants.ZERO_STRING, CHECK_COUNT, instance);
            }
			}
		});
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Utilities.initialDownloadFinished=false;
				dismissDialog();
				funtionTwitterShare(shareImageUrl);
				flurryAnalytics(instance.getResources().getString(R.string.share_twitter), className);
            if(FileUtil.getStringFromFile(instance, CHECK_COUNT).toString().trim().equalsIgnoreCase("")){
				FileUtil.checkInCount(GymConstants.ZERO_STRING, CHECK_COUNT, instance);
            }
			}
		});
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.initialDownloadFinished = false;
                dismissDialog();
                // Passes the message captured for this dialog call, the current imageToShare field
                // and the chain logo tile URL from GymConfig.
                MiGymInstagram.shareToInstagram(activity, message, shareImageUrl, SocializeImplementation.this.imageToShare, GymConfig.getInstance().getLogoTileImageURL());
                flurryAnalytics(instance.getResources().getString(R.string.share_instagram), className);
            }
        });
		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Utilities.initialDownloadFinished=false;
				dismissDialog();
				// Reads the field, not the parameter, so the image from the most recent dialog
				// call is sent.
				sendEmail(SocializeImplementation.this.imageToShare);
				flurryAnalytics(instance.getResources().getString(R.string.share_email), className);
			}
		});
		btnSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Utilities.initialDownloadFinished=false;
				dismissDialog();
				createSMSAlert(instance, message);
				flurryAnalytics(instance.getResources().getString(R.string.share_sms), className);
			}
		});
	    }else{
	    	dialogUtils.createOkAlert(instance.getResources().getString(R.string.alert_text_unavailable_while_offline),"");
	    }
			
	}
	
	private void dismissDialog(){
		// Covers the offline case, where no dialog was ever created, and a dialog that is already
		// closed.
		if(alert!=null){
			if(alert.isShowing()){
				alert.dismiss();
			}
		}
	}

	private void sendEmail(Bitmap image) {
		try {
            // Without an image a plain mail is started with GymConstants.EMAIL_REQ_CODE. With an
            // image the bitmap is attached and EMAIL_ATTACHMENT_SENT_CODE (23678) is the request
            // code the activity's result callback can match. A missing mail app is only logged.
            if (image == null) {
                Utilities.sendMail(instance, "Check this out", "", message, "", GymConstants.EMAIL_REQ_CODE);
            } else {
                Utilities.sendEmailWithAttachmentForResult(instance, "Check this out", "", message, "", EMAIL_ATTACHMENT_SENT_CODE, image);
            }
		} catch (ActivityNotFoundException e) {
			Log.d("e_mail FeedBAck", "" + e);
		}
	}

	/**
	 * Each call builds the Flurry agent with the chain's product key, then starts a session,
	 * records a page view, logs the action with the class name and ends the session.
	 */
	private void flurryAnalytics(String action, String className) {
		new FlurryAgent.Builder().withLogEnabled(true).withLogLevel(Log.INFO).build(instance, GymConfig.getInstance().getFlurry_product_key());
		FlurryAgent.onStartSession(instance);
		FlurryAgent.onPageView();
		Map<String, String> params = new HashMap<String, String>();
		params.put(FlurryConstants.CLASS_NAME, className);
		FlurryAgent.logEvent(action, params);
		FlurryAgent.onEndSession(instance);
	}

	private void functionFacebookShare(final String shareImageUrl) {
		// Sets the shared GymConstants.ACTIVITY value and makes a fresh handler the only observer
		// of the Facebook helper before loading.
		GymConstants.ACTIVITY = "SOCIAL";
		SocializeImplementationHanler socializeImplementationHanler = new SocializeImplementationHanler();
		if (miGymFB.countObservers() > GymConstants.ZERO)
			miGymFB.deleteObservers();
		miGymFB.addObserver(socializeImplementationHanler);
        // With an image URL the text gets a prefix: "Leg day" becomes "Check this out - Leg day",
        // and an empty message becomes "Check this out". Without a URL the message is sent
        // unchanged.
        if (shareImageUrl != null){
            if(!message.equals("")){
                miGymFB.loadFacebook("Check this out - "+message,imageToShare,shareImageUrl);
            }else {
                miGymFB.loadFacebook("Check this out",imageToShare,shareImageUrl);
            }
        }else {
           miGymFB.loadFacebook(message,imageToShare,shareImageUrl);
        }

	}

	private void funtionTwitterShare(final String shareImageUrl) {
		// The composer is built and not kept. Constructing it is the whole share step.
		new TwitterKitComposer(instance, twitter_consumer_key, twitter_secret_key, message, imageToShare, shareImageUrl);
	}

    private void createSMSAlert(final Context instance, String shareMessage) {
        // Without a SIM, an OK alert with the reward_insert_sim text is shown and no intent is
        // started.
        if (Utilities.isSIMAvailable(instance)) {
			shareMessageToSMSIntent(shareMessage, instance);
        } else {
            dialogUtils.createOkAlert(instance.getResources().getString(R.string.reward_insert_sim), "");
        }
	}

	private void shareMessageToSMSIntent(String shareMessage, Context instance) {
		Intent smsIntent;
		// From KitKat on, a plain-text ACTION_SEND is aimed at the default SMS app when one is set
		// and is otherwise left for the system to resolve. Older versions use ACTION_VIEW with the
		// sms_body extra and the mms-sms type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
			smsIntent = new Intent(Intent.ACTION_SEND);
			smsIntent.setType("text/plain");
			smsIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			if (defaultSmsPackageName != null) {
				smsIntent.setPackage(defaultSmsPackageName);
			}
			activity.startActivity(smsIntent);
		} else {
			smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.putExtra("sms_body", shareMessage);
			smsIntent.setType("vnd.android-dir/mms-sms");
			instance.startActivity(smsIntent);
		}
	}

	class SocializeImplementationHanler implements Observer {
		/**
		 * On any report from the Facebook helper it logs GymConstants.key, then clears the changed
		 * flag and removes every observer of this object without notifying them.
		 */
		public void update(Observable observable, Object data) {
			Log.d("GymConstants.KeyRewardServiceHanler", "" + GymConstants.key);
			clearChanged();
			deleteObservers();
		}
	}
}
