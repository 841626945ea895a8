package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.chat.ChattingActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import java.util.ArrayList;

/**
 * A tap on a chat row opens that chat with its users. The fixed rows replace initView with their
 * own screens.
 */
public class ChatInfoItemController extends GeneralController<ChatInfoItemViewBundle> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row gets its chat info after the controller is bound, so it is read here.
                ChatInfo chatInfo = viewModel.getChatInfo();
                ArrayList<String> userIds = new ArrayList<>();
                if (chatInfo.chatUsers() != null) {
                    for (TinyUser user : chatInfo.chatUsers()) {
                        if (user != null) {
                            userIds.add(user.getUserId());
                        }
                    }
                }
                viewModel.startActivity(ChattingActivity.createIntent(chatInfo.chatId(), userIds));
            }
        });
    }
}
