package com.daldarel.adhub.util;

public final class NetworkUtils {

  /**
   * Levels ordered from the fastest connection to no connection at all; NETWORK_UNKNOWN marks a
   * connected network whose type is not recognised.
   */
  public enum NetworkType {
    NETWORK_WIFI,//wifi环境
    NETWORK_4G,//4G环境
    NETWORK_3G,//3G环境
    NETWORK_2G,//2G环境
    NETWORK_UNKNOWN,//未知网络
    NETWORK_NO//无网络
  }
}
