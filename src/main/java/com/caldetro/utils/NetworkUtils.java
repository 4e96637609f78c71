/*
 * Checks whether the device has a connected active network and opens links in an external browser;
 * both methods catch and log their exceptions.
 */
package com.caldetro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetworkUtils {

    private final static String HTTP = "http";
    private final static String HTTP_prefix = "http://";
    public static boolean isNetworkAvailable(final Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // False when there is no active network or it is not yet connected; any exception,
            // such as a missing permission, also gives false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch(Exception ex){
            DebugLogger.Log(ex, "Unable to isNetworkAvailable", "isNetworkAvailable");
        }
        return false;
    }

    public static void openBrowser(Context context, String urlLink) {
        try {
            if (StringUtils.isNullOrBlank(urlLink))
                return;
            if (!urlLink.startsWith(HTTP)) {
                urlLink = HTTP_prefix + urlLink;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink.replace(" ", "%20")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            DebugLogger.Log(ex);
        }
    }
}
