package cn.sylenix.campus.util;

/**
 * 星座工具类
 * SIGNS[i] is the sign that begins in month i (zero-based, January is 0).
 */
public class SignUtils {

    public static final String[] SIGNS = {
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    /**
     * The day of month on which SIGNS[month] begins.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * @param month zero-based month, January is 0
     * @param day   day of month, from 1
     * @return index into SIGNS
     */
    public static int getSignIndex(int month, int day) {
        if (day < START_DAYS[month]) {
            return (month + 11) % 12;
        }
        return month;
    }
}
