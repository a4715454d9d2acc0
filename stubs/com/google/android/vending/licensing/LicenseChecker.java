/*
 * Answers on the caller's thread before checkAccess returns, without contacting any licence
 * server, where the library replies later.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence server, as the Google Play Licensing library's LicenseChecker reaches
 * it (not served on Maven Central). It always refuses: every check answers dontAllow(NOT_LICENSED).
 */
public class LicenseChecker {
    /** Reason codes as the licensing library's Policy gives them. */
    public static final int LICENSED = 0x0100;
    public static final int NOT_LICENSED = 0x0231;
    public static final int RETRY = 0x0123;

    /** The answer of one check. */
    public interface Callback {
        void allow(int reason);

        void dontAllow(int reason);

        void applicationError(int errorCode);
    }

    public LicenseChecker(Context context) {
    }

    public void checkAccess(Callback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
