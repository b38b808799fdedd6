/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package belrilio.info.bigdizonlineorderapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "belrilio.info.bigdizonlineorderapp.permission.C2D_MESSAGE";
    }
}
