package com.galretec.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encoding of the server protocol: AES/CBC/PKCS5Padding with the app's fixed key and IV,
 * carried as one line of Base64 text. Both the request field "nskdata" and the reply use it.
 */
public class ParentAppEncrypter {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Key and IV are 16 ASCII bytes each, the sizes AES-128 and the CBC block need. Both must
     * match the server, or neither side can read the other.
     */
    private static final byte[] KEY = "TelraTroParent16".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "SrvSchoolApp4_v1".getBytes(StandardCharsets.US_ASCII);

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public ParentAppEncrypter() {
        keySpec = new SecretKeySpec(KEY, "AES");
        ivSpec = new IvParameterSpec(IV);
    }

    /** Encrypts UTF-8 text and returns it as Base64 without line breaks. */
    public String encrypt(String text) throws Exception {
        // A new Cipher per call, because a Cipher holds state between init and doFinal.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the text on one line so it fits a single JSON string.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Reverses encrypt; text that is not this encoding throws (bad Base64, padding or key). */
    public String decrypt(String text) throws Exception {
        // trim drops whitespace around the reply before decoding.
        byte[] encrypted = Base64.decode(text.trim(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
