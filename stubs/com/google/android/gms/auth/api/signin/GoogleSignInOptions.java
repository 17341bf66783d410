// Stand-in for Google Sign-In's GoogleSignInOptions (Play services sign-in is not rebuilt): the scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>());
    static {
        DEFAULT_SIGN_IN.scopes.add(Scopes.PROFILE);
        DEFAULT_SIGN_IN.scopes.add(Scopes.DRIVE_FILE);
    }

    final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {
        private final Set<String> scopes = new HashSet<>();

        /**
         * The options argument is ignored in this stub, unlike Google Sign-In, whose builder
         * starts from the scopes of the options it is given.
         */
        public Builder(GoogleSignInOptions options) {
            scopes.add(Scopes.PROFILE);
        }

        public Builder requestEmail() {
            scopes.add(Scopes.EMAIL);
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope.getScopeUri());
            for (Scope more : scopes) {
                this.scopes.add(more.getScopeUri());
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
