package com.syterel.com.android.migym.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/////////////////////////////////////////////////////////////////////////////
// MultipleBarcodePagerAdapter.java - Class used to manage a list of barcode fragments.
/////////////////////////////////////////////////////////////////////////////

public class MultipleBarcodePagerAdapter extends FragmentPagerAdapter
{
    /**
     * The caller's list is kept, not copied. FragmentPagerAdapter calls getItem only the first
     * time a position is shown, and later shows reuse the attached fragment.
     */
    private List<Fragment> barcodeFragments;
	
    
    // Constructor
    public MultipleBarcodePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments)
    {
        super(fragmentManager);
        this.barcodeFragments = fragments;
    }


    // Gets the fragment from the list at the position number
    public Fragment getItem(int position)
    {
        return this.barcodeFragments.get(position);
    }

    
    // Return the size of the local fragment list
    public int getCount()
    {
        return this.barcodeFragments.size();
    }
}
