// Stand-in for com.github.florent37:singledateandtimepicker, which is not served here: with the
// members that PeriodSelector calls, display() lets the user pick a date and then a time (the
// platform's date and time pickers, within the given range) and hands the result to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Integer mainColor;
        private Integer backgroundColor;
        private Date defaultDate;
        private Date minDate;
        private Date maxDate;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder mainColor(int value) {
            mainColor = value;
            return this;
        }

        public Builder backgroundColor(int value) {
            backgroundColor = value;
            return this;
        }

        public Builder defaultDate(Date value) {
            defaultDate = value;
            return this;
        }

        public Builder minDateRange(Date value) {
            minDate = value;
            return this;
        }

        public Builder maxDateRange(Date value) {
            maxDate = value;
            return this;
        }

        public Builder listener(Listener value) {
            listener = value;
            return this;
        }

        /**
         * The date picker first, then the time picker; the chosen moment is kept within the range.
         */
        public void display() {
            final Calendar calendar = Calendar.getInstance();
            if (defaultDate != null) calendar.setTime(defaultDate);
            // Unlike the library, which shows date and time wheels in one dialog, this stub chains
            // the platform's DatePickerDialog and TimePickerDialog. The time dialog opens only
            // after a date is set, so the listener is never called if the date dialog is
            // cancelled.
            DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
                calendar.set(year, month, day);
                TimePickerDialog timeDialog = new TimePickerDialog(context, (timeView, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    Date date = calendar.getTime();
                    if (minDate != null && date.before(minDate)) date = minDate;
                    if (maxDate != null && date.after(maxDate)) date = maxDate;
                    if (listener != null) listener.onDateSelected(date);
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
                show(timeDialog);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) dateDialog.getDatePicker().setMinDate(minDate.getTime());
            if (maxDate != null) dateDialog.getDatePicker().setMaxDate(maxDate.getTime());
            if (title != null) dateDialog.setTitle(title);
            show(dateDialog);
        }

        private void show(android.app.AlertDialog dialog) {
            dialog.show();
            if (backgroundColor != null && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            if (mainColor != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mainColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mainColor);
            }
        }
    }
}
