/*
 * Extends ViewPager with a flag that, when set, makes the pager ignore touches so pages cannot be
 * swiped.
 */
package com.garmedor.marathhikeyboard_indic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The text-art pager: a ViewPager whose swiping can be turned off with setBlockSwipe(true).
 */
public class MyViewPagerGreen extends ViewPager {
    private boolean blockSwipe;

    public MyViewPagerGreen(Context context) {
        super(context);
    }

    public MyViewPagerGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockSwipe(boolean blockSwipe) {
        this.blockSwipe = blockSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while blocked leaves touches with the child views, so page content stays
        // usable and only paging stops.
        return !blockSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without this, touches that reach the pager directly would still drag pages.
        return !blockSwipe && super.onTouchEvent(event);
    }
}
