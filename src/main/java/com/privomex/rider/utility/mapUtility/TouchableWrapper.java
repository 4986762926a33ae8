/*
 * Wraps a map view in a FrameLayout that watches touches without consuming them. It times each
 * press from down to up, and if the press lasted longer than SCROLL_TIME it notifies the hosting
 * LandingScreen. The constructor requires the context to be that LandingScreen.
 */
package com.privomex.rider.utility.mapUtility;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.privomex.rider.activities.LandingScreen;

public class TouchableWrapper extends FrameLayout {
    private static final long SCROLL_TIME = 200;
    private UpdateMapAfterUserInterection updateMapAfterUserInterection;
    private long lastTouched = 0;

    public interface UpdateMapAfterUserInterection {
        void onUpdateMapAfterUserInterection();
    }

    public TouchableWrapper(Context context) {
        super(context);
        try {
            this.updateMapAfterUserInterection = (LandingScreen) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
        }
    }

    // Notifies the listener when a touch lasted longer than SCROLL_TIME before being released.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A down at 1000 ms and an up at 1250 ms
            // gives 250 > 200 and notifies; an up at 1150 ms does not.
            case 0:
                this.lastTouched = SystemClock.uptimeMillis();
                break;
            case 1:
                if (SystemClock.uptimeMillis() - this.lastTouched > SCROLL_TIME) {
                    this.updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
