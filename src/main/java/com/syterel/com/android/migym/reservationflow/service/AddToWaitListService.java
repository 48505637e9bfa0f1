/*
 * Forwards add-to-wait-list results from the DAO to this service's own observers. The constructor
 * attaches the inner handler to a fresh DAO, and addToWaitList starts the request. When the DAO
 * reports, the handler re-publishes the WaitListDetails to whoever observes the service, so
 * observers must be added before the result arrives. They stay registered across calls.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.AddToWaitListDAO;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;

import java.util.Observable;
import java.util.Observer;

public class AddToWaitListService extends Observable {

	private AddToWaitListDAO addToWaitListDAO;
	private AddToWaitListServiceHandler addToWaitListServiceHandler = new AddToWaitListServiceHandler(); 

	public AddToWaitListService(Context context){
		addToWaitListDAO = new AddToWaitListDAO(context);
		// Drops any observers the DAO already holds, so the handler is the one registered here.
		if(addToWaitListDAO.countObservers() > 0)
			addToWaitListDAO.deleteObservers();
		addToWaitListDAO.addObserver(addToWaitListServiceHandler);
	}

	public void addToWaitList(String classID, String packageId, String gymResultId){
		addToWaitListDAO.addToWaitList(classID,packageId,gymResultId);
	}

	class AddToWaitListServiceHandler implements Observer{

		public void update(Observable observable, Object data) {
			WaitListDetails addToWaitListDetails = (WaitListDetails)data;
			setChanged();
			notifyObservers(addToWaitListDetails);
			clearChanged();
		}
	}
}
