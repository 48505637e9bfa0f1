/*
 * Gives a ViewPager one page per image URL: instantiateItem builds the page with ImageLoadingUtil
 * and adds it to the container, and destroyItem removes it.
 */
package com.syterel.com.android.migym.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;

import java.util.List;

/**
 * One page per promotion image, loaded with a spinner over the promotions placeholder.
 */
public class PromoViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> imageURLs;

    public PromoViewPagerAdapter(Activity activity, List<String> imageURLs) {
        this.activity = activity;
        this.imageURLs = imageURLs;
    }

    @Override
    public int getCount() {
        return imageURLs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is also the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout page = ImageLoadingUtil.loadImageFromURLWithProgressBar(null, imageURLs.get(position),
                ImageLoadingUtil.PROMOTIONS_PLACEHOLDER, activity, false);
        // The page must be in the container before it is returned, or the pager shows nothing.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
