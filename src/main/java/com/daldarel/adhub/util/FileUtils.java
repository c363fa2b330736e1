package com.daldarel.adhub.util;

import android.support.d.a.d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件操作工具类
 */
public final class FileUtils {

  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Write the content to the file, replacing what it held.
   *
   * @param filePath The path of file.
   * @return {@code true} if the content was written
   */
  public static boolean writeFile(final String filePath, final String content) {
    return writeFile(FileUtil.toFile(filePath), content, false);
  }

  /**
   * The append flag selects between adding to the end of the file and replacing its contents.
   */
  private static boolean writeFile(final File file, final String content,
      final boolean append) {
    if (file == null || content == null) return false;
    if (!FileUtil.canWrite(file)) return false;
    BufferedWriter bw = null;
    try {
      bw = new BufferedWriter(new FileWriter(file, append));
      bw.write(content);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      // The writer is closed in every case, including when it was never opened.
      d.a(bw);
    }
  }

  /**
   * Returns null if the file cannot be read; an empty file yields "".
   */
  public static String readFile(final String filePath) {
    return readFile(FileUtil.toFile(filePath), null);
  }

  private static String readFile(File file, final String charsetName) {
    if (!FileUtil.canRead(file)) return null;
    StringBuilder sb = new StringBuilder();
    BufferedReader reader = null;
    try {
      String line;
      if (isBlank(charsetName)) {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      } else {
        reader =
            new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
      }
      // readLine strips line endings, so the platform separator is appended to each line; "\r\n"
      // files therefore come back with the system separator.
      while ((line = reader.readLine()) != null) {
        sb.append(line).append(LINE_SEPARATOR);
      }
      // delete the last ending "LINE_SEPARATOR"
      if (sb.length() > 0) {
        // Removes only the trailing separator that was added after the last line.
        sb.delete(sb.length() - LINE_SEPARATOR.length(), sb.length());
      }
      return sb.toString();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      d.a(reader);
    }
  }

  /**
   * Return whether the string is blank.
   *
   * @param str The string.
   * @return {@code true}: yes<br> {@code false}: no
   */
  private static boolean isBlank(final String str) {
    if (str != null) {
      for (int i = 0, len = str.length(); i < len; ++i) {
        if (!Character.isWhitespace(str.charAt(i))) {
          return false;
        }
      }
    }
    return true;
  }
}
