/* Stand-in for DuoNavigationDrawer's DuoDrawerToggle (not served by the registry): the toolbar's drawer button, which opens and closes the drawer. */
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DuoDrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable arrow;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        arrow = new DrawerArrowDrawable(toolbar.getContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DuoDrawerToggle.this.drawerLayout.isDrawerOpen()) {
                    DuoDrawerToggle.this.drawerLayout.closeDrawer();
                } else {
                    DuoDrawerToggle.this.drawerLayout.openDrawer();
                }
            }
        });
    }

    /** Shows the button as the drawer stands. */
    public void syncState() {
        boolean open = drawerLayout.isDrawerOpen();
        arrow.setProgress(open ? 1f : 0f);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationContentDescription(activity.getString(open ? closeDrawerContentDescRes : openDrawerContentDescRes));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        arrow.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
