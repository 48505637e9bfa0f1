/*
 * Wraps a LogoutDAO so logout results reach observers of this service. The constructor attaches
 * the inner handler to the DAO, and logoutUser starts the call. The handler re-publishes the
 * UserDeatils it receives, then clears the service's observers, so they must be added again before
 * a later logout.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.LogoutDAO;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;

import java.util.Observable;
import java.util.Observer;

public class LogoutService extends Observable {

	private LogoutDAO logoutDAO;
	private MindbodyLogoutServiceHandler mindbodyLogoutServiceHandler;

	public LogoutService(Context context,String gymResultId,String userCredentialsToCheck){
		logoutDAO = new LogoutDAO(context, gymResultId, userCredentialsToCheck);
		mindbodyLogoutServiceHandler = new MindbodyLogoutServiceHandler();
		if(logoutDAO.countObservers() > 0)
			logoutDAO.deleteObservers();
		logoutDAO.addObserver(mindbodyLogoutServiceHandler);
	}

	public void logoutUser(String gymId){
		logoutDAO.callLogoutAPI(gymId);
	}

	class MindbodyLogoutServiceHandler implements Observer{

		public void update(Observable observable, Object data) {

			setChanged();
			UserDeatils userDeatils =(UserDeatils) data;
			notifyObservers(userDeatils);
			clearChanged();
			deleteObservers();

		}
	}

}
