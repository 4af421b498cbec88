/*
 * Shows a date-and-time picker dialog and reports the picked moment as epoch milliseconds through
 * PeriodSelectorListener. The default time is shifted from device time to a given region's hour
 * offset, and the picked time is shifted back before it is reported. With isSetConstraint, the
 * selectable range runs from today's start to now.
 */
package info.talvelia.presentation.cameras.players.archive;

import android.content.Context;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import info.talvelia.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PeriodSelector implements IPeriodSelector {

    private final Context context;
    private final boolean isSetConstraint;
    private final PeriodSelectorListener listener;

    public interface PeriodSelectorListener {
        void onPeriodSelected(long timeStamp);
    }

    public PeriodSelector(Context context, boolean isSetConstraint, PeriodSelectorListener listener) {
        this.context = context;
        this.isSetConstraint = isSetConstraint;
        this.listener = listener;
    }

    @Override
    public void start(int defaultOffsetRegion) {
        // Hour difference between the region and the device; integer division drops fractions, so
        // a 5h30 device offset counts as 5. With region 3 and device 2, zoneOffset is 1 and the
        // default time is now plus one hour.
        int zoneOffset = defaultOffsetRegion - (TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000));
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.HOUR_OF_DAY, zoneOffset);

        Date defaultDate = calendarEnd.getTime();

        SingleDateAndTimePickerDialog.Builder builder = new SingleDateAndTimePickerDialog.Builder(context);
        if (isSetConstraint) {
            builder.minDateRange(new Date(calculateStartMinDate())).maxDateRange(new Date());
        }

        builder.title(context.getString(R.string.select_date))
                .mainColor(context.getResources().getColor(R.color.vermilion))
                .backgroundColor(context.getResources().getColor(android.R.color.white))
                .defaultDate(defaultDate)
                .listener(date -> {
                    // Undoes the shift so the listener gets device time: picking 14:00 with
                    // zoneOffset 1 reports 13:00.
                    calendarEnd.setTime(date);
                    calendarEnd.add(Calendar.HOUR_OF_DAY, -zoneOffset);
                    listener.onPeriodSelected(calendarEnd.getTime().getTime());
                })
                .display();
    }

    private long calculateStartMinDate() {
        Calendar calendarStart = Calendar.getInstance();
        // Only hour and minute are cleared, so the lower bound keeps the current seconds and
        // milliseconds.
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);

        return calendarStart.getTime().getTime();
    }

    @Override
    public void cancel() {

    }
}
