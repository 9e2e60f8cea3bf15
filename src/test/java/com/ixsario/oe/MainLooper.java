package com.ixsario.oe;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: replies from the backend stand-in come back on other threads. */
public final class MainLooper {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
