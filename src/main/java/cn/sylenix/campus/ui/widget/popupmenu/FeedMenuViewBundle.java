/*
 * Lays out the feed popup menu for the current feed. When the feed lacks an id or a post, the
 * whole root is hidden. Otherwise it shows a share area of external targets plus an optional
 * campus share, and an operation area with delete, visible only for the current user's own post.
 * The divider appears only when both areas are visible. A horizontal gap computed from the screen
 * width by getGapSizePx is applied as margins and padding. shareViews and operateViews are filled
 * in onInit, and FeedMenuController reads them to attach click listeners.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.support.annotation.CheckResult;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.chopsticks.Chopstick;
import cn.sylenix.chopsticks.LinearLayoutStick;

import timber.log.Timber;

/**
 * 几个要点:
 * 1. 默认显示校内分享
 * 2. 根据gap size决定宽度
 */
@Xml(R.layout.feed_detail_popup_menu)
public class FeedMenuViewBundle extends ViewBundle {

    private AccountModel accountModel;

    @Bind(R.id.feed_detail_menu_share_wrapper)
    protected View vShareAreaWrapper;
    @Bind(R.id.feed_detail_menu_divider)
    protected View vDivider;
    @Bind(R.id.feed_detail_menu_operation_wrapper)
    protected View vOperateAreaWrapper;

    @Bind(R.id.share_hint_text)
    protected View vShareHint;
    @Bind(R.id.share_to_campus)
    protected TextView vCampus;
    @Bind(R.id.share_to_wechat_moments)
    protected View vMoments;
    @Bind(R.id.share_to_wechat_friends)
    protected View vWechatFriends;
    @Bind(R.id.share_to_qzone)
    protected View vQzone;
    @Bind(R.id.share_to_qq_friends)
    protected View vQQFriends;

    @Bind(R.id.del_feed)
    protected View vDeleteFeed;

    /**
     * Stay empty until onInit runs; before that getGapSizePx counts no share items and the
     * controller would attach no listeners.
     */
    protected View[] shareViews = new View[]{};
    protected View[] operateViews = new View[]{};

    protected Feed feed;

    protected boolean campusShareEnabled = true;

    public FeedMenuViewBundle() {
        accountModel = App.getApplicationComponent().getAccountModel();
    }

    @Override
    public ViewModel render() {
        return updateMenu();
    }

    public Feed getFeed() {
        return feed;
    }

    public String getFeedId() {
        return feed != null ? feed.getFeedId() : null;
    }

    public FeedMenuViewBundle setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }

    @Override
    protected void onInit() {
        super.onInit();
        shareViews = new View[]{
                vMoments,
                vWechatFriends,
                vQzone,
                vQQFriends,
        };
        operateViews = new View[]{
                vDeleteFeed
        };
    }

    /**
     * show when binding, feed exits and update operation btn:
     * 1. share to campus
     * 2. delete
     */
    public FeedMenuViewBundle updateMenu() {
        // All three areas are hidden first, and each layout method turns its own area back on, so
        // a previous render's visibility never carries over.
        if (!isFeedValid()) {
            ViewUtils.hideViews(getRootView());
        } else {
            ViewUtils.showViews(getRootView());
            ViewUtils.hideViews(vShareAreaWrapper, vOperateAreaWrapper, vDivider);
            int gapSize = getGapSizePx();
            Timber.d("GapSizePx: %d", gapSize);

            boolean showShare = layoutShareArea(gapSize);
            boolean showOperation = layoutOperateArea(gapSize);

            ViewUtils.setVisible(showShare && showOperation, vDivider);
        }
        return this;
    }

    protected boolean isFeedValid() {
        return !(feed == null || TextUtils.isEmpty(feed.getFeedId()) || feed.getPost() == null);
    }

    protected boolean layoutShareArea(int gapSize) {
        //position share hint
        Chopstick.of(vShareHint).asLinear().marginLeft(gapSize)
                .apply();

        // The non-short-circuit | makes both methods run; with || the campus button would not be
        // laid out whenever an external share item was visible.
        boolean showShareHint = layoutShareItems(gapSize) | layoutCampusShare(gapSize);
        ViewUtils.setVisible(showShareHint, vShareAreaWrapper);
        return showShareHint;
    }

    @CheckResult
    protected boolean layoutCampusShare(int gapSize) {
        if (campusShareEnabled) {
            FailFast.assertAllNotNull(feed);
            FailFast.assertAllNotNull(feed.getPost());
            Chopstick.of(vCampus).asLinear().marginLeft(gapSize).apply();
            if (feed.getPost().hasShared()) {
                ViewUtils.setDrawableTop(vCampus, R.drawable.selector_cancel_share_campus);
                ViewUtils.setTextRes(vCampus, R.string.cancel_share_to_campus);
            } else {
                ViewUtils.setDrawableTop(vCampus, R.drawable.selector_share_campus);
                ViewUtils.setTextRes(vCampus, R.string.share_to_campus);
            }
        } else {
            ViewUtils.hideViews(vCampus);
        }
        return campusShareEnabled;
    }

    @CheckResult
    private boolean layoutShareItems(int gapSize) {
        boolean shareHintVisible = false;
        // Null entries are skipped. Only the last item also gets a right margin, so the row has a
        // gap on both ends.
        for (int i = 0; i < shareViews.length; i++) {
            View share = shareViews[i];
            if (share != null) {
                ViewUtils.showViews(share);
                LinearLayoutStick stick = (LinearLayoutStick) Chopstick.of(share)
                        .asLinear().marginLeft(gapSize);
                if (i == shareViews.length - 1) {
                    stick.marginRight(gapSize);
                }
                stick.apply();
                shareHintVisible = true;
            }
        }
        return shareHintVisible;
    }

    public FeedMenuViewBundle setCampusShareEnabled(boolean campusShareEnabled) {
        this.campusShareEnabled = campusShareEnabled;
        return this;
    }

    protected boolean layoutOperateArea(int gapSize) {
        //判断是不是同一用户
        String userId = null;
        // Any missing link in the post, user chain leaves userId null instead of aborting the
        // layout.
        try {
            userId = feed.getPost().getUser().getUserId();
        } catch (Exception e) {
            Timber.d(e, "wtf");
        }

        ViewUtils.setPaddingLeft(vOperateAreaWrapper, gapSize, ViewUtils.Dimen.px);
        // The delete button and its wrapper share one visibility, decided by whether the post's
        // author is the current user.
        boolean visibleWrapper = accountModel.isCurrentUser(userId);
        ViewUtils.setVisible(visibleWrapper, vDeleteFeed, vOperateAreaWrapper);
        return visibleWrapper;
    }

    /**
     * 边距也要动态计算的
     */
    protected int getGapSizePx() {
        // Integer arithmetic. With 4 share items plus campus, itemCount is 5. On a 1080 px screen
        // where dpToPx(58) is 174 and dpToPx(20) is 60, the gap is (1080 - 870) / 6 = 35, raised
        // to the minimum of 60. On a 1440 px screen it is (1440 - 870) / 6 = 95.
        int itemCount = shareViews.length + ((campusShareEnabled) ? 1 : 0);
        int screenWidth = ViewUtils.getScreenWidth();
        int itemAreaWidthPx = itemCount * ViewUtils.dpToPx(itemWidthDp);
        float gapSizeDp = Math.max((screenWidth - itemAreaWidthPx) / (itemCount + 1), ViewUtils.dpToPx(20));
        return (int) gapSizeDp;
    }

    /**
     * Width of one menu item in dp, assumed by the gap calculation above.
     */
    public static final float itemWidthDp = 58f;
}
