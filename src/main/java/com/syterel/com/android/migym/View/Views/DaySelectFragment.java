package com.syterel.com.android.migym.View.Views;

import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A one-week row of day and date labels, Sunday at index 0 to Saturday at index 6, filled outward
 * from a seed date. Picking a label restyles it and reports the date to the listener.
 */
public class DaySelectFragment extends Fragment implements View.OnClickListener {

	/**
	 * StartingDate disables the days before the seed, EndingDate disables the days after it, and
	 * NoStartNoEnd disables none.
	 */
	public enum DayRelation {
		StartingDate,
		EndingDate,
		NoStartNoEnd
	}

	public interface DaySelectInterface {
		/**
		 * To notify the listener that the label has been selected
		 *
		 * @param selectedLabel a reference to the label that has been selected
		 * @param date
		 *            The date that is associated with the label that is chosen
		 */
		public void didSelectLabelForDate(TextView selectedLabel, Date date);
		public void firstSelectedLabelForDate(TextView selectedLabel, Date date);
	}

	private static final String TAG_DATE_IS_TODAY = "tag_date_is_today";
	private static final String TAG_DATE_IS_NOT_TODAY = "tag_date_is_not_today";
	private static final String KEY_SEED_DATE = "key_seed_date";
	private static final String KEY_SEED_RELATION = "key_seed_relation";
	private static final String KEY_IS_CURRENT_WEEK = "key_is_current_week";
	private static final String KEY_EVENT_DATES = "key_event_dates";
	/**
	 * The colours are static, so every instance shares them and each onCreateView overwrites them.
	 * styleDeselectedLabel is static and reads them, and highlightColor stays -1 until the first
	 * view is created.
	 */
	private static int highlightColor = -1;
	private static int appTextColor;
	private static int appTertiaryColor;
	private static int highLightedTextColor;

	public void setEventDateSet(Set<String> eventDateSet) {
		DaySelectFragment.eventDateSet = eventDateSet;
	}

	private List<TextView> dayLabels;
	private List<TextView> dateLabels;
	private List<TextView> monthLabels;
	private TextView selectedDateLabel;
	private List<Date> dates;
	private Date seedDate;
	private DaySelectInterface listener;
	private DayRelation seedRelation;
	private boolean isCurrentWeek;

	private List<ImageView> eventDotImages;
	/**
	 * This set is static, so setEventDateSet on any instance replaces it for all of them. Entries
	 * are matched by day of month only, written without padding, for example "7", not "07".
	 */
	private static Set<String> eventDateSet;

	/**
	 * The static factory method for creating a new DaySelectFragment instance and populating it with data
	 *
	 * @param firstDate the date for which this fragment is seeded with
	 * @param relation the relationship that this fragment has with the seed date. ie, this fragment can be the starting segment of a sequence, the ending
	 *                of the sequence or the extra information when viewing pure calendar information.
	 * @param newListener the listener for this fragment
	 * @param eventDateSet date on which has event
	 * @param isCurrentWeek where the fragment is the currentWeek fragment or not;
	 * @return a newly created instance of the DaySelectFragment for populating a view
	 **/
	public static DaySelectFragment newInstance(Date firstDate, DayRelation relation, DaySelectInterface newListener, Set<String> eventDateSet, boolean isCurrentWeek) {
		DaySelectFragment fragment = new DaySelectFragment();
		fragment.setSeedDate(firstDate, relation);
		fragment.setListener(newListener);
		fragment.setEventDateSet(eventDateSet);
		fragment.isCurrentWeek=isCurrentWeek;
		return fragment;
	}

	/**
	 * A null label is ignored. A non-null label must carry a tag, as setupViews gives every date
	 * label one. A label tagged as today keeps the brand colour when deselected.
	 */
	public static void styleDeselectedLabel(TextView dateLabel) {
		// do nothing if you receive a nil
		if (dateLabel != null) {
			if(dateLabel.getTag().equals(TAG_DATE_IS_TODAY)) {
				dateLabel.setTextColor(highlightColor);
			} else {
				dateLabel.setTextColor(appTextColor);
			}
			dateLabel.setBackground(null);
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			seedDate = (Date) savedInstanceState.getSerializable(KEY_SEED_DATE);
			seedRelation = (DayRelation) savedInstanceState.getSerializable(KEY_SEED_RELATION);
			isCurrentWeek = savedInstanceState.getBoolean(KEY_IS_CURRENT_WEEK);
			if (eventDateSet == null) {
				eventDateSet = (Set<String>) savedInstanceState.getSerializable(KEY_EVENT_DATES);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_SEED_DATE, seedDate);
		outState.putSerializable(KEY_SEED_RELATION, seedRelation);
		outState.putBoolean(KEY_IS_CURRENT_WEEK, isCurrentWeek);
		if (eventDateSet != null) {
			outState.putSerializable(KEY_EVENT_DATES, new HashSet<String>(eventDateSet));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The colours must be set before setupViews, which applies them to the dots and labels.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_day_select, container, false);

		GymConfig config = GymConfig.getInstance();
		appTextColor = config.getTheme_text_color();
		highLightedTextColor = Utilities.getTitleTextColor();

		// derive a tertiary color
		appTertiaryColor = Utilities.setAlphaToColor(appTextColor, 0.6f);

		// set highlight brand color
		highlightColor = config.getBrandColor();
		// setupViews builds the lists that setDaysForWeek indexes, so it must run first.
		setupViews(rootView);
		setDaysForWeek();
		return rootView;
	}

	/**
	 * Set the listener
	 *
	 * @param listener the new listener
	 */
	public void setListener(DaySelectInterface listener) {
		this.listener = listener;
	}

	/**
	 * Sets the seed date and the seed relation
	 *
	 * @param date The new date
	 * @param relation The new relationship that this fragment will assume
	 */

	public void setSeedDate(Date date, DayRelation relation) {
		this.seedDate = date;
		this.seedRelation = relation;
	}

	public boolean isCurrentWeek() {
		return isCurrentWeek;
	}

	/**
	 * A helper function to loads up the views references
	 *
	 * @param rootView the root view
	 */

	private void setupViews(ViewGroup rootView) {
		TextView sundayLabel = (TextView) rootView.findViewById(R.id.day_select_sunday_day);
		TextView mondayLabel = (TextView) rootView.findViewById(R.id.day_select_monday_day);
		TextView tuesdayLabel = (TextView) rootView.findViewById(R.id.day_select_tuesday_day);
		TextView wednesdayLabel = (TextView) rootView.findViewById(R.id.day_select_wednesday_day);
		TextView thursdayLabel = (TextView) rootView.findViewById(R.id.day_select_thursday_day);
		TextView fridayLabel = (TextView) rootView.findViewById(R.id.day_select_friday_day);
		TextView saturdayLabel = (TextView) rootView.findViewById(R.id.day_select_saturday_day);

		ImageView sundayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_sunday);
		sundayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView mondayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_monday);
		mondayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView tuesdayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_tuesday);
		tuesdayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView wednesdayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_wednesday);
		wednesdayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView thursdayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_thursday);
		thursdayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView fridayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_friday);
		fridayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		ImageView saturdayDotImage = (ImageView)rootView.findViewById(R.id.event_dot_saturday);
		saturdayDotImage.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);

		// The list order must match DAY_OF_WEEK - 1, so Sunday is 0.
		this.eventDotImages = new ArrayList<ImageView>();
		this.eventDotImages.add(sundayDotImage);
		this.eventDotImages.add(mondayDotImage);
		this.eventDotImages.add(tuesdayDotImage);
		this.eventDotImages.add(wednesdayDotImage);
		this.eventDotImages.add(thursdayDotImage);
		this.eventDotImages.add(fridayDotImage);
		this.eventDotImages.add(saturdayDotImage);


		TextView monthLabel = (TextView) rootView.findViewById(R.id.display_month);
		monthLabel.setTextColor(appTextColor);
		monthLabels = new ArrayList<TextView>(1);
		monthLabels.add(monthLabel);

		dayLabels = new ArrayList<TextView>(7);
		dayLabels.add(sundayLabel);
		dayLabels.add(mondayLabel);
		dayLabels.add(tuesdayLabel);
		dayLabels.add(wednesdayLabel);
		dayLabels.add(thursdayLabel);
		dayLabels.add(fridayLabel);
		dayLabels.add(saturdayLabel);

		// Every label starts clickable. displayOrHideEventDotsView and disableDateIndex remove
		// listeners later.
		for (TextView dayLabel : dayLabels) {
			dayLabel.setOnClickListener(this);
			dayLabel.setTextColor(appTextColor);
		}

		TextView sundayDate = (TextView) rootView.findViewById(R.id.day_select_sunday_date);
		// Every label is tagged "not today" so that styleDeselectedLabel never reads a null tag.
		sundayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView mondayDate = (TextView) rootView.findViewById(R.id.day_select_monday_date);
		mondayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView tuesdayDate = (TextView) rootView.findViewById(R.id.day_select_tuesday_date);
		tuesdayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView wednesdayDate = (TextView) rootView.findViewById(R.id.day_select_wednesday_date);
		wednesdayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView thursdayDate = (TextView) rootView.findViewById(R.id.day_select_thursday_date);
		thursdayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView fridayDate = (TextView) rootView.findViewById(R.id.day_select_friday_date);
		fridayDate.setTag(TAG_DATE_IS_NOT_TODAY);
		TextView saturdayDate = (TextView) rootView.findViewById(R.id.day_select_saturday_date);
		saturdayDate.setTag(TAG_DATE_IS_NOT_TODAY);

		dateLabels = new ArrayList<TextView>(7);
		dateLabels.add(sundayDate);
		dateLabels.add(mondayDate);
		dateLabels.add(tuesdayDate);
		dateLabels.add(wednesdayDate);
		dateLabels.add(thursdayDate);
		dateLabels.add(fridayDate);
		dateLabels.add(saturdayDate);

		for (TextView dateLabel : dateLabels) {
			dateLabel.setOnClickListener(this);
			dateLabel.setTextColor(appTextColor);
		}
	}

	/**
	 * A helper method that is called when the view is created; it uses the seedDate and the relationship
	 * that this fragment has with the seed date
	 */
	private void setDaysForWeek() {
		// For example, a seed of Wednesday the 10th gives index 3. Walking back gives 9, 8, 7, and
		// walking forward gives 11, 12, 13. Calendar.add carries across months, so Tuesday the 1st
		// gives Monday as the last day of the previous month.
		int selectedIndex;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(seedDate);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is always 0 to 6.
		selectedIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;



		dates = new ArrayList<Date>(7);
		for (int i = 0 ; i < 7 ; i++) {
			dates.add(null);
		}
		// The dates must be stored before selectLabelIfToday, which reads dates.get(index) when
		// the day is today.
		dates.set(selectedIndex, seedDate);
		dateLabels.get(selectedIndex).setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		displayOrHideEventDotsView(calendar, selectedIndex);
		// Each call also sets the month label, so it ends up showing the month of the last date
		// passed here.
		selectLabelIfToday(selectedIndex, seedDate);

		// Back-prop, set backward dates
		if (selectedIndex > -1) {

			calendar.setTime(seedDate);

			// Walks back to the first day of the week
			for (int i = selectedIndex - 1 ; i > -1 ; i--) {
				calendar.add(Calendar.DATE, -1);
				dateLabels.get(i).setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				dates.set(i, calendar.getTime());

				// Check for the presence of the event set and set dot visibility correspondantlly
				displayOrHideEventDotsView(calendar, i);

				// Days before a starting seed are disabled and never checked for today.
				if (seedRelation==DayRelation.StartingDate) {
					disableDateIndex(i);
				} else {
					selectLabelIfToday(i, calendar.getTime());
				}
			}
		}

		// To-prop, go forward and process the rest of the week calendar
		if (selectedIndex < 7) {
			// The backward walk moved the calendar, so restart from the seed.
			calendar.setTime(seedDate);
			for (int i = selectedIndex + 1 ; i < 7 ; i++) {
				calendar.add(Calendar.DATE, 1);
				dateLabels.get(i).setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				dates.set(i, calendar.getTime());

				// Check for the presence of the event set and set dot visibility correspondantlly
				displayOrHideEventDotsView(calendar, i);

				// Days after an ending seed are disabled and never checked for today.
				if (seedRelation==DayRelation.EndingDate) {
					disableDateIndex(i);
				} else {
					selectLabelIfToday(i, calendar.getTime());
				}
			}
		}
	}


	/**
	 * If the date is not in eventDateSet, the dot is hidden and the clicks are removed, so
	 * the day cannot be picked. Nothing here makes a dot visible again. The set must not be null.
	 */
	private void displayOrHideEventDotsView(Calendar calendar, int index) {
		ImageView eventDotImage = eventDotImages.get(index);
		String date = DateFormat.format("yyyyMMdd", calendar).toString();

		if (!eventDateSet.contains(date)) {
			TextView dayLabel = dayLabels.get(index);
			TextView dateLabel = dateLabels.get(index);

			dayLabel.setOnClickListener(null);
			dateLabel.setOnClickListener(null);

			eventDotImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A helper function that determines if when loading the view you should select the current day
	 *
	 * @param index The index that represent the date of the label in the view correspondingly
	 * @param checkDate The date that then needs to be checked if it is today
	 */
	private void selectLabelIfToday(int index, Date checkDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar =	new GregorianCalendar();
		calendar.setTime(checkDate);
		String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
		monthLabels.get(0).setText(monthName);
		// A match marks this as the current week and makes this day the first selection.
		if (isToday(checkDate,new Date())) {
			isCurrentWeek=true;
			selectedFirstDateForIndex(index);
		}
	}

	/**
	 * A helper function that does the actual check to see if a date is today
	 *
	 * @param checkDate
	 *            the date that needs to be checked if it is today
	 * @return a boolean that indicates if it is today
	 */
	private boolean isToday(Date checkDate,Date todayDate) {
		// The day and the year-month are compared as separate strings, both in the default time
		// zone. This is equivalent to comparing yyyyMMdd.
		String dayofmnth_cur = (String) DateFormat.format("dd", todayDate );
		String dayofmnth = (String) DateFormat.format("dd", checkDate);
		String yearmnth_cur = (String) DateFormat.format("yyyyMM", todayDate);
		String yearmnth = (String) DateFormat.format("yyyyMM", checkDate);
		if(dayofmnth_cur.equals(dayofmnth) && yearmnth_cur.equals(yearmnth)){
			return true;
		}
		return false;
	}

	/**
	 * A helper function that disables a date label
	 *
	 * @param index The index that represents the label that needs to be disabled
	 */
	private void disableDateIndex(int index) {
		// The date is dimmed to the tertiary colour, while the day name keeps the normal text
		// colour.
		TextView dayLabel = dayLabels.get(index);
		TextView dateLabel = dateLabels.get(index);
		ImageView eventDotImageView = eventDotImages.get(index);
		dayLabel.setOnClickListener(null);
		dateLabel.setOnClickListener(null);
		dayLabel.setTextColor(appTextColor);
		dateLabel.setTextColor(appTertiaryColor);
		eventDotImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Styles the selected label
	 *
	 * @param selectedLabel the source textview for the selection
	 */
	private void styleSelectedLabel(TextView selectedLabel) {
		// The previous selection is cleared first, so at most one circle shows in this fragment.
		// On the first call the previous label is null and ignored.
		styleDeselectedLabel(selectedDateLabel);
		this.selectedDateLabel = selectedLabel;
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(highlightColor);
		selectedLabel.setTextColor(highLightedTextColor);
		selectedLabel.setBackground(circle);
	}

	/**
	 * To be called when a date label is selected. This calls a delegate method to inform the user that a label has been selected. This message
	 * is transmitted via a delegate to handle the coupling of interface.
	 *
	 * @param selectedLabel the source textview for the selection
	 * @param date the date for the label associated
	 */
	private void selectedDate(TextView selectedLabel, Date date) {
		// A null listener is skipped. It is told before the label is restyled.
		if (listener != null) {
			listener.didSelectLabelForDate(selectedLabel, date);
		}
		styleSelectedLabel(selectedLabel);
	}


	/**
	 * To be called when the first update happens and only to currentweek;
	 *
	 * @param selectedIndex the index of the date label that represents the primary select state
	 *
	 */
	private void selectedFirstDateForIndex(int selectedIndex) {
		TextView firstSelectedLabel = dateLabels.get(selectedIndex);
		// The "today" tag makes later deselection keep the brand colour on this date.
		firstSelectedLabel.setTag(TAG_DATE_IS_TODAY);
		Date date = dates.get(selectedIndex);
		if (listener != null) {
			listener.firstSelectedLabelForDate(firstSelectedLabel, date);
		}
		styleSelectedLabel(firstSelectedLabel);
	}

	@Override
	public void onClick(View v) {
		// The day-name id and the date id of a column map to the same index.
		switch (v.getId()) {
		case R.id.day_select_sunday_date:
		case R.id.day_select_sunday_day:
			selectedDate(dateLabels.get(0), dates.get(0));
			break;
		case R.id.day_select_monday_date:
		case R.id.day_select_monday_day:
			selectedDate(dateLabels.get(1), dates.get(1));
			break;
		case R.id.day_select_tuesday_date:
		case R.id.day_select_tuesday_day:
			selectedDate(dateLabels.get(2), dates.get(2));
			break;
		case R.id.day_select_wednesday_date:
		case R.id.day_select_wednesday_day:
			selectedDate(dateLabels.get(3), dates.get(3));
			break;
		case R.id.day_select_thursday_date:
		case R.id.day_select_thursday_day:
			selectedDate(dateLabels.get(4), dates.get(4));
			break;
		case R.id.day_select_friday_date:
		case R.id.day_select_friday_day:
			selectedDate(dateLabels.get(5), dates.get(5));
			break;
		case R.id.day_select_saturday_date:
		case R.id.day_select_saturday_day:
			selectedDate(dateLabels.get(6), dates.get(6));
			break;
		default:
			break;
		}
	}
}
