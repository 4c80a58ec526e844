/*
 * Before each test's application state is set up, waits up to 5000 ms, polling every 20 ms, while
 * any live thread whose name starts with "OkHttp http" remains, then resets Robolectric's paused
 * loopers so work those calls posted does not reach the next test.
 */
package com.zennenor.empoweredtls.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/** Keeps the last test's late server answers out of the next test's start. */
public class LateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5000;
        while (callInFlight() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting rather than swallowing the
                // interruption.
                Thread.currentThread().interrupt();
                break;
            }
        }
        ShadowPausedLooper.resetLoopers();
    }

    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }
}
