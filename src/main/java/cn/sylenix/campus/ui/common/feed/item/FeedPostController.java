/*
 * Adds a chat button to feed post items that opens a private chat with the post's author. When a
 * chat with that user is already known, the click goes straight to ChattingActivity. Otherwise it
 * asks the IM action to create one, shows a progress dialog and schedules a 10 second timeout
 * under the key from getLikeToken. The two event handlers act on a failure or chat-info update
 * tagged with Token.createChatResult only while that timeout is pending; they cancel it, dismiss
 * the dialog, and either show an error or open the chat. A timeout or a dismissed dialog cancels
 * the key, so a late result is ignored.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Profile;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.ui.module.chat.ChattingActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.AnoleProgressDialog;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.util.TimeoutChecker;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FeedPostController<T extends FeedPostViewBundle> extends AbstractFeedPostController<T> {

    protected AnoleProgressDialog progressDialog;

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.chatTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Feed feed = viewModel.getFeed();

                // Feeds without a post author, deleted feeds and fake feeds stop here; only the
                // deleted case tells the user.
                if (feed == null || feed.getPost() == null || feed.getPost().getUser() == null) {
                    return;
                }

                if (feed.isDelete()) {
                    ToastUtils.showShortToast("该内容已删除");
                    return;
                }

                if (feed.isFake()) {

                    return;
                }

                // 除了未删除的扩散帖子之外，其他扩散内容若无法获取，均不能进行打开私聊 页面 或 进行私聊
                switch (feed.getType()) {
                    case 3:
                        Feed originFeed = feed.getOriginalFeed();

                        if (originFeed == null || originFeed.isDelete()) {
                            ToastUtils.showShortToast("扩散内容已删除，无法私戳哦~");
                            return;
                        }

                        break;

                    case 5:
                        Profile profile = feed.getProfile();

                        if (profile == null || CollectionUtil.isNullOrEmpty(profile.getHobbies())) {
                            ToastUtils.showShortToast("扩散内容已删除，无法私戳哦~");
                            return;
                        }

                        break;


                    case 6:
                        Profile profile1 = feed.getProfile();

                        if (profile1 == null || CollectionUtil.isNullOrEmpty(
                                profile1.getOrganizations())) {
                            ToastUtils.showShortToast("扩散内容已删除，无法私戳哦~");
                            return;
                        }

                        break;


                    case 4:
                        Campaign campaign = feed.getOriginalCampaign();

                        if (campaign == null || campaign.isDeleted()) {
                            ToastUtils.showShortToast("扩散内容已删除，无法私戳哦~");
                            return;
                        }

                        break;
                    default:
                        break;
                }

                String userId = feed.getPost().getUser().getUserId();
                String postId = feed.getFeedId();

                ChatInfo info = App.getApplicationComponent().getIMModel().getChatInfoByUserId(userId);

                // A missing chat or a chatId of 0 means no chat is open yet, so one is requested
                // and the rest happens in the event handlers below.
                if (info == null || info.chatId() == 0L) {

                    App.getApplicationComponent().getIMAction().createChat(Token.blank, CollectionUtil.listOf(userId));

                    showProgressDialog();
                    TimeoutChecker.schedule(getLikeToken(), new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("发起私信会话超时");
                            dismissProgressDialog();
                            TimeoutChecker.cancel(getLikeToken());
                        }
                    }, 10L, TimeUnit.SECONDS);

                    return;
                }

                Intent intent = ChattingActivity.createIntent(info.chatId(), userId, postId);
                viewModel.startActivity(intent);
            }
        });
    }

    /**
     * The key joins the post author's id, the feed id and hashAll of this controller; because it
     * depends on the current feed, changing the feed while a request is pending makes the handlers
     * miss that request.
     */
    protected String getLikeToken() {

        return StringUtil.nullToEmpty(getPostUserId()) + StringUtil.nullToEmpty(getFeedId()) + ObjectUtil.hashAll(this);
    }

    private String getPostUserId() {
        // Any failure along the feed, post and user chain, such as a missing post, is caught and
        // reported as null.
        try {

            return viewModel.getFeed().getPost().getUser().getUserId();
        } catch (Exception e) {
            return null;
        }
    }

    protected void showProgressDialog() {

        // The dialog is built once and reused; its dismiss listener cancels the pending timeout,
        // so closing the dialog by hand also makes a later chat result be ignored.
        if (progressDialog == null) {
            progressDialog = AnoleProgressDialog.create(getActivity());
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    TimeoutChecker.cancel(getLikeToken());
                }
            });
        }

        progressDialog.show();
    }

    protected void dismissProgressDialog() {

        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(IMAction.CreateChatFail createChatFail) {
        // Failures are matched by the shared createChatResult token and only handled while this
        // controller's timeout is pending.
        if (createChatFail.matchesToken(Token.createChatResult)
                && TimeoutChecker.isPending(getLikeToken())) {

            Timber.d("创建聊天失败");
            TimeoutChecker.cancel(getLikeToken());
            dismissProgressDialog();

            ToastUtils.showShortToast(StringUtil.defaultIfEmpty(createChatFail.getReason(),
                    "无法发送私信, 请稍后再试"));
        }
    }

    public void onEventMainThread(IMModel.ChatInfoUpdateEvent event) {
        // Success is recognised by the shared Token.createChatResult tag, so the pending timeout
        // under this controller's key decides whether this item started the request.
        if (event.matchesToken(Token.createChatResult)) {
            Timber.d("创建聊天成功");
            String postId = getFeedId();
            String userId = getLikeToken();

            if (TimeoutChecker.isPending(userId)) {
                TimeoutChecker.cancel(userId);
                dismissProgressDialog();

                ChatInfo info = App.getApplicationComponent().getIMModel().getChatInfoByUserId(getPostUserId());

                // The chat info is looked up again by the author's id; with no info or no feed id
                // the dialog still closes but no chat opens.
                if (info != null && postId != null) {
                    Intent intent = ChattingActivity.createIntent(info.chatId(),
                            getPostUserId(), postId);
                    viewModel.startActivity(intent);
                }
            }
        }
    }
}
