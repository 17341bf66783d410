/*
 * Computes uppercase hexadecimal SHA-1 digests of the signing certificates of the running app's
 * package. getSignatureHashes reads the certificates through PackageManager and passes each one to
 * sha1Hex, which digests the bytes and turns the result into text with toHex.
 */
package app.casedetails;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureHashUtil {
    public static String toHex(byte[] bytes) {
        final char[] HEX = "0123456789ABCDEF".toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0 to 255. For example, byte -81 becomes 175 (0xAF)
            // and is written as "A" then "F", high nibble first.
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

    public static String sha1Hex(byte[] data) throws NoSuchAlgorithmException {
        // A SHA-1 digest is 20 bytes, so each hash string is 40 characters.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(data);
        return toHex(md.digest());
    }

    public static List<String> getSignatureHashes(Context context) {
        List<String> list = null;
        try {
            list = new ArrayList<>();
            // GET_SIGNATURES returns the package's signing certificates; one hash is added per
            // certificate, in array order.
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature s : p.signatures) {
                // SHA-1 as uppercase hex without separators
                String hash = sha1Hex(s.toByteArray());
                list.add(hash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is created before the lookup, so on failure the caller gets an empty or partly
        // filled list rather than null.
        return list;
    }
}
