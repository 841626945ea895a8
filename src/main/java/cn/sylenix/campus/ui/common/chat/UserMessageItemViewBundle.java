/*
 * Renders one chat row for a user message, showing the sender's avatar and the message text.
 * render hands off to renderMessage, which runs the base render and then either hides the whole
 * row when there is no message or fills the avatar and the text. The avatar url comes from the
 * account model for the current user and from the user model for anyone else, and Picasso loads it
 * into the avatar view. The two models and Picasso are taken from the application component when
 * the object is built, so that component must exist first.
 */
package cn.sylenix.campus.ui.common.chat;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.utils.ViewUtils;

import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class UserMessageItemViewBundle extends BaseMessageViewBundle {
    @Bind(R.id.send_time_tv)
    TextView vSendTimeTv;
    @Bind(R.id.message_avatar)
    ImageView avatar;
    @Bind(R.id.message_content_tv)
    TextView messageContentTv;

    /**
     * Read once at construction from the global component and shared by every render of this row.
     */
    private AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    private UserModel userModel = App.getApplicationComponent().getUserModel();
    private Picasso picasso = App.getApplicationComponent().getPicasso();

    @Override
    public BaseMessageViewBundle render() {
        return renderMessage();
    }

    /**
     * render() comes here, so it runs the base render first and then fills this row. Returns this
     * for chaining.
     */
    public UserMessageItemViewBundle renderMessage() {
        super.render();
        // A null message hides the root view instead of leaving the previous content visible.
        if (getMessage() == null) {
            ViewUtils.hideViews(getRootView());
            Timber.w("message is null, won't show messageItem");
        } else {
            loadAvatar();
            showMessageContent();
        }
        return this;
    }

    protected void showMessageContent() {
        // A null text still writes an empty string, so the view never keeps text from an earlier
        // render.
        if (getMessage().text() != null) {
            ViewUtils.setTextSafe(messageContentTv, getMessage().text());
        } else {
            ViewUtils.setTextSafe(messageContentTv, "");
            Timber.w("message text is null, won't show message content");
        }
    }

    /**
     * The current user's avatar comes from the account, and other senders are looked up by id. An
     * unknown sender or a null url shows the placeholder.
     */
    protected void loadAvatar() {
        String avatarUrl = null;
        if (accountModel.isCurrentUser(getMessage().fromUserId())) {
            // For the current user the url is read from the account model's own user rather than
            // looked up by id.
            avatarUrl = accountModel.getUser().getAvatar();
        } else {
            TinyUser user = userModel.findUser(getMessage().fromUserId());
            if (user != null) {
                avatarUrl = user.getAvatar();
            } else {
                Timber.d("Cannot find user [id: %s]", getMessage().fromUserId());
            }
        }

        if (avatarUrl != null) {
            picasso.load(avatarUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .fit()
                    .into(avatar);
        } else {
            // Cancelling first stops a pending load for an earlier url from finishing later and
            // replacing the placeholder.
            picasso.cancelRequest(avatar);
            avatar.setImageResource(R.drawable.image_placeholder);
            Timber.d("Cannot show avatar, url is null");
        }
    }
}
