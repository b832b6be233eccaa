/*
 * Holds the app's C2D_MESSAGE permission string as a constant.
 */
package com.belneza.sikil;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.belneza.sikil.permission.C2D_MESSAGE";
    }
}
