/*
 * Turns URL-safe Base64 back into standard Base64 by mapping '-' to '+' and '_' to '/', then
 * decrypts it with a new AesDecryptor.
 */
package com.dorraro.statustamconmenotrang.Utils;

public class UrlSafeDecoder {


    public static String decode(String base64UrlSafe) throws Exception {


        base64UrlSafe = base64UrlSafe.replace('-', '+');
        base64UrlSafe = base64UrlSafe.replace('_', '/');

        return new AesDecryptor().decrypt(base64UrlSafe);


    }


}
