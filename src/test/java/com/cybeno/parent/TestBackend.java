package com.cybeno.parent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cybeno.backend.Backend;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the backend replacement once and points the proxy setting at it. */
public class TestBackend {
    private static Backend backend;

    public static synchronized void start() throws IOException {
        if (backend == null) {
            backend = new Backend(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
