/*
 * Minimal contract for an ad that can be shown and asked whether it is ready.
 */
package com.daldarel.adhub;

public interface AdAdapter {
    void show();
    boolean isLoaded();
}
