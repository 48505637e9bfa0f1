/*
 * Lists a member's class reservations, one row each with class title, instructor, site, start
 * time, duration in minutes, booking date and a status badge. The constructor captures theme
 * colours once: the theme text colour for headings and the icon, the same colour at 60% alpha for
 * secondary details, and brand and secondary colours for badge backgrounds. onBindViewHolder maps
 * each reservation's booking status to a badge label and background. It also wires both the badge
 * and the whole row to callNextFragment, which stacks a class details screen into
 * R.id.mindbody_frame using the FragmentManager passed in.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindBodyClassDetailsFragment;
import com.syterel.com.android.migym.reservationflow.info.MindbodyReservationList;
import com.syterel.com.android.migym.reservationflow.view.MindBodyClassDetailsFragment;
import com.syterel.com.migym.memberme.R;

import java.util.List;

public class BookingListRecyclerAdapter extends RecyclerView.Adapter<BookingListRecyclerAdapter.MyViewHolder> {
    private Context context;
    private List<MindbodyReservationList> reservationLists;
    private int secondaryColor = -1;
    private int brandColor = -1;
    private FragmentManager fm;
    private int appTextColorWithAlpha = 0;
    private int appTextColor = 0;
    private GymConfig gymConfig;

    public BookingListRecyclerAdapter(Context context, List<MindbodyReservationList> rList, FragmentManager fm) {
        this.context = context;
        // Stores the caller's list by reference, so edits the caller makes to it show up on the
        // next bind.
        this.reservationLists = rList;
        this.fm = fm;
        this.gymConfig = GymConfig.getInstance();
        this.appTextColor = gymConfig.getTheme_text_color();
        this.brandColor = Utilities.brandColor();
        this.secondaryColor = Utilities.getSecondaryColor();
        appTextColorWithAlpha = Utilities.setAlphaToColor(appTextColor, 0.6f);
    }

    /**
     * Swaps in the new list by reference only; rows already on screen change once the RecyclerView
     * is told the data changed.
     */
    public void addReservationList(List<MindbodyReservationList> rList) {
        this.reservationLists = rList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvReservationTime;
        private TextView tvBookingStatus, tvClassName, tvInstructor;
        private LinearLayout lvStatus;
        private TextView tvReservationDate, tvTimeDuration, tvLocation;
        private ImageView bookIcon;
        private LinearLayout mainLayout;

        /**
         * Styling that does not depend on the row is done once per holder here rather than on
         * every bind.
         */
        public MyViewHolder(View v) {
            super(v);
            tvReservationTime = (TextView) v.findViewById(R.id.event_time_text_view);
            tvBookingStatus = (TextView) v.findViewById(R.id.event_reservation_status_text_view);
            tvClassName = (TextView) v.findViewById(R.id.event_name_text_view);
            tvInstructor = (TextView) v.findViewById(R.id.instructor_text_view);
            lvStatus = (LinearLayout) v.findViewById(R.id.reserveLayout);
            tvReservationDate = (TextView) v.findViewById(R.id.event_date_text_view);
            tvTimeDuration = (TextView) v.findViewById(R.id.event_duration_text_view);
            tvLocation = (TextView) v.findViewById(R.id.event_location);
            bookIcon = (ImageView) v.findViewById(R.id.event_calendar_image_view);
            mainLayout = (LinearLayout) v.findViewById(R.id.row);
            tvInstructor.setTextColor(appTextColorWithAlpha);
            tvReservationDate.setTextColor(appTextColorWithAlpha);
            tvTimeDuration.setTextColor(appTextColorWithAlpha);
            tvLocation.setTextColor(appTextColorWithAlpha);
            bookIcon.setColorFilter(appTextColor);
            tvBookingStatus.setTextColor(appTextColor);
            tvReservationTime.setTextColor(appTextColor);
            tvClassName.setTextColor(appTextColor);
            bookIcon.setImageResource(R.drawable.schedules_clock_icon);
            tvLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ezfacility_schedule_list_item_by_instructor_child, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null booking status throws on the first equalsIgnoreCase call below, except in the
        // MyVolo branch, which never reads it.
        final MindbodyReservationList r = reservationLists.get(position);
        String bookingStatus = r.getEventBookingStatus();
        // Applied first as the default badge; the status branches overwrite it, so the MyVolo
        // branch and unmatched statuses keep this background.
        holder.lvStatus.setBackground(ScheduleUtil.getBookItButtonBackground(appTextColor));
        // When the EZFacility constant equals MyVolo, ignoring case, every row reads as reserved
        // whatever its status, and the book icon's visibility is not touched.
        if (GymConstants.EZFacility.equalsIgnoreCase("MyVolo")) {
            holder.tvBookingStatus.setText(context.getResources().getString(R.string.reserved));
        } else {
            // Made visible here and hidden again by every branch except the booked one, so a
            // recycled holder never keeps another row's icon state.
            holder.bookIcon.setVisibility(View.VISIBLE);
            if (bookingStatus.equalsIgnoreCase("scheduled") || bookingStatus.equalsIgnoreCase("BOOKED")) {
                holder.lvStatus.setBackground(ScheduleUtil.getBookedButtonBackground(brandColor, secondaryColor));
                holder.tvBookingStatus.setText(context.getResources().getString(R.string.reserved));
            } else if (bookingStatus.equalsIgnoreCase("Reschedule") || bookingStatus.equalsIgnoreCase("BOOKING_CANCELLED")) {
                // Rescheduled and cancelled bookings share one label and a cancelled background
                // built from the text colour.
                holder.bookIcon.setVisibility(View.GONE);
                holder.tvBookingStatus.setText(context.getResources().getString(R.string.reservation_cancelled));
                holder.lvStatus.setBackground(ScheduleUtil.getCancelledButtonBackground(appTextColor));
            } else if (bookingStatus.equalsIgnoreCase("WAITLISTED")) {
                holder.bookIcon.setVisibility(View.GONE);
                holder.tvBookingStatus.setText(context.getResources().getString(R.string.reservation_waitlisted));
                holder.lvStatus.setBackground(ScheduleUtil.getWaitListedButtonBackground(brandColor, secondaryColor));
            } else if (bookingStatus.equalsIgnoreCase("WAITLIST_AVAILABLE")) {
                // Shares the waitlisted background but shows its own label.
                holder.bookIcon.setVisibility(View.GONE);
                holder.tvBookingStatus.setText(context.getResources().getString(R.string.wait_list_available));
                holder.lvStatus.setBackground(ScheduleUtil.getWaitListedButtonBackground(brandColor, secondaryColor));
            } else {
                // Any status not matched above gets an empty label and keeps the default
                // background set before the branches.
                holder.bookIcon.setVisibility(View.GONE);
                holder.tvBookingStatus.setText("");
            }
        }
        // The badge and the row open the same details screen for r, the reservation bound at this
        // time; rebinding the holder replaces both listeners.
        holder.lvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNextFragment(r.getEventId(), r);
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNextFragment(r.getEventId(), r);
            }
        });

        holder.tvClassName.setText(r.getTitle());
        holder.tvInstructor.setText(r.getResourceName());
        holder.tvLocation.setText(r.getSiteName());
        holder.tvReservationTime.setText(DateTimeUtil.getTimeFromDateTimeString(r.getStartTimeUTC(), context));
        holder.tvTimeDuration.setText(DateTimeUtil.getEventDuration(r.getStartTimeUTC(), r.getEndTimeUTC()) + " min");
        holder.tvReservationDate.setText(DateTimeUtil.getBookingDate(r.getStartTimeUTC(), context));
    }

    @Override
    public int getItemCount() {
        return reservationLists == null ? 0 : reservationLists.size();
    }

    /**
     * Uses add rather than replace, so the current fragment stays under the details screen, and
     * addToBackStack lets Back pop it off again; the tag and the back stack name are both
     * ReservationList.
     */
    private void callNextFragment(String eventId, MindbodyReservationList r) {
        FragmentTransaction fragTransaction = fm.beginTransaction();
        // Only a booking type equal to Mindbody, ignoring case, gets MindBodyClassDetailsFragment;
        // a null or any other type falls to the EZFacility fragment, which also takes the event
        // id.
        if(gymConfig.getBooking_type() != null && gymConfig.getBooking_type().equalsIgnoreCase("Mindbody")){
            fragTransaction.add(R.id.mindbody_frame, new MindBodyClassDetailsFragment(r, true), "ReservationList");
        }else{
            fragTransaction.add(R.id.mindbody_frame, new EZFacilityMindBodyClassDetailsFragment(eventId, r, true), "ReservationList");
        }

        fragTransaction.addToBackStack("ReservationList");
        // commit throws IllegalStateException if the host has already saved its state, so taps
        // must arrive while the screen is active.
        fragTransaction.commit();
    }
}
