/*
 * Sends analytics events to Firebase Analytics only when the enable_ga_events string resource
 * reads true in any letter case and the context is non-null; otherwise each call does nothing.
 * Both logging paths build a Bundle with content_type set to text and item_id set to the event's
 * string, then log it under that same string. logEvent routes through logEventWithItemName with
 * the event string as the item name, while logEventWithParams copies caller-supplied pairs
 * instead.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortetra.kshitij.R;

import java.util.Map;

public class AnalyticsLogger {
    /**
     * Created lazily from the first usable context and shared by every later call.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void logEvent(Context context, AnalyticsEvent analyticsEvent) {
        logEventWithItemName(context, analyticsEvent, analyticsEvent.getEventName());
    }

    public static void logEventWithItemName(Context context, AnalyticsEvent analyticsEvent, String itemName) {
        if (context != null && context.getResources().getString(R.string.enable_ga_events).equalsIgnoreCase("true")) {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "text");
            // A null itemName leaves item_name out of the bundle instead of storing null.
            if(itemName!=null) {
                bundle.putString("item_name", itemName);
            }
            bundle.putString("item_id", analyticsEvent.getEventName());
            firebaseAnalytics.logEvent(analyticsEvent.getEventName(), bundle);
        }
    }

    public static void logEventWithParams(Context context, AnalyticsEvent analyticsEvent, Map<String,String> params) {
        if (context != null && context.getResources().getString(R.string.enable_ga_events).equalsIgnoreCase("true")) {
            if (firebaseAnalytics == null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "text");
            // Caller pairs are written first, so a content_type key in params replaces the
            // default, but item_id is then overwritten by the event string. A null params map
            // throws once logging is enabled.
            for(Map.Entry<String,String> entry: params.entrySet()){
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putString("item_id", analyticsEvent.getEventName());
            firebaseAnalytics.logEvent(analyticsEvent.getEventName(), bundle);
        }
    }
}
