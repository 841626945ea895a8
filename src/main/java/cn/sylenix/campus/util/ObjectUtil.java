package cn.sylenix.campus.util;

import java.util.Arrays;

public class ObjectUtil {

    /**
     * 自动捕获一组对象的 Hash 数组
     * @param items 数组对象
     * @return 返回 Hash 值
     */
    public static int hashAll(Object... items) {
        // Order matters and a null array hashes to 0, following Arrays.hashCode.
        return Arrays.hashCode(items);
    }

    /**
     * 安全捕获，因为 Object 有可能为 null
     * @param item 对象
     * @return 返回 Hash 值
     */
    public static int hashOf(Object item) {
        return item == null ? 0 : item.hashCode();
    }

    /**
     * 安全比较，因为 o1 有可能为 null
     * @param o1 对象1
     * @param o2 对象2
     * @return 比较结果
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        // Two nulls are equal. Otherwise only o1.equals is consulted.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * 过滤 null
     * @param o1 对象1
     * @param o2 对象2
     * @param <T> 泛型
     * @return 如果 o1 = null 则返回 o2
     */
    public static <T> T firstNonNull(T o1, T o2) {
        return o1 != null ? o1 : o2;
    }

    /**
     * 安全 toString，因为 Object 有可能为 null
     * @param o 对象
     * @return 返回 String
     */
    public static String safeToString(Object o) {
        // Returns the text "null", unlike toStringOrDefault.
        return o == null ? "null" : o.toString();
    }

    /**
     * 安全 toString，如果 o 为 null，就返回 default value
     * @param o 对象
     * @param defaultValue 字符串，用于 default
     * @return 返回 String
     */
    public static String toStringOrDefault(Object o, String defaultValue) {
        return o != null ? o.toString() : defaultValue;
    }
}
