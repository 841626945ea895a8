package cn.sylenix.campus.entity.composite;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.User;

import java.util.List;

/**
 * Answer of /user/signIn: the user, or the schools to choose from when the location matched several.
 */
public class SignInResp implements Entity {
    User user;
    List<String> schools;

    public User getUser() {
        return user;
    }

    public List<String> getSchools() {
        return schools;
    }
}
