/*
 * Formats epoch milliseconds and calendar parts into display strings with SimpleDateFormat, using
 * the device's default locale and time zone. Each method builds its own formatter on every call,
 * so the methods share no state. Most of them catch formatting failures, log them, and return
 * either an empty string or the result of a simpler fallback pattern. Day, month and year
 * parameters follow Calendar's convention, where month 0 is January.
 */
package app.casedetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateFormats
{
    /**
     * Tries the 12-hour pattern first and retries with the 24-hour one only on an exception; if
     * both fail, the result is the empty string.
     */
    public static String formatTime (long millis)
    {
        //"hh:mm a" -> 12 hours , "H:mm" -> 24 hours
        String date = "";
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        try
        {
            date = formatter.format(new Date(millis));
        } catch (Exception ex)
        {
            ex.printStackTrace();
            try
            {
                formatter = new SimpleDateFormat("H:mm", Locale.getDefault());
                date = formatter.format(new Date(millis));
            } catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Short month name of the current clock, such as "Jan" in an English locale.
     */
    public static String currentMonth ()
    {
        String result;
        Calendar c = Calendar.getInstance ();
        DateFormat format = new SimpleDateFormat ("MMM", Locale.getDefault ());
        result = format.format (c.getTime ());
        return result;
    }

    /**
     * Four-digit year of the current clock.
     */
    public static String currentYear ()
    {
        Calendar c = Calendar.getInstance ();
        String result;
        DateFormat format = new SimpleDateFormat ("yyyy", Locale.getDefault ());
        result = format.format (c.getTime ());
        return result;
    }

    public static String formatDate (long timeInMillis)
    {
        // A zero timestamp means "no date" and yields an empty string rather than the start of the
        // epoch.
        if (timeInMillis == 0)
            return "";
        Calendar c = Calendar.getInstance ();
        c.setTime (new Date(timeInMillis));
        String timestamp = "";
        SimpleDateFormat format = new SimpleDateFormat ("dd MMM yyyy", Locale.getDefault ());
        try
        {
            timestamp = format.format (c.getTime ());
        } catch (Exception ex)
        {
            ex.printStackTrace ();
        }
        return timestamp;
    }
    public static String formatDateWithPattern (long timeInMillis, String pattern)
    {
        if (timeInMillis == 0)
            return "";
        Calendar c = Calendar.getInstance ();
        c.setTime (new Date(timeInMillis));
        String timestamp = "";
        SimpleDateFormat format;
        try
        {
            // An unknown pattern letter such as "qq", or a null pattern, throws here, and the
            // catch falls back to "dd MMM yyyy"; that fallback call sits outside any try.
            format = new SimpleDateFormat (pattern, Locale.getDefault ());
            timestamp = format.format (c.getTime ());
        } catch (Exception ex)
        {
            ex.printStackTrace ();
            format = new SimpleDateFormat ("dd MMM yyyy", Locale.getDefault ());
            timestamp = format.format (c.getTime ());
        }
        return timestamp;
    }


    /**
     * Month is 0-based, so month 11 gives December; the result is midnight local time on that day.
     */
    public static long toEpochMillis(int day, int month, int year)
    {
        return new GregorianCalendar(year, month, day).getTime().getTime();
    }

    /**
     * Starts from the current instant, so the time of day is kept. Calendar resolves the three
     * fields together at getTime and is lenient, so day 32 rolls into the next month. Returns the
     * upper-cased short name, such as "MON" in English.
     */
    public static String getDayOfWeekName(int day, int month, int year)
    {
        String dayOfTheWeek = "";
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, day);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);
            SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
            dayOfTheWeek = sdf.format(cal.getTime());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return dayOfTheWeek.toUpperCase();
    }

    /**
     * Same upper-cased short day name, taken directly from an instant.
     */
    public static String getDayOfWeekFromMillis(long millis)
    {
        String dayOfTheWeek = "";
        try
        {
            Date date = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
            dayOfTheWeek = sdf.format(date);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return dayOfTheWeek.toUpperCase();
    }

    /**
     * As in getDayOfWeekName, the time of day stays current and out-of-range parts roll over
     * leniently before formatting as "dd MMM yyyy".
     */
    public static String formatDateFromParts (int day, int month, int year)
    {
        Calendar c = Calendar.getInstance ();
        c.set (Calendar.MONTH, month);
        c.set (Calendar.DAY_OF_MONTH, day);
        c.set (Calendar.YEAR, year);

        String timestamp = "";
        SimpleDateFormat format = new SimpleDateFormat ("dd MMM yyyy", Locale.getDefault ());
        try
        {
            timestamp = format.format (c.getTime ());
        } catch (Exception ex)
        {
            ex.printStackTrace ();
        }
        return timestamp;
    }

    public static String formatDateTime(long timeInMillis) {
        // Zero or negative input is replaced by the current time, so such values format the
        // present moment.
        if (timeInMillis <= 0)
            timeInMillis = System.currentTimeMillis();

        String timestamp = "";
        // The time is 24-hour with underscores between its fields, as in "14_30_05", followed by
        // an AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM yyyy HH_mm_ss a", Locale.getDefault());
        try {
            timestamp = format.format(new Date(timeInMillis));
        } catch (Exception ex) {
            ex.printStackTrace();
            try
            {
                format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                timestamp = format.format(new Date(timeInMillis));
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return timestamp;
    }
    public static String formatMonthYear(long timeInMillis) {
        String timestamp = "";
        SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        try
        {
            Date date = new Date(timeInMillis);
            timestamp = format.format(date);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Upper-cased, so the month name comes out in capitals.
        return timestamp.toUpperCase();
    }
    public static String formatTimeUpper(long timeInMillis) {
        String timestamp = "";
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        try
        {
            Date date = new Date(timeInMillis);
            timestamp = format.format(date);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Uses the same 12-hour pattern as formatTime but upper-cases the result and has no
        // 24-hour fallback.
        return timestamp.toUpperCase();
    }

}
