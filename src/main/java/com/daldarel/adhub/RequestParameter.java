/*
 * Placement ID and ad unit passed with each load request to the central loader.
 */
package com.daldarel.adhub;

public class RequestParameter {
    public String placementId;
    public String adUnit;
}
