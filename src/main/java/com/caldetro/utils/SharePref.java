/*
 * Reads and writes the app's stored settings and session values in one private SharedPreferences
 * file named "MY_PREFS". Each value has a static getter and setter that both open the file and
 * repeat the same string key literal, so a key must change in both places. Several keys differ
 * from the method names: the card number uses "uCode", and the call number uses "setCallNumber".
 * Setters use commit, which writes synchronously on the calling thread and returns a success flag
 * that is discarded here. ClearSharedPref empties the file, after which every getter returns its
 * default.
 */
package com.caldetro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePref {
    public static String getCardNo(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // A missing key returns an empty string, which is also what this returns after
        // ClearSharedPref; AndroidUtils.getTransactionID prefixes IDs with this value.
        return appSharedPrefs.getString("uCode", "");
    }

    public static void setCardNo(Context context, String uCode) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("uCode", uCode);
        // commit blocks until written, so calling it on the main thread does disk I/O there.
        prefsEditor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Stored under "getPassWord" with a capital W, which the setter must repeat exactly.
        return appSharedPrefs.getString("getPassWord", "");
    }

    public static void setPassword(Context context, String pass) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("getPassWord", pass);
        prefsEditor.commit();
    }

    public static boolean getLoggedInStatus(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared file reads as logged out.
        return appSharedPrefs.getBoolean("getLoggedInStatus", false);
    }

    public static void setLoggedInStatus(Context context, boolean status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("getLoggedInStatus", status);
        prefsEditor.commit();
    }

    public static String getNewAppUrl(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Empty string until the setter has run.
        return appSharedPrefs.getString("getNewAppUrl", "");
    }

    public static void setNewAppUrl(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("getNewAppUrl", status);
        prefsEditor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        return appSharedPrefs.getString("getUserName", "");
    }

    public static void setUserName(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("getUserName", status);
        prefsEditor.commit();
    }

    public static String getFAQVersion(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Kept as a string, not a number, and empty until first set.
        return appSharedPrefs.getString("getFAQVersion", "");
    }

    public static void setFAQVersion(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("getFAQVersion", status);
        prefsEditor.commit();
    }

    public static boolean getShowAd(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Defaults to false when the key is absent.
        return appSharedPrefs.getBoolean("getShowAd", false);
    }

    public static void setShowAd(Context context, boolean status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("getShowAd", status);
        prefsEditor.commit();
    }

    public static String getCallNumber(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Reads key "setCallNumber"; AndroidUtils.DialNumber dials whatever this returns,
        // including an empty string.
        return appSharedPrefs.getString("setCallNumber", "");
    }

    public static void setCallNumber(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("setCallNumber", status);
        prefsEditor.commit();
    }

    public static String getImageURI(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Key "setImageURI"; empty until set.
        return appSharedPrefs.getString("setImageURI", "");
    }

    public static void setImageURI(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("setImageURI", status);
        prefsEditor.commit();
    }

    public static void ClearSharedPref(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        // Removes every key in the file, not only session values, so mock-up, save-password and
        // the FCM token also revert to their defaults.
        prefsEditor.clear();
        prefsEditor.commit();
    }

    public static boolean getSavePassword(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Key "setSavePassword", default false.
        return appSharedPrefs.getBoolean("setSavePassword", false);
    }

    public static void setSavePassword(Context context, boolean isChecked) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("setSavePassword", isChecked);
        prefsEditor.commit();
    }

    public static boolean getMockUp(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // The only getter that defaults to true: when the key is absent, including right after
        // ClearSharedPref, this returns true.
        return appSharedPrefs.getBoolean("getMockUp", true);
    }

    public static void setMockUp(Context context, boolean isChecked) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putBoolean("getMockUp", isChecked);
        prefsEditor.commit();
    }

    public static String getFCMToken(Context context) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Key "setFCMToken"; empty until the setter has run.
        return appSharedPrefs.getString("setFCMToken", "");
    }

    public static void setFCMToken(Context context, String status) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString("setFCMToken", status);
        prefsEditor.commit();
    }
}
