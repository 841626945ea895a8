/*
 * Models a feed post whose content is a JSON string, decoded on demand into a nested PostContent
 * of text, image URLs, image sizes and link info. Like and forward state are ints toggled between
 * 0 and 1 by toggleLike and toggleShare, alongside plain counters. getPostContent parses content
 * once and keeps the result in the postContent field, tagged @JsonIgnore. Equality ignores
 * counters and flags and compares only user and content.
 */
package cn.sylenix.campus.entity;

import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Post implements Entity {
    String content;
    int likesCount=0;
    int commentCount=0;
    /**
     * Holds one of the IsLike values; the default 0 means not liked.
     */
    int isLike =0;
    int forwardCount =0;
    int isForward =0;
    TinyUser user;
    @JsonIgnore
    PostContent postContent;//从content解析后的缓存

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public boolean hasShared() {
        return isForward == IsForward.FORWARDED;
    }

    /**
     * Flips isForward between the two IsForward values; any value other than FORWARDED, including
     * out-of-range ones set through setIsForward, becomes FORWARDED, and forwardCount is left
     * unchanged.
     */
    public void toggleShare() {
        if (isForward == IsForward.FORWARDED) {
            isForward = IsForward.NOT_FORWARDED;
        } else {
            isForward = IsForward.FORWARDED;
        }
    }

    public interface IsForward {
        int NOT_FORWARDED = 0;
        int FORWARDED = 1;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Post post = ((Post) o);

        // Two posts with the same user and content are equal even if their like, comment or
        // forward counts or flags differ.
        if (user != null ? !user.equals(post.user) : post.user != null) return false;
        return !(content != null ? !content.equals(post.content) : post.content != null);

    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    public TinyUser getUser() {
        return user;
    }

    public void setUser(TinyUser user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public interface IsLike {
        int NOT_LIKED = 0;
        int LIKED = 1;
    }

    public boolean hasLiked() {
        // Compares against the literal 1, which equals IsLike.LIKED.
        return isLike == 1;
    }

    public void toggleLike() {
        if (isLike == IsLike.LIKED) {
            // 取消
            isLike = IsLike.NOT_LIKED;
        } else {
            // 点赞
            isLike = IsLike.LIKED;
        }
    }

    public PostContent getPostContent() {
        // Parses only while the cache is null: a successful parse is reused even if setContent
        // later changes content, while a failed parse leaves null so the next call tries again. A
        // null content makes Gson return null without throwing.
        if (postContent == null) {
            try {
                postContent = App.getApplicationComponent().getGson().fromJson(content, PostContent.class);
            } catch (Throwable throwable) {
                // Parse errors are reported rather than thrown, so callers must handle a null
                // result.
                FailFast.reportThrowable(throwable);
            }
        }
        return postContent;
    }

    public void setPostContent(PostContent postContent) {
        this.postContent = postContent;
    }

    /**
     * {@link Post#content} 是一个json字符串，从中解析出PostContent
     */
    public static class PostContent implements Entity {
        private String text;
        private List<String> img;
        private List<ImageSize> imgSize;
        //链接信息
        LinkPreviewInfo link;

        public PostContent() {
        }

        public PostContent(String text) {
            this.text = text;
        }

        public PostContent(String text, List<String> img) {
            this.text = text;
            this.img = img;
        }

        public PostContent(String text, List<String> img, List<ImageSize> imgSize) {
            this.text = text;
            this.img = img;
            this.imgSize = imgSize;
        }


        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getImg() {
            // A missing list yields a fresh empty list, so adding to the returned list does not
            // change this object when img was null.
            return img == null? new ArrayList<String>(): img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<ImageSize> getImgSize() {
            return imgSize == null? new ArrayList<ImageSize>(): imgSize;
        }

        public void setImgSize(List<ImageSize> imgSize) {
            this.imgSize = imgSize;
        }

        public void setLink(LinkPreviewInfo link) {
            this.link = link;
        }

        public LinkPreviewInfo getLink() {
            return link;
        }

        @Nullable
        public static PostContent getPostContentFromFeed(Feed feed) {
            PostContent postContent = null;
            try {
                // A null feed or a feed without a post throws NullPointerException here, which is
                // logged and turned into a null return; a failed parse inside getPostContent also
                // ends in null.
                postContent = feed.getPost().getPostContent();
            } catch (NullPointerException ex){
                Timber.e(ex, "feed的格式出现错误");
            }
            return postContent;
        }
    }
}
