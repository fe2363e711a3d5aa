/*
 * Reads raw resources and turns Base64 text into strings by XOR with a key string, and pulls the
 * "data" field out of a JSON reply. decodeToString always uses whatever xorKey holds when it is
 * called, so loadKey must run first if the key from the raw resource is wanted.
 */
package com.dorraro.statustamconmenotrang.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.dorraro.statustamconmenotrang.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceXorDecoder {



    /**
     * If readKeyFile fails, loadKey sets this to null, and xorBytes then throws a
     * NullPointerException on the next decode.
     */
    public static String xorKey = "11111";

    public static void loadKey(Context context) {

        xorKey = readKeyFile(context);

    }


    /**
     * Base64-decodes the bytes, XORs them with xorKey, and keeps only the first half of the result
     * as UTF-8 text.
     */
    public static String decodeToString(byte[] originalSound) {

        byte[] xoredBytes = xorBytes(Base64.decode(originalSound, Base64.DEFAULT), xorKey);


        // Integer division keeps the first half and drops the middle byte when the length is odd.
        // For example, 10 XORed bytes keep 5 and 7 keep 3.
        byte[] callback = new byte[xoredBytes.length / 2];

        for (int i = 0; i < callback.length; i++)
            callback[i] = xoredBytes[i];


        String soundResult = null;
        try {
            soundResult = new String(callback, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return soundResult;

    }


    /**
     * The key index starts at data.length modulo the key length rather than at 0. With 7 data
     * bytes and a 5-byte key, the bytes use key indices 2,3,4,0,1,2,3. Applying it twice with the
     * same key restores the data, and an empty key throws ArithmeticException.
     */
    public static byte[] xorBytes(byte[] data, String key) {
        byte[] newBytes = new byte[data.length];
        byte[] keyBytes = key.getBytes();

        int j = data.length % key.getBytes().length;
        for (int i = 0; i < data.length; i++) {
            newBytes[i] = (byte) (data[i] ^ keyBytes[j]);
            j++;
            if (j >= key.getBytes().length) {
                j = 0;
            }
        }
        return newBytes;
    }

    public static byte[] readSoundBytes(Context context) {

        byte[] b = null;
        try {
            Resources res = context.getResources();
            InputStream in_s = res.openRawResource(R.raw.sound);

            // Uses available() as the full resource size and reads it with a single read call. Any
            // exception makes the method return null, or the array as filled so far.
            b = new byte[in_s.available()];
            in_s.read(b);
        } catch (Exception e) {
        }

        return b;

    }


    private static String toUtf8String(byte[] bytes) {
        String str = "1";
        try {
            str = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }


    public static String readKeyFile(Context context) {

        String b = null;
        try {


            Resources res = context.getResources();
            InputStream in_s = res.openRawResource(R.raw.press);

            byte[] temp = new byte[in_s.available()];
            in_s.read(temp);

            b = toUtf8String(temp);


        } catch (Exception e) {
        }


        return b;

    }

    /**
     * optString returns an empty string when there is no "data" key, and a reply that is not a
     * JSON object throws JSONException.
     */
    public static String extractData(String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);

        return jsonObject.optString("data");

    }


}
