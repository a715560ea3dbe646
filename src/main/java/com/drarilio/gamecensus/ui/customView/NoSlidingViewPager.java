/*
 * While the flag is set, both the intercept path and the touch path are blocked, so a drag is
 * neither taken from children nor handled by the pager.
 */
package com.drarilio.gamecensus.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes while setNoSliding(true); pages then change only through
 * setCurrentItem.
 */
public class NoSlidingViewPager extends ViewPager {

    private boolean noSliding = false;

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoSliding(boolean noSliding) {
        this.noSliding = noSliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so ViewPager never sees the event while sliding is off. Child
        // views still get their touches.
        return !noSliding && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !noSliding && super.onTouchEvent(event);
    }
}
