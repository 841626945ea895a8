/*
 * Renders the likes row, up to four comment previews and a link to all comments under a feed item,
 * using the Feed passed to setFeed. render hides all three wrappers first. renderLikes and
 * renderComments then each fill their own section and report whether it has content, and the outer
 * wrapper is shown if either one does. The likes row measures one TextView per user name and
 * separator against the width from getAvailableLikeWidth, then trims names from the tail so an
 * "and n others" label fits. Comment lines are touchable spans that open profiles or route to the
 * post detail, depending on the hosting activity.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.FeedShow;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.TextAppearanceSpanBuilder;
import cn.sylenix.campus.ui.utils.TouchSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class CommentAndLikeShownFeedItemViewBundle extends ViewBundle {

    @Bind(R.id.item_realtime_post_info_wrapper)
    protected View mCommentAndLikeWrapper;

    @Bind(R.id.item_realtime_post_like_wrapper)
    protected View mLikesWrapper;

    @Bind(R.id.icon_outer_like)
    protected View mOuterLikeIcon;

    @Bind(R.id.like_user_wrapper)
    protected LinearLayout mLikeUserWrapper;

    @Bind(R.id.item_realtime_post_comments_wrapper)
    protected View mCommentsWrapper;

    @Bind(R.id.post_outer_comment_1)
    protected TextView mComment1;

    @Bind(R.id.post_outer_comment_2)
    protected TextView mComment2;

    @Bind(R.id.post_outer_comment_3)
    protected TextView mComment3;

    @Bind(R.id.post_outer_comment_4)
    protected TextView mComment4;

    @Bind(R.id.get_all_comments_tv)
    protected TextView mGetAllCommentsTv;


    /**
     * This is set through setFeed before render. render, renderLikes and the comment text click
     * handler all read it through getFeed.
     */
    private Feed feed;
    /**
     * Slot i shows the i-th filtered comment, so the array order is the on-screen order and limits
     * previews to four.
     */
    protected TextView[] commentViews;


    @Override
    protected void onInit() {
        super.onInit();
        commentViews = new TextView[]{
                mComment1, mComment2, mComment3, mComment4
        };
        // A TouchMovementMethod is installed once per view so that the touchable spans set later
        // in renderComments can be tapped.
        for (TextView tv : commentViews) {
            tv.setMovementMethod(new TouchMovementMethod());
        }
    }


    @Override
    public ViewModel render() {
        // Everything starts hidden so that a reused bundle never keeps the previous feed's likes
        // or comments. Each section is shown again only if it has content.
        ViewUtils.hideViews(
                mCommentAndLikeWrapper,
                mLikesWrapper,
                mCommentsWrapper
        );

        Feed feed = getFeed();
        FailFast.assertTrue(feed != null);
        if (feed != null && feed.getFeedShow() != null) {
            FeedShow feedShow = feed.getFeedShow();
            List<TinyUser> likes = feedShow.likes();
            List<Comment> comments = feedShow.comments();

            // Content in either section is enough to show the outer wrapper. The wrapper stays
            // hidden when both lists are empty.
            if (renderLikes(likes)) {
                ViewUtils.showViews(mCommentAndLikeWrapper);
            }

            if (renderComments(comments)) {
                ViewUtils.showViews(mCommentAndLikeWrapper);
            }
        } else {
            // With a null feed or no FeedShow, every section stays hidden; the log message says
            // the post is empty and is not shown.
            Timber.e("帖子为空, 不显示");
            ViewUtils.hideViews(
                    mCommentAndLikeWrapper,
                    mLikesWrapper,
                    mCommentsWrapper
            );
        }

        return this;
    }


    /**
     * Returns true only when likes is non-empty. In that case the row is rebuilt from scratch, and
     * the old children are removed first so a recycled item does not add to the previous names.
     */
    protected boolean renderLikes(List<TinyUser> likes) {
        boolean result = false;
        if (CollectionUtil.isNullOrEmpty(likes)) {
            ViewUtils.hideViews(mLikesWrapper);
        } else {
            ViewUtils.showViews(mLikesWrapper);
            mLikeUserWrapper.removeAllViews();

            int availableWidth = getAvailableLikeWidth();
            if (getFeed().getPost() != null) {
                Timber.tag("DEBUG").d("%s", getFeed().getPost().getContent());
            }
            Timber.tag("DEBUG").d("可用宽度: %d", availableWidth);

            List<TextView> likeViews = buildLikeViews(likes, availableWidth);

            for (TextView tv : likeViews) {
                mLikeUserWrapper.addView(tv);
            }
            result = true;
        }
        return result;
    }

    //点赞用户名一行可用的宽度：屏幕宽度减去评论区的边距、内边距和图标
    protected int getAvailableLikeWidth() {
        // The padding is subtracted twice, once for each side of the comment area. On a narrow
        // screen the result can be zero or negative; buildLikeViews then adds no names, and
        // trimLikeViews finds nothing to pop, so the row ends up empty.
        return ViewUtils.getScreenWidth()
        - (ViewUtils.getDimensionPixelSize2(R.dimen.comment_area_left_margin)
                + ViewUtils.getDimensionPixelSize2(R.dimen.comment_area_padding)
                + ViewUtils.getDimensionPixelSize2(R.dimen.size_comment_area_icon)
                + ViewUtils.getDimensionPixelSize2(R.dimen.comment_area_icon_right_margin)
                + ViewUtils.getDimensionPixelSize2(R.dimen.comment_area_padding)
                + ViewUtils.getDimensionPixelSize2(R.dimen.comment_area_right_margin));
    }

    @NonNull
    protected LinkedList<TextView> buildLikeViews(List<TinyUser> likes, int availableWidth) {
        LinkedList<TextView> likeViews = new LinkedList<>();
        int i = 0;
        while (i < likes.size() && availableWidth > 0) {
            TinyUser likeUser = likes.get(i);
            // i counts the entries consumed, including skipped users that are null or have no
            // name, so trimLikeViews can tell whether the whole list was walked.
            i++;
            if (likeUser != null && !TextUtils.isEmpty(likeUser.getUserName())) {
                if (i > 1) {
                    final TextView tvSep = createLabelView("，");
                    Timber.tag("DEBUG").d("全角逗号宽度: %d", tvSep.getMeasuredWidth());
                    availableWidth -= tvSep.getMeasuredWidth();
                    likeViews.add(tvSep);
                }

                final TextView tv = createLikeUserView(likeUser);

                Timber.tag("DEBUG").d("文字[%s]宽度: %d", tv.getText(), tv.getMeasuredWidth());
                availableWidth -= tv.getMeasuredWidth();
                Timber.tag("DEBUG").d("可用宽度: %d", availableWidth);
                likeViews.add(tv);

            }
        }

        trimLikeViews(likes, availableWidth, likeViews, i);

        return likeViews;
    }

    /**
     * Leaves the list unchanged only when every entry was consumed and the width is still
     * non-negative. Otherwise it pops names, each with the comma before it, from the tail until
     * the "and n others" label fits, then appends the label. Continuing the example with five
     * likes and a 60 px label: -50 is below 60, and popping the 90 px name and its comma gives 40.
     * That is still short, so popping the 120 px name and its comma gives 160, leaving the first
     * name followed by the label. Only the popped name's width is added back, not the comma's.
     */
    private void trimLikeViews(List<TinyUser> likes, int availableWidth, LinkedList<TextView> likeViews, int i) {
        boolean showAllUsers = i == likes.size();
        boolean shouldBeTrimmed = availableWidth < 0; //超出了总空间，尾部的用户信息应该删除掉
        Timber.tag("DEBUG").d("是否显示了所有用户名: %s, 宽度是否溢出: %s", showAllUsers, shouldBeTrimmed);
        // The count includes every like, including users that were skipped for having no name.
        TextView lastLabel = createLabelView("等" + likes.size() + "人");
        if (showAllUsers && !shouldBeTrimmed) {
            //显示了所有点赞用户, 并且空间足够，无需处理
        } else {
            Timber.d("需要删除尾部用户");
            //没有全部显示 || 空间不足
            /*
            * 1. 需要删除尾部的用户信息视图
            * 2. 需要删除多余的逗号的视图
            * 3. 需要留出空间显示「等n人」的文字
            * 得出，需要删除尾部一个或多个用户（包括逗号）
            * */

            boolean hasSpaceForLabel = false;
            while (!hasSpaceForLabel) {
                if (availableWidth < lastLabel.getMeasuredWidth()) {
                    // When nothing is left to pop, the label is left out as well and the row stays
                    // empty.
                    if (likeViews.isEmpty()) {
                        //没有可以删除的用户名了
                        break;
                    } else {
                        TextView lastTv = likeViews.removeLast();
                        if (lastTv == null) {
                            continue;
                        } else {
                            TextView lastSecond = likeViews.peekLast();
                            if (lastSecond != null && TextUtils.equals(lastSecond.getText(), "，")) {
                                //上一个是逗号则一并删除
                                likeViews.removeLast();
                            }
                            availableWidth += lastTv.getMeasuredWidth();
                            if (availableWidth >= lastLabel.getMeasuredWidth()) {
                                //剩余的空间可以填充文字
                                hasSpaceForLabel = true;
                                break;
                            }
                        }
                    }
                } else {
                    //剩余的空间足以填充文字，无需再删除用户名
                    hasSpaceForLabel = true;
                    break;
                }
            }

            if (hasSpaceForLabel) {
                likeViews.add(lastLabel);
            }
        }
    }

    @NonNull
    protected TextView createLikeUserView(TinyUser likeUser) {
        final String username = likeUser == null ? "" : StringUtil.nullToEmpty(likeUser.getUserName());
        final String userId = likeUser == null ? null : likeUser.getUserId();
        TextView tv = new TextView(getActivity());
        TextAppearanceSpanBuilder builder = new TextAppearanceSpanBuilder();
        builder.appendStyled(username, R.style.RealtimeFeedsLikeUserName);
        tv.setText(builder.build(), TextView.BufferType.SPANNABLE);
        // The text size is 14sp, the same as createLabelView, so the widths of names, commas and
        // the label are measured on one scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewUtils.setBackgroundRes(tv, R.drawable.selector_user_name_bg);
        final String clickUserId = userId;
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                    if (!TextUtils.isEmpty(clickUserId)) {
                        startActivity(ProfileActivity.newIntent(clickUserId));
                    }
                }
            }
        });
        tv.measure(0, 0);
        return tv;
    }

    @NonNull
    protected TextView createLabelView(String label) {
        TextView tvSep = new TextView(getActivity());
        ViewUtils.setTextSafe(tvSep, label);
        tvSep.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewUtils.setTextColor(tvSep, R.color.shit_black, false);
        tvSep.measure(0, 0);
        return tvSep;
    }

    /**
     * Drops null comments and comments whose user or user id is null, fills at most four slots,
     * and returns true when any comment passes the filter. Each line is the username, then
     * optionally a reply marker and the replied-to name, then a colon, then the text. Tapping a
     * name opens a profile and tapping the text opens the post.
     */
    protected boolean renderComments(List<Comment> comments) {
        boolean result = false;
        comments = CollectionUtil.filter(comments, new CollectionUtil.Filter<Comment>() {
            @Override
            public boolean test(Comment comment) {
                if (comment == null) {
                    return false;
                }
                if (comment.getUser() == null) {
                    return false;
                }
                if (comment.getUser().getUserId() == null) {
                    return false;
                }
                return true;
            }
        });
        if (CollectionUtil.isNullOrEmpty(comments)) {
            ViewUtils.hideViews(mCommentsWrapper);
        } else {
            ViewUtils.showViews(mCommentsWrapper);
            // All four slots are hidden first and only the filled ones are shown again, so having
            // fewer comments than last time leaves no stale lines. A comment skipped for an empty
            // user id leaves its slot hidden, because the slot index follows the comment index.
            ViewUtils.hideViews(commentViews);
            for (int i = 0; i < comments.size() && i < commentViews.length; i++) {
                final Comment comment = comments.get(i);
                if (comment == null) continue;
                final TinyUser user = comment.getUser();
                if (user == null || TextUtils.isEmpty(user.getUserId())) continue;

                TouchSpanBuilder builder = new TouchSpanBuilder();

                //先加上用户名还有: ,再添加评论内容
                builder.appendColorRes(
                        StringUtil.nullToEmpty(user.getUserName()),
                        R.color.selector_common_clickable_text_bg,
                        R.color.selector_realtime_comment_username,
                        new OnSpanClickListener() {
                            @Override
                            public void onSpanClick(View v, TouchableSpan span) {
                                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                                    return;
                                }
                                startActivity(ProfileActivity.newIntent(user.getUserId()));
                            }
                        }
                );
                // The reply part is added only when both the target's id and name are present, so
                // a tap on it always has an id to open.
                if (!TextUtils.isEmpty(comment.getReplyToId())
                        && !TextUtils.isEmpty(comment.getReplyToName())) {
                    builder.append("回复");
                    builder.appendColorRes(
                            comment.getReplyToName(),
                            R.color.selector_common_clickable_text_bg,
                            R.color.selector_realtime_comment_username,
                            new OnSpanClickListener() {

                                @Override
                                public void onSpanClick(View v, TouchableSpan span) {
                                    if (Sentinel.tryOpenCampusInfo(getActivity())) {
                                        return;
                                    }
                                    startActivity(ProfileActivity.newIntent(comment.getReplyToId()));
                                }
                            }
                    );
                }
                builder.append(":");
                // Without a content object, the line ends at the colon.
                if (comment.getContentObject() != null) {
                    builder.appendColorStates(
                            comment.getContentObject().getText(),
                            ColorStateList.valueOf(
                                    ViewUtils.getColor(android.R.color.transparent)
                            ),
                            ColorStateList.valueOf(
                                    ViewUtils.getColor(R.color.shit_black)
                            ),
                            new OnSpanClickListener() {
                                @Override
                                public void onSpanClick(View v, TouchableSpan span) {
                                    // With no feed or an empty feed id, the tap does nothing.
                                    // Otherwise a SecondHandActivity host gets a
                                    // CommonPostDetailEvent, a CampusActivity host gets a
                                    // CampusActivityRouterEvent with 0, and any other host starts
                                    // CampusActivity with a reply intent for the feed.
                                    String feedId = getFeed() == null ? "" : getFeed().getFeedId();
                                    if (!TextUtils.isEmpty(feedId)) {
                                        if (getActivity() instanceof SecondHandActivity) {
                                            CommonPostDetailEvent event = new CommonPostDetailEvent(feedId);
                                            getController().postEvent(event);
                                        } else if (getActivity() instanceof CampusActivity) {
                                            CampusActivityRouterEvent event = new CampusActivityRouterEvent(feedId, 0);
                                            getController().postEvent(event);
                                        } else {
                                            Intent i = CampusActivity.createIntentForReply(
                                                    feedId,
                                                    0,
                                                    "",
                                                    null);
                                            getActivity().startActivity(i);
                                        }
                                    }
                                }
                            }
                    );
                }

                Timber.d("外页评论内容: %s", builder.toString());
                Spannable spannedString = builder.build();

                ViewUtils.showViews(commentViews[i]);
                commentViews[i].setText(spannedString, TextView.BufferType.SPANNABLE);
            }


            /*******设置查看全部评论的提示*******/
            int commentCount = 0;
            // The count comes from the post, not from the comment list. Any exception while
            // reading it, such as a feed without a post, leaves the count at 0 and hides the link.
            try {
                commentCount = getFeed().getPost().getCommentCount();
            } catch (Throwable ignore) {
            }

            /*********************** 添加查看全部  */
            if (commentCount > 4) {
                // Shown only when the post has more comments than the four slots can hold. For
                // example, a count of 7 reads "view all 7 comments", while a count of 4 or fewer
                // hides the link.
                ViewUtils.showViews(mGetAllCommentsTv);
                ViewUtils.setTextSafe(
                        mGetAllCommentsTv,
                        String.format("查看全部%d条评论", commentCount)
                );
            } else {
                ViewUtils.hideViews(mGetAllCommentsTv);
            }

            result = true;
        }
        return result;
    }

    public Feed getFeed() {
        return feed;
    }

    /**
     * Must be called before render. It returns this so the call can be chained with render.
     */
    public CommentAndLikeShownFeedItemViewBundle setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }
}
