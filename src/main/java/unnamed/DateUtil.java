/*
 * Formats times and dates and converts date text between patterns. Each call builds its own
 * SimpleDateFormat with Locale.CHINA, so no formatter is shared between calls.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. A time below 10^11 is taken as seconds, a larger one as milliseconds.
 */
public class DateUtil {

    public static String format(long time, String pattern) {
        // For example, 1500000000 is below 10^11 and becomes 1500000000000 ms. A value of
        // 1500000000000 is used as is.
        return format(new Date(time < 100000000000L ? time * 1000 : time), pattern);
    }

    public static String format(Date date, String pattern) {
        // A null date formats to an empty string.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 把一种格式的日期文字转成另一种格式；无法解析时原样返回 */
    public static String convert(String date, String fromPattern, String toPattern) {
        try {
            return format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date), toPattern);
        } catch (ParseException e) {
            return date;
        } catch (NullPointerException e) {
            return "";
        }
    }
}
