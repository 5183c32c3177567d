/*
 * Converts between millisecond times, Date objects and text, and formats video durations, using
 * shared SimpleDateFormat instances in the default locale and time zone. Most methods taking a
 * Context read the current moment from KeyUtils.getCurrentTime; getHHmm(Context, Date) uses the
 * device clock instead. A method locks a formatter or mCalendar because both keep mutable state
 * between calls. A ParseException never leaves this class: it yields an empty string, null, 0 or a
 * default duration, depending on the method.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.util.Log;

import cn.evvevo.mobile.R;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static final String TAG = "TimeUtil";
    /**
     * Shared across calls; getHHmm locks it around each set-and-read so two threads cannot mix
     * their dates.
     */
    private static Calendar mCalendar = Calendar.getInstance();

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "HH:mm". An unparseable string gives "". The "tomorrow"
     * text is prefixed whenever the calendar day is later than the current one.
     */
    public static String getHHmm(Context mCtx, String dateStr) {
        String formatHHmmData = "";
        Date date;
        int playDay;
        int playYear;
        try {
            synchronized (DATE_TIME_FORMAT) {
                date = DATE_TIME_FORMAT.parse(dateStr);
            }
            synchronized (mCalendar) {
                mCalendar.setTime(date);
                playDay = mCalendar.get(Calendar.DAY_OF_YEAR);
                playYear = mCalendar.get(Calendar.YEAR);
            }
        } catch (ParseException e) {
            return formatHHmmData;
        }

        synchronized (HOUR_MINUTE_FORMAT) {
            formatHHmmData = HOUR_MINUTE_FORMAT.format(date);
        }

        long currTime = KeyUtils.getCurrentTime(mCtx);
        int currDay;
        int currYear;
        synchronized (mCalendar) {
            mCalendar.setTime(new Date(currTime));
            currDay = mCalendar.get(Calendar.DAY_OF_YEAR);
            currYear = mCalendar.get(Calendar.YEAR);
        }
        // The year is compared first so a year boundary counts: day 1 of next year beats day 365
        // of this one.
        if (playYear > currYear || (playYear == currYear && playDay > currDay)) {
            formatHHmmData = mCtx.getResources().getString(R.string.tomorrow) + formatHHmmData;
        }

        return formatHHmmData;
    }

    public static String getCurrentTimeFormatHHmm(Context context) {
        return HOUR_MINUTE_FORMAT.format(new Date(KeyUtils.getCurrentTime(context)));
    }

    public static String getCurrentDataFormat(Context context) {
        return DATE_TIME_FORMAT.format(new Date(KeyUtils.getCurrentTime(context)));
    }

    /**
     * Despite the HHmm in its name, DATE_FORMAT yields only yyyy-MM-dd.
     */
    public static String getCurrentDataFormatYYYYHHmm(Context context) {
        return DATE_FORMAT.format(new Date(KeyUtils.getCurrentTime(context)));
    }

    public static String getCurrentDataFormatYYYYHHmm(long stamp) {
        return DATE_FORMAT.format(new Date(stamp));
    }

    /**
     * Shared formatters that use the default locale and time zone. DATE_TIME_FORMAT is the pattern that
     * getMilliseconds and parseTimeStr expect.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Milliseconds follow a colon, as in 12:05:09:123.
     */
    private static final SimpleDateFormat DATE_TIME_MILLIS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    /**
     * Milliseconds until the next midnight: today's date plus 00:00:00 is parsed back, one day is
     * added, and now is subtracted. At 22:30:00 that is 86,400,000 minus 81,000,000 = 5,400,000
     * ms.
     */
    public static long getTimeInterval(Context mCtx) {
        // 一天的时间差 86400 000毫秒
        long oneTime = 24 * 60 * 60 * 1000;
        long curTime = KeyUtils.getCurrentTime(mCtx);
        String date = getCurrentDataFormatYYYYHHmm(curTime);
        long interval;
        if (CommonUtils.isStringInvalid(date)) {
            interval = -1;
        } else {
            long zeroTime = getMilliseconds(date + " 00:00:00");
            interval = zeroTime + oneTime - curTime;
        }
        return interval;
    }

    /**
     * Millisecond units: S is 1,000, M is 60,000 and H is 3,600,000, all within int range.
     */
    private final static int S = 1000;

    private final static int M = 60 * S;

    private final static int H = 60 * M;

    public static String formatTime(long time) {
        return DATE_TIME_FORMAT.format(new Date(time));
    }

    public static String format3Time(long time) {
        return DATE_TIME_MILLIS_FORMAT.format(new Date(time));
    }

    /**
     * Null when the string doesn't match DATE_TIME_FORMAT.
     */
    public static Date getDate(String dateStr) {
        Date date = null;
        try {
            synchronized (DATE_TIME_FORMAT) {
                date = DATE_TIME_FORMAT.parse(dateStr);
            }
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Returns 0 on a parse failure, the same value as the epoch instant itself.
     */
    public static long getMilliseconds(String dateStr) {
        long date = 0;
        try {
            synchronized (DATE_TIME_FORMAT) {
                date = DATE_TIME_FORMAT.parse(dateStr).getTime();
            }
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Compares weekdays only: Date.getDay is 0–6, and (today + 1) % 7 wraps Saturday 6 to Sunday
     * 0. Today is taken from the device clock here, unlike the String overload.
     */
    public static String getHHmm(Context mCtx, Date date) {
        String HHmm = "";
        synchronized (HOUR_MINUTE_FORMAT) {
            HHmm = HOUR_MINUTE_FORMAT.format(date);
        }
        if ((date.getDay()) == ((new Date().getDay() + 1) % 7)) {
            HHmm = mCtx.getResources().getString(R.string.tomorrow) + HHmm;
        }

        return HHmm;
    }

    /**
     * Whole minutes, truncated toward zero: a 90-second gap gives 1, and reversed arguments give a
     * negative count.
     */
    public static int getTimeGapMin(Date preDate, Date afterDate) {
        Long result = ((afterDate.getTime() - preDate.getTime()) / M);
        return result.intValue();
    }

    public static String formatDate(Date date) {
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    /**
     * True when preDate is at or after nextDate, equal times included.
     */
    public static boolean compareDate(Date preDate, Date nextDate) {
        boolean isExpired = false;
        if (preDate.getTime() >= nextDate.getTime()) {
            isExpired = true;
        }
        return isExpired;
    }

    /**
     * A null argument throws when unboxed; 119,999 ms gives 1.
     */
    public static int formatMillisecondsToMinute(Long milliseconds) {
        int minutes = (int) (milliseconds / M);
        return minutes;
    }

    /**
     * Divides in long, truncates to whole seconds, then widens: 1,999 ms gives 1.0, not 1.999.
     */
    public static double formatMillisecondsToSeconds(Long milliseconds) {
        double seconds = (int) (milliseconds / S);
        return seconds;
    }

    /**
     * parse date string to millis.
     * 
     * @param timeStr : date time string which format is "yyyy-MM-dd HH:mm:ss".
     * @return 0 if exception accurred or date lenght is 0; other wise, return
     *         corresponding millis.
     */
    public static long parseTimeStr(String timeStr) {
        // Null or empty input returns 0 without logging; only a parse failure is logged.
        if (timeStr != null && timeStr.length() > 0) {
            try {
                synchronized (DATE_TIME_FORMAT) {
                    return DATE_TIME_FORMAT.parse(timeStr).getTime();
                }
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return 0;
    }

    private static final String MINUTE_TIME_FORMAT = "%s:%s";
    private static final String HOUR_TIME_FORMAT = "%s:%s:%s";

    /**
     * Takes milliseconds. Under an hour gives mm:ss with zero padding, so 65,000 gives 01:05. An
     * hour or more gives h:mm:ss with the hour unpadded, so 3,725,000 gives 1:02:05. Zero or
     * negative gives 00:00.
     */
    public static String formatVideoDuration(int duration) {
        String formatted;
        if (duration <= 0) {
            formatted = String.format(MINUTE_TIME_FORMAT, "00", "00");
        } else if (duration < M) {
            int second = duration / S;
            formatted = String.format(MINUTE_TIME_FORMAT, "00", second >= 10 ? second : ("0" + second));
        } else if (duration < H) {
            int minute = duration / M;
            int second = duration % M;
            second /= S;
            formatted = String.format(MINUTE_TIME_FORMAT,
                                      minute >= 10 ? minute : ("0" + minute),
                                      second >= 10 ? second : ("0" + second));
        } else {
            int hour = duration / H;
            int leftDuration = duration % H;
            int minute = leftDuration / M;
            int second = leftDuration % M;
            second /= S;
            formatted = String.format(HOUR_TIME_FORMAT,
                                      hour,
                                      minute >= 10 ? minute : ("0" + minute),
                                      second >= 10 ? second : ("0" + second));
        }
        return formatted;
    }

    /**
     * Reads colon-separated fields, each multiplied by 60 once per field after it: 1:02:05 gives
     * 1×3600 + 2×60 + 5 = 3,725 s, returned as 3,725,000 ms. No colon, a non-numeric field, a null
     * argument (caught as an exception) or a zero total all give the 2-hour default of 7,200,000.
     */
    public static long formatVideoDuration(String duration) {
        long result = 2 * H;
        long total = 0L;
        try {
            if (!duration.contains(":")) {
                return result;
            }

            String str[] = duration.split(":");
            if (str == null || str.length == 0) {
                return result;
            }

            for (int i = 0; i < str.length; i++) {
                int temp = Integer.parseInt(str[i]);
                for (int j = 0; j < str.length - 1 - i; j++) {
                    temp *= 60;
                }
                total += temp;
            }
            total *= S;

        } catch (Exception e1) {
            total = 0L;

        }

        if (total == 0) {
            total = result;
        }
        result = total;
        return result;
    }

    /**
     * 86,400,000 ms, which still fits in an int.
     */
    public static final int DAY = 1 * 24 * 60 * 60 * 1000;
}
