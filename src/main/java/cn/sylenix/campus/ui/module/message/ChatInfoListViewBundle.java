/*
 * Holds and draws the chat list. autoRender pulls chats from IMModel, puts two fixed entries for
 * my friends and my campus network at the top, and stores the result through CHAT_INFO_FILTER.
 * ChatInfoAdapter maps each entry's chatType to one of six ChatItemType rows, and each row is
 * built by Pan from a row view bundle and its controller. render draws the list and then applies
 * the top bar, which carries the title and a search button.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarViewBundle;
import cn.sylenix.campus.ui.module.search.SearchUserActivity;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Xml(R.layout.fragment_chat_info_list)
public class ChatInfoListViewBundle extends PullRefreshListViewBundle implements AutoRenderedViewModel {

    /**
     * Keeps the five fixed types (101, 102, 103, 998, 999) whatever their content. Any other entry
     * needs a non-zero chat id and at least one user; for example, type 0 with chat id 0 is
     * dropped and logged as JSON. Null entries are dropped without a log.
     */
    public static final CollectionUtil.Filter<ChatInfo> CHAT_INFO_FILTER = new CollectionUtil.Filter<ChatInfo>() {
        @Override
        public boolean test(ChatInfo chatInfo) {
            boolean truth = false;
            if (chatInfo != null) {
                int chatType = chatInfo.chatType();
                if (chatType == 103
                        || chatType == 102
                        || chatType == 101
                        || chatType == 999
                        || chatType == 998) {
                    // 好友申请 & 系统消息 & 校园助手 & 我的好友 & 我的校园人脉
                    truth = true;
                } else {
                    // 不是特殊类型
                    truth = chatInfo.chatId() != 0
                            && !CollectionUtil.isNullOrEmpty(chatInfo.chatUsers());
                    if (!truth) {
                        Timber.e("聊天信息被过滤 %s", App.getApplicationComponent().getGson().toJson(chatInfo));
                    }
                }
            }
            return truth;
        }
    };

    /**
     * Built in onInit; render calls apply on it, so render relies on onInit having run.
     */
    private GeneralTopbarViewBundle topbar;

    /**
     * Starts empty and is replaced as a whole by setChatInfos. Both the adapter and the
     * controller's delete work on this field.
     */
    protected List<ChatInfo> chatInfos = new ArrayList<>();

    @Override
    protected void onInit() {
        super.onInit();


        topbar = Pan
                .with(getActivity(), GeneralTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView())
                .setTitle("朋友")
                .setRightImage(R.drawable.selector_search_btn, new Runnable() {
                    @Override
                    public void run() {
                        // Search opens only when tryOpenCampusInfo returns false; when it returns
                        // true, nothing else happens here, not even the stat event.
                        if (!Sentinel.tryOpenCampusInfo(ChatInfoListViewBundle.this.getActivity())) {
                            Stat.logEvent("发现页搜索框点击");

                            startActivity(SearchUserActivity.createIntent());
                        }
                    }
                });

    }

    public List<ChatInfo> getChatInfos() {
        return chatInfos;
    }

    public void setChatInfos(List<ChatInfo> chatInfos) {
        // Only entries that pass CHAT_INFO_FILTER are stored.
        this.chatInfos = CollectionUtil.filter(chatInfos, CHAT_INFO_FILTER);
    }

    @Override
    public boolean hasMoreData() {
        // Always false: the whole list arrives in one load, so there is no paging.
        return false;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ChatInfoAdapter();
    }

    @Override
    public ViewModel render() {
        // The list is drawn first, then the top bar.
        super.render();
        topbar.apply();
        return this;
    }

    @Override
    public void autoRender() {
        // After the two inserts, the order is 999 (my friends), then 998 (campus network), then
        // the model's chats. Both inserts go into the list that IMModel returned.
        List<ChatInfo> chatInfos = App.getApplicationComponent().getIMModel().getChatInfos();
        chatInfos.add(0, new ChatInfo(998));
        chatInfos.add(0, new ChatInfo(999));
        setChatInfos(chatInfos);
    }

    public class ChatInfoAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getChatInfo(position);
        }

        @Override
        public int getViewTypeCount() {
            // There are six row types, one per enum constant. getItemViewType returns an ordinal,
            // so the type always lies in 0..5, as ListView requires.
            return ChatItemType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            ChatInfo chatInfo = getChatInfo(position);
            int itemType = 0;
            switch (chatInfo.chatType()) {
                case 103:
                    itemType = ChatItemType.FRIEND_REQUEST.ordinal();
                    break;
                case 102:
                    itemType = ChatItemType.MESSAGE_NOTIFY.ordinal();
                    break;
                case 101:
                    itemType = ChatItemType.CAMPUS_HELPER.ordinal();
                    break;
                case 999:
                    itemType = ChatItemType.FRIEND.ordinal();
                    break;
                case 998:
                    itemType = ChatItemType.INDIRECT_FRIEND.ordinal();
                    break;
                // Types 0 and 1, and any unknown type, all fall back to NORMAL_CHAT rows.
                case 0:
                case 1:
                    itemType = ChatItemType.NORMAL_CHAT.ordinal();
                    break;
                default:
                    Timber.w("Unknown chatInfo type");
                    itemType = ChatItemType.NORMAL_CHAT.ordinal();
            }
            return itemType;
        }

        @Override
        public int getCount() {
            return chatInfos.size();
        }

        public ChatInfo getChatInfo(int position) {
            return chatInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row type picks both classes. ListView only passes back a convertView from a row
            // of the same view type, so Pan is handed a view of the matching bundle class.
            ChatItemType itemType = ChatItemType.values()[getItemViewType(position)];

            ChatInfoItemViewBundle bundle = Pan
                    .with(getActivity(), itemType.viewBundleClass)
                    .controlledBy(itemType.controllerClass)
                    .inflate(parent, convertView, false);

            // 数据绑定
            ChatInfo chatInfo = getChatInfo(position);
            Timber.d("准备展示 ChatItem id: %d, lastUpdateTime: %s",
                    chatInfo.chatId(), chatInfo.getLastUpdateTime());

            // The entry is set before render, because the row draws from it.
            bundle.setChatInfo(chatInfo);

            // 支持长按
            bundle.getRootView().setLongClickable(true);

            bundle.render();
            return bundle.getRootView();
        }

    }

    /**
     * Maps each row kind to its view bundle and controller. CAMPUS_HELPER shares NORMAL_CHAT's
     * classes but keeps its own view type. Constant order fixes the ordinals the adapter uses as
     * view type numbers.
     */
    public enum ChatItemType {
        // ViewBundle类，Controller类
        NORMAL_CHAT(ChatInfoItemViewBundle.class, ChatInfoItemController.class),
        CAMPUS_HELPER(ChatInfoItemViewBundle.class, ChatInfoItemController.class),
        MESSAGE_NOTIFY(NotifyItemViewBundle.class, NotifyItemController.class),
        FRIEND_REQUEST(FriendReqItemViewBundle.class, FriendRequestItemController.class),
        FRIEND(MyFriendItemViewBundle.class, MyFriendItemController.class),
        INDIRECT_FRIEND(IndirectFriendItemViewBundle.class, IndirectFriendItemController.class);

        public Class<? extends ChatInfoItemViewBundle> viewBundleClass;
        public Class<? extends ChatInfoItemController> controllerClass;

        ChatItemType(Class<? extends ChatInfoItemViewBundle> viewBundleClass,
                     Class<? extends ChatInfoItemController> controllerClass) {
            this.viewBundleClass = viewBundleClass;
            this.controllerClass = controllerClass;
        }

    }

}
