// Stand-in for Google Sign-In's GoogleSignInAccount (Play services sign-in is not rebuilt): the local account and its granted scopes.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final Set<String> scopes;

    GoogleSignInAccount(String email, Set<String> scopes) {
        this.email = email;
        this.scopes = scopes;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        Set<Scope> granted = new HashSet<>();
        for (String scope : scopes) {
            granted.add(new Scope(scope));
        }
        return granted;
    }
}
