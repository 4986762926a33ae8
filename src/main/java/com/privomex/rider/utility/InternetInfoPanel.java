package com.privomex.rider.utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.privomex.rider.R;

/**
 * A full-screen panel with a title, a message and an OK button (iv_ok); the caller decides what
 * the button does. It slides in over durationMs.
 */
public class InternetInfoPanel extends Dialog {

    public enum InternetInfoPanelType {
        MKInfoPanelTypeInfo
    }

    public View iv_ok;
    private final View panel;
    private final Animation slideIn;

    public InternetInfoPanel(Activity activity, InternetInfoPanelType type, String title, String message, int durationMs) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.internet_info_panel);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.subtitle)).setText(message);
        iv_ok = findViewById(R.id.iv_ok);
        panel = findViewById(R.id.layout_info_panel);
        slideIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up_map);
        slideIn.setDuration(durationMs);
    }

    @Override
    public void show() {
        super.show();
        panel.startAnimation(slideIn);
    }
}
