/*
 * Fetches booking details for an event through MindbodyBookingDetailsDAO and hands the
 * MindbodyBookingDetails result to observers of this service. The handler is registered on the DAO
 * in the constructor. It forwards the result and then deletes all of the service's observers, so a
 * caller must observe again before each getBookingDetails call to hear its answer.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.MindbodyBookingDetailsDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;

import java.util.Observable;
import java.util.Observer;

public class MindbodyBookingDetailsService extends Observable {

	private MindbodyBookingDetailsDAO mindbodyBookingDetailsDAO;
	private MindbodyBookingDetailsServiceHandler bookingDetailsServiceHandler = new MindbodyBookingDetailsServiceHandler();

	public MindbodyBookingDetailsService(Context context){
		mindbodyBookingDetailsDAO = new MindbodyBookingDetailsDAO(context);
		// Drops any existing DAO observers so only this handler is attached.
		if(mindbodyBookingDetailsDAO.countObservers() > 0)
			mindbodyBookingDetailsDAO.deleteObservers();
		mindbodyBookingDetailsDAO.addObserver(bookingDetailsServiceHandler);
	}

	public void  getBookingDetails(String eventId,String gymId){
		mindbodyBookingDetailsDAO.getBookingDetails(eventId,gymId);
	}
	
	class MindbodyBookingDetailsServiceHandler implements Observer{

		public void update(Observable observable, Object data) {
			MindbodyBookingDetails details = (MindbodyBookingDetails)data;
			setChanged();
			notifyObservers(details);
			clearChanged();
			deleteObservers();
		}
	}
}
