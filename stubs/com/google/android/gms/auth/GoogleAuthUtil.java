// Stand-in for Play services' GoogleAuthUtil (sign-in is not rebuilt): hands the served GoogleAccountCredential a token naming the local account.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        return "local-" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
