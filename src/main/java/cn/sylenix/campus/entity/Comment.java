package cn.sylenix.campus.entity;

import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.JsonIgnore;

/**
 * A comment on a feed. Like {@link Post#content}, content is PostContent JSON.
 */
public class Comment implements Entity {
    String commentId;
    TinyUser user;
    String replyToId;
    String replyToName;
    String content;
    long createdAt;
    int likesCount;
    int isLike;
    @JsonIgnore
    Post.PostContent contentObject;

    public String getCommentId() {
        return commentId;
    }

    public TinyUser getUser() {
        return user;
    }

    public void setUser(TinyUser user) {
        this.user = user;
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        this.contentObject = null;
    }

    /**
     * Parses content on first use, as Post.getPostContent does.
     */
    public Post.PostContent getContentObject() {
        if (contentObject == null) {
            try {
                contentObject = GsonModule.buildGson().fromJson(content, Post.PostContent.class);
            } catch (Throwable throwable) {
                FailFast.reportThrowable(throwable);
            }
        }
        return contentObject;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean isLiked() {
        return isLike == Post.IsLike.LIKED;
    }

    /**
     * Flips the like and moves likesCount with it.
     */
    public void toggleIsLike() {
        if (isLiked()) {
            isLike = Post.IsLike.NOT_LIKED;
            likesCount--;
        } else {
            isLike = Post.IsLike.LIKED;
            likesCount++;
        }
    }
}
