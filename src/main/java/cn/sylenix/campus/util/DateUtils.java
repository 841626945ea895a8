/*
 * Turns epoch-millisecond timestamps into display strings in UTC+8: fixed patterns, "N units ago"
 * phrases from a millisecond difference, and calendar-day labels. formatRelative measures against
 * the device clock through new Date(), while formatFeedTime, formatRecentTime and formatSmartDate
 * measure against the server time read from the app component's sync model. The to* helpers divide
 * down one chain, so a month counts as 30 days and a year as 12 such months, 360 days.
 */
package cn.sylenix.campus.util;

import cn.sylenix.campus.App;

import java.util.Date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

@SuppressWarnings("unused")
public class DateUtils {

    public static final long MILLIS_PER_MINUTE = 60 * 1000;

    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;

    /**
     * Chinese suffixes appended to a count, except JUST_NOW, which is used on its own.
     */
    public static final String JUST_NOW = "刚刚";
    public static final String SECONDS_AGO = "秒前";
    public static final String MINUTES_AGO = "分钟前";
    public static final String HOURS_AGO = "小时前";
    public static final String DAYS_AGO = "天前";
    public static final String MONTHS_AGO = "月前";
    public static final String YEARS_AGO = "年前";

    public static String formatDateTime(long timeMillis) {
        return format(timeMillis, "MM-dd HH:mm");
    }

    public static String format(long timeMillis, String pattern) {
        // Converts in the Asia/Shanghai zone and parses the pattern on every call; a malformed
        // pattern makes DateTimeFormatter.ofPattern throw IllegalArgumentException.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String formatRelative(long timeMillis) {
        return formatRelative(new Date(timeMillis));
    }

    public static String formatRelative(Date date) {
        // Positive for past times; a future time gives a negative delta, which lands in the first
        // branch and prints as 1秒前 because counts of zero or less are clamped to 1.
        long delta = new Date().getTime() - date.getTime();

        if (delta < MILLIS_PER_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds > 0 ? seconds : 1) + SECONDS_AGO;
        }

        // From 45 minutes on, hours are shown: a delta of exactly 45 minutes gives toHours 0,
        // clamped to 1, so 1小时前.
        if (delta < 45 * MILLIS_PER_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes > 0 ? minutes : 1) + MINUTES_AGO;
        }

        if (delta < MILLIS_PER_DAY) {
            long hours = toHours(delta);
            return (hours > 0 ? hours : 1) + HOURS_AGO;
        }

        // Any delta from 24 to just under 48 hours reads 昨天, whatever the calendar day.
        if (delta < 2 * MILLIS_PER_DAY) {
            return "昨天";
        }

        if (delta < 30 * MILLIS_PER_DAY) {
            long days = toDays(delta);
            return (days > 0 ? days : 1) + DAYS_AGO;
        }

        // Months are whole 30-day blocks, so 335 days gives 11月前; at 336 days toYears is 336/30/12
        // = 0, clamped to 1, giving 1年前.
        if (delta < 336 * MILLIS_PER_DAY) {
            long months = toMonths(delta);
            return (months > 0 ? months : 1) + MONTHS_AGO;
        } else {
            long years = toYears(delta);
            return (years > 0 ? years : 1) + YEARS_AGO;
        }
    }

    /**
     * Integer division truncates toward zero, so each helper drops any remainder.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static String formatFeedTime(long timestamp, boolean isNowShow) {
        ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("GMT+8"));
        ZonedDateTime nowDateTime = Instant.ofEpochMilli(App.getApplicationComponent().getSyncModel().getServerTime()).atZone(ZoneId.of("GMT+8"));
        LocalDate the = dateTime.toLocalDate();
        LocalDate now = nowDateTime.toLocalDate();


        // True for anything later than five minutes before server time, future timestamps
        // included.
        if (nowDateTime.minusMinutes(5).isBefore(dateTime)) {
            return isNowShow?JUST_NOW: dateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (now.minusDays(1).isBefore(the)) {
            return dateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (now.minusYears(1).isBefore(the)) {
            return dateTime.format(DateTimeFormatter.ofPattern("MM-dd"));
        } else {
            // Counts calendar years, not elapsed time, clamped to at least 1.
            return Math.max(1, now.getYear() - the.getYear()) + YEARS_AGO;
        }
    }

    public static String formatRecentTime(long timestamp) {
        ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("GMT+8"));
        ZonedDateTime nowDateTime = Instant.ofEpochMilli(App.getApplicationComponent().getSyncModel().getServerTime()).atZone(ZoneId.of("GMT+8"));
        if (nowDateTime.minusMinutes(5).isBefore(dateTime)) {
            return "刚刚";
        } else if (nowDateTime.getYear() == (dateTime.getYear()) && nowDateTime.getDayOfYear() == dateTime.getDayOfYear()) {
            return dateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (dateTime.toLocalDate().equals(nowDateTime.toLocalDate().minusDays(1))) {
            return "昨天 " + dateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else {
            return dateTime.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
        }
    }

    /**
     * 智能显示最近时间
     */
    public static String formatSmartDate(long timestamp) {
        ZonedDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("GMT+8"));
        ZonedDateTime nowDateTime = Instant.ofEpochMilli(App.getApplicationComponent().getSyncModel().getServerTime()).atZone(ZoneId.of("GMT+8"));
        LocalDate the = dateTime.toLocalDate();
        LocalDate now = nowDateTime.toLocalDate();

        // Each branch widens the window by one calendar day: today or later shows HH:mm, one day
        // back 昨天, two days back 前天, then MM-dd within a year and the full date beyond.
        if (now.minusDays(1).isBefore(the)) {
            return dateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (now.minusDays(2).isBefore(the)) {
            return "昨天";
        } else if (now.minusDays(3).isBefore(the)) {
            return "前天";
        } else if (now.minusYears(1).isBefore(the)) {
            return dateTime.format(DateTimeFormatter.ofPattern("MM-dd"));
        } else {
            return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
    }
}
