/*
 * Gathers identifiers for the current device into a DeviceInfo. These are the Android ID from
 * secure settings, the build serial, a random install id, and a short digit string derived from
 * build fields. The install id is the only shared state. It is held in a static field, so repeated
 * calls within one process return the same value.
 */
package app.casedetails;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceInfoHelper
{

    private static String installId = null;

    // Android ID, Serial No,Pseudo Code
    public static DeviceInfo buildDeviceInfo (Context context)
    {
        DeviceInfo mDeviceInfo = new DeviceInfo ();
        mDeviceInfo.setAndroidId (getAndroidId (context));
        mDeviceInfo.setSerialNo (getSerialNumber ());
        mDeviceInfo.setUuid (getInstallId (context));
        mDeviceInfo.setPseudoCode (getDeviceFingerprint (context));
        return mDeviceInfo;
    }

    public static String getAndroidId (Context context)
    {
        // An id that is null or rejected by isValidAndroidId falls through to the "unknown"
        // result.
        String androidId = Settings.Secure.getString (context.getContentResolver (), Settings.Secure.ANDROID_ID);
        if (androidId != null && isValidAndroidId (androidId)) // skip known dummy android ids
        {
            return androidId;
        }
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "none";
        manufacturer = manufacturer.replace ("-", "")
                .replace (".", "")
                .replace ("_", "")
                .replace ("#", "")
                .replace ("&", "")
                .replace ("*", "");
        return "unknown";
    }


    /*Pseudo Code*/
    public static String getDeviceFingerprint (Context context)
    {
        // Each present Build field adds one digit, its length modulo 10; for example, a MODEL of
        // "ABC-12" has length 6 and adds "6". Null fields add nothing, so the result has at most
        // seven digits.
        String m_szDevIDShort = "";
        if (Build.PRODUCT != null)
            m_szDevIDShort += (Build.PRODUCT.length() % 10);
        if (Build.BOARD != null)
            m_szDevIDShort += (Build.BOARD.length() % 10);
        if (Build.BRAND != null)
            m_szDevIDShort += (Build.BRAND.length() % 10);
        if (Build.CPU_ABI != null)
            m_szDevIDShort += (Build.CPU_ABI.length() % 10);
        if (Build.DEVICE != null)
            m_szDevIDShort += (Build.DEVICE.length() % 10);
        if (Build.MANUFACTURER != null)
            m_szDevIDShort += (Build.MANUFACTURER.length() % 10);
        if (Build.MODEL != null)
            m_szDevIDShort += (Build.MODEL.length() % 10);
        m_szDevIDShort = m_szDevIDShort.trim();
        return m_szDevIDShort;
    }


    /*Serial No*/
    public static String getSerialNumber()
    {
        String serial = Build.SERIAL;
        if (serial != null)
            return serial;
        // A null serial is reported as "unknown", the same fallback the Android ID uses.
        return "unknown";
    }

    /*UUID*/
    public synchronized static String getInstallId (Context context)
    {
        // Generated lazily and kept only in memory, so a new process gets a new UUID; synchronized
        // stops two threads from creating different values.
        if (installId == null)
        {
            if (installId == null)
            {
                installId = UUID.randomUUID ().toString ();
            }
        }
        return installId;
    }

    // false for known dummy android ids and for ids made only of zeros
    private static boolean isValidAndroidId (String androidId)
    {
        List<String> invalidList = new ArrayList<> ();
        invalidList.add ("9774d56d682e549c");
        invalidList.add ("unknown");
        boolean mInvalid = false;
        for (String invalid : invalidList)
        {
            // The comparison trims the id and ignores case, so " UNKNOWN " is rejected too.
            mInvalid = invalid.equalsIgnoreCase (androidId.trim ());
            if (mInvalid)
                break;
        }

        if (mInvalid)
            return false;

        // For example, "00a0" leaves "a", with length 1, so it passes, while "0000" leaves
        // nothing.
        int nonZeroCharCount = androidId.replace ("0", "").trim().length();
        return nonZeroCharCount > 0;
    }


}
