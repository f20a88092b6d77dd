/*
 * Converts a date string into epoch milliseconds by parsing it with a SimpleDateFormat and reading
 * the time back through a Calendar; text that does not match the pattern throws ParseException.
 */
package se.evtenix.liba.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TDateHelper {

    public static long parseDate(String date, SimpleDateFormat sdf) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(date));
        return cal.getTimeInMillis();
    }

    public static long parseDate(String date, String formatString) throws ParseException {
        Calendar cal = Calendar.getInstance();
        // Locale.US makes month and day names parse in English whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.US);
        cal.setTime(sdf.parse(date));
        return cal.getTimeInMillis();
    }
}
