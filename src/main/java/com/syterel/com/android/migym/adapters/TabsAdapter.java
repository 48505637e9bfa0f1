/*
 * Builds one fragment per registered tab for a ViewPager and keeps a map of the fragments the
 * pager currently holds, keyed by position. The constructor makes the adapter both the pager's
 * adapter and its page listener, so the pager drives every other callback here. instantiateItem
 * and destroyItem keep the map in step with the pager. search acts on the map entry for the
 * current item. onPageSelected walks the map to unfilter each other filtered schedule page, then
 * passes the event on to the optional outside listener.
 */
package com.syterel.com.android.migym.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syterel.com.android.migym.View.Views.BaseScheduleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the schedules screen, one schedule fragment per tab. A search filters the tab on
 * screen; a filtered tab is reset when the user pages away from it.
 */
public class TabsAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private final FragmentActivity activity;
    private final ViewPager viewPager;
    /**
     * Tab specs in page order; a tab's index in this list is its pager position.
     */
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * keeps alive.
     */
    private final SparseArray<Fragment> existingFragments = new SparseArray<Fragment>();
    /**
     * Null means page events are not forwarded anywhere.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public TabsAdapter(FragmentActivity activity, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void addTab(Class<?> clss, Bundle args) {
        tabs.add(new TabInfo(clss, args));
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * The fragment shown at the position, or null when it has not been created.
     */
    public Fragment getExistingFragmentForPosition(int position) {
        return existingFragments.get(position);
    }

    /**
     * Filters the tab on screen by the query; an empty query shows all its events again.
     */
    public void search(String query) {
        // If the current page has no live fragment, the map returns null, the instanceof test
        // fails and the search does nothing.
        Fragment fragment = getExistingFragmentForPosition(viewPager.getCurrentItem());
        if (fragment instanceof BaseScheduleFragment && fragment.getView() != null) {
            // A query of only spaces is empty after trim, so it unfilters as well.
            if (query == null || query.trim().equals("")) {
                ((BaseScheduleFragment) fragment).unfilterEvents();
            } else {
                ((BaseScheduleFragment) fragment).filterEventsForQuery(query);
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // The base class calls this when it needs a new fragment, and each call creates a fresh
        // instance from the stored class name and arguments.
        return Fragment.instantiate(activity, info.clss.getName(), info.args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment it already holds instead of calling getItem, so
        // recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        existingFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class tears the fragment down, so the map never points at a page
        // being destroyed.
        existingFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < existingFragments.size(); i++) {
            Fragment fragment = existingFragments.valueAt(i);
            // Example: pages 0, 1 and 2 are live and page 1 is filtered. Selecting page 2
            // unfilters page 1 and leaves page 2 alone.
            if (existingFragments.keyAt(i) != position && fragment instanceof BaseScheduleFragment
                    && ((BaseScheduleFragment) fragment).isFiltered && fragment.getView() != null) {
                ((BaseScheduleFragment) fragment).unfilterEvents();
            }
        }
        // Forwarded after unfiltering, so the outside listener sees the other pages already reset.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
