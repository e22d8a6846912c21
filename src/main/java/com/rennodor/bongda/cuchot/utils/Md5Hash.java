/*
 * Hashes a string with MD5 and returns lowercase hex, two digits per byte, so 32 characters.
 */
package com.rennodor.bongda.cuchot.utils;

import java.security.MessageDigest;

public class Md5Hash {
	public static String md5(String s) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // getBytes uses the platform's default charset.
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        StringBuffer hexString = new StringBuffer();
        for (byte aMessageDigest : messageDigest) {
            // Masking with 0xFF stops negative bytes sign-extending, so byte -1 prints as "ff".
            hexString.append(String.format("%02x", 0xFF & aMessageDigest));
        }
        return hexString.toString();
    }
}
