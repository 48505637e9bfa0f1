/*
 * Loads wait-list packages through WaitlistPackagesDAO and relays the WaitListDetails result to
 * observers of this service. Two entry points pick the DAO request, getWaitlistPackages or the
 * EZFacility variant, but both results come back through the same handler. A single observer
 * therefore receives either kind of result. Observers stay registered across calls.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.WaitlistPackagesDAO;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;

import java.util.Observable;
import java.util.Observer;

public class WaitListPackagesService extends Observable {

	private WaitlistPackagesDAO waitlistPackagesDAO;
	private WaitlistPackagesServiceHandler waitlistPackagesServiceHandler = new WaitlistPackagesServiceHandler();
	
	public WaitListPackagesService(Context context){
		waitlistPackagesDAO = new WaitlistPackagesDAO(context);
		if(waitlistPackagesDAO.countObservers() > 0)
			waitlistPackagesDAO.deleteObservers();
		waitlistPackagesDAO.addObserver(waitlistPackagesServiceHandler);
	}
	
	public void getWaitlistPackages(String classID,String gymId){
		waitlistPackagesDAO.getWaitlistPackages(classID,gymId);
	}
	
	public void getEZFacilityWaitlistPackages(String classID,String gymId){
		waitlistPackagesDAO.getEZFacilityWaitlistPackages(classID,gymId);
	}
	
	class WaitlistPackagesServiceHandler implements Observer{ 
		
		public void update(Observable observable, Object data) {
			WaitListDetails waitListDetails = (WaitListDetails)data;
			setChanged();
			notifyObservers(waitListDetails);
			clearChanged();
		}
	}
}
