/*
 * Parses the shared timestamp format into a Calendar, falling back to the current moment.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads back the "dd-MMM-yyyy HH:mm:ss:SSS z" stamps that the chat and the study notes write.
 */
public class DateUtils {

    public static Calendar toCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.UK fixes the English month abbreviations that MMM expects.
            // DateFormat.parse(String) may stop before the end of the text, so trailing text is
            // ignored.
            calendar.setTime(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS z", Locale.UK).parse(text));
        } catch (ParseException e) {
            // An unreadable stamp shows as the current time.
        }
        return calendar;
    }
}
