/*
 * Base activity that tracks a coarse lifecycle state and forwards start, resume, pause, stop,
 * destroy, post-create, new-intent and result callbacks to static Pan hooks after the superclass
 * call. Key and back events reach Pan before the superclass handles them. Pan also decides whether
 * the framework's default instance-state save and restore run. Creation, destruction, results and
 * launches for result are logged under the Pan tag.
 */
package cn.sylenix.campus.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import cn.sylenix.campus.ui.base.lifecycle.LifecycleObserved;

import com.umeng.analytics.MobclickAgent;

import timber.log.Timber;

@Deprecated
public class PanFragmentActivity extends FragmentActivity implements LifecycleObserved {
    public static final String TAG = "Pan";

    /**
     * Climbs INIT, CREATED, STARTED, RESUMED, then steps back down: a pause reports STARTED and a
     * stop reports CREATED, so RESUMED means in the foreground; DESTROYED is set last in
     * onDestroy.
     */
    private Lifecycle lifecycle = Lifecycle.INIT;

    public Lifecycle getLifecycle() {
        return lifecycle;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle = Lifecycle.CREATED;
        Timber.tag(TAG).i("Activity创建 %s", getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle = Lifecycle.STARTED;

        Pan.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle = Lifecycle.RESUMED;

        Pan.onActivityResumed(this);
        MobclickAgent.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle = Lifecycle.STARTED;
        Pan.onActivityPaused(this);
        MobclickAgent.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle = Lifecycle.CREATED;

        Pan.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag(TAG).i("Activity销毁 %s", getClass().getSimpleName());
        lifecycle = Lifecycle.DESTROYED;
        Pan.onActivityDestroyed(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Pan.onActivityPostCreated(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Pan.onActivityNewIntent(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pan is only notified here; whether the event counts as consumed is decided by the value
        // the superclass returns.
        Pan.onActivityKeyDown(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        Pan.onActivityKeyUp(this, keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Pan runs first because the superclass may pop the fragment back stack or finish the
        // activity.
        Pan.onActivityBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call comes first so the support library can route the result to a
        // fragment before Pan sees it.
        super.onActivityResult(requestCode, resultCode, data);
        Timber.tag(TAG).i("onActivityResult %s, request %s , result %s", getClass().getSimpleName(), requestCode, resultCode);
        Pan.onActivityResult(this, requestCode, resultCode, data);
    }


    // 由Pan决定是否执行默认的状态恢复
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // When Pan returns false, the framework does not restore the view hierarchy from the
        // bundle.
        if (Pan.onActivityRestoreInstanceState(this, savedInstanceState)) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Explicit intents log the target class name; implicit ones have no component, so the
        // whole intent string is logged instead.
        if (intent.getComponent() != null) {
            Timber.tag(TAG).i("%s启动%s以获得结果", getClass().getSimpleName(), intent.getComponent().getClassName());
        } else {
            Timber.tag(TAG).i("%s启动%s以获得结果，没有Component", getClass().getSimpleName(), intent.toString());
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    // 由Pan决定是否执行默认的状态保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // When Pan returns false, outState receives none of the framework's view or fragment
        // state.
        if (Pan.onActivitySaveInstanceState(this, outState)) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * There is no PAUSED or STOPPED value; those transitions fall back to STARTED and CREATED.
     */
    public enum Lifecycle {
        INIT,
        CREATED,
        STARTED,
        RESUMED,
        DESTROYED
    }

}
