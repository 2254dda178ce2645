/*
 * Computes membership end times in the JVM's default time zone.
 */
package cn.gallatec.resources.util;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 会员到期时间：给定日期当天的最后一秒
     */
    public static Date memberEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Zeroing the milliseconds means 09:15:30.250 on some day becomes 23:59:59.000 of that
        // same day.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
