// Stand-in for the Facebook Audience Network's AdSettings (obfuscated names): a(hash) registers a
// test device. With one registered, the stand-in's loads are served a test ad; without, they fail
// (no ad server is here).
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    /** addTestDevice */
    public static void a(String deviceIdHash) {
        synchronized (testDevices) {
            testDevices.add(deviceIdHash);
        }
    }

    /** TEST ONLY: forgets every registered test device, so loads fail again. */
    public static void clearTestDevicesForTest() {
        synchronized (testDevices) {
            testDevices.clear();
        }
    }

    static boolean hasTestDevice() {
        synchronized (testDevices) {
            return !testDevices.isEmpty();
        }
    }
}
