/*
 * Loads remote images into ImageViews with Glide and hides a progress spinner when each load ends.
 * loadImageFromURLWithProgressBar builds a RelativeLayout holding the image view and a centred
 * spinner, then starts the load through loadImageUsingGlide. loadImageUsingGlide chooses
 * centre-crop or fit-centre scaling and, for centre-crop, records the tallest image height in the
 * shared static GymConstants.tallestHomeScreenImage. displayImage loads into a view and an
 * optional spinner that the caller already owns. Every listener returns false, so Glide still
 * places the result or the error drawable on the target.
 */
package com.syterel.com.android.migym.Utility.imageutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoadingUtil {

    /**
     * Drawable resource ids meant for the placeholder argument of the load methods.
     */
    public static final int PROMOTIONS_PLACEHOLDER = R.drawable.placeholder_image_promotions;
    public static final int HOMESCREEN_GALLERY_PLACEHOLDER = R.drawable.placeholder_image_gallery;
    public static final int PROMOTIONS_IMG_WIDTH = 300;
    public static final int PROMOTIONS_IMG_HEIGHT = 300;
    public static final int HOMESCREEN_GALLERY_IMG_WIDTH = 600;
    public static final int HOMESCREEN_GALLERY_IMG_HEIGHT = 400;

    /**
     * Returns a new layout that the caller must attach. A passed imageView is added to that
     * layout, so it must not already have a parent, or addView throws IllegalStateException. When
     * imageView is null, a new one is created.
     */
    public static RelativeLayout loadImageFromURLWithProgressBar(ImageView imageView, String imageUrl, int placeholder, final Activity context, boolean centerCrop) {
        RelativeLayout relativeLayout = new RelativeLayout(context);

        if (imageView == null) {
            imageView = new ImageView(context);
        }

        final ProgressBar pb = new ProgressBar(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These values override the WRAP_CONTENT given above and are raw pixels, so the spinner's
        // size on screen changes with screen density.
        rlp.width = 90;
        rlp.height = 90;

        relativeLayout.addView(imageView);
        // The spinner is added after the image, so it draws on top of it in the centre.
        relativeLayout.addView(pb, rlp);

        pb.setVisibility(View.VISIBLE);
        // The Glide load is asynchronous, so the layout is returned while the spinner is still
        // showing.
        loadImageUsingGlide(imageUrl, placeholder, imageView, pb, context, centerCrop);

        return relativeLayout;
    }

    /**
     * Nothing happens when the activity is null or finishing, and the spinner then stays visible.
     * Glide throws IllegalArgumentException for a destroyed activity, which the catch below
     * absorbs. RESOURCE caching keeps only the decoded, transformed image on disk. thumbnail(0.5f)
     * shows a half-size version first.
     */
    private static void loadImageUsingGlide(String imageUrl, int placeholder, final ImageView baseImageView, final ProgressBar progressBar, final Activity context, boolean centerCrop) {
        try {
            if (context != null && !context.isFinishing()) {
                if (centerCrop) {
                    Glide.with(context)
                            .load(imageUrl)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .placeholder(placeholder))
                            .thumbnail(0.5f)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .listener(new RequestListener<Drawable>() {
                                @Override

                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    dismissProgressbar(progressBar, context);
                                    // Returning false leaves the error and placeholder handling to
                                    // Glide's target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    dismissProgressbar(progressBar, context);
                                    // Keeps the largest intrinsic height seen in any centre-crop
                                    // load. For example, loads of 300 and then 500 leave 500, and
                                    // a later 400 leaves it unchanged.
                                    if (resource.getIntrinsicHeight() > GymConstants.tallestHomeScreenImage) {
                                        GymConstants.tallestHomeScreenImage = resource.getIntrinsicHeight();
                                    }
                                    // Clears the view's current drawable. Because this listener
                                    // returns false, Glide then sets the loaded drawable on the
                                    // view itself.
                                    baseImageView.setImageResource(0);
                                    return false;
                                }
                            })
                            .into(baseImageView);
                } else {
                    Glide.with(context)
                            .load(imageUrl)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .placeholder(placeholder))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.5f)
                            .listener(new RequestListener<Drawable>() {
                                @Override

                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    dismissProgressbar(progressBar, context);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    dismissProgressbar(progressBar, context);
                                    baseImageView.setImageResource(0);
                                    return false;
                                }
                            })
                            .into(baseImageView);
                }
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the spinner only while the activity is still alive, so a callback that arrives after
     * the screen closes changes nothing.
     */
    private static void dismissProgressbar(ProgressBar progressBar, Activity context) {
        if (context != null && !context.isFinishing() && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadImageUsingGlide, this method does not check whether the context is finishing, so
     * callers must pass a live one. ALL caching keeps both the original data and the transformed
     * image on disk. progressBar may be null, and then only the image is handled.
     */
    public static void displayImage(Context context, String imageUrl, ImageView baseImageView, int placeholder, final ProgressBar progressBar) {
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(baseImageView);
    }
}
