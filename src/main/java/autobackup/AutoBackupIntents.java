/*
 * Builds the broadcast PendingIntent for AutoBackupAlarmReceiver and registers it with
 * AlarmManager as a repeating wake-up alarm. scheduleBackup is the entry point. It checks the
 * interval, which is given in days, and gets the PendingIntent from createBackupIntent. It then
 * works out the first trigger time and the repeat period and passes all three to setRepeating.
 * Both methods return null for a non-positive interval.
 */
package autobackup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.casedetails.DateFormats;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.backup.scheduling.AutoBackupAlarmReceiver;

import java.util.Calendar;
import java.util.Locale;

public class AutoBackupIntents {

    public AutoBackupIntents() {
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent identity on every call,
     * so rescheduling replaces the earlier alarm instead of adding a second one. The interval is
     * only validated here and does not change the intent.
     */
    public static PendingIntent createBackupIntent(float interval) {

        if (interval <= 0) {
            Log.e("AutoBackupIntents", "getAndStartBackupPendingIntent: auto backup interval is either negative or equal to zero. CANCELLING AUTO BACKUP ");
            return null;
        }

        Context context = LmdApplication.getContext();
        Intent autoBackupIntent = new Intent(context, AutoBackupAlarmReceiver.class);
        int flag;
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        return PendingIntent.getBroadcast(context, 0, autoBackupIntent, flag);
    }

    public static PendingIntent scheduleBackup(float interval) {

        if (interval <= 0) {
            Log.e("AutoBackupIntents", "getAndStartBackupPendingIntent: auto backup interval is either negative or equal to zero. CANCELLING AUTO BACKUP ");
            return null;
        }

        PendingIntent autoBackupPendingIntent = createBackupIntent(interval);
        Context context = LmdApplication.getContext();

        // By default the first run is tomorrow at 2:30 AM local time; HOUR is the 12-hour field,
        // so AM_PM is set as well to pin the morning.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR, 2);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        long intervalMilli = 86400000L; // 1 day or 24 hours

        if (context.getString(R.string.enable_testing).equalsIgnoreCase("true")) {
            // testing: first run two minutes from now with shortened intervals
            Calendar testCalendar = Calendar.getInstance();
            calendar.set(testCalendar.get(Calendar.YEAR), testCalendar.get(Calendar.MONTH),
                    testCalendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR, testCalendar.get(Calendar.HOUR));
            // Calendar is lenient, so minute 58 plus 2 rolls over to minute 0 of the next hour.
            calendar.set(Calendar.MINUTE, testCalendar.get(Calendar.MINUTE) + 2);
            calendar.set(Calendar.AM_PM, testCalendar.get(Calendar.AM_PM));
            // Only intervals 1, 7 and 30 get shortened test periods; any other value keeps the
            // 24-hour default, and the cast drops any fraction.
            switch ((int) interval) {
                case 1: intervalMilli = 120000L; break;   // 2 minutes
                case 7: intervalMilli = 300000L; break;   // 5 minutes
                case 30: intervalMilli = 600000L; break;  // 10 minutes
            }
        } else {
            // The fraction is truncated before multiplying: 7 gives 604800000 ms, and 1.5 gives
            // one day.
            intervalMilli *= (long) interval;   // interval is given in days
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.d("AutoBackupIntents", "First auto back will start at date: " + DateFormats.formatDateTime(calendar.getTimeInMillis()) + " and time" + DateFormats.formatTime(calendar.getTimeInMillis()));
        Log.d("AutoBackupIntents", "NEXT auto back will start at date: " + DateFormats.formatDateTime(calendar.getTimeInMillis() + intervalMilli) + " and time" + DateFormats.formatTime(calendar.getTimeInMillis() + intervalMilli));

        // RTC_WAKEUP wakes the device at the wall-clock time, and the alarm then repeats every
        // intervalMilli.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                intervalMilli, autoBackupPendingIntent);

        Log.d("AutoBackupIntents", "Auto back backup task started: date= " + DateFormats.formatDateTime(calendar.getTimeInMillis() + intervalMilli) + " and time= " + DateFormats.formatTime(calendar.getTimeInMillis() + intervalMilli));

        return autoBackupPendingIntent;
    }

}
