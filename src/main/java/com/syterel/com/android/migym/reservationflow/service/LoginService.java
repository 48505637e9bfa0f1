/*
 * Wraps a LoginDAO so that login results reach observers of this service. The DAO is built with
 * the credentials and gym id, and authenticateUser passes them again to callLoginAPI. When the DAO
 * reports, the handler forwards the UserDeatils and then removes every observer of the service, so
 * each caller must register again before the next login.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.reservationflow.dao.LoginDAO;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;

import java.util.Observable;
import java.util.Observer;

public class LoginService extends Observable {

	private LoginDAO   mindbodyLoginDAO;
	private MindbodyLoginServiceHandler mindbodyLoginServiceHandler;

	public LoginService(Context context,String userName,String password,String gymResultId){

		mindbodyLoginDAO = new LoginDAO(context, userName, password, gymResultId);
		mindbodyLoginServiceHandler = new MindbodyLoginServiceHandler();
		if(mindbodyLoginDAO.countObservers() > 0)
			mindbodyLoginDAO.deleteObservers();
		mindbodyLoginDAO.addObserver(mindbodyLoginServiceHandler);
	}

	public void authenticateUser(String userName,String password,String gymResultId,boolean showLoader){
		mindbodyLoginDAO.callLoginAPI(userName,password,gymResultId,showLoader);
	}


	class MindbodyLoginServiceHandler implements Observer{

		public void update(Observable observable, Object data) {
			setChanged();
			UserDeatils userDeatils =(UserDeatils) data;
			notifyObservers(userDeatils);
			clearChanged();
			// Makes each observer registration last for one result only.
			deleteObservers();
		}
	}
}
