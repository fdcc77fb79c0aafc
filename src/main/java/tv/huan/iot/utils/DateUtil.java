/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss with the US locale, so the result does not
 * depend on the device language.
 */
package tv.huan.iot.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentDateTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
