/*
 * Chat list item that shows a shared feed as a card below the send time. render runs the base
 * rendering, then reads the message's feed and picks one of four delegate and controller pairs by
 * feed type. createDelegate builds the pair through Pan, and bindFeed swaps the delegate's root
 * into vMessageFeedContentWrapper before passing it the feed. A missing feed hides the whole item.
 */
package cn.sylenix.campus.ui.common.chat;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.ui.common.chat.delegate.AbstractFeedMessageDelegate;
import cn.sylenix.campus.ui.common.chat.delegate.AbstractFeedMessageDelegateController;
import cn.sylenix.campus.ui.common.chat.delegate.CampaignFeedMessageController;
import cn.sylenix.campus.ui.common.chat.delegate.CampaignFeedMessageDelegate;
import cn.sylenix.campus.ui.common.chat.delegate.HobbyFeedMessageDelegate;
import cn.sylenix.campus.ui.common.chat.delegate.HobbyFeedMessageDelegateController;
import cn.sylenix.campus.ui.common.chat.delegate.NormalFeedMessageDelegate;
import cn.sylenix.campus.ui.common.chat.delegate.NormalFeedMessageDelegateController;
import cn.sylenix.campus.ui.common.chat.delegate.OrganizationFeedMessageController;
import cn.sylenix.campus.ui.common.chat.delegate.OrganizationMessageDelegate;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import timber.log.Timber;

@Xml(R.layout.item_feed_message)
public class FeedMessageViewBundle extends BaseMessageViewBundle {
    @Bind(R.id.message_feed_content_wrapper)
    RelativeLayout vMessageFeedContentWrapper;


    /**
     * render() goes to renderMessage, so it draws both the send time and the feed card.
     */
    @Override
    public BaseMessageViewBundle render() {
       return renderMessage();
    }

    public FeedMessageViewBundle renderMessage() {
        // super.render must run first, because it shows the root, which renderFeedContent may then
        // hide again when there is no feed; in the other order the show would undo the hide.
        super.render();
        renderFeedContent();
        return this;
    }

    /**
     * 渲染Feed内容
     */
    protected void renderFeedContent() {
        Feed feed = null;
        // A null message also throws here, so it ends up in the feed == null branch with the root
        // already hidden by super.render.
        try {
            // 此处有可能产生异常?!
            feed = getMessage().feed();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
        if (feed == null) {     // Feed 为空, 隐藏整个布局, 并输出日志提示;
            ViewUtils.hideViews(getRootView());
            Timber.e("Feed 为空, 无法渲染当前 Message");
        } else {
            bindFeed(feed);
        }
    }

    protected void bindFeed(@NonNull Feed feed) {
        final DelegateAndCtrl which;
        // Type 4 selects the campaign pair, 5 the hobby pair and 6 the organization pair. Type 3
        // replaces the feed with getOriginalFeed and shows that with the normal pair, and 0 or any
        // other value uses the normal pair.
        switch (feed.getType()) {
            case 4:
                which = DelegateAndCtrl.CampaignFeed;
                break;
            case 5:
                which = DelegateAndCtrl.HobbyFeed;
                break;
            case 6:
                which = DelegateAndCtrl.OrganizeFeed;
                break;
            case 3:
                feed = feed.getOriginalFeed();
                which = DelegateAndCtrl.NormalFeed;
                break;
            case 0:
            default:
                which = DelegateAndCtrl.NormalFeed;
                break;
        }
        // A new delegate is built on every bind, and removeAllViews drops the previous one, so the
        // wrapper holds exactly one card, which fills its width and wraps its height.
        AbstractFeedMessageDelegate delegate = createDelegate(which);
        vMessageFeedContentWrapper.removeAllViews();
        vMessageFeedContentWrapper.addView(delegate.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        delegate.setFeed(feed)
                .render();
    }


    @Deprecated
    private void layoutBubble(Message message) {
        if (Message.isFromMe(message)) {
            ViewUtils.setPaddingLeft(vMessageFeedContentWrapper, 125, ViewUtils.Dimen.dp);
            ViewUtils.setPaddingRight(vMessageFeedContentWrapper, 15, ViewUtils.Dimen.dp);
            vMessageFeedContentWrapper.setGravity(Gravity.RIGHT);
        } else {
            ViewUtils.setPaddingLeft(vMessageFeedContentWrapper, 15, ViewUtils.Dimen.dp);
            ViewUtils.setPaddingRight(vMessageFeedContentWrapper, 125, ViewUtils.Dimen.dp);
            vMessageFeedContentWrapper.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 各类 Feed 对应的 Delegate:
     * <ul>
     * <li>普通 Feed --> NormalFeedMessageDelegate;</li>
     * <li>兴趣 Feed --> HobbyFeedMessageDelegate;</li>
     * <li>活动 Feed --> OrganizationMessageDelegate;</li>
     * <li>校园活动 Feed --> CampaignFeedMessageDelegate;</li>
     * </ul>
     */
    protected enum DelegateAndCtrl {
        NormalFeed(NormalFeedMessageDelegate.class, NormalFeedMessageDelegateController.class),
        HobbyFeed(HobbyFeedMessageDelegate.class, HobbyFeedMessageDelegateController.class),
        OrganizeFeed(OrganizationMessageDelegate.class, OrganizationFeedMessageController.class),
        CampaignFeed(CampaignFeedMessageDelegate.class, CampaignFeedMessageController.class);

        public final @NonNull Class<? extends AbstractFeedMessageDelegate> delegateClass;
        /**
         * The field is marked nullable, but every constant here supplies a controller;
         * createDelegate passes it straight to controlledBy.
         */
        public final @Nullable Class<? extends AbstractFeedMessageDelegateController> controllerClass;

        DelegateAndCtrl(@NonNull Class<? extends AbstractFeedMessageDelegate> delegateClass,
                        @Nullable Class<? extends AbstractFeedMessageDelegateController> controllerClass) {
            this.delegateClass = delegateClass;
            this.controllerClass = controllerClass;
        }
    }

    @CheckResult
    private @NonNull AbstractFeedMessageDelegate createDelegate(@NonNull DelegateAndCtrl which) {
        // The delegate is inflated with no parent, and bindFeed attaches its root afterwards.
        // @CheckResult flags any caller that drops the returned delegate.
        return Pan.with(getActivity(), which.delegateClass)
                .controlledBy(which.controllerClass)
                .inflate(null, null, false);
    }

}
