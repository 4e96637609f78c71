/*
 * Converts between epoch milliseconds and the app's date strings, and gives the current time and
 * today's local midnight. Formatting uses US locale, so month abbreviations are English whatever
 * the device language. The parse and format methods catch their own errors and return an empty
 * string or a time fallback.
 */
package com.caldetro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static String dateInDDMMYYHHMM;

    public static String getDateInDisplayFormat(long time){
        String date = "";
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date _date = new Date(time);
            date = simpleDateFormat.format(_date);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Parses "dd-MMM-yyyy" to local midnight of that day; unparseable or null input falls back to
     * the current time, not to midnight.
     */
    public static long getDateInMillisecond(String displayDate) {
        long ms;
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date _date = simpleDateFormat.parse(displayDate);
            ms = _date.getTime();
        }catch(Exception ex){
            ex.printStackTrace();
            ms = DateUtils.getCurrentTime();
        }
        return ms;
    }

    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }
    public static long getToday12AMInMs(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getCurrentTime());
        // Keeps the date and zeroes hour, minute and second; milliseconds need the separate set
        // below because this overload leaves that field as it was.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),0,0,0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getDateInDDMMYYHHMM() {
        String date = "";
        try{
            // Twelve digits including seconds, with a two-digit year.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyHHmmss", Locale.US);
            Date _date = new Date(getCurrentTime());
            date = simpleDateFormat.format(_date);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return date;
    }

    public static String getDateInDDMMYYYY(String serverDate) {
        String date = "";
        try {
            // Takes the text before the first whitespace, splits on '/', and swaps the first two
            // parts: "1/2/3 9:00" gives "2/1/3"; fewer than three parts or null input throws and
            // yields "".
            String[] _date = serverDate.split("\\s+")[0].split("/");
            date = _date[1]+"/"+_date[0]+"/"+_date[2];
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return date;
    }

}
