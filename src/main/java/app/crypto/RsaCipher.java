package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

    private static String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0pLohwiDoPrWTE2x01wxzLPTtG1zpZemz/2mNHOIljMkb3n1ISiBx207t6xz3aGH7VOloOd1TAGgzRfIx3S5BhuQzn+KMsiYHAKgd+JS5AMmZ8pGDybhKgq14tONSrfp1iD0R0OeizYsbB2Ftqg8AdXy+GVkA7IIvsijOzBYTf7LSlo2G1BhQpgXsiI0X790Vq+801HG7aW/chzE28esIh4uXGPlwRiRKov4aC4qyl4cUTCxJ8DOSTFYXBPdJpbl6FmQZOsH0MhXNGp+FCrKwCf7YKnbpUyVl+R/19UMBN5EnXZ8JWZSUl0ljpsxVvIbSYkKN0suooN//nfoGssNLwIDAQAB";
    private static String PRIVATE_KEY =
            "PRIVATE_KEY_PLACEHOLDER";

    /**
     * Decrypt encrypted string with private key
     *
     * @param encryptedString The encrypted String to decrypt
     * @param privateKey      The private key to use, base64 encoded
     * @return {@link String} The decrypted String
     */
    private static String decryptWithEncodedKey(byte[] encryptedString, String privateKey) throws InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encode = Base64.decode(encryptedString, Base64.DEFAULT);

        PrivateKey privKey = parsePrivateKey(privateKey);

        return decryptWithKey(encode, privKey);
    }

    /**
     * Decrypt encrypted string with private key
     *
     * @param encryptedString The encrypted String to decrypt
     * @param pk              The private key to use
     * @return {@link String} The decrypted String
     */
    private static String decryptWithKey(byte[] encryptedString, PrivateKey pk)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pk);
        return new String(cipher.doFinal(encryptedString));

    }

    /**
     * Encrypt String with public key
     *
     * @param stringToEncrypt The String to encrypt
     * @return the encrypted bytes
     */
    public static byte[] encryptWithPublicKey(String stringToEncrypt)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(PUBLIC_KEY));
        return cipher.doFinal(stringToEncrypt.getBytes("ISO-8859-1"));
    }

    /**
     * Decrypt String
     *
     * @param encryptedString The String to decrypt
     * @return {@link String} The decrypted String
     */
    public static String decryptString(byte[] encryptedString ) throws InvalidKeyException, NoSuchAlgorithmException,
        BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        System.out.println("getDecryptedString:   encryptedString: " + encryptedString);
        System.out.println("getDecryptedString:   encryptedString: " + new String(encryptedString));
        return decryptWithEncodedKey(encryptedString, PRIVATE_KEY);
    }

    /**
     * Encrypt String to Base64 String
     *
     * @param stringToEncrypt The String to encrypt
     * @return The ecrypted bytes Base64 encoded
     */
    public static byte[] encryptToBase64(String stringToEncrypt)
        throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {

        return Base64.encode(encryptWithPublicKey(stringToEncrypt), Base64.DEFAULT);
    }

    /**
     * Create private key from String
     *
     * @param privateKeyString Base64 encoded privateKey
     * @return {@link PrivateKey}, or null if it cannot be created
     */
    public static PrivateKey parsePrivateKey(String privateKeyString) {
        PrivateKey privateKey = null;
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyString.getBytes(), Base64.DEFAULT));
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return privateKey;
    }

    /**
     * Create public key from String
     *
     * @param publicKeyString Base64 encoded publicKey
     * @return {@link PublicKey}, or null if it cannot be created
     */
    public static PublicKey parsePublicKey(String publicKeyString) {

        PublicKey publicKeyObj = null;
        try {
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyString.getBytes(), Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKeyObj = keyFactory.generatePublic(publicKeySpec);


        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return publicKeyObj;
    }
}
