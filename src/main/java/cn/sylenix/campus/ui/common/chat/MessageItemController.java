package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

/**
 * 对于收到和寄出的Message来说，有一些特殊的事件处理，它们应该被区分。
 */
public class MessageItemController<T extends UserMessageItemViewBundle> extends BaseMessageController<T> {


    @Override
    protected void initView() {
        // An avatar click logs and records a stat event. It then opens the sender's profile only
        // when a message is bound, its fromUserId is non-null and Sentinel.tryOpenCampusInfo
        // returns false. The Sentinel check is skipped entirely when the id is null.
        ViewUtils.setOnClick(viewModel.avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("在聊天页面点击了消息头像");
                Stat.logEvent("私信内页头像点击");
                if (viewModel.getMessage() != null) {
                    String uid = viewModel.getMessage().fromUserId();
                    if (uid != null && !Sentinel.tryOpenCampusInfo(getActivity())) {
                        viewModel.getActivity().startActivity(ProfileActivity.newIntent(uid));
                    }
                }
            }
        });
    }

}
