/*
 * Exposes one permission name as a compile-time string constant, nested under a permission class.
 */
package com.dravaren.featurepack;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dravaren.endlessfables2.gp.free.permission.C2D_MESSAGE";
    }
}
