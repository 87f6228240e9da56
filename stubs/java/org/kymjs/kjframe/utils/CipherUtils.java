// Stands in for the KJFrame library: digest helpers.
package org.kymjs.kjframe.utils;

import java.security.MessageDigest;

public final class CipherUtils {

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
