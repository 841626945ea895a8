/*
 * Adds a retry handler on the send-status icon of the user's own messages, on top of the avatar
 * click inherited from MessageItemController. The handler reads the bound view bundle's message.
 * When the message has a failed status, the handler removes it from IMModel, resets its time and
 * status, redraws the item and passes it to IMAction.sendMessage. IMModel and IMAction come from
 * the application component when the controller is created.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class MyMessageItemController extends MessageItemController<MyMessageItemViewBundle>
{

    public static final String TAG = "IM.MyMessageItemController";

    protected IMModel imModel = App.getApplicationComponent().getIMModel();
    protected IMAction imAction = App.getApplicationComponent().getIMAction();

    @SuppressWarnings("unused")
    protected SyncModel syncModel = App.getApplicationComponent().getSyncModel();


    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.sendStatusIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Sentinel.tryOpenCampusInfo returns true, the click does nothing further.
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                    return;
                }
                Message message = viewModel.getMessage();
                switch (message.getSendStatus()) {
                    case 1:    // 处在发送状态中,

                        break;
                    case 2:  // 发送失败时, 可提供重发;
                        Timber.tag(TAG).d("准备重发消息: msgId");
                        imModel.removeMessages(message);  // 先移除原本不成功的消息;
                        // createAt is refreshed and the status set to 1 before renderMine. The
                        // redraw then shows the spinning icon and a send time from the server
                        // clock, and only afterwards does imAction receive the message.
                        message.createAt(App.getApplicationComponent().getSyncModel().getServerTime()); // 更新时间
                        message.setSendStatus(1);     // 再将状态更新成 "正在发送"
                        viewModel.renderMine();
                        imAction.sendMessage(message);
                        break;
                    default:      // 其余状态无需处理;
                        break;
                }
            }
        });

    }

}
