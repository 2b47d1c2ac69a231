/*
 * Hex-encodes the MD5 of the UTF-8 bytes. Each byte is masked with 0xff so negative values print
 * as two hex digits, giving 32 characters for the 16-byte digest. A null text ends as
 * IllegalStateException.
 */
package zct.hsgd.winbase.utils;

import java.security.MessageDigest;

public class UtilsPassword {
    private UtilsPassword() {
    }

    /**
     * 32位小写MD5
     */
    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
