// Stand-in for Google Sign-In's GoogleSignIn (Play services sign-in is not rebuilt): one local account, signed in until signed out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String LOCAL_ACCOUNT = "local.account@localhost";
    static final String EXTRA_SCOPES = "scopes";
    /** The application whose sign-in state the last call read; the sign-in result carries none. */
    private static Context application;

    static SharedPreferences state(Context context) {
        if (context != null) {
            application = context.getApplicationContext();
        }
        return application.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences state = state(context);
        if (state.getBoolean("signed_out", false)) {
            return null;
        }
        return new GoogleSignInAccount(LOCAL_ACCOUNT, state.getStringSet(EXTRA_SCOPES, GoogleSignInOptions.DEFAULT_SIGN_IN.scopes));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        state(context);
        return new GoogleSignInClient(options);
    }

    /** Reads the result of the sign-in intent: the local account, signed in with the scopes it asked for. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || application == null || data.getStringArrayListExtra(EXTRA_SCOPES) == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        Set<String> scopes = new HashSet<>(data.getStringArrayListExtra(EXTRA_SCOPES));
        state(null).edit().putBoolean("signed_out", false).putStringSet(EXTRA_SCOPES, scopes).apply();
        return Tasks.forResult(new GoogleSignInAccount(LOCAL_ACCOUNT, scopes));
    }
}
