// Stand-in for Play services' GoogleAuthException (sign-in is not rebuilt), named by the served GoogleAccountCredential.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
