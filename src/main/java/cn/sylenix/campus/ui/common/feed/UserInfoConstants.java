/*
 * Formats short user texts for feed items: a one-line profile summary from school fields, and a
 * hint about how the viewer relates to a user; both return an empty string for a null user. The
 * public constants are fixed text fragments and separators, and FORMAT_USER_INFO is the template
 * the summary fills.
 */
package cn.sylenix.campus.ui.common.feed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.util.StringUtil;

public class UserInfoConstants {
    public static final String SEPARATOR_COMMA = "，";
    public static final String UNIT_PERSON = "人";
    public static final String SEPARATOR_AND = " 和 ";
    public static final String MUTUAL_FRIENDS_TEXT = "互为好友";
    public static final String FRIEND_TEXT = "好友";
    public static final String COMMON_FRIENDS_TEXT = "个共同好友";
    public static final String BECAME_FRIENDS_TEXT = "成为了好友~";
    public static final String SUFFIX_ETC = " 等";
    public static final String EMPTY_PLACEHOLDER = "暂无";
    public static final String SEPARATOR_BAR = " |";
    public static final String FORMAT_USER_INFO = "%s%s%s%s %s";

    @NonNull
    public static String getProfileSummary(TinyUser user) {
        if (user == null) {
            return "";
        }
        // The trimmed major is preferred; when it is blank or equal to EMPTY_PLACEHOLDER, the
        // academy is used instead and is only trimmed at formatting.
        String academy = StringUtil.nullToEmpty(user.getMajor()).trim();
        if (TextUtils.isEmpty(academy) || TextUtils.equals(academy, EMPTY_PLACEHOLDER)) {
            academy = user.getAcademy();
        }
        String year = user.getGrade();
        if (year == null) {
            year = "";
        }
        // Only the last two characters of the grade are kept, so "2016" becomes "16" while "16"
        // stays as it is.
        int length = year.length();
        if (length > 2) {
            year = year.substring(length - 2, length);
        }
        String level = user.getDegree();
        // A degree of one character is kept unchanged; a longer one shrinks to its first
        // character, which is then blanked when it is 本.
        if (level != null && level.length() > 1) {
            level = level.substring(0, 1); // 只保留首字，本科不显示
            if (level.equals("本")) {
                level = "";
            }
        }
        // Four parts run together, then a space and the school: academy A, grade 16, class 2,
        // level X and school S give "A162X S"; the outer trim removes the lone space when
        // everything before or after it is empty.
        return String.format(FORMAT_USER_INFO,
            StringUtil.nullToEmpty(academy).trim(),
            StringUtil.nullToEmpty(year).trim(),
            StringUtil.nullToEmpty(user.getMajorClass()).trim(),
            StringUtil.nullToEmpty(level).trim(),
            StringUtil.nullToEmpty(user.getSchool())
        ).trim();
    }

    @NonNull
    public static String getFriendshipHint(TinyUser user) {
        if (user == null) {
            return "";
        }
        // Social ties come first, prefixed by the source and a middle dot when a source exists;
        // otherwise the friend level's text resource is used, and failing that the generic
        // people_may_know string.
        if (!TextUtils.isEmpty(user.getSocialships())) {
            if (!TextUtils.isEmpty(user.getSource())) {
                return user.getSource() + "·" + user.getSocialships();
            } else {
                return user.getSocialships();
            }
        } else {
            if (user.getFriendLevelInfo() != null) {
                return App.getInstance().getString(user.getFriendLevelInfo().textRes);
            } else {
                return App.getInstance().getString(R.string.people_may_know);
            }
        }
    }
}
