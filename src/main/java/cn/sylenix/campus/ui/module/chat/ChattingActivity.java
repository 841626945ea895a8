/*
 * Hosts a chat screen. Intents carry a chat id, the participant user ids and, optionally, a feed
 * id. onCreate builds the chat view bundle with its controller, pushes those extras into it, then
 * builds the input bar. A new intent replaces the current one and its extras are reloaded into the
 * same bundle. The nested input bundle and controller tie the send button to the IM connection and
 * re-render when it connects, disconnects or is kicked off.
 */
package cn.sylenix.campus.ui.module.chat;

import android.content.Intent;
import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.LifecycleObserved;
import cn.sylenix.campus.ui.module.postdetail.InputController;
import cn.sylenix.campus.ui.module.postdetail.InputViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.TextWatcherAdapter;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ChattingActivity extends PanActivity implements LifecycleObserved {

    public static final String CHAT_ID = "chatId";
    public static final String USER_IDS = "userIds";
    public static final String FEED_ID = "feedId";

    /**
     * Only this overload sets FEED_ID. The others leave it out, so loadChatExtras reads a null
     * chat key.
     */
    public static Intent createIntent(long chatId, String userId, String feedId) {
        Intent intent = new Intent(App.getInstance(), ChattingActivity.class);
        ArrayList<String> userIds = new ArrayList<>(Collections.singletonList(userId));
        intent.putStringArrayListExtra(USER_IDS, userIds);
        intent.putExtra(CHAT_ID, chatId);
        intent.putExtra(FEED_ID, feedId);
        return intent;
    }

    /**
     * The varargs are copied into a new ArrayList because putStringArrayListExtra takes an
     * ArrayList.
     */
    public static Intent createIntent(long chatId, String ... userIds) {
        Intent intent = new Intent(App.getInstance(), ChattingActivity.class);
        ArrayList<String> users = new ArrayList<>(Arrays.asList(userIds));
        intent.putStringArrayListExtra(USER_IDS, users);
        intent.putExtra(CHAT_ID, chatId);
        return intent;
    }

    public static Intent createIntent(long chatId, ArrayList<String> userIds) {
        Intent intent = new Intent(App.getInstance(), ChattingActivity.class);
        intent.putStringArrayListExtra(USER_IDS, userIds);
        intent.putExtra(CHAT_ID, chatId);
        return intent;
    }

    private ChattingViewBundle viewBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        // The view bundle has to exist before loadChatExtras, which writes into it.
        viewBundle = (ChattingViewBundle) Pan.with(this, ChattingViewBundle.class)
                .controlledBy(ChattingController.class)
                .build();
        this.loadChatExtras();
        cn.sylenix.campus.ui.base.Pan.with(this, ChatInputViewBundle.class)
                .controlledBy(ChatInputController.class)
                .build();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that loadChatExtras, which reads getIntent(), sees the new
        // extras and not the ones that launched the activity.
        setIntent(intent);
        this.loadChatExtras();
    }

    /**
     * See if there are any chat related extras passed in by the intent.
     * Load any found extras.
     */
    private void loadChatExtras() {
        Intent intent = getIntent();
        // A missing chat id reads as 0, and a missing list or feed id reads as null. They are
        // still pushed into the bundle, and ChattingController.onActivityStart exits the screen
        // when no chat info or no user ids are found.
        long chatId = intent.getLongExtra(CHAT_ID, 0);
        ArrayList<String> userIds = intent.getStringArrayListExtra(USER_IDS);
        String feedId = intent.getStringExtra(FEED_ID);
        viewBundle.setChatId(chatId);
        viewBundle.setUserIds(userIds);
        viewBundle.setChatKey(feedId);
        viewBundle.reloadMessages();
        viewBundle.refresh();
    }

    public static class ChatInputController extends InputController<ChatInputViewBundle> implements EventBusActivityController {

        @Override
        protected void initView() {
            super.initView();
        }

        /**
         * Disconnect and kick-off errors re-render the input so its send state follows the lost
         * connection; the connect event below re-renders it again.
         */
        public void onEventMainThread(BaseError error) {
            if (error.matchesToken(Token.disconnect) || error.matchesToken(Token.kickOff)) {
                viewModel.render();
            }
        }

        public void onEventMainThread(BaseEvent event) {
            if (event.matchesToken(Token.connect)) {
                viewModel.render();
            }
        }
    }

    @Xml(value = R.layout.view_input_text_emoji)
    public static class ChatInputViewBundle extends InputViewBundle {

        /**
         * Send is allowed only when the parent finds input text and the poster reports a
         * connection.
         */
        @Override
        protected boolean hasInputText() {
            // disable send button when any conditions are not satisfied
            return super.hasInputText() && App.getApplicationComponent().getPoster().isConnected();
        }

        @Override
        protected void watchInputText() {
            vContentEt.addTextChangedListener(new TextWatcherAdapter() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked again on every edit: whitespace-only text or no connection disables
                    // the button, so "  " stays disabled even while connected.
                    if (s.toString().trim().length() > 0
                            && App.getApplicationComponent().getPoster()
                            .isConnected()) {
                        ViewUtils.enableButton(vSendBtn);
                    } else {
                        ViewUtils.disableButton(vSendBtn);
                    }
                }
            });
        }
    }
}
