/*
 * Passes class-booking requests to MindbodyBookClassDAO and relays its MindbodyBookClass result to
 * observers of this service through the inner handler. Observers are kept after each result, so
 * one registration serves repeated bookClass calls.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.MindbodyBookClassDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;

import java.util.Observable;
import java.util.Observer;

public class MindbodyBookClassService extends Observable {

	private MindbodyBookClassDAO bookClassDAO;
	private MindbodyBookClassServiceHandler bookClassServiceHandler = new MindbodyBookClassServiceHandler(); 

	public MindbodyBookClassService(Context context){
		bookClassDAO = new MindbodyBookClassDAO(context);
		if(bookClassDAO.countObservers() > 0)
			bookClassDAO.deleteObservers();
		bookClassDAO.addObserver(bookClassServiceHandler);
	}

	public void bookClass(String classID,String gymId){
		bookClassDAO.bookClass(classID,gymId);
	}

	class MindbodyBookClassServiceHandler implements Observer{

		public void update(Observable observable, Object data) {
			// A data object of any other type fails this cast with ClassCastException; null passes
			// through.
			MindbodyBookClass mindbodyBookClass = (MindbodyBookClass) data;
			setChanged();
			notifyObservers(mindbodyBookClass);
			clearChanged();
		}
	}
}
