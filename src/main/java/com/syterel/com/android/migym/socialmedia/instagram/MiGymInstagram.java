/*
 * Shares an image with a check-in caption to Instagram through an ACTION_SEND intent.
 * shareToInstagram builds the caption (app name, newline, message, then " #checkin") and picks the
 * image: the given bitmap first, then the share image URL, then the gym image URL, sharing nothing
 * if all three are null. URL images are fetched as bitmaps by Glide and shared from its callback,
 * so that share happens later rather than during the call. shareBitmapToInstagram targets the
 * Instagram app when it is installed and otherwise sends the user to its store page.
 */
package com.syterel.com.android.migym.socialmedia.instagram;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.socialmedia.socialshareutil.SocialShareUtility;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MiGymInstagram {
    public static void shareToInstagram(Activity activity, String shareMessage,
                                        String shareImageURL, Bitmap shareImageBitmap, String gymImageURL) {
        String shareInstaMessage = activity.getString(R.string.app_name) + "\n" + shareMessage;
        shareInstaMessage += " #checkin";


        if (shareImageBitmap != null) {
            shareBitmapToInstagram(activity, shareImageBitmap, shareInstaMessage);
        } else if (shareImageURL != null) {
            convertURLImageToBitmapAndShare(activity, shareImageURL, shareInstaMessage);
        } else if (gymImageURL != null) {
            convertURLImageToBitmapAndShare(activity, gymImageURL, shareInstaMessage);
        }

    }


    /**
     * Glide.with(activity) ties the load to the activity's lifecycle; a failed load never reaches
     * onResourceReady, so nothing is shared in that case.
     */
    private static void convertURLImageToBitmapAndShare(Activity activity, String imageURL, String shareInstaMessage) {
        Glide.with(activity)
                .asBitmap()
                .load(imageURL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareBitmapToInstagram(activity, resource, shareInstaMessage);
                    }
                });
    }

    private static void shareBitmapToInstagram(Activity activity, Bitmap imageBitmap, String shareInstaMessage) {
        if (imageBitmap != null) {
            Intent instaIntent = new Intent();
            // The bitmap is turned into a shareable stream URI by SocialShareUtility before the
            // intent is sent.
            instaIntent.putExtra(Intent.EXTRA_STREAM, SocialShareUtility.getShareImageForInstagramFromBitmap(activity, imageBitmap));
            instaIntent.setType("image/*");
            instaIntent.putExtra(Intent.EXTRA_TEXT, shareInstaMessage);
            // Only when the package is installed is the intent pinned to it and sent; otherwise no
            // share happens and the store page opens instead.
            boolean instagramAppFound = Utilities.isAppInstalled(activity, "com.instagram.android");
            if (instagramAppFound) {
                instaIntent.setAction(Intent.ACTION_SEND);
                instaIntent.setPackage("com.instagram.android");
                activity.startActivity(instaIntent);
            } else {
                try {
                    // The market scheme opens the store app; if no activity handles it, the web
                    // store page is opened instead.
                    Intent instaMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
                    activity.startActivity(instaMarketIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent playStoreInstaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
                    activity.startActivity(playStoreInstaIntent);
                }
            }
        }
    }
}
