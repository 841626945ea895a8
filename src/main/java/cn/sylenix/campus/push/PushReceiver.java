/*
 * Receives Getui push broadcasts and turns them into notifications. A payload broadcast is decoded
 * into a PushEntity, shown, saved to PushPref and announced with a local PUSH_RECEIVED broadcast;
 * a client id broadcast saves the id, which initPush later uploads through PushAction. When the
 * app is opened from a notification, handleActivityIntent reads the entity back and clearByType
 * cancels every stored notification of that view type.
 */
package cn.sylenix.campus.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.receiver.PushServiceAlarmReceiver;
import cn.sylenix.campus.ui.utils.ViewUtils;

import com.igexin.sdk.PushManager;

import java.nio.charset.Charset;
import java.util.List;

import timber.log.Timber;

/**
 * 个推消息
 *
 */
public class PushReceiver extends BroadcastReceiver {

  public static final String PUSH_RECEIVED = "PUSH-RECEIVED";

  @Override
  public void onReceive(Context context, Intent intent) {
    Timber.d("收到个推消息");
    Bundle bundle = intent.getExtras();
    // A missing action reads as Integer.MAX_VALUE and falls to the default branch, which only
    // logs.
    int action = bundle.getInt("action", Integer.MAX_VALUE);
    // A plain PushPref is built here from the receiver's context rather than taken from the
    // injection graph.
    PushPref pushPref = new PushPref(context);
    switch (action) {
      case 10001:
        // 获取透传数据
        handlePayload(context, bundle, pushPref);
        break;

      case 10002:
        // 获取ClientID(CID)
        String cid = bundle.getString("clientid");
        pushPref.saveClientId(cid);
        Timber.i("个推 client id %s ", cid);
        break;

      default:
        Timber.i("个推消息 %s", bundle.toString());
        break;
    }
  }

  void handlePayload(Context context, Bundle bundle, PushPref pushPref) {
    // 透传消息
    try {
      byte[] payload = bundle.getByteArray("payload");
      // An absent or empty payload is ignored without notifying.
      if (payload == null || payload.length == 0) {
        return;
      }
      String data = new String(payload, Charset.forName("UTF-8"));
      Timber.d("个推推送数据: %s", data);
      // 展示在通知栏中
      PushEntity pushEntity = GsonModule.buildGson().fromJson(data, PushEntity.class);
      // Showing first assigns the notification id, so the entity saved next already carries it for
      // clearByType to cancel; any exception skips the remaining steps.
      showNotification(context, pushEntity);
      // 保存起来
      pushPref.save(pushEntity);
      // 发送广播
      Intent receivedIntent = new Intent(PUSH_RECEIVED);
      LocalBroadcastManager.getInstance(context).sendBroadcast(receivedIntent);
    } catch (Exception e) {
      Timber.e(e, "处理数据失败");
    }
  }

  /**
   * 显示通知栏
   *
   * @param context 上下文
   * @param message 通知内容
   */
  public static void showNotification(Context context, PushEntity message) {
    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    String title = message.getTitle();
    if (TextUtils.isEmpty(title)) {
      title = ViewUtils.getString2(R.string.app_name);
    }
    // The notification id doubles as the request code, so each notification gets its own
    // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
    PendingIntent pendingIntent2 =
        PendingIntent.getActivity(context, message.getNotificationId(),
            message.getIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT);

    Notification build = new NotificationCompat.Builder(context)
        .setContentTitle(title)
        .setContentText(message.getContent())
        .setSmallIcon(R.mipmap.ic_launcher)
        .setDefaults(-1)
        .setContentIntent(pendingIntent2)
        .build();
    build.flags |= Notification.FLAG_AUTO_CANCEL;
    Timber.d("PUSH %s TYPE MESSAGE %s", message.getNotificationId(), title);
    // Posting with an id already shown replaces that notification instead of adding another.
    nm.notify(message.getNotificationId(), build);
  }

  /**
   * 清除全部此种类型的推送通知
   */
  public static void clearByType(PushEntity.NotificationViewType type) {
    NotificationManager notificationManager =
        (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    try {
      // Loading also deletes the stored list, so a second call for the same type finds nothing to
      // cancel.
      List<PushEntity> list = App.getApplicationComponent().getPushPref().loadAndClear(type);
      Timber.d("清除推送，有 %s 条 %s 类型的推送", list.size(), type.value());
      for (PushEntity entity : list) {
        // Per-entry try keeps one failed cancel from stopping the rest.
        try {
          notificationManager.cancel(entity.getNotificationId());
        } catch (Exception e) {
          Timber.e(e, "cancel出错");
        }
      }
    } catch (Exception e) {
      Log.e("CANCELPUSH", "WTF", e);
    }
  }

  /**
   * Activity 中处理启动时候的 intent
   *
   * @return 没有推送数据时返回 false
   */
  public static boolean handleActivityIntent(Activity activity) {
    try {
      Intent intent = activity.getIntent();
      PushEntity pushEntity = intent.getParcelableExtra(PushEntity.KEY_NOTICE);

      // 没有推送数据
      if (pushEntity == null) {
        Timber.i("空Intent，说明不是从推送跳转过来的");
        return false;
      }

      clearByType(pushEntity.getNotificationType());
    } catch (Exception e) {
      Timber.e(e, "wtf");
    }
    // Returns true whenever the Intent carried an entity, even if clearing failed.
    return true;
  }

  public static void cancelNotification(int notificationId) {
    NotificationManager notificationManager =
        (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    try {
      notificationManager.cancel(notificationId);
    } catch (Exception e) {
      Timber.e(e, "清除 NotificationId: %d 失败", notificationId);
    }
  }

  /**
   * 个推推送初始化
   */
  public static void initPush() {
    try {
      // Uploads the id saved by an earlier client id broadcast; uploadClientId skips it if no user
      // is signed in.
      App.getApplicationComponent().getPushAction().uploadSavedClientId();
      App.getApplicationComponent().getIMModel();

      App app = App.getInstance();
      PushManager pushManager = PushManager.getInstance();
      // 初始化 GetuiSdk
      pushManager.initialize(app);
      // 继续保持app服务
      pushManager.turnOnPush(app);
    } catch (Exception e) {
      Timber.e(e, "个推初始化出错");
    }
    // Separate try, so the alarm is still set when SDK start-up fails.
    try {
      // 设置定时唤醒 1小时
      Context context = App.getInstance();
      Intent localIntent = new Intent(context, PushServiceAlarmReceiver.class);
      // Request code 0 and flags 0 give the same PendingIntent on each call, so calling initPush
      // again replaces the alarm instead of adding a second one.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, localIntent, 0);
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // Inexact and waking the device: first fires about an hour from now on the elapsed-realtime
      // clock, then roughly hourly.
      alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR,
          pendingIntent);
      Timber.i("设置个推Alarmok");
    } catch (Exception e) {
      Timber.e(e, "设置个推Alarm失败");
    }
  }
}
