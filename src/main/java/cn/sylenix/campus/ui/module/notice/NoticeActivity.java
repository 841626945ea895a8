/*
 * Hosts one notice page: FriendNoticeFragment or FeedNoticeFragment, chosen by a boolean extra
 * that defaults to the friend page. onCreate sends logged-out users to verification, records
 * whether the launch came from a push, requests an immediate notice pull and adds the fragment
 * only on a fresh start. Between onStart and onStop a local broadcast receiver clears the matching
 * system notifications each time a push arrives, and onStart also clears them once. onResume posts
 * a notice-changed event. Back presses either close an overlay fragment or leave, going to the
 * main screen in a new task when the launch came from a push.
 */
package cn.sylenix.campus.ui.module.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.push.PushEntity;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.notice.friendnotice.FriendNoticeFragment;
import cn.sylenix.campus.ui.module.verify.VerifyActivity;
import cn.sylenix.campus.ui.utils.IntentUtils;

import timber.log.Timber;

public class NoticeActivity extends PanFragmentActivity {

    /**
     * Extra key for the page choice; newIntent writes it and onCreate reads it with true as the
     * default.
     */
    private static final String EXTRA_FRIEND_NOTICE = "KIAF";//is friend notice page ?
    /**
     * postDetailShown and anonyShown make onBackPressed close an overlay fragment instead of
     * leaving; fromPush changes where leaving goes.
     */
    private boolean friendNotice, fromPush, postDetailShown, anonyShown;
    /**
     * The page fragment added in onCreate; back shows it again after hiding an overlay.
     */
    private PanSupportFragment currentFragment;
    /**
     * Registered in onStart and unregistered in onStop, so pushes clear notifications only while
     * the activity is started.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("收到推送消息");
            clearNotification();
        }
    };

    public static Intent newIntent(boolean isFriendNoticePage) {
        Intent intent = new Intent(App.getInstance(), NoticeActivity.class);
        intent.putExtra(EXTRA_FRIEND_NOTICE , isFriendNoticePage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        App.getApplicationComponent();
        // A logged-out user is sent to VerifyActivity, and this activity finishes before fromPush
        // is set or any fragment is added.
        if (!App.getApplicationComponent().getAccountModel().isLoggedIn()) {
            startActivity(VerifyActivity.createIntent());
            finish();
            return;
        }

        friendNotice = getIntent().getBooleanExtra(EXTRA_FRIEND_NOTICE, true);

        // True when the intent came from a push; back then opens CampusActivity with new-task
        // flags instead of the default back behaviour.
        fromPush = PushReceiver.handleActivityIntent(this);
        App.getApplicationComponent().getNoticeAction().pullNow();

        // On recreation the fragment manager restores the earlier fragment, so adding here again
        // would stack a second copy; currentFragment is not reassigned in that case.
        if (null == savedInstanceState) {
            if (friendNotice) {
                currentFragment = FriendNoticeFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, currentFragment)
                        .commit();
            } else {
                currentFragment = FeedNoticeFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, currentFragment)
                        .commit();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        clearNotification();
        try {
            // Listens for the "PUSH-RECEIVED" action on the local broadcast manager; a failure is
            // only logged, so onStart still completes.
            LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, new IntentFilter("PUSH-RECEIVED"));
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    /**
     * Friend pages clear add-friend notifications, and the other page clears comment
     * notifications.
     */
    private void clearNotification() {
        if (friendNotice) {
            PushReceiver.clearByType(PushEntity.NotificationViewType.ADD_FRIEND);
        } else {
            PushReceiver.clearByType(PushEntity.NotificationViewType.COMMENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregistering is wrapped the same way as registering, so a failure here is logged
            // and onStop completes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, not only the first.
        App.getApplicationComponent().getEventBus().post(new BaseEvent(NoticeModel.EVENT_NOTICE_CHANGED));
    }

    /**
     * History notices are cleared on destroy; the notices were last marked read on back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApplicationComponent().getNoticeModel().clearHistory();
    }

    /**
     * The notices are marked read on every back press, including one that only closes an overlay
     * fragment.
     */
    @Override
    public void onBackPressed() {
        //更新时间戳
        App.getApplicationComponent().getNoticeAction().markAllRead();

        // An overlay found by its tag is hidden and the page fragment shown again. If the tag is
        // not found, the flag stays set and the press does nothing more.
        if (postDetailShown) {
            Fragment postDetail = getSupportFragmentManager().findFragmentByTag("postDetailFrg");
            if (postDetail != null) {
                getSupportFragmentManager().beginTransaction().hide(postDetail).show(currentFragment).commit();
                postDetailShown = false;
            }
        } else if (anonyShown) {
            Fragment anonyCenter = getSupportFragmentManager().findFragmentByTag("anonyFragmentTag");
            if (anonyCenter != null) {
                getSupportFragmentManager().beginTransaction().hide(anonyCenter).show(currentFragment).commit();
                anonyShown = false;
            }
        } else {
            // A push launch starts CampusActivity in a new task; finish runs after either branch.
            if (fromPush) {
                startActivity(IntentUtils.setNewTaskFlags(CampusActivity.createIntent()));
            } else {
                super.onBackPressed();
            }
            finish();
        }
    }

}
