/*
 * Holds the app-specific push messaging permission name as a constant.
 */
package com.telvenix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telvenix.permission.C2D_MESSAGE";
    }
}
