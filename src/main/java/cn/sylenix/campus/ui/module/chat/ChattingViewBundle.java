/*
 * Runs the chat screen for one chat: it holds that chat's messages, shows them in a ListView
 * through ChatListAdapter, and keeps the top bar and the offline banner up to date. Setting the
 * chat id marks the chat read in IMModel, loads its messages, appends any local message and sorts
 * them by time. render then sets the title, refreshes the list, sets the top bar's right image and
 * shows or hides the network hint. The adapter reads this bundle's list on every call, so new data
 * appears once the list is replaced and the view is rendered. onInit must run before refresh,
 * because refresh uses the top bar that onInit creates.
 */
package cn.sylenix.campus.ui.module.chat;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.common.chat.BaseMessageController;
import cn.sylenix.campus.ui.common.chat.BaseMessageViewBundle;
import cn.sylenix.campus.ui.common.chat.FeedMessageViewBundle;
import cn.sylenix.campus.ui.common.chat.MessageItemController;
import cn.sylenix.campus.ui.common.chat.MyMessageItemController;
import cn.sylenix.campus.ui.common.chat.MyMessageItemViewBundle;
import cn.sylenix.campus.ui.common.chat.ReceivedMsgItemViewBundle;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@Xml(R.layout.activity_chatting)
public class ChattingViewBundle extends ViewBundle {
    public static final String TAG = "IM.ChattingViewBundle";
    @Bind(R.id.chat_list)
    protected ListView chatList;

    @Bind(R.id.input)
    protected EditText inputEt;
    @Bind(R.id.send)
    protected Button sendBtn;

    @Bind(R.id.network_problem_hint)
    protected View networkHint;

    /**
     * reloadMessages appends this message to the stored ones before sorting; setting it does not
     * reload by itself, so set it before setChatId.
     */
    private Message localMessage;
    private String chatKey;
    private long chatId;
    /**
     * Only the first id is used, as a fallback title; a null or empty list also turns off the
     * right image mode in updateTopbar.
     */
    private ArrayList<String> userIds;
    InnerpageTopbarViewBundle topbar;

    /**
     * The adapter reads count and items straight from this field, so the rows always follow the
     * list that was last assigned here.
     */
    @NonNull
    protected List<Message> messages = new ArrayList<>();

    public Message getLocalMessage() {
        return localMessage;
    }

    public void setLocalMessage(Message localMessage) {
        this.localMessage = localMessage;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    @NonNull
    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(@NonNull List<Message> messages) {
        // No notifyDataSetChanged here; the rows change on the next refresh or render.
        this.messages = messages;
    }

    public ChatInfo getChatInfo() {
        // May return null: updateTopbar and getChatTitle both check for a missing ChatInfo.
        return imModel.findChatInfo(getChatId());
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The adapter is attached before any messages are loaded; it reads the list lazily, so it
        // can start out empty.
        chatList.setAdapter(adapter);

        // The top bar is bound onto this screen's root view with the profile icon on its right;
        // its title and right-image mode are filled in later, by refresh.
        topbar = (InnerpageTopbarViewBundle) ((InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class).bindView(getRootView())).setRightImage(R.drawable.selector_chatting_profile_icon);
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    public long getChatId() {
        return chatId;
    }

    /**
     * Has a side effect: each call marks the chat read and replaces the message list, even if the
     * id has not changed.
     */
    public void setChatId(long chatId) {
        this.chatId = chatId;
        reloadMessages();
    }

    protected void reloadMessages() {
        // The chat is marked read on every reload, not only the first one.
        imModel.markChatRead(getChatId());
        List<Message> messages = imModel.findChatMessages(getChatId());
        // The local message joins the list after the fetch, so the sort below puts it among the
        // stored messages by its time.
        if (this.localMessage != null) {
            messages.add(localMessage);
        }
        Collections.sort(messages, IMModel.messageTimeComparator);
        setMessages(messages);
    }

    protected ChatListAdapter adapter = new ChatListAdapter(this);
    private IMModel imModel = App.getApplicationComponent().getIMModel();

    @Override
    public ViewModel render() {
        return refresh();
    }

    /**
     * The title goes to the top bar model and also directly to its title view; apply runs only
     * after the title and right-image mode have been set.
     */
    public ChattingViewBundle refresh() {
        topbar.setTitle(getChatTitle());
        ViewUtils.setTextSafe(topbar.vTitleTv, getChatTitle());
        adapter.notifyDataSetChanged();
        updateTopbar();
        topbar.apply();
        renderNetworkStatus();
        return this;
    }

    protected void renderNetworkStatus() {
        Timber.tag(TAG).d("渲染网络状态栏");

        // Connectivity is read at render time; showNetworkHint and hideNetworkHint are public so
        // the banner can also be toggled between renders.
        if (App.getApplicationComponent().getConnectivityReceiver().isNetworkConnected()) {
            hideNetworkHint();
        } else {
            showNetworkHint();
        }
    }

    public void showNetworkHint() {
        Timber.tag(TAG).d("显示断网提示");
        ViewUtils.showViews(networkHint);
    }

    public void hideNetworkHint() {
        Timber.tag(TAG).d("隐藏断网提示");
        ViewUtils.hideViews(networkHint);
    }

    protected void updateTopbar() {
        ChatInfo chatInfo = getChatInfo();
        if (chatInfo != null) {
            // Example: chatType 1 with userIds ["a"] gives true; chatType 101, or an empty
            // userIds, gives false. If there is no ChatInfo, the previous mode is kept.
            topbar.setRightImageMode(chatInfo.chatType() < 101 && !CollectionUtil.isNullOrEmpty(userIds));
        }
    }

    /**
     * Fallback order: the chat's name, then the first user's name from UserModel, then "". For
     * example, a null chatName with userIds ["u1"] and a known user returns that user's name.
     */
    public String getChatTitle() {
        ChatInfo chatInfo = getChatInfo();
        if (chatInfo == null || chatInfo.chatName() == null) {
            if (! CollectionUtil.isNullOrEmpty(userIds)) {
                User user = App.getApplicationComponent().getUserModel().findUser(userIds.get(0));
                if (user != null) {
                    return user.getUserNameNonNull();
                }
            }

            return "";
        }
        return chatInfo.chatName();
    }

    /**
     * Holds the bundle rather than a copy of the list, so getCount and getItem follow whatever
     * setMessages last stored.
     */
    public static class ChatListAdapter extends BaseAdapter {
        protected ChattingViewBundle bundle;

        public ChatListAdapter(ChattingViewBundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public int getViewTypeCount() {
            return ItemType.count();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the ordinal chosen by ItemType.ordinalOf, so recycled row views are only
            // reused for messages of the same kind.
            return ItemType.ordinalOf(getMessage(position));
        }

        @Override
        public int getCount() {
            return bundle.getMessages().size();
        }

        @Override
        public Object getItem(int position) {
            return getMessage(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change when messages are added or reordered.
            return position;
        }

        public Message getMessage(int position) {
            return bundle.getMessages().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemType type = ItemType.fromMessage(getMessage(position));
            // Each row is inflated through Pan with the bundle and controller classes of its type,
            // and convertView is passed in so a recycled row of that type can be reused.
            BaseMessageViewBundle itemBundle = (BaseMessageViewBundle) cn.sylenix.campus.ui.base.Pan
                    .with(bundle.getActivity(), type.bundleClass).controlledBy(type.controllerClass)
                    .inflate(parent, convertView, false);
            Message message = getMessage(position);
            itemBundle.setMessage(message);
            // The first row always shows its send time.
            if (position == 0) {
                itemBundle.setShowSendTime(true);
            } else {
                int next = position - 1;
                if (next >= 0) {
                    // Compares this row with the row above it.
                    Message nextMessage = getMessage(position - 1);
                    long nextTime = nextMessage.createAt();
                    long thisTime = message.createAt();

                    // A createAt of 0 is treated as missing, and the receive time is used instead.
                    if (0L == nextTime) {
                        nextTime = nextMessage.getReceiveTimeMillis();
                    }
                    if (0L == thisTime) {
                        thisTime = message.getReceiveTimeMillis();
                    }
                    // show the time only when more than five minutes passed since the previous message
                    long delta = thisTime - nextTime;
                    // Example: the previous message at 10:00:00 and this one at 10:05:01 give
                    // 301000 > 300000, so the time is shown; exactly five minutes, or a negative
                    // delta, hides it.
                    itemBundle.setShowSendTime(delta > 5*60*1000);
                }
            }
            // Rendered only after both the message and the time flag are set, so the row shows
            // both.
            itemBundle.render();
            return itemBundle.getRootView();
        }

        /**
         * The ordinals double as ListView view types and as indexes into values(), so ordinalOf
         * and fromMessage must agree; the feed entry has no controller class.
         */
        public static enum ItemType {
            MESSAGE_FROM_OTHER(ReceivedMsgItemViewBundle.class, MessageItemController.class),
            MESSAGE_FROM_ME(MyMessageItemViewBundle.class, MyMessageItemController.class),
            MESSAGE_FROM_FEED(FeedMessageViewBundle.class, null);

            ItemType(Class<? extends BaseMessageViewBundle> bundleClass, Class<? extends BaseMessageController> controllerClass) {
                this.bundleClass = bundleClass;
                this.controllerClass = controllerClass;
            }

            Class<? extends BaseMessageViewBundle> bundleClass;
            Class<? extends BaseMessageController> controllerClass;

            public static int ordinalOf(@NonNull Message message) {
                // The feed check comes first, so a feed message sent by me still shows as a feed
                // row.
                return message.feed() != null ? MESSAGE_FROM_FEED.ordinal() :
                        Message.isFromMe(message) ? MESSAGE_FROM_ME.ordinal() : MESSAGE_FROM_OTHER.ordinal();
            }

            public static int count() {
                // ListView needs every view type to be below this count, which holds because each
                // type is an ordinal of this enum.
                return values().length;
            }

            public static ItemType fromMessage(Message message) {
                return values()[ordinalOf(message)];
            }
        }
    }

}
