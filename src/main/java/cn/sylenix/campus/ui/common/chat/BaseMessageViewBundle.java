/*
 * Base for chat list items that holds the Message and a show-send-time flag. render hides the
 * whole root view when no message is set; otherwise it shows the root and draws the send time.
 * Subclasses extend render and, as @CallSuper requires, must call it.
 */
package cn.sylenix.campus.ui.common.chat;

import android.support.annotation.CallSuper;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.annotaions.Xml;

/**
 * 所有类型的Message列表项都必须考虑发送时间的显示问题。
 */
@Xml(R.layout.item_base_message)
public abstract class BaseMessageViewBundle extends ViewBundle {
    @Bind(R.id.send_time_tv)
    TextView vSendTimeTv;

    private boolean showSendTime;
    private Message message;

    public boolean getShowSendTime() {
        return showSendTime;
    }

    public void setShowSendTime(boolean show) {
        this.showSendTime = show;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @CallSuper
    public BaseMessageViewBundle render() {
        if (getMessage() == null) {
            ViewUtils.hideViews(getRootView());
        } else {
            ViewUtils.showViews(getRootView());
            // renderSendTime dereferences getMessage(), so it runs only in this non-null branch.
            renderSendTime();
        }

        return this;
    }

    /**
     * 显示信息的发送时间。
     */
    protected void renderSendTime() {
        // The time comes from createAt, falling back to getReceiveTimeMillis when createAt is 0,
        // and the label is hidden if the result is still not positive. For example, createAt 0
        // with a receive time of 1500 formats 1500, and both at 0 hides the label.
        if (getShowSendTime()) {
            ViewUtils.showViews(vSendTimeTv);
            long sendTime = getMessage().createAt();
            if (0 == sendTime) {
                sendTime = getMessage().getReceiveTimeMillis();
            }
            if (sendTime > 0) {
                ViewUtils.setTextSafe(vSendTimeTv, DateUtils.formatRecentTime(sendTime));
            } else {
                ViewUtils.hideViews(vSendTimeTv);
            }
        } else {
            ViewUtils.hideViews(vSendTimeTv);
        }

    }
}
