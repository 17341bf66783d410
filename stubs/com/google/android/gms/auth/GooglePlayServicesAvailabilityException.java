// Stand-in for Play services' GooglePlayServicesAvailabilityException (sign-in is not rebuilt), named by the served GoogleAccountCredential.
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
}
