package cn.sylenix.campus.entity;

import android.support.annotation.Nullable;

/**
 * Title and cover image of a linked page, as shown in a link card.
 */
public class LinkPreviewInfo implements Entity {
    String url;
    String title;
    String cover;

    public LinkPreviewInfo() {
    }

    public LinkPreviewInfo(String url, String cover, String title) {
        this.url = url;
        this.cover = cover;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The link of a feed's post content, or null when the feed carries none.
     */
    @Nullable
    public static LinkPreviewInfo getLinkFromFeed(Feed feed) {
        Post.PostContent postContent = Post.PostContent.getPostContentFromFeed(feed);
        return postContent == null ? null : postContent.getLink();
    }
}
