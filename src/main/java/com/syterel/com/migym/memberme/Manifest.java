/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.syterel.com.migym.memberme;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.syterel.com.migym.puravida.permission.C2D_MESSAGE";
    }
}
