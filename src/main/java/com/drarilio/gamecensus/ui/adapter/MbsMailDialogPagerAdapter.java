/*
 * Hands a ViewPager a fixed list of ready-made views. Each page adds its view from the list to the
 * container, and removes it from the container when the page is destroyed.
 */
package com.drarilio.gamecensus.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the mail dialog: each page is one of the given views, in order.
 */
public class MbsMailDialogPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public MbsMailDialogPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so it can be added to the container again later.
        container.removeView((View) object);
    }
}
