/*
 * Converts between dates, millisecond timestamps and formatted strings, and compares dates by
 * calendar day or by clock time. Parsing either tries a fixed list of ISO 8601 patterns in order,
 * or applies a caller-given pattern in a zone built by THTimeZone.newInstance from a numeric
 * offset; formatting uses the same pattern constants. Day-level comparisons first truncate dates
 * to midnight in the device's default zone through the zero-time helpers, then compare them or
 * divide their difference by one day. Every method is static and builds a new SimpleDateFormat or
 * Calendar per call, so no formatter state is shared between calls.
 */
package com.taltevan.app.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtil {

    /**
     * DATETIME_FORMAT_ISO quotes the Z as a literal character, while DATETIME_FORMAT_ISO_LOCAL
     * leaves Z unquoted, so it writes or reads a numeric offset such as +0700.
     */
    public static final String DATETIME_FORMAT_DATE_SUBMIT = "yyyy-MM-dd";
    public static final String DATETIME_FORMAT_DATE = "dd/MM/yyyy";
    public static final String DATETIME_FORMAT_DATE_SHORT = "dd MMM";
    public static final String DATETIME_FORMAT_DATE_TIME = "HH:mm dd MMM, yyyy";
    public static final String DATETIME_FORMAT_DATE_CHAT = "dd/MM/yyyy HH:mm";
    public static final String DATETIME_FORMAT_TIME_HOURS = "HH:mm";
    public static final String DATETIME_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DATETIME_FORMAT_ISO_LOCAL = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DATETIME_FORMAT_FULL = "EEEE, dd MMM, yyyy";
    public static final String SQL_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_FORMAT_AGODA_CHECK_INOUT = "yyyy-MM-dd";
    public static final String DATETIME_FORMAT_MM_DD_YYYY = "MM/dd/yyyy";

    /**
     * Tries each UTC pattern in order and returns the first one that parses. When none matches, it
     * returns the current time rather than null, so a caller cannot tell a failed parse from a
     * real value.
     */
    private static Date formatIso8601DateTimeWithUTC(String iso8601) {
        String iso8601String = iso8601;
        String[] formats = {
                DATETIME_FORMAT_ISO,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyyMMdd'T'HHmmssZZZ'Z'",
                "yyyyMMdd'T'HHmmss'Z'"
        };
        for (String format : formats) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format, Locale.US);
            // The quoted 'Z' carries no offset, so the zone must be set here; otherwise the wall
            // time would be read in the device's default zone.
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return sdf1.parse(iso8601String);
            } catch (Exception e) {
            }
        }
        return new Date();
    }

    /**
     * The first two patterns read a numeric offset from the string. The last two have none and
     * read the wall time in the device's default zone. For example, "…T10:00:00+0200" fails the
     * millisecond pattern and is taken by the second one.
     */
    private static Date formatIso8601DateTimeWithLocalTime(String iso8601) {
        String iso8601String = iso8601;
        String[] formats = {
                DATETIME_FORMAT_ISO_LOCAL,
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss"
        };
        for (String format : formats) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format, Locale.getDefault());
            sdf1.setTimeZone(TimeZone.getDefault());
            try {
                return sdf1.parse(iso8601String);
            } catch (Exception e) {
            }
        }
        return new Date();
    }

    /**
     * Null yields the current time. A trailing Z sends the string to the UTC patterns, and
     * anything else goes to the offset or local patterns.
     */
    public static Date parseIso8601DateTime(String date) {
        if (date == null) {
            return new Date();
        }
        if (date.endsWith("Z")) {
            return formatIso8601DateTimeWithUTC(date);
        } else {
            return formatIso8601DateTimeWithLocalTime(date);
        }
    }

    public static Date getDate(String value) {
        return getDate(value, SQL_DATETIME_FORMAT);
    }

    public static Date getDate(String value, String dateTimeFormat) {
        return getDate(value, dateTimeFormat, 0d);
    }

    /**
     * Unlike the ISO path, a ParseException here yields null, so callers must check the result
     * before using it.
     */
    public static Date getDate(String value, String dateTimeFormat, double utcOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        sdf.setTimeZone(THTimeZone.newInstance(utcOffset));

        try {
            return sdf.parse(value);
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * No zone is set, so the timestamp is rendered in the device's default zone. If formatting
     * throws, the current time is formatted instead.
     */
    public static String getDateTime(long aDate, String dateTimeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        try {
            return sdf.format(new Date(aDate));
        } catch (Exception e) {
            e.printStackTrace();
            return sdf.format(new Date());
        }
    }

    /**
     * Uses the zone THTimeZone builds for offset 0, not the device zone as in the long overload
     * above.
     */
    public static String getDateTime(Date aDate, String dateTimeFormat) {
        return getDateTime(aDate, dateTimeFormat, 0d);
    }

    public static String getDateTime(Date aDate, String dateTimeFormat, double utcOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());

        TimeZone thTimezone = THTimeZone.newInstance(utcOffset);
        sdf.setTimeZone(thTimezone);

        try {
            return sdf.format(aDate);
        } catch (Exception e) {
            e.printStackTrace();
            return sdf.format(new Date());
        }
    }

    /**
     * SimpleDateFormat.format(Object) treats a Long as epoch milliseconds. The caller's locale
     * controls month and weekday names.
     */
    public static String getDateTime(Locale locale, long aDate, String dateTimeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, locale);

        try {
            return sdf.format(aDate);
        } catch (Exception e) {
            e.printStackTrace();
            return sdf.format(new Date());
        }
    }


    /**
     * Returns midnight, in the default zone, of the day that contains the timestamp.
     */
    public static Date getDate(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(SQL_DATETIME_FORMAT, Locale.getDefault());
        return fixTimeInDateToZero(new Date(timeStamp));
    }

    /**
     * Keeps the date in the default zone and clears the time of day. For example, 15:42:10.500
     * becomes 00:00:00.000 of the same day.
     */
    public static Date fixTimeInDateToZero(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getNow() {
        return Calendar.getInstance().getTime();
    }

    public static String sqlFormat(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(SQL_DATETIME_FORMAT, Locale.getDefault());

        return sdf.format(date);
    }

    /**
     * Counts whole days from today's midnight to a time parsed with SQL_DATETIME_FORMAT, for
     * example "… 00:00:00" two days ahead gives "2". An unparseable string makes getDate return
     * null, which this line then dereferences.
     */
    public static String getTimeDiff(String dateTimeString, Context context) {
        Date compareDate = fixTimeInDateToZero(new Date());
        Date compareTo = new Date(getDate(dateTimeString).getTime());
        // Integer division truncates toward zero: a target 36 hours after midnight gives 1, and
        // one 12 hours before midnight gives 0, not -1.
        int diff = (int) ((compareTo.getTime() - compareDate.getTime()) / DateUtils.DAY_IN_MILLIS);
        return String.valueOf(diff);
    }

    /**
     * Same day count as the Context overload, returned as an int.
     */
    public static int getTimeDiff(String dateTimeString) {
        Date compareDate = fixTimeInDateToZero(new Date());
        Date compareTo = new Date(getDate(dateTimeString).getTime());
        return (int) ((compareTo.getTime() - compareDate.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * The given date is not truncated, so its time of day can add a partial day that truncation
     * then drops.
     */
    public static int getTimeDiff(Date dateTimeString) {
        Date compareDate = fixTimeInDateToZero(new Date());
        Date compareTo = dateTimeString;
        return (int) ((compareTo.getTime() - compareDate.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Produces the server form in UTC with a literal Z suffix, or an empty string if formatting
     * throws.
     */
    public static String convertDateToServer(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_ISO, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.format(new Date(time));
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertDateToServer(Date aDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_ISO, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.format(aDate);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats in the device's default zone with a numeric offset, for example
     * "…T10:00:00.000+0700".
     */
    public static String convertDateToLocale(Date aDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_ISO_LOCAL, Locale.getDefault());
        try {
            return sdf.format(aDate);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shifts the instant by the zone's raw offset only, so daylight saving is ignored. A zone with
     * a raw offset of +7h adds 25,200,000 ms.
     */
    public static Date convertDate(Date aDate, TimeZone timeZone) {
        return new Date(aDate.getTime() + timeZone.getRawOffset());
    }

    /**
     * Same output form as convertDateToLocale, but the offset written out comes from the zone
     * built for utcOffset.
     */
    public static String convertDate(Date aDate, double utcOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_ISO_LOCAL, Locale.getDefault());
        sdf.setTimeZone(THTimeZone.newInstance(utcOffset));
        try {
            return sdf.format(aDate);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertDateToLocale(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_ISO_LOCAL, Locale.getDefault());
        try {
            // The long is boxed and formatted as epoch milliseconds.
            return sdf.format(time);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertDate(Date date, String format) {
        return convertDate(date, format, 0d);
    }

    public static String convertDate(Date date, String format, double utcOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(THTimeZone.newInstance(utcOffset));
        try {
            return sdf.format(date);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes an int offset; the long overload without an offset passes 0.
     */
    public static String convertDate(long time, String format, int timeZoneOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(THTimeZone.newInstance(timeZoneOffset));
        try {
            return sdf.format(time);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertDate(long time, String format) {
        return convertDate(time, format, 0);
    }

    /**
     * Returns milliseconds until the parsed time, clamped to the int range. A gap of 3,000,000,000
     * ms becomes 2,147,483,647. A null or unparseable string parses to now, so the result is near
     * 0.
     */
    public static int compareDateNow(String date) {
        long diff = parseIso8601DateTime(date).getTime() - System.currentTimeMillis();
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, diff));
    }

    //zero time methods
    public static Date getZeroTimeDate(Date date) {
        // Uses the default zone, so "midnight" is the device's local midnight. This does the same
        // work as fixTimeInDateToZero.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTime();
        return date;

    }

    /**
     * Only the instant of the given calendar is used; its zone is replaced by the default zone.
     */
    public static Calendar getCalendarZeroTime(Calendar calendar) {
        return getCalendarZeroTime(calendar.getTime());
    }

    public static Calendar getCalendarZeroTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Both overloads build the calendar in the default zone and locale.
     */
    public static Calendar getNewCalendar(long aMilliTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(aMilliTime);
        return calendar;
    }

    public static Calendar getNewCalendar(Date aDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(aDate.getTime());
        return calendar;
    }

    /**
     * Builds the calendar in the given zone, so fields read from it reflect that zone's wall
     * clock.
     */
    public static Calendar getNewCalendar(long aMilliTime, TimeZone timeZone) {
        Calendar calendar = new GregorianCalendar(timeZone);
        calendar.setTimeInMillis(aMilliTime);
        calendar.setTimeZone(timeZone);
        calendar.getTime();
        return calendar;
    }

    public static Calendar getNewCalendar(Date aDate, TimeZone timeZone) {
        return getNewCalendar(aDate.getTime(), timeZone);
    }

    /**
     * Returns the compareTo result of two local midnights: negative when the given date's day is
     * after today, 0 on the same day, positive when it is before.
     */
    public static int currentCompareTo(Date dateToZeroTime) {
        Date date = new Date();
        Date dateNowInZeroTime = getZeroTimeDate(date);
        return dateNowInZeroTime.compareTo(getZeroTimeDate(dateToZeroTime));
    }

    /**
     * Compares calendar days only, so two times on the same local day return 0.
     */
    public static int compareNotPart(Date fromDate, Date toDate) {
        return getZeroTimeDate(fromDate).compareTo(getZeroTimeDate(toDate));
    }

    /**
     * Compares minutes since midnight in the offset zone and ignores the date. For example, 09:30
     * gives 570 and 14:05 gives 845, so the result is -1.
     */
    public static int compareHrsAndMintsOnly(Date dateFrom, Date dateTo, double utcOffset) {
        Calendar calFrom = Calendar.getInstance(THTimeZone.newInstance(utcOffset));
        calFrom.setTime(dateFrom);
        Calendar calTo = Calendar.getInstance(THTimeZone.newInstance(utcOffset));
        calTo.setTime(dateTo);
        return Long.compare(TimeUnit.HOURS.toMinutes(calFrom.get(Calendar.HOUR_OF_DAY)) + calFrom.get(Calendar.MINUTE), TimeUnit.HOURS.toMinutes(calTo.get(Calendar.HOUR_OF_DAY)) + calTo.get(Calendar.MINUTE));
    }

    /**
     * "08:45" gives 8, and "8" gives 8. An empty string splits to one empty part, so parseInt
     * throws NumberFormatException.
     */
    public static int getHourFrom(String aTime) {
        String[] time = aTime.split(":");
        if (time.length > 0) {
            return Integer.parseInt(time[0]);
        }
        return 0;
    }

    /**
     * "08:45" gives 45. Input without a colon gives 0.
     */
    public static int getMinuteFrom(String aTime) {
        String[] time = aTime.split(":");
        if (time.length > 1) {
            return Integer.parseInt(time[1]);
        }
        return 0;
    }

    public static Calendar getSuggestionCalendarFrom() {
        return getNewCalendar(System.currentTimeMillis());
    }

    /**
     * Today's midnight plus one calendar month. Calendar.add clamps the day, so the 31st moves to
     * the 30th in a 30-day month.
     */
    public static Calendar getSuggestionCalendarFromForTripPlan() {
        Calendar today = getCalendarZeroTime(Calendar.getInstance());
        today.add(Calendar.MONTH, 1);
        return today;
    }

    /**
     * Truncation does not change the year; both years are read in the default zone.
     */
    public static boolean isCheckYearDifferent(Date checkIn, Date checkOut) {
        Calendar cal1 = getCalendarZeroTime(checkIn);
        Calendar cal2 = getCalendarZeroTime(checkOut);
        return cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR);
    }

    /**
     * Reads the Calendar field constant from a default-zone calendar, for example Calendar.MONTH,
     * which is zero-based.
     */
    public static int getField(Date aDate, int aField) {
        Calendar calendar = getNewCalendar(aDate.getTime());
        return calendar.get(aField);
    }

    public static int getField(long aDate, int aField) {
        Calendar calendar = getNewCalendar(aDate);
        return calendar.get(aField);
    }

    /**
     * Copies the wall-clock fields into a fresh calendar in the same zone. A null calendar gives
     * the current time.
     */
    public static Calendar cloneCalendar(Calendar aCal) {
        if (aCal != null) {
            Calendar newCal = Calendar.getInstance(aCal.getTimeZone());
            newCal.set(Calendar.YEAR, aCal.get(Calendar.YEAR));
            newCal.set(Calendar.MONTH, aCal.get(Calendar.MONTH));
            newCal.set(Calendar.DATE, aCal.get(Calendar.DATE));
            newCal.set(Calendar.HOUR, aCal.get(Calendar.HOUR));
            newCal.set(Calendar.HOUR_OF_DAY, aCal.get(Calendar.HOUR_OF_DAY));
            newCal.set(Calendar.AM_PM, aCal.get(Calendar.AM_PM));
            newCal.set(Calendar.MINUTE, aCal.get(Calendar.MINUTE));
            newCal.set(Calendar.SECOND, aCal.get(Calendar.SECOND));
            newCal.set(Calendar.MILLISECOND, aCal.get(Calendar.MILLISECOND));
            return newCal;
        } else {
            return Calendar.getInstance();
        }
    }

    /**
     * Both bounds are exclusive: a date equal to aStart or aEnd returns false.
     */
    public static boolean compareDateInDay(Date aStart, Date aDate, Date aEnd) {
        return aDate.after(aStart) && aDate.before(aEnd);
    }

    /**
     * Moves the instant by the difference between the two zones' offsets at that date. For
     * example, with source +1h and target +3h, two hours are added.
     */
    public static Date convertTimeZone(Date aDate, TimeZone aTimeZoneMatrix, TimeZone aTimeZoneTarget) {

        long lDateTimeWithMyTimeZone = getTimeZoneUTCAndDSTOffset(aDate, aTimeZoneMatrix);
        long lDateTimeWithOtherTimeZone = getTimeZoneUTCAndDSTOffset(aDate, aTimeZoneTarget);

        long lDateTimeDiff = lDateTimeWithOtherTimeZone - lDateTimeWithMyTimeZone;

        return new Date(aDate.getTime() + lDateTimeDiff) ;
    }

    /**
     * Raw offset plus the DST saving when the date falls in daylight time, for example 3,600,000 +
     * 3,600,000 during summer in a +1h zone.
     */
    private static long getTimeZoneUTCAndDSTOffset(Date date, TimeZone tz) {
        long gmtOffset = tz.inDaylightTime(date) ? tz.getDSTSavings() : 0;

        return gmtOffset + tz.getRawOffset();
    }
}
