package com.galvetro.caldetro;

/**
 * The class Manifest that keeps track of the
 * permissions declared by the application
 **/

public final class Manifest {

    /**
     * Holds the permission name strings declared for this package.
     */
    public static final class permission {

        /*the permission to receive Push notifications*/
        public static final String C2D_MESSAGE = "com.galvetro.caldetro.permission.C2D_MESSAGE";

    }
}
