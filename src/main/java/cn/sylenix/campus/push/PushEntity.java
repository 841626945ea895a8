/*
 * Model of one push notification, filled from the push server's JSON, from an IM Message, or
 * directly, and carried as a Parcelable inside the notification's click Intent. Its Type decides
 * which screen the click opens and which NotificationViewType bucket it is stored under; the
 * notification id is assigned lazily and then cached. Extra data arrives as a JSON string and is
 * parsed into an Extra on first access.
 */
package cn.sylenix.campus.push;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.message.ChatInfoListFragment;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;
import cn.sylenix.campus.util.JsonIgnore;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class PushEntity implements Parcelable, Entity {
  /**
   * Key under which getIntent puts this entity and PushReceiver.handleActivityIntent reads it
   * back.
   */
  static final String KEY_NOTICE = "FROM_NOTICE";

  public static final int MAIN_PROCESS_ID_OFFSET = 65535;
  /**
   * Process-wide counter for non-message notification ids; incrementAndGet means the first id
   * handed out is 2.
   */
  public static final AtomicInteger NOTIFICATION_ID_GENERATOR = new AtomicInteger(1);
  public static final Parcelable.Creator<PushEntity> CREATOR =
      new Parcelable.Creator<PushEntity>() {
        @Override
        public PushEntity createFromParcel(Parcel in) {
          return new PushEntity(in);
        }

        @Override
        public PushEntity[] newArray(int size) {
          return new PushEntity[size];
        }
      };
  @SerializedName("s")
  String content;
  @SerializedName("t")
  Type type = Type.COMMENT; // 默认为1
  @SerializedName("d")
  String extraString;

  String title;

  @JsonIgnore
  int notificationId;

  /**
   * Parsed cache of extraString, or set directly by the Message constructor or extra(Extra).
   */
  protected Extra extra;

  public PushEntity() {
  }

  protected PushEntity(Parcel in) {
    title = in.readString();
    content = in.readString();
    int tmpType = in.readInt();
    // Out-of-range ordinals, including the -1 written for a null type, read back as null.
    if (tmpType < 0 || tmpType >= Type.values().length) {
      type = null;
    } else {
      type = Type.values()[tmpType];
    }
    extraString = in.readString();
    notificationId = in.readInt();
  }

  /**
   * 从消息对象中创建通知
   *
   * @param message 消息对象
   */
  public PushEntity(@NonNull Message message) {
    extra = new Extra();
    extra.userId = message.fromUserId();
    extra.chatId = message.chatId();
    title = message.getFromUserName();
    try {
      content = message.content().text();
    } catch (Exception e) {
      Timber.w(e, "消息内容为空");
    }
    type = Type.MESSAGE;
    // The id comes from the chat id alone, the same rule getNotificationId uses for MESSAGE
    // entries.
    notificationId = Message.getNotificationId(message.chatId());
  }

  public PushEntity(String title, String content, Type type) {
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public Extra extra() {
    if (extra != null) {
      return extra;
    }
    try {
      // If extraString is null or not valid JSON, a blank Extra is used instead, so callers never
      // get null.
      extra = GsonModule.buildGson().fromJson(extraString, Extra.class);
      if (extra == null) {
        extra = new Extra();
      }
    } catch (Exception e) {
      Timber.d(e, "wtf");
      extra = new Extra();
    }
    return extra;
  }

  public void extra(Extra extra) {
    this.extra = extra;
  }

  /**
   * 获取可以用到 map 里的类型
   */
  public NotificationViewType getNotificationType() {
    // A null type falls back to COMMENT, the same as the default branch.
    NotificationViewType type = NotificationViewType.COMMENT;
    if (this.type == null) {
      return type;
    }
    switch (this.type) {
      case COMMENT:
        type = NotificationViewType.COMMENT;
        break;
      case ADD_FRIEND:
        type = NotificationViewType.ADD_FRIEND;
        break;
      case MESSAGE:
        type = NotificationViewType.MESSAGE;
        break;
      case FORWARD:
        type = NotificationViewType.FORWARD;
        break;
      default:
        type = NotificationViewType.COMMENT;
        break;
    }
    return type;
  }

  public int getNotificationId() {
    // Example: a MESSAGE with chatId 42 takes Message.getNotificationId(42); a COMMENT takes the
    // next counter value, say 3; either way the value is kept so later calls, such as the
    // PendingIntent request code and notify, agree.
    if (notificationId == 0 && type == Type.MESSAGE) {
      notificationId = Message.getNotificationId(extra().chatId);
    } else if (notificationId == 0) {
      notificationId = NOTIFICATION_ID_GENERATOR.incrementAndGet();
    }
    return notificationId;
  }

  /**
   * 通知的点击 Intent，根据种类会有所不同哟
   */
  public Intent getIntent() {
    if (type == null) {
      // Also writes COMMENT into the field, so later getType calls see it.
      type = Type.COMMENT;
    }
    Intent intent;
    switch (type) {
      case COMMENT:
        intent = NoticeActivity.newIntent(false);
        break;
      case ADD_FRIEND:
        intent = CampusActivity.createIntentForTab(ChatInfoListFragment.tabInfo);
        break;
      case MESSAGE:
        intent = CampusActivity.createIntentForTab(ChatInfoListFragment.tabInfo);
        break;
      case FORWARD:
        intent = NoticeActivity.newIntent(false);
        break;
      default:
        intent = CampusActivity.createIntent();
        break;
    }
    // The entity travels in the Intent, which handleActivityIntent uses to clear this type's
    // stored notifications.
    intent.putExtra(KEY_NOTICE, this);

    return intent;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(content);
    // Type is written as its ordinal, so reordering Type changes how parcels read back; only
    // extraString is written, not a directly set Extra.
    dest.writeInt(type == null ? -1 : type.ordinal());
    dest.writeString(extraString);
    dest.writeInt(notificationId);
  }

  /**
   * Bucket used for storage keys and view mapping; toString gives the numeric code, so MESSAGE
   * becomes "2", while its Type counterpart serializes as "3".
   */
  public enum NotificationViewType implements Entity {
    COMMENT(0),
    ADD_FRIEND(1),
    MESSAGE(2),
    FORWARD(3),;
    int code;

    NotificationViewType(int i) {
      code = i;
    }

    public int value() {
      return code;
    }

    @Override
    public String toString() {
      return Integer.toString(code);
    }
  }

  /**
   * JSON values are the strings "1" to "4", while Parcel uses ordinals 0 to 3.
   */
  public enum Type implements Entity {
    @SerializedName("1")
    COMMENT, // = 1;
    @SerializedName("2")
    ADD_FRIEND, // = 2;
    @SerializedName("3")
    MESSAGE, // = 3;
    @SerializedName("4")
    FORWARD, // = 4;
  }

  public static class Extra implements Parcelable, Entity {
    public static final Parcelable.Creator<Extra> CREATOR =
        new Parcelable.Creator<Extra>() {
          @Override
          public Extra createFromParcel(Parcel in) {
            return new Extra(in);
          }

          @Override
          public Extra[] newArray(int size) {
            return new Extra[size];
          }
        };
    public String feedId;
    public long chatId;
    public String userId;

    public Extra() {
    }

    /**
     * Read order must match writeToParcel: feedId, chatId, userId.
     */
    protected Extra(Parcel in) {
      feedId = in.readString();
      chatId = in.readLong();
      userId = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(feedId);
      dest.writeLong(chatId);
      dest.writeString(userId);
    }
  }
}
