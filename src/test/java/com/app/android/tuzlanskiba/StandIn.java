package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.app.android.tuzlanskiba.utilities.AppUserData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helpers: the stand-in servers, a fresh app state, and waiting for the app's loaders. */
final class StandIn {

    /**
     * Sets AppUserData's static instance field to null before each test; the server starts only
     * once per process, so the comments, votes and tokens it stores carry over between tests.
     */
    static StandInServer start() throws Exception {
        Field instance = AppUserData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return StandInServer.start("stubs/standin/data.json", System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
    }

    /** Lets background work and the main looper run until done holds, for at most 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(50);
            // The sleep gives background threads time to finish; idling the main looper then runs
            // whatever they posted to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Pulls the layout down as a user would, through the listener the app registered. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
