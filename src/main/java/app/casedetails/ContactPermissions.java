/*
 * Supplies a fresh one-element array holding the contacts-read permission.
 */
package app.casedetails;

import android.Manifest;

public class ContactPermissions {

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }
}
