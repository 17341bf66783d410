/*
 * Asks the platform connectivity service for the active network and reports whether it is
 * connected; isConnected is only an alias.
 */
package app.casedetails;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortetra.kshitij.application.LmdApplication;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) LmdApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false instead of an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
