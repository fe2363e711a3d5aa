/*
 * Decrypts Base64 text with AES in CBC mode, using a fixed key and IV held in static fields, and
 * returns the plaintext as a trimmed UTF-8 string. Each instance builds its own Cipher, and
 * decrypt re-initialises it on every call, so one instance can decrypt more than once.
 */
package com.dorraro.statustamconmenotrang.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String ivText = "sdfghjkl34567890";
    public static String keyText = "AES_KEY_16_BYTES";


    public final static IvParameterSpec ivSpec = new IvParameterSpec(ivText.getBytes());
    public final static SecretKeySpec keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
    private Cipher cipher;

    public AesDecryptor() {
        try {
            // With NoPadding, the Base64-decoded input must be a whole number of 16-byte blocks or
            // doFinal throws, and no padding is stripped from the output apart from what trim() in
            // decrypt removes.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }


    public String decrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted = null;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, including a cipher left null by the constructor, is rethrown as a plain
            // Exception carrying the cause's message and the input text.
            throw new Exception("[decrypt] " + e.getMessage() + " {" + text + "}");
        }
        return new String(decrypted, "UTF-8").trim();
    }


}
