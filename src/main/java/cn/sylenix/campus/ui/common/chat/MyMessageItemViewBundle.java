/*
 * Own-message chat item that adds a send-status icon to the user message layout. Rendering first
 * draws the inherited message. Then, when a message is set, getSendStatus chooses between a
 * failure icon, a rotating sending icon and no icon.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import timber.log.Timber;

@Xml(R.layout.item_my_message)
public class MyMessageItemViewBundle extends UserMessageItemViewBundle {
    public static final String TAG = "IM.MyMessageItem";

    /**
     * Each item owns its Animation instance, loaded with the application context.
     */
    private final Animation rotateAnimation =
            AnimationUtils.loadAnimation(App.getInstance(), R.anim.rotate_d800);

    @Bind(R.id.send_message_status_iv)
    protected ImageView sendStatusIv;

    /**
     * Both render entry points go through renderMine, so the user message and the send status
     * always draw together.
     */
    @Override
    public BaseMessageViewBundle render() {
        return renderMine();
    }

    @Override
    public UserMessageItemViewBundle renderMessage() {
        return renderMine();
    }

    public MyMessageItemViewBundle renderMine() {
        // This must call super.renderMessage and not renderMessage: the override calls back into
        // renderMine, so the unqualified call would recurse without end.
        super.renderMessage();
        if (getMessage() != null) {
            renderSendStatus();
        }
        return this;
    }

    /**
     * Requires a non-null message, because the log line and the switch dereference it; renderMine
     * checks this before calling.
     */
    public void renderSendStatus() {
        Timber.tag(TAG).d("render Message[send_status:%s, id:%s, text:%s]", getMessage().getSendStatus(), getMessage().msgId(), getMessage().content().text());
        switch (getMessage().getSendStatus()) {
            case 2:
                // The failed and default states clear the animation because a reused view may
                // still be spinning from an earlier sending state.
                sendStatusIv.clearAnimation();
                App.getApplicationComponent().getPicasso().load(R.drawable.icon_send_msg_failed).into(sendStatusIv);
                ViewUtils.showViews(sendStatusIv);
                break;
            case 1:    // 正在发送中的 Message
                App.getApplicationComponent().getPicasso().load(R.drawable.message_sending).into(sendStatusIv);
                ViewUtils.showViews(sendStatusIv);
                sendStatusIv.startAnimation(rotateAnimation);
                break;
            default:
                sendStatusIv.clearAnimation();
                ViewUtils.hideViews(sendStatusIv);
                break;
        }
    }
}
