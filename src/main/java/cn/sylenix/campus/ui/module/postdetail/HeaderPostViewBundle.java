/*
 * Renders the post at the top of the detail screen. The inherited feed-post rendering draws the
 * content, and this class adds a post time label, three tab labels with counts, and an optional
 * second-hand section. Every bind entry point funnels into bindFeed3, which attaches a
 * SecondHandViewBundleDelegator the first time a feed with second-hand data arrives. Every render
 * entry point funnels into refreshView. tabState changes only colors, and only on the next render,
 * so callers select a tab and then render.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.AbstractPostItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedPostViewBundle;
import cn.sylenix.campus.ui.common.feed.item.secondhand.SecondHandViewBundleDelegator;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * attach a {@link SecondHandViewBundleDelegator} to the view bundle
 * Feed Detail's post view bundle
 */
@Xml(R.layout.view_header_post)
public class HeaderPostViewBundle extends FeedPostViewBundle {
    @Bind(R.id.feed_post_time_tv)
    public TextView vPostTimeTv;

    @Bind(R.id.forward_tab)
    public TextView vForwardBtn;
    @Bind(R.id.like_tab)
    public TextView vLikeTabBtn;
    @Bind(R.id.comment_tab)
    public TextView vCommentTabBtn;
    /**
     * Stays null until a feed with second-hand data is bound, and is never replaced after that.
     */
    protected SecondHandViewBundleDelegator secondHandDelegator;

    /**
     * Holds one of the STATE_ constants. refreshView colors the matching tab dark gray.
     */
    protected int tabState = STATE_COMMENT;//默认选中评论

    public static final int STATE_FORWARD = 0;
    public static final int STATE_LIKE = 1;
    public static final int STATE_COMMENT = 2;

    @Override
    public AbstractPostItemViewBundle bindFeed(Feed feed) {
        return bindFeed3(feed);
    }

    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindFeed3(feed);
    }

    @Override
    public FeedPostViewBundle renderFeed() {
        return refreshView();
    }

    @Override
    public FeedPostViewBundle bindFeedContent(Feed feed) {
        return bindFeed3(feed);
    }

    @Override
    public FeedItemViewBundle prepare() {
        return refreshView();
    }

    @Override
    public ViewModel render() {
        return refreshView();
    }

    /**
     * Only sets the comment tab as selected. Nothing is redrawn until a render call.
     */
    public void updateInnerDivider() {
        tabState = STATE_COMMENT;
    }

    public void selectLikeTab(){
        tabState = STATE_LIKE;
    }

    public void selectForwardTab(){
        tabState = STATE_FORWARD;
    }

    @Override
    protected void onInit() {
        super.onInit();
        setDividerVisible(false);
    }

    public HeaderPostViewBundle bindFeed3(Feed feed) {
        // The null check means the delegator set up with the first second-hand feed is kept. Later
        // feeds do not rebuild it.
        if (feed != null && feed.getSecondHand() != null && secondHandDelegator == null) {
            secondHandDelegator = Pan.with(getActivity(), SecondHandViewBundleDelegator.class).bindView(getRootView()).setFeed(feed);
        }
        // Calls the parent directly, because this class's own bindFeedContent routes back into
        // bindFeed3 and would loop forever.
        super.bindFeedContent(feed);
        return this;
    }

    /**
     * Chat shows only inside CampusActivity, only when the poster's id can be read, and only when
     * that id is not the current user. If the lookup throws, userId stays null and chat is hidden.
     */
    @Override
    protected boolean isChatVisible() {
        String userId = null;
        try {
            userId = feed.getPost().getUser().getUserId();
        } catch (Exception e) {
            Timber.wtf(e, e.getMessage());
        }
        return getActivity() instanceof CampusActivity &&
                userId != null &&
                !App.getApplicationComponent().getAccountModel().isCurrentUser(userId);
    }

    /**
     * 填充内容至view
     *
     * @return this
     */
    public HeaderPostViewBundle refreshView() {
        // Uses the parent's renderFeed, since this class's renderFeed calls refreshView and would
        // recurse.
        super.renderFeed();
        // Without a feed the whole root view is hidden and none of the labels are touched.
        if (feed == null) {
            ViewUtils.hideViews(getRootView());
        } else {
            Post post = feed.getPost();
            // An empty Post stands in so the count labels below can still be built when the feed
            // has no post.
            if (post == null) {
                post = new Post();
            }
            ViewUtils.showViews(getRootView());
            ViewUtils.showViews(vPostTimeTv);
            ViewUtils.setTextSafe(vPostTimeTv, formatPostTime(feed.getCreatedAt()));
            // The selected tab is dark gray and the other two are middle gray. A tabState outside
            // the three constants leaves the colors as they were.
            switch (tabState) {
                case STATE_COMMENT:
                    ViewUtils.setTextColor(vCommentTabBtn, R.color.shit_dark_gray, false);
                    ViewUtils.setTextColor(vLikeTabBtn, R.color.shit_middle_gray, false);
                    ViewUtils.setTextColor(vForwardBtn, R.color.shit_middle_gray, false);
                    break;
                case STATE_LIKE:
                    ViewUtils.setTextColor(vCommentTabBtn, R.color.shit_middle_gray, false);
                    ViewUtils.setTextColor(vLikeTabBtn, R.color.shit_dark_gray, false);
                    ViewUtils.setTextColor(vForwardBtn, R.color.shit_middle_gray, false);
                    break;
                case STATE_FORWARD:
                    ViewUtils.setTextColor(vCommentTabBtn, R.color.shit_middle_gray, false);
                    ViewUtils.setTextColor(vLikeTabBtn, R.color.shit_middle_gray, false);
                    ViewUtils.setTextColor(vForwardBtn, R.color.shit_dark_gray, false);
                    break;
            }
            ViewUtils.setTextSafe(vCommentTabBtn, "评论 " + StringUtil.intToNonNegativeString(post.getCommentCount()));
            ViewUtils.setTextSafe(vLikeTabBtn, "赞 " + StringUtil.intToNonNegativeString(post.getLikesCount()));
            ViewUtils.setTextSafe(vForwardBtn, "扩散 " + StringUtil.intToNonNegativeString(post.getForwardCount()));

            // The second-hand section is bound only when the feed has second-hand data and a
            // delegator exists. Otherwise its wrapper is hidden so content from an earlier feed
            // does not show.
            if (feed != null && feed.getSecondHand() != null && secondHandDelegator != null) {
                secondHandDelegator.bindSecondHand();
            } else {
                ViewUtils.hideViews(vSecondHandWrapper);
            }
            //控制扩散按钮的可见
            ViewUtils.setVisible(Feed.canShareToCampus(getFeed()), vForwardBtn);
        }
        return this;
    }


    @Override
    protected boolean canShare() {
        // Sharing is offered only outside CampusActivity, and only when the parent also allows it.
        return getActivity() != null && !(getActivity() instanceof CampusActivity) && super.canShare();
    }

    /**
     * Both instants are read in the fixed GMT+8 zone, and their calendar dates are compared
     * against the server time from SyncModel rather than the device clock. Each check uses a
     * strict isBefore. A post on the server's date gives "HH:mm". A post from the day before gives
     * "昨天HH:mm", so a post at 23:50 seen at 00:10 the next day shows "昨天23:50". Older posts from
     * within the last year give "MM-dd HH:mm". A post exactly one year old or older gives the full
     * "yyyy-MM-dd HH:mm".
     */
    private String formatPostTime(long timeMillis) {
        ZonedDateTime postTime = Instant.ofEpochMilli(timeMillis)
                .atZone(ZoneId.of("GMT+8"));
        ZonedDateTime serverTime = Instant.ofEpochMilli(App.getApplicationComponent().getSyncModel().getServerTime())
                .atZone(ZoneId.of("GMT+8"));
        LocalDate postDate = postTime.toLocalDate();
        LocalDate serverDate = serverTime.toLocalDate();
        String ret;
        if (serverDate.minusDays(1).isBefore(postDate)) {
            ret = postTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (serverDate.minusDays(2).isBefore(postDate)) {
            ret = "昨天" + postTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        } else if (serverDate.minusYears(1).isBefore(postDate)) {
            ret = postTime.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
        } else {
            ret = postTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }
        return ret;
    }
}
