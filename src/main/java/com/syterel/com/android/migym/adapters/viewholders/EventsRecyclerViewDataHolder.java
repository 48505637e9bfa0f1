/*
 * Binds one schedule event to a list row: the constructor finds the row's views and applies fixed
 * colours once, and setupEventListRow is the per-bind entry point. That entry point first applies
 * any pending booking change from the static GymConstants.bookedOrCancelledClassList map, derives
 * capacity figures, then runs the setup helpers in an order that matters. setInstructorName,
 * setLocationName and setupClassDurationView fill text that setClassNameAndTimeView later strikes
 * through, and setupUpdatedClassView runs last so it leaves a cancelled banner in place. The book
 * button's label, icon and background come from the button style, the booking status, the slot
 * counts and the bookable flag. Taps open the calendar insert, an external reservation link or the
 * class detail activity; the detail path finishes the hosting activity.
 */
package com.syterel.com.android.migym.adapters.viewholders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.datetimeutils.CalenderEvents;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.ChildViewHolder;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.migym.memberme.R;

public class EventsRecyclerViewDataHolder extends ChildViewHolder {

    /**
     * The event bound by the latest setupEventListRow call, assigned before the button helpers
     * run; showBookItButtonsWithSlots marks this field as booked rather than its own parameter.
     */
    public Event data;
    public TextView eventTimeTextView, eventNameTextView, instructorNameTextView, updatedEventTextView;
    public TextView eventLocationTextView, eventDateTextView;
    public ImageView calenderImage, exclamationImage, childcareImage, paidClassImage;
    public TextView seeDetailsTextView, slotTextView, eventDurationTextView, reserveTextView;
    public LinearLayout seeDetailsLayout, reserveLayout;
    public View parentView;

    /**
     * Colours supplied by the adapter: appTextColor is the normal text colour,
     * appTextColorWithAlpha the dimmed secondary colour, tertiaryColor the cancelled-row colour
     * and the booked button tint, and brandColor with secondaryColor the wait-listed button
     * background.
     */
    private final int appTextColor, appTextColorWithAlpha, tertiaryColor, brandColor, secondaryColor;
    private final Context mContext;
    /**
     * Layout params that only showAddToCalenderView applies to the calendar icon, after setting
     * their gravity to top, so that change reaches whoever else holds the same params object.
     */
    private final LinearLayout.LayoutParams params;
    /**
     * A single static span instance reused for every strike-through this class applies, across all
     * rows.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    /**
     * color is the main text and icon tint, alertColor tints the updated or cancelled notice and
     * its icon, and paidIconColory tints the childcare and price icons.
     */
    public EventsRecyclerViewDataHolder(View parent, int color, int alertColor, int paidIconColory,
                                        int appTextColorWithAlpha, int backgroundColor,
                                        int tertiaryColor, int brandColor, int secondaryColor, Context context, LinearLayout.LayoutParams params) {

        super(parent);

        this.appTextColor = color;
        this.appTextColorWithAlpha=appTextColorWithAlpha;
        this.tertiaryColor = tertiaryColor;
        this.mContext = context;
        this.brandColor = brandColor;
        this.secondaryColor = secondaryColor;
        this.params = params;

        parentView = parent;

        eventTimeTextView = (TextView) parent.findViewById(R.id.event_time_text_view);
        eventNameTextView = (TextView) parent.findViewById(R.id.event_name_text_view);
        instructorNameTextView = (TextView) parent.findViewById(R.id.instructor_text_view);
        eventLocationTextView = (TextView) parent.findViewById(R.id.event_location_text_view);
        calenderImage = (ImageView) parent.findViewById(R.id.event_calendar_image_view);
        exclamationImage = (ImageView) parent.findViewById(R.id.event_exclamation_image_view);
        updatedEventTextView = (TextView) parent.findViewById(R.id.updated_event_text_view);
        reserveTextView = (TextView) parent.findViewById(R.id.event_reservation_status_text_view);
        seeDetailsTextView = (TextView) parent.findViewById(R.id.event_see_details_text_view);
        slotTextView = (TextView) parent.findViewById(R.id.event_slots_text_view);
        reserveLayout = (LinearLayout) parent.findViewById(R.id.reserveLayout);
        seeDetailsLayout = (LinearLayout) parent.findViewById(R.id.seeDetailsLayout);
        childcareImage = (ImageView) parent.findViewById(R.id.event_childcare_indicator_image_view);
        paidClassImage = (ImageView) parent.findViewById(R.id.event_price_indicator_image_view);
        eventDurationTextView = (TextView)parent.findViewById(R.id.event_duration_text_view);
        eventDateTextView=(TextView)parent.findViewById(R.id.event_date_text_view);

        calenderImage.setColorFilter(color);
        reserveTextView.setTextColor(color);
        seeDetailsTextView.setTextColor(color);
        slotTextView.setTextColor(color);
        updatedEventTextView.setTextColor(alertColor);
        exclamationImage.setColorFilter(alertColor);
        childcareImage.setColorFilter(paidIconColory);
        paidClassImage.setColorFilter(paidIconColory);
        eventDurationTextView.setTextColor(appTextColorWithAlpha);
        parentView.setBackgroundColor(backgroundColor);
        // The date line is hidden for every row built by this holder; nothing else in this class
        // shows it again.
        eventDateTextView.setVisibility(View.GONE);


        instructorNameTextView.setTextColor(appTextColorWithAlpha);
        eventNameTextView.setTextColor(color);
        eventLocationTextView.setTextColor(appTextColorWithAlpha);
        eventTimeTextView.setTextColor(color);
    }

    public void setupEventListRow(final Event data,GymConfig config, boolean isMultiLocationOffering, int gymButtonStyle) {
        // Rows are recycled, so the button background is reset before the button helpers pick a
        // new one for this event.
        reserveLayout.setBackground(ScheduleUtil.setNoBackgroundToBookItButton());
        parentView.setClickable(true);
        // The event is stored as the reserve layout's tag so code holding only that view can
        // recover it.
        reserveLayout.setTag(data);
        this.data = data;

        // A shared static map keyed by CMS event id holds booking status and slot counts changed
        // elsewhere. They are copied onto this event and the entry is removed, so each pending
        // change is applied once, on the first bind of that event.
        if (GymConstants.bookedOrCancelledClassList.containsKey(data.getCmsEventId())) {
            data.setEventBookingStatus(GymConstants.bookedOrCancelledClassList.get(data.getCmsEventId()).getEventBookingStatus());
            data.setSlotsAvailable(GymConstants.bookedOrCancelledClassList.get(data.getCmsEventId()).getSlotsAvailable());
            GymConstants.bookedOrCancelledClassList.remove(data.getCmsEventId());
        }

        final String bookingStatus = data.getEventBookingStatus();
        int capacity = data.getSlotsTotal();
        int slotsAvailable = data.getSlotsAvailable();

        // Current capacity is the number of taken slots: with 20 total and 5 available it becomes
        // 15, and max capacity becomes 20.
        data.setCurrentCapacity(capacity - slotsAvailable);
        data.setMaxCapacity(capacity);

        final boolean isBookable = ScheduleUtil.isEventBookable(GymConfig.getInstance(), data);

        // A missing bookable start or end date is passed on as 0 rather than null to the wait-list
        // check.
        long waitListStartingDate = data.getBookableStartingDate() != null
                ? data.getBookableStartingDate().getTime() : 0;
        long endingDate = data.getBookableEndingDate() != null ? data.getBookableEndingDate().getTime() : 0;

        setupBookButtonView(data, gymButtonStyle, slotsAvailable, capacity, isBookable,
                bookingStatus, config, waitListStartingDate, endingDate);

        // Instructor, location and duration text must be set, with spannable buffers, before
        // setClassNameAndTimeView, which casts that text to Spannable to strike it through for
        // cancelled classes.
        setInstructorName(data);

        setLocationName(data, isMultiLocationOffering);

        setupClassDurationView(data,config);

        setClassNameAndTimeView(data, config, isMultiLocationOffering);

        // Runs after setClassNameAndTimeView, so for an updated class its trimmed name replaces
        // the one set there.
        setupUpdatedClassView(data);

        setupChildCareView(data);

        setClickListeners(data);

    }

    /**
     * The location is shown only for multi-location offerings and when it is non-null; an empty
     * string still makes the view visible. The spannable buffer lets a later strike-through be
     * attached.
     */
    public void setLocationName(Event data, boolean isMultiLocationOffering) {
        String location = data.getLocation();
        if ((location != null) && isMultiLocationOffering) {
            eventLocationTextView.setVisibility(View.VISIBLE);
            eventLocationTextView.setText(location, TextView.BufferType.SPANNABLE);
        } else
            eventLocationTextView.setVisibility(View.GONE);

    }

    /**
     * Prefers the instructor name and falls back to the resource name; with neither non-empty the
     * line is hidden. A row showing the resource name gets no strike-through when cancelled,
     * because that step measures only the instructor name.
     */
    public void setInstructorName(Event data) {
        String instructorName = data.getInstructorName();
        String resourceName = data.getResourceName();
        if (instructorName != null && instructorName.length() > 0) {
            instructorNameTextView.setText(instructorName, TextView.BufferType.SPANNABLE);
            instructorNameTextView.setVisibility(View.VISIBLE);
        } else if (resourceName != null && resourceName.length() > 0) {
            instructorNameTextView.setText(resourceName, TextView.BufferType.SPANNABLE);
            instructorNameTextView.setVisibility(View.VISIBLE);
        } else {
            instructorNameTextView.setVisibility(View.GONE);
        }
    }

    /**
     * An updated class loses its first character and gets the updated notice. The branch that
     * hides the notice is skipped for cancelled classes, so the cancelled notice set by
     * setClassNameAndTimeView stays visible. A row that is neither updated nor cancelled hides
     * both views.
     */
    public void setupUpdatedClassView(Event data) {
        String className = data.getClassName();
        if (ScheduleController.isEventUpdated(className)) {
            className = className.substring(1);
            eventNameTextView.setText(className);
            exclamationImage.setVisibility(View.VISIBLE);
            updatedEventTextView.setVisibility(View.VISIBLE);
            updatedEventTextView.setText(mContext.getResources().getString(R.string.schedule_updated_text));
        } else if (!ScheduleController.isEventCanceled(className)) {
            exclamationImage.setVisibility(View.GONE);
            updatedEventTextView.setVisibility(View.GONE);
        }
    }

    /**
     * When durations are enabled, the text is the value from DateTimeUtil.getEventDuration for the
     * stored start and end followed by " min", so 45 gives "45 min"; otherwise the view is hidden.
     */
    public void setupClassDurationView(Event data, GymConfig config) {

        if(config.isClassDurationEnabled()){
            eventDurationTextView.setVisibility(View.VISIBLE);
            String duration = String.valueOf(DateTimeUtil.getEventDuration(data.getStartDateInDb(),data.getEndDateInDb()));
            eventDurationTextView.setText(duration +" min", TextView.BufferType.SPANNABLE);
        }else {
            eventDurationTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the childcare icon when the event offers childcare and hides it otherwise, clearing
     * what a recycled row showed.
     */
    public void setupChildCareView(Event data) {
        if (data.isChildcareAvailable()){
            childcareImage.setVisibility(View.VISIBLE);
        }else {
            childcareImage.setVisibility(View.GONE);
        }
    }

    public void setClassNameAndTimeView(Event data, GymConfig config, boolean isMultiLocationOffering) {
        final String instructorName = data.getInstructorName();
        final String location = data.getLocation();
        String className = data.getClassName();
        // The duration string is read back from its view, so setupClassDurationView must already
        // have run for this event; its length bounds the duration strike-through.
        String duration = eventDurationTextView.getText().toString();
        // The start time is trimmed and converted to the device's time format before display.
        String time = DateTimeUtil.convertScheduleTimeToCurrentDeviceTimeFormat(data.getStartTime().trim(), mContext);

        // A cancelled class has "*Canceled-" removed from its name; "*Canceled-Yoga" shows as
        // "Yoga". Name, time and the other filled lines are then struck through using their own
        // lengths.
        if (isCancelledClass(data)) {
            String nameWithoutCanceledText = className.replace("*Canceled-", "");
            eventNameTextView.setText(nameWithoutCanceledText, TextView.BufferType.SPANNABLE);
            ((Spannable) eventNameTextView.getText()).setSpan(STRIKE_THROUGH_SPAN, 0,
                    nameWithoutCanceledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            eventTimeTextView.setText(time, TextView.BufferType.SPANNABLE);
            ((Spannable) eventTimeTextView.getText()).setSpan(STRIKE_THROUGH_SPAN, 0, time.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (instructorName != null && instructorName.length() > 0) {
                ((Spannable) instructorNameTextView.getText()).setSpan(STRIKE_THROUGH_SPAN, 0,
                        instructorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (location != null && location.length() > 0 && isMultiLocationOffering) {
                ((Spannable) eventLocationTextView.getText()).setSpan(STRIKE_THROUGH_SPAN, 0,
                        location.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(config.isClassDurationEnabled()){
                ((Spannable) eventDurationTextView.getText()).setSpan(STRIKE_THROUGH_SPAN, 0,
                        duration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Disabling the reserve layout means Android delivers no click to the listener set
            // later in setClickListeners.
            reserveLayout.setEnabled(false);


            exclamationImage.setVisibility(View.VISIBLE);
            updatedEventTextView.setVisibility(View.VISIBLE);

            updatedEventTextView.setText(mContext.getResources().getString(R.string.schedule_canceled_text));
            // Cancelled rows switch name, time, instructor and location to the tertiary colour;
            // the else branch restores the normal colours because a recycled row may still carry
            // them.
            setRowTextColorToTertiaryColor();

        } else {
            exclamationImage.setVisibility(View.GONE);
            updatedEventTextView.setVisibility(View.GONE);
            // Re-enables the reserve layout and calendar icon, which a previously bound cancelled
            // event may have left disabled.
            reserveLayout.setEnabled(true);
            calenderImage.setEnabled(true);
            eventNameTextView.setText(className.trim());
            eventTimeTextView.setText(time);
            instructorNameTextView.setTextColor(appTextColorWithAlpha);
            eventNameTextView.setTextColor(appTextColor);
            eventLocationTextView.setTextColor(appTextColorWithAlpha);
            eventTimeTextView.setTextColor(appTextColor);
        }
    }

    /**
     * Applies the cancelled-row colour to the four main text views; the duration and button texts
     * keep their colours.
     */
    private void setRowTextColorToTertiaryColor() {
        instructorNameTextView.setTextColor(tertiaryColor);
        eventNameTextView.setTextColor(tertiaryColor);
        eventLocationTextView.setTextColor(tertiaryColor);
        eventTimeTextView.setTextColor(tertiaryColor);
    }

    /**
     * The reserve and see-details areas both go through checkAnyLoginFlowExist as button presses.
     * A tap elsewhere on the row opens the detail screen with the button flag false, so it never
     * requests a reservation.
     */
    public void setClickListeners(final Event data) {
        reserveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    checkAnyLoginFlowExist(data, true);
                }
            }
        });

        seeDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    checkAnyLoginFlowExist(data, true);
                }
            }
        });

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    startMindBodyClassDescView(data, false);
                }

            }
        });
    }

    public void calendarFlurryData(String s) {
    }

    /**
     * Checked in priority order: if the row was set to add-to-calendar mode, the event goes to the
     * calendar, after a notice when it has a price. Otherwise a non-empty Reserve_Class link opens
     * in a full browser, and only then does the detail activity start.
     */
    private void checkAnyLoginFlowExist(final Event event, boolean isBookItButtonClicked) {
        if (event.isAddToCalendarViewShowing()) {
            if (event.getPrice() > 0) {
                showPaidClassAlert(event);
            } else {
                addEventToCalendarNow(event);
            }
        } else if (!TextUtils.isEmpty(event.getReserve_Class())) {
            Utilities.openWebsiteInFullBrowser(event.getReserve_Class(), mContext);
        } else {
            startMindBodyClassDescView(event, isBookItButtonClicked);
        }
    }

    /**
     * Builds a notice for paid classes whose single OK button dismisses it and then adds the event
     * to the calendar. requestWindowFeature is called before show, as the platform requires.
     */
    private void showPaidClassAlert(final Event event) {

        final AlertDialog paidClassAlert = new AlertDialog.Builder(mContext).create();
        paidClassAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paidClassAlert.setTitle(mContext.getResources().getString(R.string.paid_class_alert_title));
        paidClassAlert.setMessage(mContext.getResources().getString(R.string.paid_class_alert_message));
        paidClassAlert.setCanceledOnTouchOutside(false);
        paidClassAlert.setButton(AlertDialog.BUTTON_NEUTRAL, mContext.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paidClassAlert.dismiss();
                        addEventToCalendarNow(event);

                    }
                });
        paidClassAlert.setCancelable(false);
        // Both this call and the finishing check cast mContext to Activity, so the holder must be
        // built with an Activity context.
        DialogUtils.setCustomFontToAlertDialog(paidClassAlert, (Activity) (mContext));
        // Showing a dialog on a finishing activity fails on Android, so the dialog is shown only
        // while the activity is alive.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            paidClassAlert.show();
        }
        // Together with setCancelable(false) and no outside-touch cancel, consuming the back and
        // search keys leaves OK as the only way to close the notice.
        paidClassAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Opens the given string as a URI with an ACTION_VIEW intent; the cast requires mContext to be
     * a FragmentActivity.
     */
    private void openDefaultBrowser(String reserve_class) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(reserve_class));
        ((FragmentActivity) mContext).startActivity(i);
    }

    /**
     * Inserts the event through CalenderEvents built on this holder's context, then passes the
     * class name to calendarFlurryData.
     */
    private void addEventToCalendarNow(Event event) {
        CalenderEvents calendarEvents = new CalenderEvents(mContext);
        calendarEvents.addToCalender(event);
        calendarFlurryData(event.getClassName());
    }

    /**
     * The reservation flag sent to the detail screen is true only when a button was pressed and
     * the stored auth token for this gym result is non-empty. The event itself travels through the
     * GymManager singleton, not the intent.
     */
    private void startMindBodyClassDescView(Event data, boolean isBookItButtonClicked) {
        String authToken = Preferences.getAuthToken(mContext, data.getGymResultId());
        boolean toReserve = !authToken.equals("") && isBookItButtonClicked;
        /* Whether user came to this page to book the class from schedule list or from "favorite class list" page*/
        boolean isClickedFromFavoritesList = mContext instanceof FavoritesEventListActivity;
        GymManager.getInstance(mContext).setSelectedEvent(data);
        Intent mindBodyClientIntent = new Intent(mContext, MindbodyBaseActivity.class);
        mindBodyClientIntent.putExtra("isBookitButtonClicked", toReserve);
        mindBodyClientIntent.putExtra("isFromFavoriteListPage", isClickedFromFavoritesList);
        // The hosting activity is finished after starting the detail activity, so leaving the
        // detail screen does not return to this list; the slide transition is then applied.
        mContext.startActivity(mindBodyClientIntent);
        ((Activity) (mContext)).finish();
        ((Activity) (mContext)).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Only future, non-cancelled events get a reserve control. Other rows keep the reserve layout
     * INVISIBLE, so the row keeps its width, and hide the price icon and see-details area.
     */
    public void setupBookButtonView(Event event, int gymButtonStyle, int slotsAvailable,
                                    int capacity, boolean isBookAble, String bookingStatus,
                                    GymConfig config, long waitListStartingDate, long endingDate) {
        if (DateTimeUtil.isFutureDate(event.getStartingDate()) && !isCancelledClass(event)) {
            // A price above zero shows both the price icon and the see-details area; free events
            // hide both.
            if (event.getPrice() > 0) {
                showPaidClassView();
            } else {
                hidePaidClassView();
            }

            reserveLayout.setVisibility(View.VISIBLE);

            setupButtonsAsPerButtonStyle(gymButtonStyle, event, slotsAvailable, capacity, isBookAble,
                    bookingStatus, config, waitListStartingDate, endingDate);

        } else {
            hidePaidClassView();
            reserveLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hidePaidClassView() {
        paidClassImage.setVisibility(View.INVISIBLE);
        seeDetailsLayout.setVisibility(View.GONE);
    }

    private void showPaidClassView() {
        paidClassImage.setVisibility(View.VISIBLE);
        seeDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A class counts as cancelled when ScheduleController.isEventCanceled accepts its class name.
     */
    private boolean isCancelledClass(Event event) {
        String className = event.getClassName();
        return ScheduleController.isEventCanceled(className);
    }

    /**
     * Style 0 and any unknown style use the plain button that can fall back to add-to-calendar.
     * Style 2 never shows slot counts. Style 1 shows counts unless isMemberAssist is true.
     */
    private void setupButtonsAsPerButtonStyle(int gymButtonStyle, Event event,
                                              int slotsAvailable, int capacity, boolean isBookAble,
                                              String bookingStatus, GymConfig config, long waitListStartingDate,
                                              long endingDate) {
        switch (gymButtonStyle) {
            case 0:
                showBookItButtonWithCalendarIcon(event, isBookAble);
                break;
            case 1:
                if (isMemberAssist()) {
                    showBookItButtonsWithoutSlots(event, slotsAvailable, isBookAble, capacity,
                            bookingStatus, config, waitListStartingDate, endingDate);
                } else {
                    showBookItButtonsWithSlots(event, slotsAvailable, isBookAble, capacity,
                            bookingStatus, config, waitListStartingDate, endingDate);
                }
                break;
            case 2:
                showBookItButtonsWithoutSlots(event, slotsAvailable, isBookAble, capacity,
                        bookingStatus, config, waitListStartingDate, endingDate);
                break;
            default:
                showBookItButtonWithCalendarIcon(event, isBookAble);
                break;
        }
    }

    /**
     * A bookable event just shows the reserve text. Otherwise the text is hidden and the event is
     * flagged so a later tap adds it to the calendar instead of opening details.
     */
    private void showBookItButtonWithCalendarIcon(Event event, boolean isBookAble) {
        if (isBookAble) {
            reserveTextView.setVisibility(View.VISIBLE);
        } else {
            reserveTextView.setVisibility(View.GONE);
            event.setAddToCalendarViewShowing(true);
        }
    }

    /**
     * Each view is first reset to the default book-it look because rows are recycled, and each
     * branch below then overrides only what differs.
     */
    private void showBookItButtonsWithSlots(Event event,
                                            int slotsAvailable, boolean isBookAble, int capacity,
                                            String bookingStatus, GymConfig config,
                                            long waitListStartingDate, long endingDate) {
        reserveTextView.setVisibility(View.VISIBLE);
        calenderImage.setVisibility(View.VISIBLE);
        slotTextView.setVisibility(View.GONE);
        reserveLayout.setBackground(ScheduleUtil.getBookItButtonBackground(appTextColor));
        reserveLayout.setAlpha(1);

        // Slot text reads available, the "of" string, then capacity, in brackets; 3 free of 10
        // gives "(3", the string, "10)". It stays hidden unless a branch below shows it.
        String reserveClassNumberText = "(" + slotsAvailable + mContext.getResources()
                .getString(R.string.mindbody_class_details_of) + capacity + ")";
        slotTextView.setText(reserveClassNumberText);
        slotTextView.setAlpha((float) 0.5);

        // Status precedence: booked or scheduled, in any case, wins; then the wait-list check;
        // then an explicit UNBOOKABLE; and only then the capacity-based choices.
        if (bookingStatus != null && (bookingStatus.equalsIgnoreCase("scheduled") ||
                bookingStatus.equalsIgnoreCase("BOOKED"))) {
            data.setBooked(true);
            reserveTextView.setText(mContext.getResources().getString(R.string.reserved));
            calenderImage.setImageResource(R.drawable.schedules_checked_icon);
            slotTextView.setVisibility(View.VISIBLE);
            reserveLayout.setBackground(ScheduleUtil.getBookedButtonBackground(appTextColor,
                    tertiaryColor));
        } else if (ScheduleController.isEventWaitListAvailable(slotsAvailable, waitListStartingDate,
                endingDate, isBookAble, bookingStatus)) {

            // With waiting lists turned off for the location, a wait-list-eligible event just
            // shows as fully booked.
            if (!config.isLocationFeatureWaitlistEnabled()) {
                // waitlist is not enabled for the current location
                showFullButtonView();

            } else if (bookingStatus.equalsIgnoreCase("WAITLIST_AVAILABLE")) {

                // WAITLIST_AVAILABLE keeps the fully booked label but replaces the slot count with
                // the wait-list-available text.
                reserveTextView.setText(mContext.getResources().getString(R.string.fully_booked));
                calenderImage.setVisibility(View.GONE);
                slotTextView.setText(R.string.wait_list_available);
                slotTextView.setVisibility(View.VISIBLE);
                reserveLayout.setBackground(ScheduleUtil.getFullyBookedButtonBackground(appTextColor));

            } else if (bookingStatus.equalsIgnoreCase("WAITLISTED")) {

                reserveTextView.setText(mContext.getResources().getString(R.string.on_wait_list));
                slotTextView.setVisibility(View.GONE);
                calenderImage.setVisibility(View.GONE);
                reserveLayout.setBackground(ScheduleUtil.getWaitListedButtonBackground(brandColor, secondaryColor));

            } else {
                showFullButtonView();
            }
        } else if ("UNBOOKABLE".equalsIgnoreCase(bookingStatus)) {
            showUnavailableButtonView();
        } else {
            // When isMemberAssist is true, slot counts are ignored and the bookable flag alone
            // chooses between reserve and unavailable.
            if (isMemberAssist()) {
                if (!isBookAble) {
                    showUnavailableButtonView();
                } else {
                    reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                    calenderImage.setImageResource(R.drawable.schedules_clock_icon);
                    slotTextView.setVisibility(View.GONE);
                }
            } else if (capacity > 0) {
                if (!isBookAble) {
                    showUnavailableButtonView();
                } else if (slotsAvailable > 0) {
                    reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                    calenderImage.setImageResource(R.drawable.schedules_clock_icon);
                    slotTextView.setVisibility(View.VISIBLE);
                } else {
                    showFullButtonView();
                }
            } else if (!TextUtils.isEmpty(event.getReserve_Class())) {
                reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                calenderImage.setImageResource(R.drawable.schedules_clock_icon);
            } else {
                showUnavailableButtonView();
            }
        }
    }

    /**
     * Sets the fully booked label, hides the icon and uses the fully booked background; slot text
     * visibility is left as the caller set it.
     */
    private void showFullButtonView() {
        reserveTextView.setText(mContext.getResources().getString(R.string.fully_booked));
        calenderImage.setVisibility(View.GONE);
        reserveLayout.setBackground(ScheduleUtil.getFullyBookedButtonBackground(appTextColor));
    }

    /**
     * True when GymConstants.EZFacility equals "MyVolo", ignoring case.
     */
    private boolean isMemberAssist() {
        return GymConstants.EZFacility.equalsIgnoreCase("MyVolo");
    }

    /**
     * Follows the same status precedence as showBookItButtonsWithSlots, but the slot count text
     * stays hidden in every branch and the booked flag goes on the event parameter.
     */
    private void showBookItButtonsWithoutSlots(Event event,
                                               int slotsAvailable, boolean isBookAble, int capacity,
                                               String bookingStatus, GymConfig config,
                                               long waitListStartingDate, long endingDate) {

        reserveTextView.setVisibility(View.VISIBLE);
        calenderImage.setVisibility(View.VISIBLE);
        slotTextView.setVisibility(View.GONE);
        reserveLayout.setBackground(ScheduleUtil.getBookItButtonBackground(appTextColor));
        reserveLayout.setAlpha(1);

        if (bookingStatus != null && (bookingStatus.equalsIgnoreCase("scheduled") ||
                bookingStatus.equalsIgnoreCase("BOOKED"))) {
            event.setBooked(true);
            reserveTextView.setText(mContext.getResources().getString(R.string.reserved));
            calenderImage.setImageResource(R.drawable.schedules_checked_icon);
            reserveLayout.setBackground(ScheduleUtil.getBookedButtonBackground(appTextColor, tertiaryColor));

        } else if (ScheduleController.isEventWaitListAvailable(slotsAvailable, waitListStartingDate,
                endingDate, isBookAble, bookingStatus)) {

            if (!config.isLocationFeatureWaitlistEnabled()) {
                // waitlist is not enabled for the current location
                showFullButtonView();

            } else if (bookingStatus.equalsIgnoreCase("WAITLIST_AVAILABLE")) {
                reserveTextView.setText(mContext.getResources().getString(R.string.fully_booked));
                calenderImage.setVisibility(View.GONE);
                reserveLayout.setBackground(ScheduleUtil.getFullyBookedButtonBackground(appTextColor));

            } else if (bookingStatus.equalsIgnoreCase("WAITLISTED")) {

                reserveTextView.setText(mContext.getResources().getString(R.string.on_wait_list));
                calenderImage.setVisibility(View.GONE);
                reserveLayout.setBackground(ScheduleUtil.getWaitListedButtonBackground(brandColor, secondaryColor));

            } else {
                showFullButtonView();
            }
        } else if ("UNBOOKABLE".equalsIgnoreCase(bookingStatus)) {
            showUnavailableButtonView();
        } else {
            if (isMemberAssist()) {
                if (!isBookAble) {
                    showUnavailableButtonView();
                } else {
                    reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                    calenderImage.setImageResource(R.drawable.schedules_clock_icon);
                }
            } else if (capacity > 0) {
                if (!isBookAble) {
                    showUnavailableButtonView();
                } else if (slotsAvailable > 0) {
                    reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                    calenderImage.setImageResource(R.drawable.schedules_clock_icon);
                } else {
                    showFullButtonView();
                }
            } else if (!TextUtils.isEmpty(event.getReserve_Class())) {
                reserveTextView.setText(mContext.getResources().getString(R.string.reserve));
                calenderImage.setImageResource(R.drawable.schedules_clock_icon);
            } else {
                showUnavailableButtonView();
            }
        }
    }

    /**
     * Only the label and the icon and slot visibility change; the background stays the book-it one
     * set at the start of the calling helper.
     */
    private void showUnavailableButtonView() {
        reserveTextView.setText(mContext.getResources().getString(R.string.unavailable));
        calenderImage.setVisibility(View.GONE);
        slotTextView.setVisibility(View.GONE);
    }

    /**
     * Flags the event so taps add it to the calendar, moves the icon to the top through the shared
     * layout params, and sets the no-bookings slot text while that view stays hidden.
     */
    private void showAddToCalenderView(Event event) {
        event.setAddToCalendarViewShowing(true);
        params.gravity = Gravity.TOP;
        reserveTextView.setText(mContext.getResources().getString(R.string.add_to_cal));
        calenderImage.setImageResource(R.drawable.schedules_calendar_icon);
        calenderImage.setLayoutParams(params);
        slotTextView.setVisibility(View.GONE);
        slotTextView.setText(mContext.getResources().getString(R.string.no_bookings));
        slotTextView.setAlpha((float) 0.5);
        reserveLayout.setAlpha(1);
    }
}
