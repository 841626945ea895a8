package cn.sylenix.campus.entity;

/**
 * Answer of the update check: whether a newer version exists, whether it must be installed, and where.
 */
public class UpdateInfo implements Entity {
    int update;
    int force;
    String url;
    String version;
    String description;

    public boolean isUpdate() {
        return update == 1;
    }

    public boolean isForce() {
        return force == 1;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
