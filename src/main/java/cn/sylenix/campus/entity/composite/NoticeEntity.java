/*
 * Holds one notification: an id, a creation time, an int type, an anonymous flag, and four typed
 * payload objects for comment, like, relation and forward notices. An extra isHistoryNotice flag
 * carries the @JsonIgnore annotation. Equality and hashing use noticeId alone, so two instances
 * with the same id are interchangeable in hash-based collections.
 */
package cn.sylenix.campus.entity.composite;

import cn.sylenix.campus.entity.CommentNotice;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.ForwardNotice;
import cn.sylenix.campus.entity.LikeNotice;
import cn.sylenix.campus.entity.RelationNotice;
import cn.sylenix.campus.util.JsonIgnore;

public class NoticeEntity implements Entity {
    
    /**
     * 消息类型
     */
    public interface Type {
        int typeUnknown = 0;
        /**
         * ""评论了你。
         */
        int typeComment = 1;

        /**
         * ""赞了你。
         */
        int typeLike = 2;

        /**
         * ""和你是同学。
         */
        int typeRelation = 3;
        int typeForward = 4;
    }
    
    /**
     * Stored as an int; isAnonymous treats only the value 1 as anonymous.
     */
    int      anonymous;
    int      type;
    String   noticeId;
            CommentNotice  commentNotice;
              LikeNotice     likeNotice;
              RelationNotice relationNotice;
              ForwardNotice  forwardNotice;
    long     createdAt;

    @JsonIgnore
    boolean isHistoryNotice;

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * Any value other than 1, such as 0 or 2, returns false.
     */
    public boolean isAnonymous(){
        return anonymous==1;

    }

    public boolean isHistoryNotice() {
        return isHistoryNotice;
    }

    public void setIsHistoryNotice(boolean isHistoryNotice) {
        this.isHistoryNotice = isHistoryNotice;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public CommentNotice getCommentNotice() {
        return commentNotice;
    }

    public void setCommentNotice(CommentNotice commentNotice) {
        this.commentNotice = commentNotice;
    }

    public LikeNotice getLikeNotice() {
        return likeNotice;
    }

    public void setLikeNotice(LikeNotice likeNotice) {
        this.likeNotice = likeNotice;
    }

    public RelationNotice getRelationNotice() {
        return relationNotice;
    }

    public void setRelationNotice(RelationNotice relationNotice) {
        this.relationNotice = relationNotice;
    }

    public ForwardNotice getForwardNotice() {
        return forwardNotice;
    }

    public void setForwardNotice(ForwardNotice forwardNotice) {
        this.forwardNotice = forwardNotice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Hashes noticeId only, with 0 for a null id, matching equals below.
     */
    @Override
    public int hashCode() {
        return noticeId != null ? noticeId.hashCode() : 0;
    }

    /**
     * Uses getClass, so a subclass instance never equals a plain NoticeEntity. Only noticeId is
     * compared, and two notices with null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoticeEntity that = (NoticeEntity) o;

        return noticeId != null ? noticeId.equals(that.noticeId) : that.noticeId == null;
    }
}
