/*
 * Polls a condition for up to ten seconds of wall-clock time. Each round advances the Robolectric
 * main looper's clock by 20 ms and sleeps 20 real ms, so both delayed main-thread tasks and
 * background threads make progress.
 */
package cn.com.selnofen.oeota;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waiting for the app's background threads while the main looper runs, its clock going on. */
public final class TestHelpers {
    private TestHelpers() {
    }

    public static void waitFor(BooleanSupplier done) {
        // The limit is wall-clock time, not looper time; a condition still false after 10 s fails
        // the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs tasks already due once the condition holds, so callers see the views settled.
        ShadowLooper.idleMainLooper();
    }
}
