/*
 * Removes a class from the wait list through RemoveFromWaitListDAO and relays the resulting
 * WaitListDetails to this service's observers. The constructor wires the inner handler to the DAO,
 * and removeFromWaitList starts the request. The handler then marks the service changed and
 * notifies. Observers remain registered after each result.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.RemoveFromWaitListDAO;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;

import java.util.Observable;
import java.util.Observer;

public class RemoveFromWaitListService extends Observable {

	private RemoveFromWaitListDAO removeFromWaitListDAO;
	private RemoveFromWaitListServiceHandler removeFromWaitListServiceHandler = new RemoveFromWaitListServiceHandler();
	
	public RemoveFromWaitListService(Context context){
		
		removeFromWaitListDAO = new RemoveFromWaitListDAO(context);
		if(removeFromWaitListDAO.countObservers() > 0)
			removeFromWaitListDAO.deleteObservers();
		removeFromWaitListDAO.addObserver(removeFromWaitListServiceHandler);
	}
	
	public void removeFromWaitList(String paidPackageId,String classId){
		removeFromWaitListDAO.removeFromWaitList(paidPackageId, classId);
	}
	
	class RemoveFromWaitListServiceHandler implements Observer{
		
		public void update(Observable observable, Object data) {
			WaitListDetails removeWaitList = (WaitListDetails)data;
			// Without setChanged, notifyObservers would skip every observer.
			setChanged();
			notifyObservers(removeWaitList);
			clearChanged();			
		}
	}

}
