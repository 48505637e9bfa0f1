/*
 * Holds app-wide in-memory selection state: the chosen gym, news item, article and event, plus the
 * full gym list. All of it is shared through one lazily created instance.
 */
package com.syterel.com.android.migym.Business;

import com.syterel.com.android.migym.data.datamodels.ArticleData;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.NewsData;

import java.util.ArrayList;

public class Singleton {

    static final Object sLock2 = new Object();
    private static Singleton instance;
    public NewsData selectedNewsData;
    public ArticleData selectedArticleData;
    public Event selectedEvent;
    boolean onlyOneProGym;
    private ArrayList<Gym> allGyms;
    public Gym selectedGym;

    private Singleton() {
    }

    /**
     * The null check and the creation both happen under sLock2, so two threads cannot each build
     * an instance; the fields themselves are read and written without that lock.
     */
    public static Singleton getInstance() {
        synchronized (sLock2) {
            if (instance == null) {
                instance = new Singleton();
            }
            return instance;
        }
    }

    public ArrayList<Gym> getAllGyms() {
        return allGyms;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getAllGyms.
     */
    public void setAllGyms(ArrayList<Gym> allGyms) {
        this.allGyms = allGyms;
    }

    public Gym getSelectedGym() {
        return selectedGym;
    }

    public void setSelectedGym(Gym selectedGym) {
        this.selectedGym = selectedGym;
    }
}
