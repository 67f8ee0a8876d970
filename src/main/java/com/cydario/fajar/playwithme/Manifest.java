/*
 * Holds a permission name as a string constant so other code can refer to it.
 */
package com.cydario.fajar.playwithme;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "id.sch.smktelkom.playwithme.permission.C2D_MESSAGE";
    }
}
