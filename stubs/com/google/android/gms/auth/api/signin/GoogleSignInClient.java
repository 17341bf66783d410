// Stand-in for Google Sign-In's GoogleSignInClient (Play services sign-in is not rebuilt): its sign-in intent carries the scopes back, sign-out forgets the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, new ArrayList<>(options.scopes));
    }

    public Task<Void> signOut() {
        GoogleSignIn.state(null).edit().putBoolean("signed_out", true).remove(GoogleSignIn.EXTRA_SCOPES).apply();
        return Tasks.forResult(null);
    }
}
