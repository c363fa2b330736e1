/*
 * Computes an MD5 digest of a string or byte array and renders it as upper-case hexadecimal, two
 * characters per byte, so the 16-byte digest becomes 32 characters. The string overload encodes
 * with the platform default charset and hands the bytes on; a null or empty array, or a missing
 * algorithm, makes the result null.
 */
package com.daldarel.adhub.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest encoded as upper-case hex.
 */
public final class Md5Hex {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public static String md5Hex(final String data) {
    return md5Hex(data.getBytes());
  }

  public static String md5Hex(final byte[] data) {
    final byte[] md5 = digest(data, "MD5");
    if (md5 != null) {
      final int l = md5.length;
      if (l > 0) {
        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
          // High nibble first: for byte 0xAB, 0xF0 & 0xAB gives 0xA0, the unsigned shift gives 10
          // and so 'A', and the next line's 0x0F mask gives 11 and so 'B'.
          out[j++] = HEX_DIGITS[(0xF0 & md5[i]) >>> 4];
          out[j++] = HEX_DIGITS[0x0F & md5[i]];
        }

        return new String(out);
      }
    }

    return null;
  }

  /**
   * 对象摘要算法,算法名称由"algorithm"指定。
   *
   * @param data      需要被摘要的数据。
   * @param algorithm 算法名称 如"MD5"（32位）等
   */
  private static byte[] digest(final byte[] data, final String algorithm) {
    MessageDigest digester = null;

    if (data != null && data.length > 0) {
      try {
        digester = MessageDigest.getInstance(algorithm);
        digester.update(data);
        return digester.digest();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }

    return null;
  }
}
