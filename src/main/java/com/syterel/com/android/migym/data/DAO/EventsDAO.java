/*
 * Turns event JSON records into Event objects and answers schedule questions over a gym's event
 * list: the next upcoming event, the next upcoming favorited event, past events and the event
 * count. Each time query strips spaces, dashes and colons from the current time and from each
 * event's stored start date, parses both as long numbers and compares them. Time order therefore
 * holds only while both strings share the same digit layout. Start dates come from
 * createEventFromJson, which keeps the formatted start string as the start date in db. A next
 * event that is found is written to Preferences, and the stored one is read back when a scan finds
 * none.
 */
package com.syterel.com.android.migym.data.DAO;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.data.SQLiteDAO.AbstractSqlDAO;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsDAO extends AbstractSqlDAO{



	/**
	 * JSON keys of an event record. The instructor keys are read through these constants, but
	 * createEventFromJson writes most other keys as string literals, so a key renamed here must
	 * also be renamed there.
	 */
	private static final String API_EVENT_PRICE = "price";
	public static final String JSON_ARRAY_SESSIONS ="sessions";
	public static final String JSON_OBJECT_RESULT = "result";

	public static final String API_INSTRUCTOR_DESC = "instructor_desc";
	public static final String API_EVENT_DESCRIPTION = "event_description";
	public static final String API_EVENT_BOOKING_STATUS = "event_booking_status";
	public static final String API_GYM_RESULT_ID = "gym_id";
	public static final String API_SITE_ID = "site_id";
	public static final String API_SITE_NAME = "site_name";
	public static final String API_EVENT_ID = "event_id";
	public static final String API_BOOKABLE ="bookable";
	public static final String API_BRING_A_FRIEND = "bring_a_friend";
	public static final String API_TITLE ="title";
	public static final String API_RESERVE_URL = "reserve_url";
	public static final String API_MORE_INFO ="more_info_url";
	public static final String API_MY_BOOKING_ID = "my_booking_id";
	public static final String API_CATEGORY = "category";
	public static final String API_SUBCATEGORY = "subcategory";
	public static final String API_TIMEZONE_ID = "timezone_id";
	public static final String API_SITE_ALLOWS_SELF_REGISTRATION  = "site_allows_self_registration";
	public static final String API_TIMEZONE_SHORT = "timezone_short";
	public static final String API_START_DATE = "start_date";
	public static final String API_END_DATE = "end_date";
	public static final String API_BOOKABLE_START_DATE = "bookable_start_date";
	public static final String API_BOOKABLE_END_DATE = "bookable_end_date";
	public static final String API_CANCELLABLE_END_DATE = "cancellable_end_date";
	public static final String API_CANCELLABLE = "cancellable";
	public static final String API_CLASS_DESC_ID = "class_description_id";
	public static final String API_CHILD_CARE = "childcare";
	public static final String API_HIDE_FULL_SESSIONS = "hide_full_sessions";
	public static final String API_CLASS_COAST = "class_cost";
	public static final String API_CLASS_VIDEO_URL = "class_video_url";
	public static final String API_IMAGE_URL = "image_URL";
	public static final String API_SLOTS_AVAILABLE = "slots_available";
	public static final String API_SLOTS_TOTAL = "slots_total";
	private static final String API_INSTRUCTOR = "instructor";
	private static final String API_INSTRUCTOR_NAME = "name";
	private static final String API_INSTRUCTOR_DESCRIPTION = "description";
	private static final String API_INSTRUCTOR_PICTURE_URL = "picture_url";
	private static final String API_INSTRUCTOR_PHONE = "phone";
	public static final String API_IMAGE_INFO_FILE_NAME = "image_info_file_name";
	public static final String API_LOCATION_FULL_NAME = "location_full_name";
	public static final String API_LOCATION_SHORT_NAME = "location_short_name";
	public static final String API_LOCATION_ADDRESS = "location_address";
	public static final String API_RESOURCE_NAME = "resource_name";
	public static final String API_SCOPE_ID = "scope_id";

	/**
	 * Context given at construction, passed to DateTimeUtil.getTimeString when start and end times
	 * are built.
	 */
	private Context eventSqlContext;
	
	/**
	 * Parses the formatted start date in createEventFromJson to find its weekday. The pattern must
	 * match what DateTimeUtil.getFormattedDateStringWithTime returns, or the parse fails and the
	 * start-date fields are left unset. This one formatter is shared by every call on this
	 * instance.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	
	public EventsDAO(Context context) {
		super(context);
		eventSqlContext = context;
	}



	/**
	 * Get the next event for the gym provided
	 * @param gym - contains all the events
	 * @param context - used to read and store the next event in preferences
	 * @return - return the event
	 */
	public Event readNextEventForGym(Gym gym, Context context) {

		// Stays null when the gym is missing, has no result id, has no event at or after now, or
		// the scan throws. Each of these ends in the preference fallback below.
		Event nextEvent = null;
		if(gym != null && gym.getGymResultId() != null){

			String stringCurrentDateTimeWithFormatTwentyFourHours = DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat();

			// With a year-month-day hour:minute layout, stripping the separators leaves one number
			// whose numeric order is time order.
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(" ", "");
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace("-", "");
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(":", "");

			// This parse is not inside the try, so a current-time string that is not all digits
			// after stripping throws out of this method.
			long currentDateInLong = Long.parseLong(stringCurrentDateTimeWithFormatTwentyFourHours);

			try{
				//loop through to find the next event
				//Start form the beginning.
				final List<Event> allEvents = gym.getAllEvents();

				if(allEvents != null && allEvents.size()>0){
					// Returns the first event in list order that has not started, so it is the
					// earliest upcoming event only if getAllEvents is sorted by start date.
					for (int i = 0; i < allEvents.size(); i++) {

						// A null start date throws from replace, and the outer catch takes it,
						// which ends the whole scan rather than skipping this event.
						String stringEventDatTimeWithFormatTwentyFourHoues = allEvents.get(i).getStartDateInDb();

						stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(" ", "");
						stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace("-", "");
						stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(":", "");

						long allEventsInLong;
						try {
							allEventsInLong = Long.parseLong(stringEventDatTimeWithFormatTwentyFourHoues);
						} catch (NumberFormatException e) {
							// A start date that is not all digits after stripping is skipped, and
							// the scan goes on.
							continue;
						}

						// Same-day worked case: a start of 09:30 ends in ...0930 and a current
						// time of 09:15 ends in ...0915, so 0930 >= 0915 and the event is chosen.
						// An event starting in the current minute compares equal and also counts
						// as next.
						if (allEventsInLong >= currentDateInLong) {
							nextEvent = allEvents.get(i);
							// Stored so that a later call that finds nothing can still return this
							// event.
							Preferences.setNextEvent(nextEvent,context);
							break;
						}
					}

				}

			}catch(Exception e){
				Crashlytics.log(Log.ERROR,"Exception EventsDAO  readNextEventForGym",e.getMessage()); 
			}finally{
				Log.d("Completed" , "EventsDAO readNextEventForGym");
			}
		}
		// Returns whatever setNextEvent last stored, which can be an event found on an earlier
		// call.
		if(nextEvent == null){
			//if there are no events find the next events from preference store 
			nextEvent = Preferences.getNextEvent(context);
		}
		
		return nextEvent;
	}

	/**
	 * Runs the same scan as readNextEventForGym over gymManager.getUserFavoritedEvents(), storing
	 * into the separate favorited-event preference. No gym check is made, and a null gymManager
	 * throws inside the try, so the call ends at the stored value.
	 */
	public Event readNextFavoritedEvent(GymManager gymManager, Context context) {
		Event nextEvent = null;
		
		String stringCurrentDateTimeWithFormatTwentyFourHours = DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat();

		stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(" ", "");
		stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace("-", "");
		stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(":", "");

		// As in readNextEventForGym, a current time that will not parse throws out of this method.
		long currentDateInLong = Long.parseLong(stringCurrentDateTimeWithFormatTwentyFourHours);
		
		try{
			//loop through to find the next event
			//Start form the beginning.
			final List<Event> allEvents = gymManager.getUserFavoritedEvents();

			if(allEvents != null && allEvents.size()>0){
				for (int i = 0; i < allEvents.size(); i++) {

					String stringEventDatTimeWithFormatTwentyFourHoues = allEvents.get(i).getStartDateInDb();

					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(" ", "");
					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace("-", "");
					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(":", "");

					long allEventsInLong;
					try {
						allEventsInLong = Long.parseLong(stringEventDatTimeWithFormatTwentyFourHoues);
					} catch (NumberFormatException e) {
						continue;
					}

					if (allEventsInLong >= currentDateInLong) {
						nextEvent = allEvents.get(i);
						Preferences.setNextFavoritedEvent(nextEvent,context);
						break;
					}
				}
			}else{
				// An empty or null favorites list stores and returns a blank Event rather than
				// null, so the preference fallback below is not used and the blank event is what
				// gets stored.
				nextEvent = new Event();
				Preferences.setNextFavoritedEvent(nextEvent, context);
			}

		}catch(Exception e){
			Crashlytics.log(Log.ERROR,"Exception EventsDAO  readNextEventForGym",e.getMessage()); 
		}finally{
			Log.d("Completed" , "EventsDAO readNextEventForGym");
		}
		// Reached when favorites exist but none starts at or after now, or when the scan threw.
		if(nextEvent == null){
			//if there are no events find the next events from preference store 
			nextEvent = Preferences.getNextFavoritedEvent(context);
		}
		return nextEvent;
	}
	
	/**
	 * Returns the number of events for the gym
	 * @param gym - the gym from which events are requested
	 * @return -- the number of events, zero if the gym is not given
	 */
		
	public int eventsCountForSelectedGym(Gym gym){
		
		// Counts every event of the gym, past and upcoming, without the hide-full-sessions filter
		// that readPastEventsForGym applies.
		int eventsCount = 0;
		if(gym != null && gym.getGymResultId() != null){
			eventsCount = gym.getAllEvents().size();
		}
		
		return eventsCount;
	}
	
	/**
	 * Given the json object creates the event
	 * @param mappedRow -- the values that has been read from the json
	 * @return -- the event created
	 */
	
	private Event createEventFromJson(JSONObject mappedRow) {

		// Built up field by field. A JSONException on any field stops the filling there, and the
		// event is returned with the fields set so far.
		Event event = new Event();
		try {

			event.setGymResultId((mappedRow.has("gym_id") ? mappedRow.getString("gym_id"): ""));
			// Top-level instructor description, which is replaced below by the nested instructor
			// description when the instructor has a bio.
			event.setInstructorDescription((mappedRow.has("instructor_desc") ? mappedRow.getString("instructor_desc"): ""));
			// org.json reads a JSON null as the text null, so that text is mapped to an empty
			// resource name.
			event.setResourceName(((mappedRow.has("resource_name") && !mappedRow.getString("resource_name").equals("null")) ? mappedRow.getString("resource_name"): ""));
			
			// Location falls back from short name to site name to full name, taking the first one
			// that is present, not empty and not the text null. If none qualifies, site_name is
			// used as read, even when it is empty or the text null, and an empty string is used
			// when the key is absent.
			if(mappedRow.has("location_short_name") && mappedRow.getString("location_short_name") != null && 
					!mappedRow.getString("location_short_name").equalsIgnoreCase("null") && !(mappedRow.getString("location_short_name").equalsIgnoreCase("")))
			{
				event.setLocation(mappedRow.getString("location_short_name"));
			}else if(mappedRow.has("site_name") && mappedRow.getString("site_name") != null && 
					!mappedRow.getString("site_name").equalsIgnoreCase("null") && !(mappedRow.getString("site_name").equalsIgnoreCase("")))
			{
				event.setLocation(mappedRow.getString("site_name"));
			}else if(mappedRow.has("location_full_name") && mappedRow.getString("location_full_name") != null && 
					!mappedRow.getString("location_full_name").equalsIgnoreCase("null") && !(mappedRow.getString("location_full_name").equalsIgnoreCase("")))
			{
				event.setLocation(mappedRow.getString("location_full_name"));
			}else{
				event.setLocation((mappedRow.has("site_name") ? mappedRow.getString("site_name"): ""));
			}
			/*
			 * Creates the instructor bio object and sets the value only if any one of the bio fields are present 
			 */
			if(!mappedRow.isNull(API_INSTRUCTOR)){
				// getString also returns the text of a nested object, so instructor may be an
				// object or a string holding JSON. A JSON null counts as no instructor.
				final JSONObject instructorJsonObject = new JSONObject(mappedRow.getString(API_INSTRUCTOR));
				
				// The name is set whenever an instructor is present, even if no bio follows.
				event.setInstructorName(instructorJsonObject.has(API_INSTRUCTOR_NAME) ? instructorJsonObject.getString(API_INSTRUCTOR_NAME) : "");
				
				String instructorDescription = "";
				String instructorPictureUrl="";
				
				
				if(instructorJsonObject.has(API_INSTRUCTOR_DESCRIPTION)){
					instructorDescription = instructorJsonObject.getString(API_INSTRUCTOR_DESCRIPTION);
				}

				if(instructorJsonObject.has(API_INSTRUCTOR_PICTURE_URL)){
					instructorPictureUrl = instructorJsonObject.getString(API_INSTRUCTOR_PICTURE_URL);
				}
				
				// Bio, phone and the bio flag are set only when the description or the picture URL
				// is non-empty. A name-only instructor keeps the top-level instructor_desc and
				// gets no phone.
				if((!instructorDescription.equals("") || !instructorPictureUrl.equals(""))){
					
					event.setInstructorDescription(instructorDescription);
					event.setInstructorPhone((instructorJsonObject.has(API_INSTRUCTOR_PHONE) ? instructorJsonObject.getString(API_INSTRUCTOR_PHONE): ""));
					event.setInstructorPictureURL(instructorPictureUrl);
					
					event.setIsInstructorBioExist(true);
				}
			}
			
			event.setClassName((mappedRow.has("title") ? mappedRow.getString("title"): ""));
			event.setReserve_Class((mappedRow.has("reserve_url") ? mappedRow.getString("reserve_url"): ""));
			event.setMore_Info((mappedRow.has("more_info_url") ? mappedRow.getString("more_info_url"): ""));
			String categoryName = (mappedRow.has("category") ? mappedRow.getString("category"): "");
			
			if (!(TextUtils.isEmpty(categoryName))){
				// Upper-cases the first character and trims only the rest, so "yoga " becomes
				// "Yoga". A leading space would stay as the first character.
				categoryName = (categoryName.substring(0, 1)).toUpperCase() + (categoryName.substring(1)).trim();
			}
			
			event.setCmsEventId((mappedRow.has("event_id") ? mappedRow.getString("event_id"): ""));
			event.setSubcategoryName((mappedRow.has("subcategory") && mappedRow.getString("subcategory") != null)? mappedRow.getString("subcategory").trim() : "");
			event.setCategoryName(categoryName);

			// optBoolean accepts true/false or their string forms. Any other value, JSON null
			// included, gives false like a missing key.
			event.setChildcareAvailable(mappedRow.optBoolean("childcare"));	
			
			event.setIsBookable(mappedRow.optBoolean("bookable"));
			event.setHideFullSession(mappedRow.optBoolean("hide_full_sessions"));
			
			// A missing or non-numeric value gives 0, which the hide-full-sessions check treats
			// as full.
			event.setSlotsAvailable(mappedRow.optInt("slots_available"));	
			event.setSlotsTotal(mappedRow.optInt("slots_total"));
			event.setEventBookingStatus((mappedRow.has("event_booking_status") ? mappedRow.getString("event_booking_status") : ""));
			
			event.setTimezoneID((mappedRow.has("timezone_id") ? mappedRow.getString("timezone_id"): ""));
			event.setTimezoneShort((mappedRow.has("timezone_short") ? mappedRow.getString("timezone_short"): ""));
			
			String startDate = (mappedRow.has("start_date") ? mappedRow.getString("start_date"): "");
			
			// If any step here throws, start date, start time and weekday stay unset, and the
			// catch logs the error and carries on. The offset is taken from the raw start string,
			// before it is reformatted.
			try {
				//set time zone offset
				event.setTimeOffset(DateTimeUtil.getTimeOffset(startDate));
				
				startDate = DateTimeUtil.getFormattedDateStringWithTime(startDate);
				// Parsing back to a Date is needed only to name the weekday in the default locale.
				final Date date = dateTimeFormat.parse(startDate);
				final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
				final String Day = dayFormat.format(date);
				
				event.setStartDate(startDate);
				event.setStartTime(DateTimeUtil.getTimeString(startDate, eventSqlContext));
				event.setDayOfWeek(Day);
			} catch (Exception e) {
				Crashlytics.log(Log.ERROR,"Exception EventsDAO createEventFromMappedRow",e.getMessage());
			}
			
			// Set after the try so the time queries get a value: the formatted string if
			// formatting succeeded, or the raw one if getFormattedDateStringWithTime itself threw.
			event.setStartDateInDb(startDate);
			
			String endDate = (mappedRow.has("end_date") ? mappedRow.getString("end_date"): "");
			// Unlike the start date, the end date is formatted outside the inner try, so an
			// exception here is not absorbed by that try's catch.
			endDate = DateTimeUtil.getFormattedDateStringWithTime(endDate);
			
			
			event.setEndTime(DateTimeUtil.getTimeString(endDate, eventSqlContext));
			event.setEndDateInDb(endDate);
			
			String eventStartDate = (mappedRow.has("bookable_start_date") ? mappedRow.getString("bookable_start_date"): "");
			String eventEndDate = (mappedRow.has("bookable_end_date") ? mappedRow.getString("bookable_end_date"): "");
			String cancellableEndDate = (mappedRow.has("cancellable_end_date") ? mappedRow.getString("cancellable_end_date"): "");
			
			// Booking and cancellation limits are stored formatted, and an absent key passes an
			// empty string to the formatter.
			event.setBookableStartDate(DateTimeUtil.getFormattedDateStringWithTime(eventStartDate));
			event.setBookableEndDateInDb(DateTimeUtil.getFormattedDateStringWithTime(eventEndDate));
			event.setCancellableEndDate(DateTimeUtil.getFormattedDateStringWithTime(cancellableEndDate));
			
			event.setCancellable(mappedRow.optBoolean("cancellable"));
			event.setClassDescription((mappedRow.has("event_description") ? mappedRow.getString("event_description"): ""));
			// isNull covers both a missing key and JSON null, giving 0. A non-numeric value makes
			// getDouble throw, and the outer catch takes it after every other field is set.
			event.setPrice(mappedRow.isNull("price") ? 0 : mappedRow.getDouble("price"));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event;
	}
	
	
	/**
	 * Returns past events for selected gym
	 * @param gym -- the selected gym
	 * @return -- past events for the selected gym
	 */
	public List<Event> readPastEventsForGym(Gym gym){
		
		// A null gym, or one without a result id, gives an empty list. Events starting in the
		// current minute are included here and also count as next in readNextEventForGym. Full
		// sessions with hide_full_sessions set are left out. An event whose start date is not all
		// digits after stripping is skipped.
		List<Event> events = new ArrayList<Event>();
		GymConfig.getInstance();
		// Read before the gym check, but parsed only when a gym with a result id is given.
		String stringCurrentDateTimeWithFormatTwentyFourHours = DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat();

		if(gym != null && gym.getGymResultId() != null){
			
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(" ", "");
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace("-", "");
			stringCurrentDateTimeWithFormatTwentyFourHours = stringCurrentDateTimeWithFormatTwentyFourHours.replace(":", "");

			long currentDateInLong = Long.parseLong(stringCurrentDateTimeWithFormatTwentyFourHours);

			final List<Event> allEvents = gym.getAllEvents();

			if(allEvents != null && allEvents.size()>0){
				for (int i = 0; i < allEvents.size(); i++) {
					
					Event event = allEvents.get(i);
					// The try covers each event on its own, so a start date that will not parse
					// skips only that event. A null start date throws a NullPointerException,
					// which this catch does not take.
					try {
					
					String stringEventDatTimeWithFormatTwentyFourHoues = event.getStartDateInDb();
					
					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(" ", "");
					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace("-", "");
					stringEventDatTimeWithFormatTwentyFourHoues = stringEventDatTimeWithFormatTwentyFourHoues.replace(":", "");

					long allEventsInLong = Long.parseLong(stringEventDatTimeWithFormatTwentyFourHoues);
					
						// Kept if it started at or before now. Same-day example: a start of
						// ...0900 against a current time of ...0915 passes, and so does a start in
						// the current minute.
						if (allEventsInLong <= currentDateInLong && !eventIsUnderHideFullSessionCategory(event)) {
							events.add(allEvents.get(i));
						}
					} catch (NumberFormatException e) {
						Crashlytics.log(Log.ERROR,"Exception EventsDAO readPastEventsForGym",e.getMessage());
					}
					}
				}
			}
		return events;
		}
	/**
	 * Given an event returns whether the event is under hide full session category or not 
	 * @param event
	 * @return true if full sessions are hidden and no slots are available
	 */
	private boolean eventIsUnderHideFullSessionCategory(Event event){
		
		boolean isunderHideFullSessionCategory = false;
		
		boolean hideFullSessionMode = event.isHideFullSession() ? true :false;
		 
		if(hideFullSessionMode){
			int slotsAvailable = event.getSlotsAvailable();
			
			// Zero or a negative slot count counts as full. The event is hidden only when
			// hide_full_sessions is also set, so 0 slots with the flag off returns false.
			if(slotsAvailable<=0){
				isunderHideFullSessionCategory = true;
			}
		} 
		
		return isunderHideFullSessionCategory;
	}
	
	/**
	 * Given the json object creates an event object and returns the same
	 * @param jsonObject
	 * @return the event created
	 */
	public Event createEventFromJsonObject(JSONObject jsonObject){
		
		// Public entry point to the private parser. It returns the event even when some fields
		// failed to parse.
		Event event = createEventFromJson(jsonObject);
		
		return event;
				
	}

}
