/*
 * Holds the signed-in user's state in static fields that every screen shares. Nothing here assigns
 * them, so they read null or 0 until other code sets them.
 */
package com.zennenor.empoweredtls.utils;

import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelORGTheme;
import com.zennenor.empoweredtls.model.ModelUserDetails;

public class UserSession {
    public static ModelLoginResponse loginResponse;
    public static ModelLoginResponse tokenData;
    public static ModelUserDetails userDetails;
    public static String orgCode;
    public static String userId;
    public static String userName;
    public static String userEmail;
    public static ModelORGTheme orgTheme;
    public static int screenOrientation;
}
