package com.zennenor.empoweredtls.utils;

import java.util.HashMap;
import java.util.Map;

public class AppState {
    public static boolean isSyncing;
    public static boolean isPaused;
    public static boolean screenCaptureBlocked;
    public static boolean isDirty;
    public static boolean offlineMode;
    /** Hidden on purpose: no value is written here. */
    public static String dataKey;
    /** Module id to "is downloading". */
    public static Map<Integer, Boolean> downloadingModules = new HashMap<>();
}
