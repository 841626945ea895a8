/*
 * Sends instant-messaging requests through the injected Poster: creating and deleting chats,
 * sending messages and requesting the chat list. Each request runs as a background task submitted
 * through the Action base class. createChat, deleteChat and sendMessage first check their argument
 * on the caller's thread; an empty user list, an empty chat id or a null message posts a failure
 * event at once without submitting a task. Inside a task the Poster call returns a boolean, and
 * only false leads to a failure event; nothing is posted from here when it returns true. Failure
 * events carry either the caller's token or one of the fixed Token constants, depending on the
 * method.
 */
package cn.sylenix.campus.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.MessageEvent;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Action for IM
 */
@PerApp
public class IMAction extends Action {

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////
	public static final String TAG = "IMAction";
	public static final String EXECUTOR_NAME = "IMExecutor";

	///////////////////////////////////////////////////////////////////////////
	// Inject
	///////////////////////////////////////////////////////////////////////////
	@Inject
	protected IMModel imModel;
	@Inject
	protected UserModel userModel;
	@Inject
	protected Poster poster;

	@Inject
	public IMAction() {
        //do nothing
	}

	/**
	 * Gives this action the EXECUTOR_NAME value through the base class's actionName hook;
	 * appending "" leaves that value unchanged.
	 */
	@Override
	protected String actionName() {
		return EXECUTOR_NAME + "";
	}

	///////////////////////////////////////////////////////////////////////////
	// Event
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 会话创建失败
	 */
	public static class CreateChatFail extends BaseEvent {
		private String reason;

		public CreateChatFail(@Nullable EventToken eventToken, String reason) {
			super(eventToken);
			this.reason = reason;
		}

		/**
		 * Never returns null: a missing reason reads as an empty string.
		 */
		@NonNull
		public String getReason() {
			return reason == null ? "" : reason;
		}
	}

	/**
	 * 会话删除失败
	 */
	public static class DeleteChatFail extends BaseEvent {
		public DeleteChatFail(EventToken eventToken) {
			super(eventToken);
		}
	}

	/**
	 * 删除聊天对象成功
	 */
	public static class DeleteChatSuccess extends BaseEvent {
		public DeleteChatSuccess(EventToken eventToken) {
			super(eventToken);
		}
	}

	/**
	 * reason stays null when the two-argument constructor is used, which is the only form this
	 * class posts, so getReason() returns null for failures raised here.
	 */
	public static class SendMessageFail extends MessageEvent {
		private String reason;

		public SendMessageFail(@Nullable EventToken eventToken, Message message, String reason) {
			this(eventToken, message);
			this.reason = reason;
		}

		public SendMessageFail(@Nullable EventToken eventToken, Message message) {
			super(eventToken, message);
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}

	public static class SendMessageSuccess extends MessageEvent {
		public SendMessageSuccess(@Nullable EventToken eventToken, Message message) {
			super(eventToken, message);
		}
	}

	/**
	 * 获取聊天列表失败
	 */
	public static class GetChatListFail extends BaseEvent {
		public GetChatListFail(EventToken eventToken) {
			super(eventToken);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 创建会话
	 *
	 * @param users 加入会话的人
	 */
	public void createChat(@Nullable EventToken eventToken, final ArrayList<String> users) {
		// A null or empty list fails fast with the caller's token on the calling thread, and no
		// task is submitted.
		if (CollectionUtil.isNullOrEmpty(users)) {
			Timber.w("未指定会话参与者");
			this.postEvent(new CreateChatFail(eventToken, "未指定参与者"));
			return;
		}
		Timber.d("创建会话, 参与人: %s", TextUtils.join(", ", users));
		submitTask(new Runnable() {
			@Override
			public  void run() {
				// The users list is read later on the worker thread, so the caller should not
				// change it after this call.
				boolean sendResult = poster.createChat(users);
				if (!sendResult) {
					Timber.w("发送消息失败, 无可用策略");
					// The async failure is posted with Token.createChatResult, not the caller's
					// eventToken. Listeners must match on that token.
					IMAction.this.postEvent(new CreateChatFail(Token.createChatResult, "创建会话失败"));
				}
			}
		});
	}

	/**
	 * 删除会话
	 * @param chatId chat id
	 */
	public void deleteChat(@Nullable final EventToken eventToken, final String chatId) {
        // TextUtils.isEmpty treats both null and "" as a missing id.
        if (TextUtils.isEmpty(chatId)) {
            Timber.d("聊天对象 ID 为空");
            IMAction.this.postEvent(new DeleteChatFail(eventToken));
            return;
        }

		Timber.d("删除会话, 参与人: %s", chatId);
		submitTask(new Runnable() {
			@Override
			public void run() {
				boolean sendResult = poster.deleteChat(chatId);
				if (!sendResult) {
					Timber.w("发送消息失败, 无可用策略");
					// Unlike createChat, the asynchronous failure here reuses the caller's
					// eventToken.
					IMAction.this.postEvent(new DeleteChatFail(eventToken));
				}
			}
		});
	}

	/**
	 * 发送消息
	 * @param message 消息对象
	 */
	public void sendMessage(final Message message) {
		// A null message still posts SendMessageFail, carrying a null message under
		// Token.sendMessage.
		if (message == null) {
			this.postEvent(new SendMessageFail(Token.sendMessage, null));
			return;
		}

		// content() is read here on the caller's thread, before the task runs.
		Timber.d("准备发送消息 content: %s", message.content());
		submitTask(new Runnable() {
			@Override
			public void run() {
				boolean sendResult = poster.sendMessage(message);
				if (!sendResult) {
					Timber.w("发送消息失败, 无可用策略");
					IMAction.this.postEvent(new SendMessageFail(Token.sendMessage, message));
				}
			}
		});
	}

	/**
	 * 获取聊天列表
	 */
	public void loadChatList() {
		Timber.d("准备获取用户所有会话信息");
		// Takes no token, so its failure is always tagged with Token.chatInfoRequest.
		submitTask(new Runnable() {
			@Override
			public void run() {
				boolean sendResult = poster.requestChatList();
				if (!sendResult) {
					Timber.w("获取聊天信息列表失败, 无可用策略");
					IMAction.this.postEvent(new GetChatListFail(Token.chatInfoRequest));
				}
			}
		});
	}
}
