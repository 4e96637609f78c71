/*
 * Static helpers that hand work to other Android apps through intents (dialer, SMS, email, store
 * page, Bluetooth settings), finish the current activity stack or log out, and format numbers and
 * transaction IDs. Several read values from SharePref. Every intent launch except OpenPlayStore
 * catches its own exceptions, so a missing app or wrong Context type is logged instead of thrown.
 */
package com.caldetro.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.caldetro.activities.BaseActivity;

import java.text.DecimalFormat;

public class AndroidUtils {

    public static void DialNumber(Context context) {
        try {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the stored number filled in; an empty stored
            // value gives a bare "tel:" and an empty dialer.
            dial.setData(Uri.parse("tel:" + SharePref.getCallNumber(context)));
            // NEW_TASK lets this start from a Context that is not an activity.
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dial);
        } catch (Exception ex) {
            DebugLogger.Log(ex, "Error in Dialing Number: " , SharePref.getCallNumber(context));
        }
    }


    /**
     * The context must be an AppCompatActivity; anything else throws ClassCastException, which is
     * only printed.
     */
    public static void ExitApp(Context context) {
        try {
            ((AppCompatActivity) context).finishAffinity();
            ((AppCompatActivity) context).finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void ClearAppData(Context context) {
        try {
            SharePref.ClearSharedPref(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears every stored preference first, so the splash screen sees defaults such as logged-in
     * false; ExitApp swallows its own failures, so openSplashScreen still runs if finishing
     * failed.
     */
    public static void LogoutApp(Context context) {
        try {
            ClearAppData(context);
            ExitApp(context);
            ((BaseActivity) context).openSplashScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void OpenPlayStore(Context context, String packageName) {
        // No try/catch here: when no app handles the store page, ActivityNotFoundException reaches
        // the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    public static void OpenBluetoothInSettings(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Targets the system Settings app's Bluetooth screen by explicit class name; if that
            // component is absent, the exception is only printed.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getTransactionID(Context context) {
        // Card number followed by a 12-digit ddMMyyHHmmss stamp, so two IDs for the same card made
        // within one second are identical.
        return SharePref.getCardNo(context) + DateUtils.getDateInDDMMYYHHMM();
    }

    public static String formatNumber2Decimal(double number) {
        // With several grouping commas DecimalFormat uses the last interval, three digits, so
        // 1234567.891 becomes "1,234,567.89"; separator symbols follow the default locale.
        DecimalFormat numberFormat2digit = new DecimalFormat("##,##,##,##,##0.00");
        return numberFormat2digit.format(number);
    }

    public static String formatNumber2Decimal(String number) {
        try {
            DecimalFormat numberFormat2digit = new DecimalFormat("##,##,##,##,##0.00");
            // Input that does not parse, such as "abc" or null, is returned unchanged.
            number = numberFormat2digit.format(Double.parseDouble(number));
        } catch (Exception ignored) {

        }
        return number;
    }

    public static void sendSMS(Context context, String adsmsno, String adsmstext) {
        try
        {
            Uri uri = Uri.parse("smsto:" + adsmsno);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // The message text travels in the "sms_body" extra.
            it.putExtra("sms_body", adsmstext );
            context.startActivity(it);
        } catch(Exception ex) {
            DebugLogger.Log(ex);
        }
    }

    public static void sendEmail(Context context, String ademailid, String ademailtext) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                    ademailid, null));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ademailtext);
            // The chooser asks the user to pick an email app each time.
            context.startActivity(Intent.createChooser(emailIntent,
                    "Send email..."));
        }catch(Exception ex) {
            DebugLogger.Log(ex);
        }
    }
}
