/*
 * A ViewPager whose swiping can be switched off at runtime. While the disable flag is true, both
 * touch hooks return false instead of passing to ViewPager, so the pager neither takes over nor
 * handles drags.
 */
package com.privomex.rider.utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private Boolean disable = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the touch stream to the child views.
        return (this.disable) ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (this.disable) ? false : super.onTouchEvent(ev);
    }

    /**
     * Enable or disable scrolling for a view pager.
     * @param disable: boolean - disable when true otherwise enable
     */
    public void disableScroll(Boolean disable) {
        this.disable = disable;
    }
}
