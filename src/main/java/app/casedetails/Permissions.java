/*
 * Constant names for storage and account permissions. The aliases hold the same strings, and all
 * four arrays are one shared array object, so changing an element through one changes every alias.
 */
package app.casedetails;

import android.Manifest;

/**
 * Permission sets handed to PermissionHelper. The callers name the same storage sets in several ways.
 */
public class Permissions {

    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String ACCOUNT = Manifest.permission.GET_ACCOUNTS;
    public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String STORAGE_READ = READ_STORAGE;
    public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String STORAGE_WRITE = WRITE_STORAGE;
    /**
     * Read comes first, then write, and every check or request uses this order.
     */
    public static final String[] STORAGE_CHECK = {READ_STORAGE, WRITE_STORAGE};
    public static final String[] STORAGE_REQUEST = STORAGE_CHECK;
    public static final String[] TO_CHECK = STORAGE_CHECK;
    public static final String[] TO_REQUEST = STORAGE_CHECK;
}
