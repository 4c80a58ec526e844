/*
 * Process-wide mutable flags; only their starting values are set here.
 */
package com.zennenor.empoweredtls.utils;

public class AppFeatureFlags {

    public static boolean featureOverride = false;

    public static boolean featureEnabled = true;

    public static int dashboardDesign = 2;

}
