// Stand-in for Play services' UserRecoverableAuthException (sign-in is not rebuilt), named by the served GoogleAccountCredential.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
}
