/*
 * Holds a user's hobbies, creation time and organization list as plain fields; getters return the
 * stored collections themselves, and any field not set stays null, including createdAt, which is a
 * boxed Long.
 */
package cn.sylenix.campus.entity;

import java.util.List;
import java.util.Set;

public class Profile implements Entity {
    private Set<String> hobbies;
    private Long createdAt;
    private List<Organization> organizations;

    public Profile() {
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public Set<String> getHobbies() {
        return hobbies;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public void setHobbies(Set<String> hobbies) {
        this.hobbies = hobbies;
    }
}
