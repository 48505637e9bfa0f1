/*
 * Builds a home-screen tile that links to a web page and shows a remote picture, a caption or a
 * default icon. The constructor inflates the weblink layout, tints the four icon views, loads an
 * optional background image and applies colour, alpha and caption settings from the tile's string
 * map. Later, update picks a display mode from the title, the image URL and the Instagram flag.
 * Each mode makes one of bleedImage, scaledImage, fullImage or instagramImage visible and hides
 * the other three. Remote pictures come through Glide or the inner LoadImageFromURL task, and a
 * failed load falls back to a tinted drawable.
 */
package com.syterel.com.android.migym.View.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WebLinkTile extends AbstractTile{

    /**
     * These are four alternative image views. After any of the set*Image calls, exactly one of
     * them is visible.
     */
    private ImageView bleedImage;
    private ImageView scaledImage;
    private ImageView fullImage;
    private ImageView instagramImage;
    /**
     * This is the address that LoadImageFromURL reads when its background work starts.
     * setScaledImage(String) writes it just before launching the task.
     */
    private String imgURL;
    protected TextView defaultTitleTextView;
    /**
     * Context kept for the Glide.with calls in the image loaders.
     */
    private Context mContext;

    /**
     * webLinkTile may be null. In that case no background image is loaded, and the helper methods
     * below receive null.
     */
    public WebLinkTile(Context context,Map<String,String> webLinkTile) {
        super(context,R.layout.tile_weblink );
        mContext = context;
        bleedImage = findViewById(R.id.tile_weblink_bleedimage);
        // Each icon view is tinted with the gym colour at once, so a drawable set before any
        // update is already coloured.
        bleedImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        scaledImage = findViewById(R.id.tile_weblink_scaledimage);
        scaledImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        fullImage = findViewById(R.id.tile_weblink_fullimage);
        fullImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        instagramImage = findViewById(R.id.tile_instagram_weblink);
        instagramImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        defaultTitleTextView = findViewById(R.id.tile_weblink_default_title);
        defaultTitleTextView.setTextColor(textColor);

        TextView topCaptionTextView = findViewById(R.id.tile_weblink_top_caption);
        // Hands this tile to the inherited dataListener before the background and captions are set
        // up.
        dataListener.tileRequestsUpdate(WebLinkTile.this);
        TextView middleCaptionTextView = findViewById(R.id.tile_weblink_middle_caption);
        TextView bottomCaptionTextView = findViewById(R.id.tile_weblink_bottom_caption);
        RelativeLayout webLinkTileViewBackground = (RelativeLayout) findViewById(R.id.tile_total_weblink);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.tile_logo_Progress);
        ImageView  backgroundimage = (ImageView) findViewById(R.id.backgroundImage);
        final RelativeLayout webLinkContainer = (RelativeLayout) findViewById(R.id.weblinkLayout);

        if(webLinkTile != null) {
            // A background image is used only when the key exists and its value is non-blank. A
            // value of only spaces counts as missing after trim.
            if (webLinkTile.containsKey("background_image_url") && webLinkTile.get("background_image_url") != null && !webLinkTile.get("background_image_url").trim().equals("")) {

                // The link target is set only inside this branch. A tile without a background
                // image never has setWebLinkTargetURL called here, even if weblink_url is present.
                if(webLinkTile.get("weblink_url") != null && !webLinkTile.get("weblink_url").equals("")) {
                    setWebLinkTargetURL(webLinkTile.get("weblink_url"));
                }
                progressBar.setVisibility(View.VISIBLE);
                // The placeholder is chosen from tile_width. The progress bar is shown here and
                // handed to the loader.
                ImageLoadingUtil.displayImage(context, webLinkTile.get("background_image_url"), backgroundimage, tilePlaceholderImage(webLinkTile.get("tile_width")), progressBar);
            }
        }

        // The link container stands in the icon slot and there is no separate text view.
        setDefaultIconAndTextVisibility(webLinkContainer,defaultTitleTextView,null,webLinkTile);
        setTileBackgroundColor(webLinkTileViewBackground,webLinkTile,context);
        setTileBackgroundAlpha(webLinkTileViewBackground,webLinkTile);
        //Caption setting
        setTopCaptionProperties(topCaptionTextView,defaultTitleTextView,null,webLinkTile,context);
        setMiddleCaptionProperties(middleCaptionTextView,null,null,webLinkTile,context);
        setBottomCaptionProperties(bottomCaptionTextView,null,webLinkTile,context);
    }

    /**
     * Chooses the display mode. With isInstagramImage true, a title gives the scaled Glide image
     * with the Instagram icon as fallback, and no title gives the full-size Instagram view with
     * the title hidden. Otherwise, image only gives fullImage, title only gives bleedImage, and
     * both give the scaled image through LoadImageFromURL. Neither gives bleedImage and leaves the
     * title as it was. Example: ("Gym blog", null, false) shows the text with the tinted web link
     * icon.
     */
    public void update(String webTitle, String imageURL, boolean isInstagramImage) {
        if(isInstagramImage){
            if(webTitle!=null){
                //Picture with text
                defaultTitleTextView.setVisibility(View.VISIBLE);
                defaultTitleTextView.setText(webTitle);
                setScaledImage(R.drawable.home_tiles_icon_instagram,imageURL);
            }else{
                //Picture only
                setInstagramFullImage(R.drawable.home_tiles_icon_instagram,imageURL);
            }
        }else {
            if (webTitle == null && imageURL != null) {
                // only image URL
                defaultTitleTextView.setText("");
                setFullImage(imageURL,R.drawable.home_tiles_icon_weblink);
            } else if (webTitle != null && imageURL == null) {
                //Bleed image - Only text
                defaultTitleTextView.setVisibility(View.VISIBLE);
                defaultTitleTextView.setText(webTitle);
                setBleedImage(R.drawable.home_tiles_icon_weblink);
            } else if (webTitle != null && imageURL != null) {
                //Scaled image and text
                defaultTitleTextView.setVisibility(View.VISIBLE);
                defaultTitleTextView.setText(webTitle);
                setScaledImage(imageURL);
            } else if (webTitle == null && imageURL == null) {
                // no image or image URL
                setBleedImage(R.drawable.home_tiles_icon_weblink);
            }
        }
    }

    /**
     * Shows a local drawable at full bleed, tinted with the gym colour, and hides the other three
     * views. type is a drawable resource id.
     */
    protected  void  setBleedImage(int type){
        bleedImage.setVisibility(View.VISIBLE);
        bleedImage.setImageResource(type);
        bleedImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        fullImage.setVisibility(View.GONE);
        scaledImage.setVisibility(View.GONE);
        instagramImage.setVisibility(View.GONE);
    }

    /**
     * Shows webURL in the scaled view through Glide, or the drawable type when webURL is null or
     * the load fails. The fallback is tinted, while a loaded picture gets a zero colour filter so
     * it keeps its own colours.
     */
    protected  void  setScaledImage(final int type, String webURL){
        final int resourceId= type;
        scaledImage.setVisibility(View.VISIBLE);
        // Clears the previous picture so it does not show while Glide is loading.
        scaledImage.setImageResource(android.R.color.transparent);
        if(webURL == null) {
            scaledImage.setImageResource(resourceId);
            scaledImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }else {
            Glide.with(mContext)
                    .load(webURL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            scaledImage.setImageResource(resourceId);
                            scaledImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
                            Log.v("Error", "Error");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Success", "Success");
                            scaledImage.setColorFilter(0);
                            // Returning false lets Glide place the loaded drawable into
                            // scaledImage itself.
                            return false;
                        }
                    }).into(scaledImage);
        }
        fullImage.setVisibility(View.GONE);
        bleedImage.setVisibility(View.GONE);
        instagramImage.setVisibility(View.GONE);
    }

    /**
     * Loads through LoadImageFromURL, not Glide. A failed download shows the tinted web link
     * icon.
     */
    protected  void  setScaledImage(String url){
        scaledImage.setVisibility(View.VISIBLE);
        try {
            // The URL travels through the imgURL field, which the task reads on its worker thread.
            // A new task object is created for each call.
            this.imgURL = url;
            new LoadImageFromURL().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fullImage.setVisibility(View.GONE);
        bleedImage.setVisibility(View.GONE);
        instagramImage.setVisibility(View.GONE);
    }

    /**
     * Downloads and decodes the picture at imgURL off the main thread, then shows it in
     * scaledImage. The address comes from the field, not from the execute arguments.
     */
    public class LoadImageFromURL extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... url) {
            try {
                URL newurl = new URL(imgURL);
                InputStream in = newurl.openConnection().getInputStream();
                try {
                    // decodeStream also returns null for data that is not an image, which leads to
                    // the same fallback icon.
                    Bitmap mIcon_val = BitmapFactory.decodeStream(in);
                    return mIcon_val;
                } finally {
                    // The stream is closed in finally, whether decoding returns or throws.
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A malformed URL or I/O failure yields null, for which onPostExecute shows the
            // fallback icon.
            return null;
        }

        /**
         * Runs on the main thread. A null bitmap restores the tinted web link icon. Otherwise the
         * picture is shown with a zero colour filter so the tint does not cover it.
         */
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);
            if (bmp == null) {
                scaledImage.setImageResource(R.drawable.home_tiles_icon_weblink);
                scaledImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
                return;
            }
            scaledImage.setImageBitmap(bmp);
            scaledImage.setColorFilter(0);
        }
    }
    /**
     * Loads url with Glide into fullImage, falling back to the tinted drawable type on failure,
     * and hides the other three views. update calls this only with a non-null URL.
     */
    protected  void  setFullImage(String url, int type) {
        final int resourceId=type;
        fullImage.setVisibility(View.VISIBLE);
        fullImage.setImageResource(android.R.color.transparent);
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.v("Error","Error");
                        fullImage.setImageResource(resourceId);
                        fullImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.v("Success","Success");
                        fullImage.setColorFilter(0);
                        return false;
                    }
                }).into(fullImage);
        instagramImage.setVisibility(View.GONE);
        scaledImage.setVisibility(View.GONE);
        bleedImage.setVisibility(View.GONE);
    }

    /**
     * Picture-only Instagram mode: hides the title, shows instagramImage and loads url with Glide.
     * A null url or a failed load shows the tinted imageType drawable instead.
     */
    protected void setInstagramFullImage(final int imageType, String url){

        final  int resourceId = imageType;
        defaultTitleTextView.setVisibility(View.GONE);
        instagramImage.setVisibility(View.VISIBLE);
        instagramImage.setImageResource(android.R.color.transparent);
        if(url == null) {
            instagramImage.setImageResource(resourceId);
            instagramImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
        }else {
            Glide.with(mContext)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            instagramImage.setImageResource(resourceId);
                            instagramImage.setColorFilter(GymConfig.getInstance().getIconTintColor());
                            Log.v("Error", "Error");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.v("Success", "Success");
                            instagramImage.setColorFilter(0);
                            return false;
                        }
                    }).into(instagramImage);
        }
        fullImage.setVisibility(View.GONE);
        scaledImage.setVisibility(View.GONE);
        bleedImage.setVisibility(View.GONE);
    }

    @Override
    public void startTimer(){

    }

    @Override
    public TileType getType() {
        return TileType.WebLink;
    }
}
