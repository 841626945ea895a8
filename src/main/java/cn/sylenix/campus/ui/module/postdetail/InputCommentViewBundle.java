/*
 * Holds the view state for the post-detail comment screen: the comment list, the id of the post
 * being commented on, and the current reply target. renderComment runs the parent render and then
 * sets the input hint to "回复" plus the target's name, or to the default comment hint when there is
 * no name. ReplyTo is a parcelable pair of user id and user name, and an empty one means there is
 * no reply target.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

@Xml(R.layout.fragment_post_detail)
public class InputCommentViewBundle extends InputViewBundle {
    @Bind(R.id.list_view)
    public ListView vListView;

    private String postId;
    @NonNull
    ReplyTo replyTo = new ReplyTo();

    @Override
    public ViewModel render() {
        return renderComment();
    }

    public String getPostId() {
        return postId;
    }

    public InputCommentViewBundle setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    @Override
    public boolean isKeyboardShowing() {
        return false;
    }

    public InputCommentViewBundle renderComment() {
        super.render();
        // A target that has an id but an empty name still gets the default hint.
        if (TextUtils.isEmpty(replyTo.userName)) {
            vContentEt.setHint(ViewUtils.getString2(R.string.comment_hint));
        } else {
            vContentEt.setHint("回复" + replyTo.userName);
        }
        return this;
    }

    @NonNull
    public ReplyTo getReplyTo() {
        return replyTo;
    }

    public InputCommentViewBundle setReplyTo(@Nullable ReplyTo replyTo) {
        if (replyTo != null) {
            this.replyTo = replyTo;
        }
        return this;
    }

    public static class ReplyTo implements Parcelable {
        String userId;
        String userName;

        public ReplyTo() {
        }

        @Nullable
        public static ReplyTo fromComment(@Nullable Comment comment) {
            ReplyTo replyTo = null;
            if (comment != null) {
                try {
                    replyTo = new ReplyTo(comment.getUser().getUserId(), comment.getUser().getUserName());
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }
            }
            return replyTo;
        }

        public ReplyTo(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        /**
         * Missing either field counts as incomplete. applyReply treats an incomplete target as no
         * target.
         */
        public boolean isIncomplete() {
            return TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as id then name. The Parcel constructor must read them back in the same
            // order.
            dest.writeString(this.userId);
            dest.writeString(this.userName);
        }

        protected ReplyTo(Parcel in) {
            this.userId = in.readString();
            this.userName = in.readString();
        }

        public static final Parcelable.Creator<ReplyTo> CREATOR = new Parcelable.Creator<ReplyTo>() {
            public ReplyTo createFromParcel(Parcel source) {
                return new ReplyTo(source);
            }

            public ReplyTo[] newArray(int size) {
                return new ReplyTo[size];
            }
        };
    }
}
