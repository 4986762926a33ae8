/* Stand-in for DuoNavigationDrawer's DuoDrawerLayout (not served by the registry): a drawer whose child tagged "content" slides aside to show the child tagged "menu". */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DuoDrawerLayout extends RelativeLayout {
    private static final String TAG_MENU = "menu";
    private static final String TAG_CONTENT = "content";
    private static final float CONTENT_SCALE = 0.7f;
    private static final float CONTENT_SHIFT = 0.7f;

    private View menuView;
    private View contentView;
    private boolean open;
    private DrawerLayout.DrawerListener drawerListener;

    public DuoDrawerLayout(Context context) {
        super(context);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = findViewWithTag(TAG_MENU);
        contentView = findViewWithTag(TAG_CONTENT);
        if (menuView == null || contentView == null) {
            throw new IllegalStateException("DuoDrawerLayout needs children tagged \"menu\" and \"content\"");
        }
        contentView.bringToFront();
        menuView.setVisibility(View.INVISIBLE);
    }

    public View getMenuView() {
        return menuView;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListener = listener;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    /**
     * The drawer jumps open with no animation and cannot be dragged open, unlike the library,
     * whose content slides aside gradually and follows swipes. So the listener gets a single
     * onDrawerSlide at 1f rather than a run of offsets.
     */
    public void openDrawer() {
        if (open) {
            return;
        }
        open = true;
        menuView.setVisibility(View.VISIBLE);
        contentView.setPivotX(0);
        contentView.setPivotY(getHeight() / 2f);
        contentView.setScaleX(CONTENT_SCALE);
        contentView.setScaleY(CONTENT_SCALE);
        contentView.setTranslationX(getWidth() * CONTENT_SHIFT);
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(menuView, 1f);
            drawerListener.onDrawerOpened(menuView);
        }
    }

    public void closeDrawer() {
        if (!open) {
            return;
        }
        open = false;
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
        contentView.setTranslationX(0);
        menuView.setVisibility(View.INVISIBLE);
        if (drawerListener != null) {
            drawerListener.onDrawerSlide(menuView, 0f);
            drawerListener.onDrawerClosed(menuView);
        }
    }

    /** While open, a touch on the content closes the drawer instead of reaching the content. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (open && event.getX() >= contentView.getTranslationX()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closeDrawer();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (open) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closeDrawer();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
