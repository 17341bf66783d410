/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding under one built-in 16-byte key, and
 * carries the ciphertext as Base64 text. decrypt reverses encrypt step by step: it decodes Base64,
 * runs the cipher, then builds a String with the platform charset that text.getBytes() used. Each
 * call builds its own key and Cipher, so no cipher state is shared between calls.
 */
package app.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    // 16-byte AES key
    private static final byte[] KEY_BYTES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * AES Decryption
     *
     * @param encrypted encrypted string
     * @return String Decrypted String.
     */
    public static String decrypt(String encrypted) throws InvalidKeyException, NoSuchAlgorithmException,
        BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key key = buildKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // A wrong key or altered input surfaces as BadPaddingException or
        // IllegalBlockSizeException. Base64.decode accepts the line breaks that DEFAULT encoding
        // inserts.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)));
    }

    /**
     * AES Encryption
     *
     * @param text      String to be encrypted.
     * @return encrypted String.
     */
    public static String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        Key key = buildKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With Base64.DEFAULT, the output wraps at 76 characters and ends with a newline.
        String encrypted = Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);

        return encrypted;
    }

    /**
     * Get AES Key.
     *
     * @return String
     */
    public static String getKey(){
        // Converts the raw key bytes to a String with the platform charset.
        return new String(KEY_BYTES);
    }

    private static Key buildKey(){
        // Sixteen key bytes give AES-128.
        return new SecretKeySpec(KEY_BYTES, "AES");
    }
}
