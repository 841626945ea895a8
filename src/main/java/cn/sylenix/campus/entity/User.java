package cn.sylenix.campus.entity;

import android.text.TextUtils;

import cn.sylenix.campus.net.GsonModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Full user record: the compact fields of TinyUser plus account state and profile.
 */
public class User extends TinyUser implements Cloneable {
    /** 名字只能是汉字，最长5个字 */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{1,5}$");

    int state;
    String accessToken;
    String phoneNum;
    String birthday;
    int gender;
    int emotion;
    String province;
    String city;
    LinkedHashSet<String> hobbies;
    List<Organization> organizations;
    int firstLevelCount;
    int secondLevelCount;

    public User() {
    }

    public User(TinyUser user) {
        userId = user.userId;
        userName = user.userName;
        avatar = user.avatar;
        school = user.school;
        major = user.major;
        academy = user.academy;
        academyAlias = user.academyAlias;
        schoolAlias = user.schoolAlias;
        userType = user.userType;
        grade = user.grade;
        majorClass = user.majorClass;
        degree = user.degree;
        relationship = user.relationship;
        relationType = user.relationType;
        commonFriendsCount = user.commonFriendsCount;
        source = user.source;
        anonymousName = user.anonymousName;
        cover = user.cover;
        friendLevel = user.friendLevel;
        socialships = user.socialships;
    }

    public static boolean isUserNameValid(String userName) {
        return userName != null && USER_NAME.matcher(userName).matches();
    }

    public boolean isUserNameValid() {
        return isUserNameValid(userName);
    }

    /**
     * Takes every field that partial carries (non-null strings, non-zero numbers) into this user.
     */
    public void validateInfo(TinyUser partial) {
        if (partial == null) {
            return;
        }
        userId = pick(partial.userId, userId);
        userName = pick(partial.userName, userName);
        avatar = pick(partial.avatar, avatar);
        school = pick(partial.school, school);
        major = pick(partial.major, major);
        academy = pick(partial.academy, academy);
        academyAlias = pick(partial.academyAlias, academyAlias);
        schoolAlias = pick(partial.schoolAlias, schoolAlias);
        grade = pick(partial.grade, grade);
        majorClass = pick(partial.majorClass, majorClass);
        degree = pick(partial.degree, degree);
        relationship = pick(partial.relationship, relationship);
        source = pick(partial.source, source);
        anonymousName = pick(partial.anonymousName, anonymousName);
        socialships = pick(partial.socialships, socialships);
        if (partial.cover != null) {
            setCover(partial.cover);
            coverObj = null;
        }
        userType = partial.userType != 0 ? partial.userType : userType;
        relationType = partial.relationType != 0 ? partial.relationType : relationType;
        friendLevel = partial.friendLevel != 0 ? partial.friendLevel : friendLevel;
        commonFriendsCount = partial.commonFriendsCount != 0 ? partial.commonFriendsCount : commonFriendsCount;
        if (partial instanceof User) {
            User user = (User) partial;
            state = user.state != 0 ? user.state : state;
            accessToken = pick(user.accessToken, accessToken);
            phoneNum = pick(user.phoneNum, phoneNum);
            birthday = pick(user.birthday, birthday);
            gender = user.gender != 0 ? user.gender : gender;
            emotion = user.emotion != 0 ? user.emotion : emotion;
            province = pick(user.province, province);
            city = pick(user.city, city);
            hobbies = user.hobbies != null ? user.hobbies : hobbies;
            organizations = user.organizations != null ? user.organizations : organizations;
        }
    }

    private static String pick(String value, String old) {
        return value != null ? value : old;
    }

    /**
     * The profile fields that /user/updateInfo takes; fields not set are left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        put(map, "userId", userId);
        put(map, "userName", userName);
        put(map, "avatar", avatar);
        put(map, "gender", gender);
        put(map, "birthday", birthday);
        put(map, "emotion", emotion);
        put(map, "province", province);
        put(map, "city", city);
        put(map, "degree", degree);
        put(map, "grade", grade);
        put(map, "academy", academy);
        put(map, "major", major);
        put(map, "majorClass", majorClass);
        if (hobbies != null) {
            map.put("hobbies", GsonModule.buildGson().toJson(hobbies));
        }
        if (organizations != null) {
            map.put("organizations", GsonModule.buildGson().toJson(organizations));
        }
        return map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public User clone() {
        try {
            User user = (User) super.clone();
            if (hobbies != null) {
                user.hobbies = new LinkedHashSet<>(hobbies);
            }
            if (organizations != null) {
                user.organizations = new ArrayList<>(organizations);
            }
            return user;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getState() {
        return state;
    }


    public String getAccessToken() {
        return accessToken;
    }


    public String getPhoneNum() {
        return phoneNum;
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Province and city, or "" when neither is set.
     */
    public String getHomeTown() {
        if (TextUtils.isEmpty(province)) {
            return city == null ? "" : city;
        }
        return TextUtils.isEmpty(city) ? province : province + " " + city;
    }

    public LinkedHashSet<String> getHobbies() {
        return hobbies;
    }

    public void setHobbies(LinkedHashSet<String> hobbies) {
        this.hobbies = hobbies;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public int getFirstLevelCount() {
        return firstLevelCount;
    }

    public int getSecondLevelCount() {
        return secondLevelCount;
    }
}
