package com.galvovex.product.digital.util;

import android.os.SystemClock;

public class DigitalEditionChecker {
    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /** True for a tap that comes too soon after the last one let through, as in a double tap. */
    public static synchronized boolean shouldSkipClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
