/*
 * Extends the post controller with taps on the avatar, the user name and the whole item, plus
 * event handlers that refresh the item. Avatar taps open the author's profile unless
 * Sentinel.tryOpenCampusInfo returns true. Name taps only record a statistic. Item taps open the
 * post detail through an event or an intent, chosen by the hosting activity. Friend request
 * successes and forward results for this feed or its original campaign re-render the item through
 * renderFeed.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListActivity;
import cn.sylenix.campus.ui.module.newsfeed.RealNameFeedListFragment;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.module.postdetail.PostDetailFragment;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.module.profile.SentFeedActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class FeedPostItemController<T extends FeedPostViewBundle> extends FeedPostController<T>
        implements EventBusActivityController {

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any throwable here, including one from a null feed, post or user, is logged and
                // the tap does nothing else.
                try {
                    if (!Sentinel.tryOpenCampusInfo(viewModel.getActivity())) {
                        trackAvatarClick();
                        String userId = viewModel.feed.getPost().getUser().getUserId();

                        viewModel.startActivity(ProfileActivity.newIntent(userId));
                    }
                } catch (Throwable throwable) {
                    Timber.w(throwable, "wtf");
                }
            }
        }, viewModel.avatarRiv);

        // Tapping the name records a statistic only; it opens nothing.
        ViewUtils.setOnClick(viewModel.userNameTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackNameClick();
            }
        });

        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a null or fake feed are ignored.
                if (viewModel.getFeed() == null || viewModel.getFeed().isFake()) {
                    return;
                }

                openPostDetail();
            }
        });
    }

    protected void openPostDetail() {
        trackPostEnter();

        String postId = getFeedId();

        // SecondHandActivity, SentFeedActivity, ClassifiedFeedActivity and AnonyFeedListActivity
        // receive a CommonPostDetailEvent, CampusActivity receives a router event with 0 as its
        // second argument, and any other host starts CampusActivity through a reply intent for the
        // post.
        if (viewModel.getActivity() instanceof SecondHandActivity
                || viewModel.getActivity() instanceof SentFeedActivity
                || viewModel.getActivity() instanceof ClassifiedFeedActivity
                || viewModel.getActivity() instanceof AnonyFeedListActivity) {

            postEvent(new CommonPostDetailEvent(postId));
        } else if (viewModel.getActivity() instanceof CampusActivity) {

            postEvent(new CampusActivityRouterEvent(postId, 0));
        } else {
            Intent intent = CampusActivity.createIntentForReply(postId,
                    0, "", null);
            getActivity().startActivity(intent);
        }
    }

    private void trackPostEnter() {
        // The statistic is logged only when the host fragment is a RealNameFeedListFragment; other
        // hosts log nothing.
        if (viewModel.getFragment() instanceof RealNameFeedListFragment) {
            Stat.logEvent("新鲜事点击进入帖子内页");
        }
    }

    private void trackAddFriendClick() {
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof RealNameFeedListFragment) {
            Stat.logEvent("新鲜事点击加好友");
        }
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof PostDetailFragment) {
            Stat.logEvent("帖子内页加好友点击");
        }
    }

    private void trackNameClick() {
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof RealNameFeedListFragment) {
            Stat.logEvent("新鲜事点击帖子名字");
        }
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof PostDetailFragment) {
            Stat.logEvent("帖子内页名字点击");
        }
    }

    /**
     * The fragment checks and the SentFeedActivity check are independent, so one tap can log more
     * than one event.
     */
    private void trackAvatarClick() {
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof RealNameFeedListFragment) {
            Stat.logEvent("新鲜事点击帖子头像");
        }
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof PostDetailFragment) {
            Stat.logEvent("帖子内页发帖人头像点击");
        }
        if (viewModel.getActivity() instanceof SentFeedActivity) {
            Stat.logEvent("所有动态内页查看profile");

        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);

        // The parent handler runs first; a matching friend token then shows a success toast and
        // re-renders the item.
        if (event.matchesToken(getFriendToken())) {

            ToastUtils.showShortToast("成功发送好友请求");
            viewModel.renderFeed();
        }
    }

    @Override
    public void onEventMainThread(BaseNetError event) {
        super.onEventMainThread(event);

        // A failed friend request only shows a toast and logs; the item is not re-rendered.
        if (event.matchesToken(getFriendToken())) {

            ToastUtils.showShortToast("发送好友请求失败");
            Timber.d("发送好友请求失败");
        }
    }

    public void onEventMainThread(FeedAction.ForwardEvent event) {

        // A missing feed or campaign leaves campaignId null before both keys are tested.
        Campaign campaign = viewModel.getFeed() == null ? null
                : viewModel.getFeed().getOriginalCampaign();
        String campaignId = campaign == null ? null : campaign.getId();

        if (event.matchesKey(getFeedId()) || event.matchesKey(campaignId)) {

            viewModel.renderFeed();
        }
    }

    public void onEventMainThread(FeedAction.ForwardFailEvent event) {

        // A failed forward re-renders the item the same way a successful one does, matching on the
        // feed id or the original campaign's id.
        Campaign campaign = viewModel.getFeed() == null ? null
                : viewModel.getFeed().getOriginalCampaign();
        String campaignId = campaign == null ? null : campaign.getId();

        if (event.matchesKey(getFeedId()) || event.matchesKey(campaignId)) {

            viewModel.renderFeed();
        }
    }


}
