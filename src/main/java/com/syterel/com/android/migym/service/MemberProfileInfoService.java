/*
 * Loads the member profile through MemberProfileInfoDAO and forwards the DAO's result to this
 * service's observers through the inner handler wired in the constructor. Each forward is followed
 * by removal of all observers.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.MemberProfileInfoDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch the logged in member's profile
 */

public class MemberProfileInfoService extends Observable {
    private MemberProfileInfoServiceHandler memberProfileInfoServiceHandler;
    private MemberProfileInfoDAO memberProfileInfoDAO;

    public MemberProfileInfoService(Context context) {
        this.memberProfileInfoServiceHandler = new MemberProfileInfoServiceHandler();
        this.memberProfileInfoDAO = new MemberProfileInfoDAO(context);
        // Removes earlier DAO observers, so the handler added next is the only one to hear the
        // result.
        if (this.memberProfileInfoDAO.countObservers() > 0) {
            this.memberProfileInfoDAO.deleteObservers();
        }
        this.memberProfileInfoDAO.addObserver(this.memberProfileInfoServiceHandler);
    }

    public void getMemberProfileDetails() {
        this.memberProfileInfoDAO.getMemberProfileInfoFromAPI();
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class MemberProfileInfoServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            MemberProfileInfoService.this.setChanged();
            // The DAO's data object is passed on unchanged, whatever its type.
            MemberProfileInfoService.this.notifyObservers(data);
            MemberProfileInfoService.this.clearChanged();
            // After this, a caller that wants the next profile result must register its observer
            // again.
            MemberProfileInfoService.this.deleteObservers();
        }
    }
}
