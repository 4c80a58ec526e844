/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Every
 * check goes through activeNetwork, and isConnected, isOnline and showNoAppDialog return exactly
 * what isNetworkAvailable returns.
 */
package com.zennenor.empoweredtls.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager this returns null, and every check below then reports false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // False when there is no active network or when it is not yet connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** Callers use this as a connectivity test: true when a network is connected. */
    public static boolean showNoAppDialog(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(AppCompatActivity context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi only: a connected mobile network gives false here and true in
        // isMobileDataConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataConnected(AppCompatActivity context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
