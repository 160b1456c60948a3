/*
 * Holds permission names as constants: a package-specific C2D_MESSAGE permission and WAKE_LOCK.
 */
package com.brabelor.navratri;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brabelor.navratri.permission.C2D_MESSAGE";
        public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
    }
}
