/*
 * Drives the shared behaviour of a feed post item: like, share, author-name and resend clicks,
 * plus reactions to bus events for the bound feed. Each handler reads the feed currently bound to
 * viewModel, and the like and share paths ignore fake feeds. Liking sends a request through
 * FeedAction tagged with a per-feed token, updates the post and its likes list locally, and stores
 * the feed in FeedModel; events carrying that token or the feed's update token make the view
 * re-render through prepare. Resending marks the feed as sending, queues a SendTask and posts a
 * sending event.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.module.send.SendTask;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuController;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import timber.log.Timber;

public class AbstractFeedPostController<T extends AbstractPostItemViewBundle>
    extends GeneralController<T> {
    FeedAction feedAction = App.getApplicationComponent().getFeedAction();
    AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    @CallSuper
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vLikeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Feed feed = viewModel.getFeed();
                // Passes the current liked state, which toggleLike treats as the state to undo.
                if (feed != null && !feed.isFake()) {
                    toggleLike(viewModel.feed.getPost().hasLiked());
                }
            }
        });

        ViewUtils.setOnClick(viewModel.vShareTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Feed feed = viewModel.getFeed();
                if (feed != null && !feed.isFake()) {
                    showShareMenu(viewModel.feed.getPost().hasShared());
                }
            }
        });

        viewModel.userNameTv.setOnNameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only when Sentinel.tryOpenCampusInfo returns false; a null
                // anywhere along the feed, post and user chain is caught and leaves the id null,
                // so the click then does nothing.
                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                    String userId = null;
                    try {
                        userId = viewModel.getFeed().getPost().getUser().getUserId();
                    } catch (Throwable ignored) {}
                    if (!TextUtils.isEmpty(userId)) {
                        viewModel.startActivity(ProfileActivity.newIntent(userId));
                    }
                }
            }
        });

        ViewUtils.setOnClick(viewModel.failLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Feed feed = viewModel.getFeed();
                resendPost(feed);
            }
        });
    }

    /**
     * The feed is first switched to the sending state in FeedModel for the UI, then one of three
     * SendTask forms is queued on the async executor: second-hand posts, link posts, or text with
     * images. Any exception while building or queuing the task is only logged, and the sending
     * event is posted afterwards in every case, keyed by the send-post key of the feed's type.
     */
    protected void resendPost(Feed feed) {
        // 1 = 发送中
        feed.setStatus(1);
        // UI
        feedModel.setSendingFeed(feed.isAnonymous(), feed.getCategory(), feed);
        // NET
        try {
            // For a sale, the price and original price form the pair; for a purchase request, the
            // minimum and maximum price do. Selling at 30 with an original price of 50 sends
            // (true, 30, 50).
            if (feed.getSecondHand() != null) {
                // 二手可能是出售的价格，可能是求购的价格
                double lowerPrice = (feed.getSecondHand().isSelling() ?
                    feed.getSecondHand().getPrice() : feed.getSecondHand().getMinPrice());
                double higherPrice = (feed.getSecondHand().isSelling() ?
                    feed.getSecondHand().getOriginalPrice() : feed.getSecondHand().getMaxPrice());
                App.getApplicationComponent().getAsyncExecutor().execute(new SendTask(
                    feed.getPost().getPostContent().getText(),
                    feed.getPost().getPostContent().getImg(),
                    feed.getCategory(),
                    feed.isAnonymous(),
                    feed.getSecondHand().isSelling(),
                    lowerPrice,
                    higherPrice
                ));
            } else if (feed.getPost().getPostContent().getLink() != null) {
                App.getApplicationComponent().getAsyncExecutor().execute(new SendTask(
                    feed.getPost().getPostContent().getText(),
                    feed.getPost().getPostContent().getLink()
                ));
            } else {
                App.getApplicationComponent().getAsyncExecutor().execute(new SendTask(
                    feed.getPost().getPostContent().getText(),
                    feed.getPost().getPostContent().getImg(),
                    feed.getCategory(),
                    feed.isAnonymous()
                ));
            }
        } catch (Exception e) {
            Timber.e(e, "重新发送帖子出现错误");
        }
        postEvent(new FeedModel.FeedSendingEvent(EventToken.forKey(FeedModel.getFeedType(
            feed.isAnonymous(), feed.getCategory()).getSendPostKey())));
    }

    /**
     * Builds the menu from viewModel.canShare, refreshes it with updateMenu and shows its root
     * view in a bottom popup, only for a bound feed that is not fake.
     */
    protected void showShareMenu(boolean selected) {
        if (viewModel.getFeed() != null && !viewModel.getFeed().isFake()) {
            this.showBottomMenu(
                createMenu(viewModel.canShare())
                    .updateMenu()
                    .getRootView());
        }
    }

    /**
     * selected is the state before the click. The request is sent first, then the post is changed
     * locally without waiting for a reply: if it was liked, the count drops by one and the current
     * user's entry is removed from the shown likes; otherwise the count rises by one and the user,
     * found in the list or taken from the account model, is put at index 0. Errors while editing
     * the likes list are logged and skipped. A liked post with 5 likes becomes unliked with 4.
     */
    protected void toggleLike(boolean selected) {
        Feed feed = viewModel.getFeed();
        if (feed != null && !feed.isFake() && !Sentinel.tryOpenCampusInfo(getActivity())) {
            feedAction.toggleLike(viewModel.feed.getFeedId(),
                getLikeToken(),
                selected
            );

            Post post = viewModel.feed.getPost();
            if (selected) {
                post.setLikesCount(post.getLikesCount() - 1);
                try {
                    TinyUser likeUser = CollectionUtil.find(viewModel.feed.getFeedShowNonNull().likes(),
                        new CollectionUtil.Filter<TinyUser>() {
                            @Override
                            public boolean test(TinyUser user) {
                                return user != null &&
                                    App.getApplicationComponent().getAccountModel().isCurrentUser(user.getUserId());
                            }
                        });
                    if (likeUser != null) {
                        viewModel.feed.getFeedShow().likes().remove(likeUser);
                    }
                } catch (Throwable e) {
                    Timber.w(e, "wtf");
                }
            } else {
                post.setLikesCount(post.getLikesCount() + 1);
                try {
                    TinyUser likeUser = null;
                    try {
                        likeUser = CollectionUtil.find(viewModel.feed.getFeedShowNonNull().likes(),
                            new CollectionUtil.Filter<TinyUser>() {
                                @Override
                                public boolean test(TinyUser user) {
                                    return user != null &&
                                        App.getApplicationComponent().getAccountModel().isCurrentUser(user.getUserId());
                                }
                            });
                    } catch (Exception e) {
                        Timber.w(e, "wtf");
                    }
                    if (likeUser == null) {
                        likeUser = App.getApplicationComponent().getAccountModel().getUser();
                    }
                    viewModel.feed.getFeedShowNonNull().likes().add(0, likeUser);
                } catch (Throwable e) {
                    Timber.w(e, "wtf");
                }
            }
            // The liked flag flips after the count is adjusted, and addFeed stores the changed
            // feed in the model.
            post.toggleLike();
            feedModel.addFeed(viewModel.feed);
        }
    }

    @CheckResult
    protected FeedMenuViewBundle createMenu(boolean canShare) {
        // Feeds of type 4 get the campaign menu, built from the feed's campaign with campus
        // sharing turned off; every other feed gets the regular feed menu, with campus sharing set
        // from canShare. Both are inflated without a parent for use in a popup, and @CheckResult
        // marks that callers must use the returned bundle.
        if (viewModel.getFeed() != null && viewModel.getFeed().getType() == 4) {
            return ((WebViewActivity.CampaignMenuViewBundle) Pan.with(viewModel.getActivity(),
                WebViewActivity.CampaignMenuViewBundle.class)
                .controlledBy(WebViewActivity.CampaignMenuController.class)
                .inflate(null, null, false))
                .setCampaign(viewModel.getFeed().getOriginalCampaign())
                .setCampusShareEnabled(false);
        } else {
            return ((FeedMenuViewBundle) Pan.with(viewModel.getActivity(), FeedMenuViewBundle.class)
                .controlledBy(FeedMenuController.class)
                .inflate(null, null, false))
                .setFeed(viewModel.getFeed())
                .setCampusShareEnabled(canShare);
        }
    }

    protected BottomPopupWindow showBottomMenu(@NonNull View menuView) {
        return BottomPopupWindow.create(getActivity()).setContentViewFluent(menuView).showFluent();
    }

    @NonNull
    private EventToken getLikeToken() {
        return EventToken.of(this, getFeedId() + "ETL");
    }

    protected String getFeedId() {
        return viewModel.getFeed() == null ? null : viewModel.getFeed().getFeedId();
    }

    /**
     * Both the like token and FeedModel's update token for this feed trigger a re-render; an event
     * matching both calls prepare twice.
     */
    public void onEventMainThread(BaseEvent e) {
        if (e.matchesToken(getLikeToken())) {
            viewModel.prepare();
        }
        if (e.matchesToken(FeedModel.feedUpdateToken(getFeedId()))) {
            viewModel.prepare();
        }
    }

    /**
     * A network error on the like request re-renders the item from its current feed state and
     * shows a short failure toast.
     */
    public void onEventMainThread(final BaseNetError e) {
        if (e.matchesToken(getLikeToken())) {
            viewModel.prepare();
            ToastUtils.showShortToast("网络出问题，点赞失败了 %>_<%");
        }
    }

    /**
     * Keyed by the feed id plus a different fixed suffix and bound to this controller, like the
     * like token.
     */
    protected EventToken getFriendToken() {
        return EventToken.of(this, getFeedId() + "addFriend");
    }
}
