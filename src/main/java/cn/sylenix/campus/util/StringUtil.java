/*
 * Small null-tolerant string helpers. Most of them map a null or empty value to a fallback, so
 * callers such as the share templating can pass the results straight to String.replace; the rest
 * are a number formatter, a joiner and a punctuation test by Unicode block.
 */
package cn.sylenix.campus.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class StringUtil {
    /**
     * 将空值转成空字符串
     *
     * @param input 输入
     * @return 非空输入
     */
    @NonNull
    public static String nullToEmpty(@Nullable String input) {
        return input == null ? "" : input;
    }

    /**
     * 将空值转成空字符序列
     *
     * @param input 输入
     * @return 非空输入
     */
    @NonNull
    public static CharSequence nullToEmptySequence(@Nullable CharSequence input) {
        return input == null ? "" : input;
    }

    /**
     * 将空值转成空字符序列
     *
     * @param input 输入
     * @return 非空输入
     */
    @NonNull
    public static CharSequence nullToEmptyChars(@Nullable CharSequence input) {
        return input == null ? "" : input;
    }

    /**
     * 选择输入之中第一个非空值
     *
     * @param inputs 输入
     * @param <T>   输入类型
     * @return      第一个非空值
     */
    @NonNull
    public static <T extends CharSequence> T firstNonEmpty(@Nullable T inputs, T theDefault) {
        // Null and zero-length inputs both yield theDefault, which is returned as is and may
        // itself be null.
        if (!TextUtils.isEmpty(inputs)) {
            return inputs;
        } else {
            return theDefault;
        }
    }

    @NonNull
    public static String intToNonNegativeString(int input) {
        // Negative numbers clamp to zero: -3 gives "0", and 7 gives "7".
        return Integer.toString(input < 0 ? 0 : input);
    }

    public static String joinObjects(CharSequence separator, Object... tokens) {
        return TextUtils.join(separator, tokens);
    }

    @NonNull
    public static String defaultIfEmpty(@Nullable String str, @NonNull String theDefault) {
        // TextUtils.isEmpty counts null and "" alike, so ("", "X") and (null, "X") both return
        // "X".
        if (!TextUtils.isEmpty(str)) {
            return str;
        } else {
            return theDefault;
        }
    }

    public static boolean isChinesePunctuation(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // Decides by Unicode block alone: any character in one of these four blocks counts.
        return block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS;
    }

}
