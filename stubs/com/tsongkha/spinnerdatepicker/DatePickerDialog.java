/* Stand-in for SpinnerDatePicker 1.0.x's DatePickerDialog (not served by the registry): hands on to Android's DatePickerDialog. */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePickerDialog extends android.app.DatePickerDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, final OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (callback != null) {
                    // The listener gets a new, empty DatePicker rather than the dialog's own
                    // picker, unlike the library, which passes its picker; use the ints instead.
                    callback.onDateSet(new DatePicker(view.getContext()), year, month, dayOfMonth);
                }
            }
        }, year, monthOfYear, dayOfMonth);
    }
}
