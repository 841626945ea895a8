// Part of the stand-in for the Umeng social share SDK, which no registry serves: the common base of
// the platform share contents this app fills. It keeps what is set on it.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String content;
    private String title;
    private String targetUrl;
    private UMImage image;

    /**
     * Body text.
     */
    public void d(String content) {
        this.content = content;
    }

    /**
     * Title.
     */
    public void a(String title) {
        this.title = title;
    }

    /**
     * Link opened from the shared item.
     */
    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Image.
     */
    public void a(UMImage image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title='" + title + "', content='" + content
                + "', targetUrl='" + targetUrl + "', image=" + image + "}";
    }
}
