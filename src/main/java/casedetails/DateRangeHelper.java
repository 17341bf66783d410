package casedetails;

import android.util.Pair;

import java.util.Calendar;

import app.court.group.GroupTypeItem;
import app.enums.DateRange;

/**
 * The case groups that map to a closed account status, and the bounds of each DateRange.
 */
public class DateRangeHelper {

    public static final GroupTypeItem DISPOSED_GROUP = new GroupTypeItem("Disposed of", "Cases <b>disposed of</b> in a period");
    public static final GroupTypeItem LEFT_GROUP = new GroupTypeItem("Left", "Cases <b>left</b> in a period");

    /**
     * First millisecond of the first day and last millisecond of the last day of the range, in the
     * default time zone. Rolling ranges end today; LIFETIME runs from 0 to the end of today.
     */
    public static Pair<Long, Long> toMillisPair(DateRange range) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        switch (range) {
            case THIS_MONTH:
            case NEXT_MONTH:
            case LAST_MONTH:
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.add(Calendar.MONTH, range == DateRange.NEXT_MONTH ? 1 : range == DateRange.LAST_MONTH ? -1 : 0);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case LAST_30_DAYS:
                start.add(Calendar.DAY_OF_MONTH, -30);
                break;
            case LAST_60_DAYS:
                start.add(Calendar.DAY_OF_MONTH, -60);
                break;
            case LAST_90_DAYS:
                start.add(Calendar.DAY_OF_MONTH, -90);
                break;
            case LAST_120_DAYS:
                start.add(Calendar.DAY_OF_MONTH, -120);
                break;
            case THIS_YEAR:
            case LAST_YEAR:
                start.set(Calendar.DAY_OF_YEAR, 1);
                start.add(Calendar.YEAR, range == DateRange.LAST_YEAR ? -1 : 0);
                end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 1);
                end.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case LIFETIME:
                start.setTimeInMillis(0L);
                break;
        }
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return new Pair<>(start.getTimeInMillis(), end.getTimeInMillis());
    }
}
