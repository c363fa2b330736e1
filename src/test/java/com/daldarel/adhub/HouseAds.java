package com.daldarel.adhub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import housead.HouseAdServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the house-ad server, a fresh AdHub on the house-ad chain, and waiting for
 * background work. Robolectric keeps static state between tests, so the singletons are cleared.
 */
public final class HouseAds {

    public static HouseAdServer startServer() throws IOException {
        HouseAdServer server = new HouseAdServer(new File("stubs/housead/data"));
        server.start();
        return server;
    }

    public static void resetSingletons() throws Exception {
        clear(AdHub.class, "instance");
        clear(Class.forName("com.daldarel.adhub.daldarel.FailedTraceCache"), "instance");
        clear(Class.forName("com.daldarel.adhub.daldarel.FloatingVideo"), "INSTANCE");
    }

    public static AdHub build(String adSource, String videoSource) {
        Application app = RuntimeEnvironment.getApplication();
        return AdHub.getSingletonBuilder(app).setNetworkChain(new int[]{AdHub.DALDAREL_AD})
                .setDaldaRelAdSource(adSource).setVideoAdSource(videoSource).build();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
