/*
 * Puts a gym class into the device calendar, reports it to a server, and runs an optional prompt
 * to share the class. addToCalender stores the event and its gym result id, and addToCalandar then
 * picks the reservation or the plain-class path. Each path converts the start and end strings with
 * the event's time zone, builds a description, and opens the calendar editor through
 * startActivityForResult before calling addEventsToServer. The selected event lives in a static
 * field shared by every instance, and the constructor needs a Context that is an Activity. A share
 * counter kept in Preferences sets isThreeTime, which decides whether the share dialog offers a
 * "stop asking" button.
 */
package com.syterel.com.android.migym.Utility.datetimeutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amazonaws.mobile.push.PushNotificationPreference;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.service.AddEventToCalendarService;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalenderEvents {

	/**
	 * MIME type for a single calendar event; ACTION_EDIT intents set it so the calendar app opens
	 * its event editor.
	 */
	private static final String TYPE_EVENT = "vnd.android.cursor.item/event";
	/**
	 * Gym result id of the event passed to addToCalender; used to look up the event's Gym.
	 */
	private String selectedEventResultId;
	private GymManager gymManager;
	/**
	 * Filled by saveShareCountToPreference(Gym), or looked up by id in yesButtonClick and
	 * addToCalandar1 when still null.
	 */
	private Gym selectedGym;
	private String selectedLoc;
	/**
	 * The context passed to this instance's constructor.
	 */
	private Context currentContext;
	/**
	 * Static, so it holds the last event passed to addToCalender on any instance; the dialog's Yes
	 * callback reads it later.
	 */
	private static Event selecedEvent;
	/**
	 * Set by both saveShareCountToPreference overloads; createShareAlert reads it to show or hide
	 * the stop-asking button.
	 */
	private boolean isThreeTime = false;
	private SocializeImplementation socialize;
	private Activity activity;
	/**
	 * Request code for the calendar editor, so the activity's onActivityResult sees 110 for these
	 * launches.
	 */
	private int REQ_CODE_CALENDAR = 110;
	/**
	 * Extra key sent with value 1 by addEventToCalendarUsingIntent.
	 */
	private static final String HAS_ALARM = "hasAlarm";

	CheckConnectivity connectivity;

	/**
	 * The cast throws ClassCastException unless the context is an Activity; the activity is needed
	 * for startActivityForResult and for the dialog.
	 */
	public CalenderEvents(Context context) {

		this.currentContext = context;
		activity = (Activity) currentContext;
		gymManager = GymManager.getInstance(currentContext);
	}

	/**
	 * A null event throws at the getGymResultId call, because that line sits outside the try; any
	 * exception from the calendar work is only logged, so the caller gets no error.
	 */
	public void addToCalender(Event selecedEvent) {
		this.selecedEvent = selecedEvent;
		this.selectedEventResultId = selecedEvent.getGymResultId();
		try {
			addToCalandar();
		} catch (Exception e) {
			Log.d("Exception CalenderEvents addToCalender", "" + e);
		}
	}

	private void createClassAddedAlert() {

		// The calendar_event_added resource is used as a String.format pattern, and the class name
		// fills its placeholder.
		String ClassAddedAlert = currentContext.getResources().getString(
				R.string.calendar_event_added);
		String classname = selecedEvent.getClassName();
		String completeTitle = String.format(ClassAddedAlert, classname);
		Toast.makeText(currentContext, completeTitle, Toast.LENGTH_LONG).show();

	}

	// -----------Share Alert for Class Added To Calendar------------------//
	private void createShareAlert() {

		// Inflates class_added_alert, the layout holding the Yes, No and stop-asking buttons that
		// are looked up further down.
		LayoutInflater li = (LayoutInflater) currentContext
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View promptsView = li.inflate(R.layout.class_added_alert, null);
		String classAdded = currentContext.getResources().getString(
				R.string.calendar_class_added);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				currentContext);
		alertDialog.setTitle(classAdded);
		alertDialog.setMessage(currentContext.getResources().getString(
				R.string.calendar_class_shared));
		alertDialog.setCancelable(true);
		alertDialog.setView(promptsView);

		final AlertDialog showDialog = alertDialog.create();
		// Back can still cancel the dialog, since setCancelable is true, but a tap outside it does
		// nothing.
		showDialog.setCanceledOnTouchOutside(false);

		DialogUtils.setCustomFontToAlertDialog(showDialog, activity);
		// Shows the dialog only while the activity is alive; showing a window for a finishing
		// activity fails.
		if (activity != null && !activity.isFinishing()) {
		showDialog.show();}

		// The buttons are found on the dialog after the show call.
		Button alertCancelStopAsking = (Button) showDialog
				.findViewById(R.id.btn_class_added_stop_asking);

		// Stop-asking appears only when the share counter passed its threshold and the user has
		// not chosen to stop.
		if (isThreeTime) {

			alertCancelStopAsking.setVisibility(View.VISIBLE);
		} else {
			alertCancelStopAsking.setVisibility(View.GONE);
		}
		Button alertCancelYes = (Button) showDialog
				.findViewById(R.id.btn_class_added_yes);
		Button alertCancelNo = (Button) showDialog
				.findViewById(R.id.btn_class_added_no);

		// All three buttons use the brand background and title text colour.
		alertCancelYes.setBackgroundColor(Utilities.brandColor());
		alertCancelNo.setBackgroundColor(Utilities.brandColor());
		alertCancelStopAsking.setBackgroundColor(Utilities.brandColor());
		alertCancelYes.setTextColor(Utilities.getTitleTextColor());
		alertCancelNo.setTextColor(Utilities.getTitleTextColor());
		alertCancelStopAsking.setTextColor(Utilities.getTitleTextColor());

		alertCancelYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog.dismiss();
				// Dismisses first, then builds and shows the share view for the stored event.
				yesButtonClick(selecedEvent);
			}
		});

		alertCancelNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog.dismiss();

			}
		});

		alertCancelStopAsking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the stop-asking choice, so later counter checks always set isThreeTime to
				// false.
				Preferences.saveTheClickStopAskBtn(currentContext);
				showDialog.dismiss();
			}
		});

	}

	/**
	 * Reservation-list events store their start and end text in a shorter form that must be given
	 * a year before conversion.
	 */
	private void addToCalandar() {
		if (selecedEvent.isReservationList()) {
			reservationClassAddedToCalendar();

		} else {
			classAddedToCalendar();
		}

	}

	private void reservationClassAddedToCalendar() {
		try {
			Gym selectedGym = gymManager
					.readSelectedGym(selectedEventResultId);
			String timezoneid = selecedEvent.getTimezoneID();
			SimpleDateFormat format = new SimpleDateFormat(
					"EE,MM/dd/yyyy hh:mm a"); // 06:00 PM
			// The start and end strings are split on spaces; with more than three tokens A B C D,
			// the result is "A B/<year> C D".
			String[] st = selecedEvent.getStartDateInDb().split(" ");
			String[] et = selecedEvent.getEndDateInDb().split(" ");
			String date1 ="";
			String date2="";

			// The year comes from the device's current calendar, not from the event.
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			if (st.length > 3) {
				date1 = st[0] + " " + st[1] + "/" + currentYear + " " + st[2]
						+ " " + st[3];
				date2 = et[0] + " " + et[1] + "/" + currentYear + " " + et[2]
						+ " " + et[3];
			} else {
				date1 = selecedEvent.getStartDateInDb();
				date2 = selecedEvent.getEndDateInDb();
			}

			// TimeZoneConverter reads each string in the event's time zone; getTime on the result
			// gives epoch milliseconds for the calendar extras.
			Date startConvertedDate = TimeZoneConverter
					.getConvertedDateBasedOnGymTimezone(timezoneid, date1);
			Date endConvertedDate = TimeZoneConverter
					.getConvertedDateBasedOnGymTimezone(timezoneid, date2);

			// Tries the gym lookup a second time; if it is still null, getName in
			// addEventToCalendarUsingIntent throws and the catch below logs it.
			if (selectedGym == null) {
				selectedGym = gymManager.readSelectedGym(selectedEventResultId);
			}

			// The instructor name is added only when non-empty, and a null name throws at equals;
			// the class and instructor descriptions are added when non-null, with a blank line
			// between sections.
			String description = "";
			if (!selecedEvent.getInstructorName().equals("")) {
				description = description + "Instructor Name: "
						+ selecedEvent.getInstructorName() + "\n\n";
			}
			if (selecedEvent.getClassDescription() != null)
				description = description + "Class Description: "
						+ selecedEvent.getClassDescription() + "\n\n";
			if (selecedEvent.getInstructorDescription() != null) {
				description = description + "Instructor Description: "
						+ selecedEvent.getInstructorDescription();
			}

			// startActivityForResult returns at once, so the server report runs whether or not the
			// user saves the event in the calendar app.
			addEventToCalendarUsingIntent(startConvertedDate.getTime(),
					endConvertedDate.getTime(), timezoneid, selecedEvent,
					description, selectedGym);
			addEventsToServer(selecedEvent, currentContext);
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
	}

	private void classAddedToCalendar() {

		try {


			// Plain classes pass their stored start and end strings straight to the converter,
			// with no year added.
			Gym selectedGym = gymManager
					.readSelectedGym(selectedEventResultId);
			String timezoneid = selecedEvent.getTimezoneID();

			Date startConvertedDate = TimeZoneConverter
					.getConvertedDateBasedOnGymTimezone(timezoneid,
							selecedEvent.getStartDateInDb());
			Date endConvertedDate = TimeZoneConverter
					.getConvertedDateBasedOnGymTimezone(timezoneid,
							selecedEvent.getEndDateInDb());

			TimeZone tz = TimeZone.getTimeZone(timezoneid);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(tz);
			String description = "";
			if (!selecedEvent.getInstructorName().equals("")) {
				description = description + "Instructor Name: "
						+ selecedEvent.getInstructorName() + "\n\n";
			}
			if (selecedEvent.getClassDescription() != null)
				description = description + "Class Description: "
						+ selecedEvent.getClassDescription() + "\n\n";
			if (selecedEvent.getInstructorDescription() != null) {
				description = description + "Instructor Description: "
						+ selecedEvent.getInstructorDescription();
			}

			// Same end steps as the reservation path: calendar editor first, then the server
			// report.
			addEventToCalendarUsingIntent(startConvertedDate.getTime(),
					endConvertedDate.getTime(), timezoneid, selecedEvent,
					description, selectedGym);

			addEventsToServer(selecedEvent, currentContext);
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
	}

	/**
	 * On API level 14 or lower it opens the editor by intent; above that it writes the event row
	 * itself, then adds a reminder and bumps the share counter.
	 */
	private void addEventToCalendarUsingContentResolver(String description, Gym selectedGym, long startTime, long endTime, String timezone) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {

			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType(TYPE_EVENT);
			intent.putExtra("description", description);
			intent.putExtra(Events.EVENT_LOCATION, selectedGym.getAddress());
			// Title is the class name, then the gym name and app name, then the zone's long
			// display name with its short daylight name in brackets.
			intent.putExtra(Events.TITLE, selecedEvent.getClassName()
					+ "\n" + selectedGym.getName() + " - "
					+ currentContext.getString(R.string.app_name) +" - \n"+  TimeZone.getTimeZone(timezone).getDisplayName()+"("+ TimeZone.getTimeZone(timezone).getDisplayName(true, TimeZone.SHORT)+")");
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
			intent.putExtra(Events.EVENT_TIMEZONE, timezone);
			activity.startActivityForResult(intent, REQ_CODE_CALENDAR);

		} else {

			ContentResolver cr = currentContext.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DESCRIPTION, description);
			// The event goes into the calendar whose id is 1 on the device.
			values.put(Events.CALENDAR_ID,1);
			values.put(Events.EVENT_LOCATION, selectedGym.getAddress());
			values.put(Events.TITLE, selecedEvent.getClassName()
					+ "\n" + selectedGym.getName() + " - "
					+ currentContext.getString(R.string.app_name) +" - \n"+  TimeZone.getTimeZone(timezone).getDisplayName()+"("+ TimeZone.getTimeZone(timezone).getDisplayName(true, TimeZone.SHORT)+")");
			values.put(Events.DTSTART, startTime);
			values.put(Events.DTEND, endTime);
			values.put(Events.EVENT_TIMEZONE, timezone);
			values.put(Events.EVENT_LOCATION, selectedGym.getAddress());


			// A direct insert needs calendar write permission; the returned event Uri ends with
			// the new event's id.
			Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

			// get the event ID that is the last element in the Uri
			String myEventsId = uri.getLastPathSegment();
			Toast.makeText(currentContext, "Event added to calender" + myEventsId,
					Toast.LENGTH_SHORT).show();
			// The new id links the reminder row to this event; the counter update may then set
			// isThreeTime.
			addReminderBeforeAnHour(myEventsId);
			saveShareCountToPreference();
		}

	}

	/**
	 * Title is "class @ gym"; the reminder count, 60-minute reminder and alarm flag are only
	 * intent extras, and the calendar app writes the saved event.
	 */
	private void addEventToCalendarUsingIntent(long startTime, long endTime, String timezone, Event event, String description, Gym selectedGym) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType(TYPE_EVENT);
		intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
		intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
		intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, timezone);
		intent.putExtra(CalendarContract.Events.ALLOWED_REMINDERS, 1);
		intent.putExtra(CalendarContract.Reminders.MINUTES,60);
		intent.putExtra(CalendarContract.Events.TITLE, event.getClassName() + " @ " + selectedGym.getName());
		intent.putExtra(CalendarContract.Events.DESCRIPTION , description);
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, selectedGym.getAddress());
		intent.putExtra(HAS_ALARM, 1);
		activity.startActivityForResult(intent, REQ_CODE_CALENDAR);
	}

	/**
	 * Parses the stored strings with SimpleDateFormat in the device's default time zone, not the
	 * gym's; a string that does not match the pattern throws ParseException, which the catch at
	 * the end logs.
	 */
	private void addToCalandar1() {
		try {

			if (selecedEvent.isReservationList()) {

				SimpleDateFormat format = new SimpleDateFormat(
						"EE,MM/dd/yyyy hh:mm a"); // 06:00 PM
				String[] st = selecedEvent.getStartDateInDb().split(" ");
				String[] et = selecedEvent.getEndDateInDb().split(" ");
				String date1 = "";
				String date2 = "";

				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				if (st.length > 3) {
					date1 = st[0] + " " + st[1] + "/" + currentYear + " " + st[2]
							+ " " + st[3];
					date2 = et[0] + " " + et[1] + "/" + currentYear + " " + et[2]
							+ " " + et[3];
				} else {
					// With three tokens A B C, the result is "A/<year> B C" before parsing.
					date1 = st[0] + "/" + currentYear + " " + st[1] + " " + st[2];
					date2 = et[0] + "/" + currentYear + " " + et[1] + " " + et[2];
				}

				Date startDate = format.parse(date1);
				Date endDate = format.parse(date2);

				if (selectedGym == null) {
					selectedGym = gymManager.readSelectedGym(selectedEventResultId);
				}

				String description = "";
				if (!selecedEvent.getInstructorName().equals("")) {
					description = description + "Instructor Name: "
							+ selecedEvent.getInstructorName() + "\n\n";
				}
				if (selecedEvent.getClassDescription() != null)
					description = description + "Class Description: "
							+ selecedEvent.getClassDescription() + "\n\n";
				if (selecedEvent.getInstructorDescription() != null) {
					description = description + "Instructor Description: "
							+ selecedEvent.getInstructorDescription();
				}
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType(TYPE_EVENT);
				intent.putExtra("description", description);
				intent.putExtra(Events.EVENT_LOCATION, selectedGym.getAddress());
				// Reservation titles use the GYM_NAME constant rather than the looked-up gym's
				// name.
				intent.putExtra(Events.TITLE, selecedEvent.getClassName()
						+ "\n" + GymConstants.GYM_NAME + " - "
						+ currentContext.getString(R.string.app_name));
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
						startDate.getTime());
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
						endDate.getTime());
				activity.startActivityForResult(intent, REQ_CODE_CALENDAR);

				addEventsToServer(selecedEvent, currentContext);
			} else {

				String _startDate = selecedEvent.getStartDateInDb();
				String _endDate = selecedEvent.getEndDateInDb();
				// Plain classes must be stored as "yyyy-MM-dd HH:mm"; a trailing seconds part is
				// ignored by parse, but a shorter string throws.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date startDate = format.parse(_startDate);
				Date endDate = format.parse(_endDate);
				Gym selectedGym = gymManager
						.readSelectedGym(selectedEventResultId);

				String description = "";
				if (!selecedEvent.getInstructorName().equals("")) {
					description = description + "Instructor Name: "
							+ selecedEvent.getInstructorName() + "\n\n";
				}
				if (selecedEvent.getClassDescription() != null)
					description = description + "Class Description: "
							+ selecedEvent.getClassDescription() + "\n\n";
				if (selecedEvent.getInstructorDescription() != null) {
					description = description + "Instructor Description: "
							+ selecedEvent.getInstructorDescription();
				}
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType(TYPE_EVENT);
				intent.putExtra("description", description);
				intent.putExtra(Events.EVENT_LOCATION, selectedGym.getAddress());
				intent.putExtra(Events.TITLE, selecedEvent.getClassName()
						+ "\n" + selectedGym.getName() + " - "
						+ currentContext.getString(R.string.app_name));
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
						startDate.getTime());
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
						endDate.getTime());
				activity.startActivityForResult(intent, REQ_CODE_CALENDAR);

				addEventsToServer(selecedEvent, currentContext);
			}

		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
	}

	/**
	 * Marks the events Uri as a sync-adapter call for a local account named "account"; the
	 * calendar provider needs the account name and type whenever CALLER_IS_SYNCADAPTER is true.
	 */
	public static Uri buildEventUri() {
		return EVENT_URI.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
						"true").appendQueryParameter(Events.ACCOUNT_NAME, "account")
				.appendQueryParameter(Events.ACCOUNT_TYPE,
						CalendarContract.ACCOUNT_TYPE_LOCAL).build();
	}

	/**
	 * Static fields are set up when the class loads, before any call to buildEventUri, so the
	 * later declaration still works.
	 */
	private static final Uri EVENT_URI = CalendarContract.Events.CONTENT_URI;

	/**
	 * Counts after the increment: a stored count of 3 becomes 4, and 4 > 3 sets isThreeTime unless
	 * stop-asking was chosen.
	 */
	public void saveShareCountToPreference() {

		int shareCount = Preferences.getShareCount(currentContext);
		shareCount = shareCount + 1;
		Preferences.saveShareCount(shareCount, currentContext);
		boolean isClickStopBtn = Preferences
				.isClickedStopAskBtn(currentContext);

		if (shareCount > 3 && !isClickStopBtn)
			isThreeTime = true;
		else
			isThreeTime = false;

		showShareAlert();
	}

	/**
	 * Caches the gym for the share flow and uses a lower threshold: a stored 2 becomes 3, and 3 >
	 * 2 sets isThreeTime.
	 */
	public void saveShareCountToPreference(Gym gym) {

		this.selectedGym = gym;
		int shareCount = Preferences.getShareCount(currentContext);
		shareCount = shareCount + 1;
		Preferences.saveShareCount(shareCount, currentContext);
		boolean isClickStopBtn = Preferences
				.isClickedStopAskBtn(currentContext);

		if (shareCount > 2 && !isClickStopBtn)
			isThreeTime = true;
		else
			isThreeTime = false;

		showShareAlert();
	}

	/**
	 * Builds a fresh service per call and sends the gym result id as the class id, the device push
	 * token, and the class name, category, instructor, start date and start time.
	 */
	private void addEventsToServer(Event event, Context context) {
		AddEventToCalendarService eventService = new AddEventToCalendarService(
				context);
		String deviceToken = null;
		if (eventService.countObservers() > 0) {
			eventService.deleteObservers();
		}
		// The token is read from the push-notification preferences stored on this device.
		deviceToken = PushNotificationPreference.getDeviceToken(context);
		String classId = event.getGymResultId();
		eventService.addEventToCalendar(classId, deviceToken,
				event.getClassName(), event.getCategoryName(),
				event.getInstructorName(), event.getStartDate(),
				event.getStartTime());
	}

	private void showShareAlert() {

		boolean isClickStopBtn = Preferences
				.isClickedStopAskBtn(currentContext);

	}

	/**
	 * Fills placeholders {1} to {5} in the share format with class name, date, time, gym name and
	 * gym website.
	 */
	private void yesButtonClick(Event event) {

		socialize = new SocializeImplementation(currentContext,
				event.getClassName());
		if (selectedGym == null) {
			selectedGym = gymManager.readSelectedGym(event.getGymResultId());
		}

		String msgChooseClassFormat = currentContext
				.getString(R.string.dialog_class_details_share_format);
		String msg = "";
		// Reservations format the date through DateTimeUtil.getDate with a space after each comma
		// and convert the time; other classes use day of week plus the header date and the raw
		// start time.
		if (event.isReservationList()) {
			msg = msgChooseClassFormat
					.replace("{1}", event.getClassName())
					.replace("{2}",	DateTimeUtil.getDate(event.getStartDate()).replace(",",", "))
					.replace(
							"{3}",
							DateTimeUtil.getTime(event.getStartTime(),
									currentContext))
					.replace("{4}", selectedGym.getName())
					.replace("{5}", selectedGym.getWebsiteUrl());

		} else {
			msg = msgChooseClassFormat
					.replace("{1}", event.getClassName())
					.replace(
							"{2}",
							event.getDayOfWeek()
									+ ", "
									+ DateTimeUtil.getHederStartDate(
											event.getStartDate(),
											currentContext))
					.replace("{3}", event.getStartTime())
					.replace("{4}", selectedGym.getName())
					.replace("{5}", selectedGym.getWebsiteUrl());
		}

		// The message is kept in the GymConfig singleton and read back from it for the share view.
		GymConfig.getInstance().setShareMessage(msg);
		socialize.creatingSocializeAlertView(GymConfig.getInstance()
				.getShareMessage());

	}

	private void addReminderBeforeAnHour(String myEventsId) {

		ContentResolver cr = currentContext.getContentResolver();
		Uri uri =null;

		uri = Reminders.CONTENT_URI;

		ContentValues eventValues = new ContentValues();

		ContentValues reminderValues = new ContentValues();
		// Long.parseLong throws NumberFormatException if the id segment is not numeric.
		reminderValues.put(Reminders.EVENT_ID, Long.parseLong(myEventsId));
		reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		// One alert-type reminder, 60 minutes before the event start.
		reminderValues.put(Reminders.MINUTES, 60);

		cr.insert(uri, reminderValues);
		return;

	}

}
