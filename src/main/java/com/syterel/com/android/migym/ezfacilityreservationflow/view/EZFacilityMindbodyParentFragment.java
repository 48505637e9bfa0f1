/*
 * Shared base for the reservation-flow screens. init copies the gym manager, config, selected gym,
 * selected event and theme text colour into protected fields, and subclasses read those fields
 * after calling init from their onCreate. Subclasses move forward with goToPurchaseMessageView and
 * goToSuccessView, which add a new screen into R.id.mindbody_frame on the back stack. They move
 * backward with onCancelButtonPressed or toScheduleScreen. On cancel, the static
 * GymConstants.currentFragmentName that each screen sets in onResume is read here to move the
 * reset-password name back to the login name. addToCalendar writes selectedEvent to the calendar
 * and then calls the empty calendarFlurryData hook.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.datetimeutils.CalenderEvents;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

/**
 * This is parent of all Fragments
 * common attributes to all the fragments are defined here
 */
public class EZFacilityMindbodyParentFragment extends Fragment {
    protected GymManager gymManager;
    protected GymConfig gymConfig;
    protected Gym selectedGym;
    protected Event selectedEvent;
    protected int appTextColor;

    /**
     * Must run before any subclass reads the protected fields. The values are read only once, so a
     * gym or event selected later in GymManager is not seen until init runs again.
     */
    protected void init() {
        gymManager = GymManager.getInstance(getActivity());
        gymConfig = GymConfig.getInstance();
        selectedGym = gymManager.getSelectedGym();
        selectedEvent = gymManager.getSelectedEvent();
        appTextColor = gymConfig.getTheme_text_color();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflates the frame layout without attaching it, because the fragment system adds the
        // returned view to parent itself.
        return inflater.inflate(R.layout.activity_mindbody_parent_activity, parent, false);
    }

    /**
     * Does nothing for a null fragment. Otherwise the fragment is removed through this fragment's
     * child fragment manager with right-slide animations, and then the top back-stack entry is
     * popped. Both operations are queued and run in that order.
     */
    public void onCancelButtonPressed(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
            fragmentTransaction.remove(fragment).commit();
            fragmentManager.popBackStack();
            // The tracked name changes only when it is the reset-password screen; it then reads as
            // the login screen. Any other name is left untouched.
            if (GymConstants.currentFragmentName.equals("EZFacilityMindbodyResetPasswordFragment"))
                GymConstants.currentFragmentName = "EZFacilityMindbodyLoginFragment";
        }
    }

    /**
     * The arguments reach createOkAlert in reverse order, message first and title second.
     */
    protected void createAlert(String title, String message) {
        DialogUtils dialog = new DialogUtils(getActivity());
        dialog.createOkAlert(message, title);
    }

    /**
     * First lets NetworkUtil show its offline alert for this view, then shows the info alert
     * through the host activity. Both calls cast the host to BaseSherlockActivity, so any other
     * host type throws a ClassCastException.
     */
    protected void showInfoAlertMessage(View view, String message, String title) {
        NetworkUtil.showAlertIfOffline(view, ((BaseSherlockActivity) this.getActivity()), -1, -1);
        ((BaseSherlockActivity) this.getActivity()).showInfoAlertMessage(view, message, title);
    }

    /**
     * show message next to purchasing class
     *
     * @param eventName: className
     */
    protected void goToPurchaseMessageView(String eventName) {
        EZFacilityMindbodyPurchaseMessageFragment purchaseCompleteActivity = new EZFacilityMindbodyPurchaseMessageFragment(eventName);
        // Adds the new screen on top instead of replacing, so the current screen stays underneath.
        // commitAllowingStateLoss commits even after the activity has saved its state, but the
        // transaction is lost if that saved state is later restored.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        fragmentTransaction.add(R.id.mindbody_frame, purchaseCompleteActivity, "MindbodyPurchaseMessageFragment");
        fragmentTransaction.addToBackStack("MindbodyPurchaseMessageFragment").commitAllowingStateLoss();
    }

    protected void goToSuccessView(String className) {
        // Same pattern as goToPurchaseMessageView, with its own tag and back-stack name so the
        // entry can be found by name.
        EZFacilityMindbodyPurchaseCompleteFragment purchasedCompleteActivity = new EZFacilityMindbodyPurchaseCompleteFragment(className);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        fragmentTransaction.add(R.id.mindbody_frame, purchasedCompleteActivity, "MindbodyPurchaseCompleteFragment");
        fragmentTransaction.addToBackStack("MindbodyPurchaseCompleteFragment").commitAllowingStateLoss();
    }

    public void toScheduleScreen() {
        // Starts the schedule screen and finishes the host activity, which closes the whole flow.
        // overridePendingTransition is called right after finish so the right-slide animation
        // applies to that switch.
        startActivity(new Intent(getActivity(), SchedulesActivity.class));
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * @usage this function is called when user pressed "add to calendar" button
     */
    protected void addToCalendar() {
        CalenderEvents calender = new CalenderEvents(getActivity());
        // Uses the selectedEvent captured by init, and passes that same event's class name to
        // calendarFlurryData.
        calender.addToCalender(selectedEvent);
        calendarFlurryData(selectedEvent.getClassName());

    }
    /**
     * Empty hook that a subclass may override to act after an event has been added to the
     * calendar.
     */
    protected void calendarFlurryData(String className){}
}
