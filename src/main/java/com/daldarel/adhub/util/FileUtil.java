package com.daldarel.adhub.util;

import java.io.File;

/**
 * Static file helpers on paths; a null or empty path is treated as no file.
 */
public final class FileUtil {

  public static File toFile(String path) {
    return path == null || path.isEmpty() ? null : new File(path);
  }

  public static boolean exists(String path) {
    File file = toFile(path);
    return file != null && file.exists();
  }

  /**
   * A file that does not exist yet can be written when its folder can.
   */
  public static boolean canWrite(File file) {
    if (file == null) return false;
    if (file.exists()) return file.isFile() && file.canWrite();
    File parent = file.getAbsoluteFile().getParentFile();
    return parent != null && parent.canWrite();
  }

  public static boolean canRead(File file) {
    return file != null && file.isFile() && file.canRead();
  }

  public static boolean deleteFile(String path) {
    File file = toFile(path);
    return file != null && file.isFile() && file.delete();
  }

  /**
   * Deletes the folder with everything in it.
   */
  public static boolean deleteDir(String dirPath) {
    return deleteDir(toFile(dirPath));
  }

  private static boolean deleteDir(File dir) {
    if (dir == null || !dir.exists()) return false;
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          deleteDir(file);
        } else {
          file.delete();
        }
      }
    }
    return dir.delete();
  }

  public static boolean makeDirs(String dirPath) {
    File dir = toFile(dirPath);
    return dir != null && (dir.isDirectory() || dir.mkdirs());
  }
}
