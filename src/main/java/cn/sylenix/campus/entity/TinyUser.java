/*
 * Holds a compact user profile, friendship data and a JSON cover string, and derives display
 * values from them. Several getters fill values lazily: getCoverObj parses cover into a Cover
 * once, and getRelationship computes a label by comparing userId with the signed-in account taken
 * from the application component. Friend display goes through a static table of three
 * FriendLevelInfo entries, and getFriendRelationInfo falls back from a matching level, to
 * socialships, to a fixed string resource. Identity rests on userId alone, in both equals and
 * hashCode.
 */
package cn.sylenix.campus.entity;

import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.util.JsonIgnore;
import cn.sylenix.campus.util.OnlyDB;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public class TinyUser implements Entity {
    public interface UserType {
        int normalType = 0;
        int specialType = 101;
    }

    public interface RelationType {
        int relationNone = 0;
        int relationDirect = 1;
        int relationIndirect = 2;
    }


    /**
     * Text plus a color resource id, the pair that getFriendRelationInfo returns for display.
     */
    public static class FriendRelationInfo implements Entity {
        public String mText;
        @ColorRes
        public int mColor;

        public FriendRelationInfo(String t, int c) {
            mText = t;
            mColor = c;
        }

    }

    String userId;
    String userName;
    String avatar;

    String school;
    String major;

    String academy;
    String academyAlias;
    String schoolAlias;
    int userType;

    String grade;
    String majorClass;
    String degree;

    String relationship;
    int relationType;

    int commonFriendsCount;
    //来源
    String source;
    //昵称
    String anonymousName;

    String cover;
    /**
     * Parsed form of cover, cached by getCoverObj; none of the constructors set it.
     */
    @OnlyDB
    Cover coverObj;

    public TinyUser() {
    }

    /**
     * Copies the profile and relation fields from a User; cover, coverObj, friendLevel and
     * socialships are not copied and keep their defaults (null or 0).
     */
    public TinyUser(User user) {
        this.userId = user.getUserId();
        this.userName = user.getUserName();
        this.avatar = user.getAvatar();
        this.school = user.getSchool();
        this.major = user.getMajor();
        this.academy = user.getAcademy();
        this.academyAlias = user.getAcademyAlias();
        this.schoolAlias = user.schoolAlias;
        this.userType = user.userType;
        this.grade = user.grade;
        this.majorClass = user.majorClass;
        this.degree = user.degree;
        this.relationship = user.relationship;
        this.relationType = user.relationType;
        this.commonFriendsCount = user.commonFriendsCount;
        this.source = user.source;
        this.anonymousName = user.anonymousName;
    }

    public TinyUser(String userName,
                    String userId) {

        this.userName = userName;
        this.userId = userId;
    }

    public TinyUser(String userName,
                    String userId,
                    String avatar) {
        this.avatar = avatar;
        this.userName = userName;
        this.userId = userId;
    }

    /**
     * Parses on the first call and caches the result. If parsing throws, the error is logged and
     * null is returned, and because coverObj stays null the next call parses again. With cover
     * null, Gson returns null, so the parse is repeated on every call.
     */
    public Cover getCoverObj() {
        if (coverObj == null) {
            try {
                // cover holds the JSON form of the Cover object
                coverObj = App.getApplicationComponent().getGson().fromJson(cover, Cover.class);
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
        return coverObj;
    }

    public void setCoverObj(Cover coverObj) {
        this.coverObj = coverObj;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Falls back to getAcademy(), passed through StringUtil.nullToEmpty, when the alias is null or
     * empty; e.g. alias "" and academy "X" gives "X".
     */
    public String getAcademyAlias() {
        return TextUtils.isEmpty(academyAlias) ? StringUtil.nullToEmpty(getAcademy()) : academyAlias;
    }

    public void setAcademyAlias(String academyAlias) {
        this.academyAlias = academyAlias;
    }

    /**
     * Same fallback as getAcademyAlias, using getSchool() instead of getAcademy().
     */
    public String getSchoolAlias() {
        return TextUtils.isEmpty(schoolAlias) ? StringUtil.nullToEmpty(getSchool()) : schoolAlias;
    }

    public void setSchoolAlias(String schoolAlias) {
        this.schoolAlias = schoolAlias;
    }

    public String getAnonymousName() {
        return anonymousName;
    }

    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCommonFriendsCount() {
        return commonFriendsCount;
    }

    public void setCommonFriendsCount(int commonFriendsCount) {
        this.commonFriendsCount = commonFriendsCount;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    /**
     * Computed only while the field is null: the fixed label "我" when userId equals the account
     * model's user id, otherwise "". After that the stored value is returned as is, even if the
     * signed-in account later changes. A null userId always yields "".
     */
    public String getRelationship() {
        if (relationship == null) {
            AccountModel accountModel = App.getApplicationComponent().getAccountModel();
            if (userId != null && userId.equals(accountModel.getUserId())) {
                relationship = "我";
            } else {
                relationship = "";
            }
        }
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns a fixed placeholder string when userName is null or empty, so callers never get
     * null.
     */
    public String getUserNameNonNull() {
        return TextUtils.isEmpty(userName) ? "没有名字萌萌哒" : userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMajorClass() {
        return majorClass;
    }

    public void setMajorClass(String majorClass) {
        this.majorClass = majorClass;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Only userId is compared. Because of instanceof, a subclass instance can equal a TinyUser,
     * and two users with null ids are equal. This must stay in step with hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TinyUser)) return false;
        TinyUser tinyUser = (TinyUser) o;
        return userId != null ? userId.equals(tinyUser.userId) : tinyUser.userId == null;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    /**
     * Reads the relationship field directly, so it prints null if getRelationship has not run yet;
     * socialships and friendLevel are fields declared further down.
     */
    @Override
    public String toString() {
        return "TinyUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", school='" + school + '\'' +
                ", major='" + major + '\'' +
                ", grade='" + grade + '\'' +
                ", majorClass='" + majorClass + '\'' +
                ", relationship='" + relationship + '\'' +
                ", relationType='" + relationType + '\'' +
                ", socialships='" + socialships + '\'' +
                ", friendLevel='" + friendLevel + '\'' +
                '}';
    }

    /**
     * friendLevel is matched against the levels in infos (1 to 3). Any other value, including the
     * default 0, means no friend level.
     */
    int friendLevel;
    String socialships;
    /**
     * Linear scan of infos; e.g. friendLevel 2 returns the entry with the friend_level_2
     * resources, while friendLevel 5 returns null.
     */
    @Nullable
    public FriendLevelInfo getFriendLevelInfo() {
        for (FriendLevelInfo i : infos) {
            if (friendLevel == i.level) {
                return i;
            }
        }
        return null;
    }

    /**
     * Chooses the label in order: a known friend level gives its string and color; otherwise a
     * non-empty socialships is shown as is with NOT_FRIEND_COLOR; otherwise the PEOPLE_MAY_KNOW
     * string with the same color. String resources are resolved through App.getInstance().
     */
    public FriendRelationInfo getFriendRelationInfo(){
        FriendRelationInfo info;
        if (getFriendLevelInfo() != null) {
            FriendLevelInfo friendLevelInfo = getFriendLevelInfo();
            info = new FriendRelationInfo(App.getInstance().getString(friendLevelInfo.textRes), friendLevelInfo.colorRes);

         }else if (!TextUtils.isEmpty(socialships)){
            info=new FriendRelationInfo(socialships, NOT_FRIEND_COLOR);
         }else {
            info = new FriendRelationInfo(App.getInstance().getString(PEOPLE_MAY_KNOW), NOT_FRIEND_COLOR);
        }
        return info;
    }
    /**
     * Gives the same result as getFriendLevelInfo() != null.
     */
    @Deprecated
    public boolean isFriendLevelValid() {
        for (FriendLevelInfo i : infos) {
            if (friendLevel == i.level) {
                return true;
            }
        }
        return false;
    }

    public int getFriendLevel() {
        return friendLevel;
    }

    public void setFriendLevel(int friendLevel) {
        this.friendLevel = friendLevel;
    }

    public String getSocialships() {
        return socialships;
    }

    public void setSocialships(String socialships) {
        this.socialships = socialships;
    }
    /**
     * When source is non-empty, joins it with socialships (passed through StringUtil.nullToEmpty)
     * using "·"; e.g. "A" and "B" gives "A·B". When source is empty, returns socialships
     * unchanged, which may be null.
     */
    public String getSourceAndSocialships() {
        return !TextUtils.isEmpty(source) ? source + "·" + StringUtil.nullToEmpty(socialships) : socialships;
    }
    /**
     * Maps a friendLevel value to a string resource and a color resource.
     */
    public static class FriendLevelInfo {
        public int level;
        @StringRes
        public int textRes;
        @ColorRes
        public int colorRes;

        public FriendLevelInfo(int l, int t, int c) {
            level = l;
            textRes = t;
            colorRes = c;
        }
    }

    @ColorRes
    public static final int NOT_FRIEND_COLOR = R.color.not_friend;

    @StringRes
    public static final int PEOPLE_MAY_KNOW = R.string.people_may_know;

    /**
     * Lookup table shared by getFriendLevelInfo and isFriendLevelValid; adding a level means
     * adding an entry here.
     */
    @JsonIgnore
    private static final FriendLevelInfo[] infos = {
            new FriendLevelInfo(1, R.string.friend_level_1, R.color.friend_level_1),
            new FriendLevelInfo(2, R.string.friend_level_2, R.color.friend_level_2),
            new FriendLevelInfo(3, R.string.friend_level_3, R.color.friend_level_3)
    };
}
