package com.syterel.com.android.migym.socialmedia.socialshareutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.syterel.com.android.migym.data.datamodels.Gym;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the social share screens.
 */
public class SocialShareUtility {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);

    /**
     * Returns the links found in the text, in order.
     */
    public static ArrayList<String> pullUrl(String text) {
        ArrayList<String> urls = new ArrayList<String>();
        if (text != null) {
            Matcher matcher = URL_PATTERN.matcher(text);
            while (matcher.find()) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }

    public static String getShareURLForGym(Gym gym) {
        return gym != null && gym.getWebsiteUrl() != null ? gym.getWebsiteUrl().trim() : "";
    }

    /**
     * Instagram shares an image, so its button shows only when there is an image or an image URL.
     */
    public static int getInstagramButtonVisibility(Bitmap imageToShare, String shareImageUrl) {
        return imageToShare != null || !TextUtils.isEmpty(shareImageUrl) ? View.VISIBLE : View.GONE;
    }

    /**
     * Saves the bitmap to the gallery and returns its content Uri for an ACTION_SEND stream, or null.
     */
    public static Uri getShareImageForInstagramFromBitmap(Activity activity, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share_image", null);
        return path != null ? Uri.parse(path) : null;
    }
}
