/*
 * Holds static settings read elsewhere: a preferences name, date format patterns, two logging
 * flags, and help and base URLs that stay assignable at runtime.
 */
package com.caldetro.application;

public class Config {
    public static final String MY_PREFS = "MY_PREFS";
    public static final String date_display_format = "dd-MMM-yyyy";
    public static final String date_display_format_Bill = "ddMMyyHHmmss";

    public static final boolean KK_log_on = true;
    public static final boolean Txt_log_on = false;
    public static  String HelpUrl="";

    public static  String BaseURL="https://loyalty-api.example/api/Home/";


}
