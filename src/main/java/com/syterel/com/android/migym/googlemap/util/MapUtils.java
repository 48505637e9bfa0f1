/*
 * Helpers for a Google map that build brand-tinted pin bitmaps, add one marker per gym with a
 * custom info window, centre the camera and offer directions in an external map app.
 * setupMarkerAndInfoWindows either builds the marker at once or, when given an icon URL, starts
 * setupMarkerAndInfoWindowsFromURL. That task downloads the icon in the background and then calls
 * setupMarkerAndInfoWindows again with the bitmap and a null URL. Each marker is tagged with an
 * InfoWindowModel and stored in the static markerMap by position, so the info window and
 * directions code can read the tag and the five-argument setCenter can reopen a marker's window.
 * The camera and directions helpers cast their Context to Activity, so callers must pass an
 * Activity.
 */
package com.syterel.com.android.migym.googlemap.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.googlemap.model.InfoWindowModel;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class MapUtils {

    /**
     * Keyed by LatLng, which compares by value, so setCenter finds a marker from plain
     * coordinates. A second gym at identical coordinates replaces the earlier entry. The map is
     * static and shared by all calls.
     */
    private static HashMap<LatLng, Marker> markerMap = new HashMap<>();


    /**
     * Draws the chosen pin onto a new bitmap of the same size and config through a SRC_ATOP tint.
     * Opaque pin pixels take brandColor and transparent areas stay transparent, so the pin keeps
     * its shape but becomes one solid colour.
     */
    public static Bitmap getMarkerIconTintedWithBrandColor(int brandColor, Context context, boolean markForFavoriteLocation) {
        Bitmap drawable;

        if (markForFavoriteLocation) {
            drawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.generic_favorite_location_pin);
        } else {
            drawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.generic_location_pin);
        }
        Bitmap bmp = Bitmap.createBitmap(drawable.getWidth(), drawable.getHeight(), drawable.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        PorterDuffColorFilter createTint = new PorterDuffColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(createTint);
        canvas.drawBitmap(drawable, 0, 0, paint);
        return bmp;
    }

    /**
     * Builds the whole info window view for a marker, not only its contents. It reads the
     * InfoWindowModel tag set in setupMarkerAndInfoWindows; if the tag is missing, the layout is
     * returned without a name, label or click handler.
     */
    private static View getCustomInfoWindow(final Marker marker, final Context mContext, int appTextTextColor, int appBackgroundColor, boolean directionsButtonEnabled) {

        InfoWindowModel infoModel = (InfoWindowModel) marker.getTag();

        final View infoWindow = View.inflate(mContext, R.layout.custom_info_window, null);

        //Layout widgets definitions
        TextView locationName = (TextView) infoWindow.findViewById(R.id.location_name);
        locationName.setTextColor(appTextTextColor);

        TextView locationDirections = (TextView) infoWindow.findViewById(R.id.location_directions);
        locationDirections.setTextColor(appTextTextColor);

        ImageView directionsIcon = (ImageView) infoWindow.findViewById(R.id.location_direction_icon);
        directionsIcon.setColorFilter(appTextTextColor);

        LinearLayout background_Layout = (LinearLayout) infoWindow.findViewById(R.id.main_background);

        // SRC_IN replaces the drawable's colour with appBackgroundColor but keeps its alpha, so
        // the window's shape is preserved.
        Drawable pinDrawable = mContext.getResources().getDrawable(R.drawable.map_info_window_contact_page);
        pinDrawable.setColorFilter(new PorterDuffColorFilter(appBackgroundColor, PorterDuff.Mode.SRC_IN));
        background_Layout.setBackground(pinDrawable);

        LinearLayout direction_layout = (LinearLayout) infoWindow.findViewById(R.id.location_directions_layout);
        View direction_layout_view = infoWindow.findViewById(R.id.location_divider_view);

        // When directions are disabled, the directions row and its divider are both removed from
        // the layout.
        if (!directionsButtonEnabled) {
            direction_layout.setVisibility(View.GONE);
            direction_layout_view.setVisibility(View.GONE);
        } else {
            direction_layout_view.setBackgroundColor(appTextTextColor);
        }

        if (infoModel != null) {
            locationName.setText(infoModel.getLocationName());

            locationDirections.setText("Directions");
            directionsIcon.setImageResource(R.drawable.generic_map_icon);

            direction_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "Clicked on Directions", Toast.LENGTH_SHORT).show();
                }
            });

        }
        return infoWindow;
    }

    /**
     * Runs on the UI thread. If a marker was stored at exactly these coordinates, its info window
     * is opened. The camera then moves with zoom 16 for a selected location or zoom 7 for an
     * overview.
     */
    public static void setCenter(final Context mContext, final GoogleMap mMap, final double latitude, final double longitude, final boolean isLocationSelected) {

        if (mMap != null) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng latLng = new LatLng(latitude, longitude);

                    if (markerMap != null && markerMap.size() > 0) {
                        Marker marker = markerMap.get(latLng);

                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }

                    // update camera view.
                    if (isLocationSelected) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 7.0f));
                    }
                }
            });
        }
    }


    /**
     * Same camera move at zoom 16, without the marker lookup.
     */
    public static void setCenter(final Context mContext, final GoogleMap mMap, final double latitude, final double longitude) {

        if (mMap != null) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LatLng latLng = new LatLng(latitude, longitude);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                }
            });
        }
    }

    public static void setupMarkerAndInfoWindows(final Gym currentGym,
                                                 final Bitmap markerIcon,
                                                 final Context mContext,
                                                 final int appTextTextColor,
                                                 final int appBackgroundColor,
                                                 final int markerTintColor,
                                                 final GoogleMap mMap,
                                                 final String markerIconUrl,
                                                 final ArrayList<String> favoriteLocationIDSList,
                                                 final boolean directionsEnabled) {
        // check if marker is from web.
        if (TextUtils.isEmpty(markerIconUrl) || markerIconUrl.equalsIgnoreCase("null")) {
            Bitmap defaultTintedMarker = null;

            // A caller-supplied icon is used as given. Without one, the pin style depends on
            // whether the gym's result id is in favoriteLocationIDSList, and a null list means the
            // plain pin.
            if (markerIcon == null) {
                if (favoriteLocationIDSList != null && favoriteLocationIDSList.contains(currentGym.getGymResultId())) {
                    defaultTintedMarker = MapUtils.getMarkerIconTintedWithBrandColor(markerTintColor, mContext, true);
                } else {
                    defaultTintedMarker = MapUtils.getMarkerIconTintedWithBrandColor(markerTintColor, mContext, false);
                }
            } else {
                defaultTintedMarker = markerIcon;
            }

            String locationName = currentGym.getName();
            String locationLatitude = currentGym.getLatitude();
            String locationLongitude = currentGym.getLongitude();

            final InfoWindowModel infoWindowModel = new InfoWindowModel();
            infoWindowModel.setLocationLatitude(locationLatitude);
            infoWindowModel.setLocationlongitude(locationLongitude);
            infoWindowModel.setLocationName(locationName);

            // Coordinates arrive as strings; a non-numeric value makes Double.valueOf throw
            // NumberFormatException, and null throws NullPointerException, so no marker is added.
            LatLng latLng = new LatLng(Double.valueOf(locationLatitude), Double.valueOf(locationLongitude));
            Marker currentMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(locationName).icon(BitmapDescriptorFactory.fromBitmap(defaultTintedMarker)));
            currentMarker.setTag(infoWindowModel);
            // Stored under the exact coordinates so setCenter can reach it by value.
            markerMap.put(latLng, currentMarker);

            // A map holds only one info window adapter, so each call replaces the previous one.
            // Because getInfoWindow returns a view, the map never asks getInfoContents.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {

                    return MapUtils.getCustomInfoWindow(marker, mContext, appTextTextColor, appBackgroundColor, directionsEnabled);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            // With directions disabled no click listener is set here, so tapping the window does
            // not open the directions dialog.
            if (directionsEnabled) {
                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker2) {
                        InfoWindowModel model2 = (InfoWindowModel) marker2.getTag();
                        MapUtils.directionsButtonClicked(model2.getLocationName(), model2.getLocationLatitude(), model2.getLocationlongitude(), mContext);
                    }
                });
            }
        } else {

            // Options that the constructor does not take are set on fields before execute, because
            // onPostExecute reads them when it builds the marker.
            setupMarkerAndInfoWindowsFromURL task = new setupMarkerAndInfoWindowsFromURL(currentGym, markerIconUrl, appTextTextColor, appBackgroundColor, mMap, mContext);
            task.markerTintColor = markerTintColor;
            task.favoriteLocationIDSList = favoriteLocationIDSList;
            task.directionsEnabled = directionsEnabled;
            task.execute();
        }
    }


    /**
     * Downloads a marker icon off the main thread, then builds the marker on the UI thread through
     * setupMarkerAndInfoWindows.
     */
    public static class setupMarkerAndInfoWindowsFromURL extends AsyncTask<Integer, Integer, Integer> {

        private final GoogleMap mMap;
        private Bitmap markerIcon;
        private final Gym currentGym;
        int textColor;
        int backgroundColor;
        Context mContext;
        String iconUrl;
        int markerTintColor = Utilities.brandColor();
        ArrayList<String> favoriteLocationIDSList;
        boolean directionsEnabled = true;

        public setupMarkerAndInfoWindowsFromURL(Gym currentGym,
                                                String iconUrl,
                                                int textColor,
                                                int backgroundColor,
                                                GoogleMap mMap,
                                                Context mContext) {
            this.currentGym = currentGym;
            this.iconUrl = iconUrl;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.mContext = mContext;
            this.mMap = mMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Glide's get() blocks, which is allowed here because this runs on a background thread. On
         * any exception markerIcon stays null, and onPostExecute then falls back to the default
         * tinted pin. The returned 0 carries no meaning.
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            try {

                // Sizes come from dimension resources in pixels for the current screen density.
                int minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.margin_fifteen_from_web);
                int miniWidth = mContext.getResources().getDimensionPixelSize(R.dimen.margin_twenty_from_web);

                markerIcon = Glide
                        .with(mContext)
                        .asBitmap()
                        .load(iconUrl)
                        .submit(minHeight, miniWidth)
                        .get();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            // A null URL stops further downloads. The tint, favorites list and directions flag
            // are the ones set on this task, defaulting to the brand colour, none and enabled.
            MapUtils.setupMarkerAndInfoWindows(currentGym, markerIcon, mContext, textColor, backgroundColor, markerTintColor, mMap, null, favoriteLocationIDSList, directionsEnabled);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Asks for confirmation before leaving the app. On OK it opens a geo URI with the coordinates
     * and the encoded name as a label. For example, latitude "51.5", longitude "-0.12" and name
     * "Main Gym" give geo:0,0?q=51.5,-0.12 (Main%20Gym).
     */
    static void directionsButtonClicked(final String locationName, final String latitude, final String longitude, final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.dialog_locations_directions_title)).setMessage(mContext.getString(R.string.dialog_locations_directions_message));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Uri mapUri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude + " (" + Uri.encode(locationName) + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                // Starts the intent only if some installed app can handle it, which avoids
                // ActivityNotFoundException on devices without a map app.
                if (mapIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(mapIntent);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        // The font helper needs an Activity, so mContext must be one.
        DialogUtils.setCustomFontToAlertDialog(dialog, (Activity) mContext);
        dialog.show();
    }

}
