package com.privomex.rider;

/**
 * Holds the permission names this package declares, one constant for each.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive GCM messages.
         */
        public static final java.lang.String C2D_MESSAGE = "com.privomex.rider.permission.C2D_MESSAGE";
    }
}
