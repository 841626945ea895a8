package cn.sylenix.campus.entity;

/**
 * A campus activity page that can be forwarded as a feed.
 */
public class Campaign implements Entity {
    String id;
    String title;
    String introduction;
    String poster;
    String url;
    int isForwarded;
    int deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForwarded() {
        return isForwarded == 1;
    }

    public void setIsForwarded(int isForwarded) {
        this.isForwarded = isForwarded;
    }

    public boolean isDeleted() {
        return deleted == 1;
    }
}
