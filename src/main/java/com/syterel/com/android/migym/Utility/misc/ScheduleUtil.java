/*
 * Helpers for the class schedule screens. They decide whether an event can be booked, build
 * rounded GradientDrawable backgrounds for the booking button in each state, map the configured
 * button style to an int, open the schedules screen, and map booking error codes to localised
 * strings. All helpers are static, and only the shared transparent drawable holds state between
 * calls.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.HashMap;
import java.util.Map;

public class ScheduleUtil {
    public static boolean isEventBookable(GymConfig gymConfig, Event event) {

        // Since && binds tighter than ||, an event is bookable when location booking is enabled
        // and either the reserve-class text is non-empty or the event is bookable with a status
        // other than "unbookable", in any case.
        if (gymConfig.isLocationFeatureBookingEnabled() &&
                (!TextUtils.isEmpty(event.getReserve_Class()) || event.isBookable() && !event.getEventBookingStatus().equalsIgnoreCase("unbookable"))) {
            return true;
        } else {
            return false;
        }
    }

    public static GradientDrawable getBookedButtonBackground(int borderColor, int backgroundColor) {
        // Two equal gradient colours give a solid fill. The corner radius is 5 and the stroke is
        // 3, both in pixels.
        GradientDrawable bookedButtonGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor});
            bookedButtonGradientDrawable.setCornerRadius(5);

        bookedButtonGradientDrawable.setStroke(3, borderColor);
        return bookedButtonGradientDrawable;
    }

    /**
     * A transparent fill with a coloured 3-pixel border. getCancelledButtonBackground builds the
     * same thing.
     */
    public static GradientDrawable getBookItButtonBackground(int color) {
        return getBookedButtonBackground(color, Color.TRANSPARENT);
    }

    public static GradientDrawable getCancelledButtonBackground(int color) {
        return getBookedButtonBackground(color, Color.TRANSPARENT);
    }

    /**
     * Same shape as the booked background: a solid fill, corner radius 5 and a 3-pixel border.
     */
    public static GradientDrawable getWaitListedButtonBackground(int borderColor, int backgroundColor) {
            GradientDrawable waitListedButtonGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor});
        waitListedButtonGradientDrawable.setCornerRadius(5);

        waitListedButtonGradientDrawable.setStroke(3, borderColor);
        return waitListedButtonGradientDrawable;
    }

    /**
     * One shared instance; its stroke is always transparent, so sharing it changes no view.
     */
    private static GradientDrawable transparentGradientDrawable;

    /**
     * Created lazily on first use, then the same instance is returned on every later call.
     */
    private static GradientDrawable getTransparentDrawable() {
        if (transparentGradientDrawable == null) {
            transparentGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
        }
        return transparentGradientDrawable;
    }

    public static GradientDrawable setNoBackgroundToBookItButton() {
        // The stroke is reset to transparent on every call before the shared instance is handed
        // out.
        getTransparentDrawable().setStroke(3, Color.TRANSPARENT);
        return getTransparentDrawable();
    }

    public static GradientDrawable getFullyBookedButtonBackground(int color) {
        // The stroke is the given colour passed through setAlphaToColor with 0.6.
        int color_alpha = Utilities.setAlphaToColor(color, 0.6F);
        // The fill stays transparent, so only the faded border shows.
        return getBookedButtonBackground(color_alpha, Color.TRANSPARENT);
    }

    /**
     * Maps "bookit_with_slots" to 1 and "bookit_without_slots" to 2. "calendar_icons", any other
     * value, or a null config give 0. A null style string would throw in the switch.
     */
    public static int getButtonStyleFromConfig(GymConfig gymConfig) {
        int eventButtonStyleInt = 0;
        if (gymConfig != null) {
            switch (gymConfig.getClassButtonStyle()) {
                case "bookit_with_slots":
                    eventButtonStyleInt = 1;
                    break;
                case "bookit_without_slots":
                    eventButtonStyleInt = 2;
                    break;
                case "calendar_icons":
                    eventButtonStyleInt = 0;
                    break;
                default:
                    eventButtonStyleInt = 0;
                    break;
            }
        }
        return eventButtonStyleInt;
    }

    public static void startScheduleScreen(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Activity currentActivity = (Activity) context;
        context.startActivity(new Intent(context, SchedulesActivity.class));
        // The current screen is finished so it is not left underneath the schedules screen. The
        // slide transition is set right after startActivity and finish.
        currentActivity.finish();
        currentActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    public static String getErrorMessageTitle(String error,Context context) {

        // The map is rebuilt on every call, and an unknown code returns null. Keys must match
        // exactly, including "CONNECTION_TIMOUT". SERVER_ERROR and INTERNAL_SERVER_ERROR share one
        // title.
        Map<String,String> mindBodyEvents = new HashMap<>();

        mindBodyEvents.put("ALREADY_BOOKED",context.getResources().getString(R.string.mindbody_already_booked));
        mindBodyEvents.put("ALREADY_ON_WAITLIST",context.getResources().getString(R.string.mindbody_already_wait_list));
        mindBodyEvents.put("CLASS_FULL",context.getResources().getString(R.string.mindbody_class_full));
        mindBodyEvents.put("OUTSIDE_SCHEDULE_WINDOW",context.getResources().getString(R.string.mindbody_outside_window));
        mindBodyEvents.put("PREREQUISITE_NOT_MET",context.getResources().getString(R.string.mindbody_prerequisite));
        mindBodyEvents.put("SERVER_ERROR",context.getResources().getString(R.string.mindbody_server_error));
        mindBodyEvents.put("WAITLIST_FULL",context.getResources().getString(R.string.mindbody_wait_list_full));
        mindBodyEvents.put("CONNECTION_TIMOUT",context.getResources().getString(R.string.mindbody_connection_timout));
        mindBodyEvents.put("MISSING_INFORMATION",context.getResources().getString(R.string.mindbody_missing_information));
        mindBodyEvents.put("INTERNAL_SERVER_ERROR",context.getResources().getString(R.string.mindbody_server_error));

        return mindBodyEvents.get(error);
    }
    public static String[] getMindBodyErrorTitle(String error,Context context) {

        // Each value is a two-element array, with the title first and the message second. An
        // unknown code returns null.
        Map<String, String[]> mindBodyEvents = new HashMap<>();

        String[] CLASS_FULL = {context.getResources().getString(R.string.mindbody_class_full),context.getResources().getString(R.string.mindbody_message_class_full)};
        String[] WAITLIST_FULL = {context.getResources().getString(R.string.mindbody_wait_list_full),context.getResources().getString(R.string.mindbody_message_wait_list_full)};
        String[] OUTSIDE_SCHEDULE_WINDOW = {context.getResources().getString(R.string.mindbody_outside_window),context.getResources().getString(R.string.mindbody_message_outside_window)};
        String[] ALREADY_BOOKED = {context.getResources().getString(R.string.mindbody_already_booked),context.getResources().getString(R.string.mindbody_message_already_booked)};
        String[] PREREQUISITE_NOT_MET = {context.getResources().getString(R.string.mindbody_prerequisite),context.getResources().getString(R.string.mindbody_message_prerequisit)};
        String[] ALREADY_ON_WAITLIST = {context.getResources().getString(R.string.mindbody_already_wait_list),context.getResources().getString(R.string.mindbody_message_already_wait_list)};
        String[] SERVER_ERROR = {context.getResources().getString(R.string.mindbody_server_error),context.getResources().getString(R.string.mindbody_message_server_error)};
        String[] CONNECTION_TIMOUT = {context.getResources().getString(R.string.mindbody_connection_timout),context.getResources().getString(R.string.mindbody_message_connection_timout)};
        String[] MISSING_INFORMATION = {context.getResources().getString(R.string.mindbody_missing_information),context.getResources().getString(R.string.mindbody_message_connection_timout)};
        String[] INTERNAL_SERVER_ERROR = {"INTERNAL_SERVER_ERROR",context.getResources().getString(R.string.mindbody_message_server_error)};

        mindBodyEvents.put("ALREADY_BOOKED",ALREADY_BOOKED);
        mindBodyEvents.put("ALREADY_ON_WAITLIST",ALREADY_ON_WAITLIST);
        mindBodyEvents.put("CLASS_FULL",CLASS_FULL);
        mindBodyEvents.put("OUTSIDE_SCHEDULE_WINDOW",OUTSIDE_SCHEDULE_WINDOW);
        mindBodyEvents.put("PREREQUISITE_NOT_MET",PREREQUISITE_NOT_MET);
        mindBodyEvents.put("SERVER_ERROR",SERVER_ERROR);
        mindBodyEvents.put("WAITLIST_FULL",WAITLIST_FULL);
        mindBodyEvents.put("CONNECTION_TIMOUT",CONNECTION_TIMOUT);
        mindBodyEvents.put("MISSING_INFORMATION",MISSING_INFORMATION);
        mindBodyEvents.put("INTERNAL_SERVER_ERROR",INTERNAL_SERVER_ERROR);

        return mindBodyEvents.get(error);
    }

}
