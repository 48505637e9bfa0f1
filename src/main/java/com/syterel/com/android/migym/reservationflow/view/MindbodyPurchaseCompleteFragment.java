/*
 * Shows the booking confirmation for a reserved class and records the booking in shared state. The
 * constructor supplies the class name, start date and remaining-spots text that onViewCreated
 * writes into the labels. The selected event inherited from MindbodyParentFragment is stored in
 * the static GymConstants.bookedOrCancelledClassList under its CMS event id, marked "scheduled",
 * and given one fewer slot. The four buttons open the event's more-info link, share it, add it to
 * the calendar, or return to the favorites list or the schedule.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;

public class MindbodyPurchaseCompleteFragment extends MindbodyParentFragment {
	
  
    private Button done;
	private boolean isFromFavoritesListPage = false;
	private Button moreInfoButton,shareEventButton, addToCalendar ;
	private String className;
    private TextView textClassBooked;
    private Gym gym;
    private SocializeImplementation socializeAlert = null;
    private String classStartDate ="";
    private String classRemainingPosts = "";
    private boolean isReservationList =false;
    private boolean isAfterWaitlistCall = false;
    /**
     * The no-argument form leaves className null and the date and spots strings empty, so the
     * labels get no class details.
     */
    public MindbodyPurchaseCompleteFragment(){
    	
    }
    public MindbodyPurchaseCompleteFragment(String className, String classStartDate, String classRemainingPosts, boolean isReservationList,boolean isFromFavoriteListPage,boolean isAfterWaitlistCall){
    	this.className = className;
    	this.classStartDate =classStartDate;
    	this.classRemainingPosts =classRemainingPosts;
    	this.isReservationList= isReservationList;
    	this.isFromFavoritesListPage=isFromFavoriteListPage;
    	this.isAfterWaitlistCall = isAfterWaitlistCall;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	socializeAlert= new SocializeImplementation(getActivity(),"");
    	// Keeps this instance, and so the constructor-set fields, across configuration changes
    	// such as rotation, since they are not saved to a Bundle.
    	setRetainInstance(true);
    	super.init();
    	// Records this class as the currently open screen in a static field shared through
    	// GymManager.
    	GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View v = inflater.inflate(R.layout.activity_mindbody_purchase_complete_activity, container, false);
    	v.findViewById(R.id.mindbody_purchase_complete_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
        return v;
    }
    
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	
    	super.onViewCreated(view, savedInstanceState);
    	done = (Button) view.findViewById(R.id.btn_purchase_complete_done);
    	textClassBooked = (TextView) view.findViewById(R.id.mindbody_book_success_class_name);
    	// The resource text is joined straight to the class name with no separator added here.
    	textClassBooked.setText(getResources().getString(R.string.mindbody_book_successfully_booked)+className);
    	textClassBooked.setTextColor(appTextColor);
    	setupClassDetailsTitle();
    	TextView textClassDetailsHeader = (TextView) view.findViewById(R.id.text_class_deatils_header);
    	TextView  textClassDetailsDateTime = (TextView) view.findViewById(R.id.text_class_deatils_datetime);
    	TextView  textSpotsRemain = (TextView) view.findViewById(R.id.text_spots_remain);
    	TextView  textClassBookingConfirmd = (TextView) view.findViewById(R.id.text_class_booking_confirmed);
    	
    	// The spots label is hidden when the gym config says not to show slots, or when no
    	// remaining-spots text was given; otherwise it is shown.
    	if(!ScheduleController.ShouldDisplaySlots(gymConfig) ||classRemainingPosts.equals("")){
    		textSpotsRemain.setVisibility(View.GONE);
    	}else {
    		textSpotsRemain.setVisibility(View.VISIBLE);
    		
    	}
    	textClassDetailsHeader.setText(className);
    	textClassDetailsDateTime.setText(classStartDate);
    	textSpotsRemain.setText(classRemainingPosts);
    	textClassDetailsHeader.setTextColor(appTextColor);
    	textClassDetailsDateTime.setTextColor(appTextColor);
    	textSpotsRemain.setTextColor(appTextColor);
    	textClassBookingConfirmd.setTextColor(appTextColor);
    	
    	addToCalendar = (Button) view.findViewById(R.id.btn_purchase_complete_add_calendar);
    	Utilities.setButtonBackground(addToCalendar,getActivity());
        Utilities.setButtonBackground(done,getActivity());
        moreInfoButton = (Button) view.findViewById(R.id.btn_purchase_complete_more_info);
        Utilities.setButtonBackground(moreInfoButton,getActivity());
        shareEventButton = (Button) view.findViewById(R.id.btn_purchase_complete_share);
        Utilities.setButtonBackground(shareEventButton,getActivity());
        // Together with the null check below, this hides More Info whenever the link is null or
        // only whitespace, e.g. "  " trims to empty.
        if(null!=selectedEvent.getMore_Info()&&TextUtils.isEmpty(selectedEvent.getMore_Info().trim())){
        	moreInfoButton.setVisibility(View.GONE);
        }
        if(null==selectedEvent.getMore_Info()){
        	moreInfoButton.setVisibility(View.GONE);
        }
        gym= GymManager.getInstance(getActivity()).readSelectedGym(selectedEvent.getGymResultId());
        // The key comes from the manager's selected event, while the value stored is the inherited
        // selectedEvent.
        String cmsId = gymManager.getSelectedEvent().getCmsEventId();
        		
        GymConstants.bookedOrCancelledClassList.put(cmsId, selectedEvent);
        	
        // get returns the object just put, so these calls change selectedEvent itself: its status
        // becomes "scheduled" and a slot count of 5 becomes 4.
        GymConstants.bookedOrCancelledClassList.get(cmsId).setEventBookingStatus("scheduled"); 
        GymConstants.bookedOrCancelledClassList.get(cmsId).setSlotsAvailable(selectedEvent.getSlotsAvailable()-1);
        // Must run after all four buttons are looked up above, since each listener is set on those
        // fields.
        setOnClickListener();
       
        sendFlurryLogToTrackBookedSession();
    }

    /***
     * Show the schedule view after booking is successful. If this screen is coming from favorites
     * list page, system has to navigate user to favorites list page. Else navigate to schedule page
     */
    private void backScheduleScreen() {
		if(isFromFavoritesListPage) {
			Intent i = new Intent(getActivity(), FavoritesEventListActivity.class);
			startActivity(i);
		} else {
			startActivity(new Intent(getActivity(), SchedulesActivity.class));
		}
		// Finishing the host activity takes the confirmation screen out of the back history; the
		// slide-right transition set right after finish replaces the default exit animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
	}
   
    
    
    /**
     * Each listener reads fields when clicked, so the link, gym and share helper used are the ones
     * current at tap time.
     */
    private void setOnClickListener() {
    	moreInfoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Utilities.openWebsiteInFullBrowser(selectedEvent.getMore_Info(),getActivity());
				
			}
		});
    	
    	shareEventButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Uses the gym read in onViewCreated and the share helper built in onCreate.
				shareEvent(gym, socializeAlert);
			}
		});
    	
    	addToCalendar.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				
				addToCalendar();
			}
		});
    	
    	done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backScheduleScreen();
				
			}
		});
		
	}

    private void sendFlurryLogToTrackBookedSession() {

	}
   
}
