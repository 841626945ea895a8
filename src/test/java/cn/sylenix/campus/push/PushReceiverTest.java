/*
 * Checks one App through three steps in order. First, the push preferences end up with the client
 * id PushManager reports. Second, an hourly repeating alarm is scheduled whose pending intent
 * targets PushServiceAlarmReceiver. Third, a system broadcast in the push SDK's action format,
 * with action 10001 and a JSON payload, leads to exactly one local PUSH_RECEIVED broadcast and a
 * notification. That notification shows the payload's s text and opens NoticeActivity.
 */
package cn.sylenix.campus.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.receiver.PushServiceAlarmReceiver;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;

import com.igexin.sdk.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 41 and 43: the push receiver keeps the client id the push SDK hands it at start and turns a
 * payload into a notification and the PUSH-RECEIVED broadcast; the hourly alarm watches the push
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** One test: the push SDK stand-in hands its client id over once a JVM, to the first App. */
    @Test
    public void keepsTheClientIdWatchesThePushServiceAndShowsAPayload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushPref pushPref = App.getApplicationComponent().getPushPref();
        // The id comes from PushManager itself, so the wait holds whichever id the SDK side gives
        // this App.
        StandIn.waitFor("the client id kept", () -> PushManager.getInstance().getClientid(app).equals(pushPref.getClientId()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Takes only the next scheduled alarm from the shadow, and the assertions expect it to be
        // the push-service one.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(PushServiceAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        AtomicInteger received = new AtomicInteger();
        // Registered before the broadcast below, so the single PUSH_RECEIVED that follows is
        // counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.incrementAndGet();
            }
        }, new IntentFilter(PushReceiver.PUSH_RECEIVED));
        // The action name is built from the package name, and setPackage limits delivery to this
        // app's receivers.
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("action", 10001)
                .putExtra("payload", "{\"s\":\"韩梅梅评论了你的帖子\",\"t\":\"1\"}".getBytes(StandardCharsets.UTF_8)));
        StandIn.waitFor("the PUSH-RECEIVED broadcast", () -> received.get() == 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification in the shadow's list, so this payload's notification has to
        // be the first shown.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("韩梅梅评论了你的帖子", shadowOf(shown).getContentText().toString());
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
