/*
 * Shared contract of the fetchers: readiness, cool-down check, checked or unchecked show.
 */
package com.daldarel.adhub;

public interface IntervalFetcher {
    public boolean isLoaded();

    public boolean isCDRight();

    public boolean show();

    public boolean showImmediately();
}
