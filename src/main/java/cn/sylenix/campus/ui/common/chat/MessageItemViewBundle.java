/*
 * Renders one chat message into the item_message layout: the sender's avatar, the message text and
 * an optional time label. The models and Picasso come from the application component at
 * construction. Callers set a message and showTime before render, which hides the whole item when
 * no message is set.
 */
package cn.sylenix.campus.ui.common.chat;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.DateUtils;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

@Xml(R.layout.item_message)
public class MessageItemViewBundle extends ViewBundle {
    @Bind(R.id.send_time_tv)
    TextView timeTv;
    @Bind(R.id.message_avatar)
    ImageView avatar;

    @Bind(R.id.message_content_tv)
    TextView messageContentTv;

    protected Message message;

    private AccountModel accountModel;
    private UserModel userModel;
    private Picasso picasso;
    /**
     * False by default, so the time label stays hidden until setShowTime(true) is called.
     */
    private boolean showTime;

    /**
     * Needs the application component to be ready, since all three dependencies are fetched from
     * it here.
     */
    public MessageItemViewBundle() {
        accountModel = App.getApplicationComponent().getAccountModel();
        userModel =  App.getApplicationComponent().getUserModel();
        picasso = App.getApplicationComponent().getPicasso();
    }
    public boolean isShowTime() {
        return this.showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setMessage(Message message) {
        this.message = message;
    }


    @Override
    public ViewModel render() {
        // All three renderers read message without checking it, so this guard must run first.
        if (message == null) {
            ViewUtils.hideViews(getRootView());
            Timber.w("message is null, won't show messageItem");
            return this;
        }

        ViewUtils.showViews(getRootView());
        renderAvatar();
        renderContent();
        renderTime();
        return this;
    }

    protected void renderTime() {
        // 这里不需要判断 message是否为null
        if (isShowTime()) {
            ViewUtils.showViews(timeTv);
            // A createAt of 0 falls back to the receive time, and the label is hidden if that is 0
            // or negative too. For example, createAt 0 with receive time 0 shows no time.
            long createAt = message.createAt();
            if (0 == createAt) {
                createAt = message.getReceiveTimeMillis();
            }

            if (createAt > 0) {
                ViewUtils.setTextSafe(timeTv, DateUtils.formatDateTime(createAt));
            } else {
                ViewUtils.hideViews(timeTv);
            }
        } else {
            ViewUtils.hideViews(timeTv);
        }
    }

    private void renderContent() {
        // A null text clears the TextView.
        if (message.text() != null) {
            ViewUtils.setTextSafe(messageContentTv, message.text());
        } else {
            ViewUtils.setTextSafe(messageContentTv, "");
            Timber.w("message text is null, won't show message content");
        }
    }


    /**
     *
     * 显示头像
     */
    public void renderAvatar() {
        String url = null;
        // The current user's avatar comes from the account. Any other sender is looked up in
        // userModel, and an unknown id leaves url null.
        if (accountModel.isCurrentUser(message.fromUserId())) {
            //当前用户
            url = accountModel.getUser().getAvatar();
        } else {
            TinyUser user = userModel.findUser(message.fromUserId());
            if (user != null) {
                url = user.getAvatar();
            } else {
                Timber.d("Cannot find user [id: %s]", message.fromUserId());
            }
        }


        // With no url the ImageView shows the default avatar. A failed load shows the default
        // avatar.
        if (url != null) {
            // show avatar
            picasso.load(url)
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .fit()
                    .into(avatar);
        } else {
            // Cancelling first stops an earlier load into this ImageView from finishing later and
            // replacing the default image.
            picasso.cancelRequest(avatar);
            avatar.setImageResource(R.drawable.avatar_default);
            Timber.d("Cannot show avatar, url is null");
        }
    }

}
