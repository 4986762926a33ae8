/* Stand-in for SpinnerDatePicker 1.0.x's DatePicker (not served by the registry): the picker the dialog reports from. */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    DatePicker(Context context) {
        super(context);
    }
}
