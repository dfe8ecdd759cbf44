/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ralraVo.ref.cars_lamborghiniGallardo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralraVo.ref.cars_lamborghiniGallardo.permission.C2D_MESSAGE";
    }
}
