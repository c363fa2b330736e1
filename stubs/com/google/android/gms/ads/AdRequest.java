// Stand-in for Google Mobile Ads' AdRequest: no ad server is here, so only a request that carries
// a test device (Builder.addTestDevice) is served, with a test ad; any other fails with
// ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
    }

    /** Whether a test ad is served for this request: it names at least one test device. */
    boolean isTestRequest() {
        return !testDevices.isEmpty();
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
