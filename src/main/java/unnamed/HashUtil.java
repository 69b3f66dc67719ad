/*
 * Hashes text to the lowercase hex of its UTF-8 MD5 digest.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（十六进制），用作广告图片的本地文件名和密码的摘要。
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Treating the digest as a positive BigInteger and formatting with %032x keeps leading
            // zeros, so the result is 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal hashCode is returned instead, which is shorter
            // and can be negative.
            return String.valueOf(text.hashCode());
        }
    }
}
