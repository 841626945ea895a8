/*
 * Drives school sign-in through the event bus. locate asks the location action to start, and the
 * fix arrives as a LocationEvent. Each answer to the sign-in request that fix triggers comes back
 * as an event tagged with signInToken. A ReAuthEvent fills the school list, and a click in that
 * list signs in again with the picked entry. An AccountEvent resets the register model and moves
 * on, while a BaseRcError or BaseNetError shows a toast and turns the state text into a retry
 * button. The handlers share the state text, the school list and the last fix, and all of them run
 * on the main thread.
 */
package cn.sylenix.campus.ui.module.locate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.LocationAction;
import cn.sylenix.campus.entity.Location;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.ReAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Finds the user's school: locates the device, then signs in with the position. When the server
 * names several schools the user picks one and signs in with it. A signed-in user goes on to the
 * main screen.
 */
public class LocateActivity extends PanActivity {
    /**
     * Tags each sign-in request; the account and error handlers skip any event whose token
     * differs, so answers meant for other screens are ignored.
     */
    private final EventToken signInToken = EventToken.of(this, "signIn");
    private EventBus eventBus = App.getApplicationComponent().getEventBus();
    private LocationAction locationAction = App.getApplicationComponent().getLocationAction();
    private AccountAction accountAction = App.getApplicationComponent().getAccountAction();

    private TextView vStateTv;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the adapter directly, so changes here show only after notifyDataSetChanged.
     */
    private List<String> schools = new ArrayList<>();
    /**
     * The fix signed in with; null when locating failed, and the server then lists the schools.
     */
    private Location location;

    public static Intent createIntent() {
        return new Intent(App.getInstance(), LocateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);

        Pan.with(this, InnerpageTopbarViewBundle.class)
            .controlledBy(GeneralTopbarController.class)
            .build()
            .setTitle("认证学校")
            .apply();

        vStateTv = (TextView) findViewById(R.id.locate_state);
        // The state text is the retry button: it is clickable only after showRetry, and locate
        // turns that off again so a second tap cannot start a second round.
        vStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        ListView vSchoolList = (ListView) findViewById(R.id.school_list);
        adapter = new ArrayAdapter<>(this, R.layout.view_string_selector_list_item, R.id.text, schools);
        vSchoolList.setAdapter(adapter);
        vSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vStateTv.setText("正在认证学校…");
                // The fix kept from the last LocationEvent goes along with the picked entry, and
                // it is null if locating failed.
                accountAction.signIn(signInToken, location, null, schools.get(position));
            }
        });

        // Registered before locating starts, so a result that comes at once is not missed.
        eventBus.register(this);
        locate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; events posted after this are no longer delivered
        // here.
        eventBus.unregister(this);
    }

    private void locate() {
        vStateTv.setText("正在定位你的学校…");
        vStateTv.setClickable(false);
        locationAction.startLocating();
    }

    /**
     * This event carries no token, so every location result posted while this activity is
     * registered starts a sign-in.
     */
    public void onEventMainThread(LocationAction.LocationEvent event) {
        Timber.d("定位结果 %s", event.location.success);
        location = event.location.success ? event.location : null;
        vStateTv.setText(location == null ? "定位失败，请选择你的学校" : "正在认证学校…");
        accountAction.signIn(signInToken, location, null, null);
    }

    /**
     * Several schools match: the user picks one from the list.
     */
    public void onEventMainThread(ReAuthEvent event) {
        if (event.matchesToken(signInToken)) {
            schools.clear();
            // Cleared first so a repeated ReAuthEvent replaces the list instead of appending to
            // it.
            schools.addAll(event.userIds);
            adapter.notifyDataSetChanged();
            vStateTv.setText("请选择你的学校");
        }
    }

    public void onEventMainThread(AccountModel.AccountEvent event) {
        if (event.matchesToken(signInToken)) {
            // The campus info is filled in from the signed-in user from now on.
            App.getApplicationComponent().getRegisterModel().reset();
            startActivity(CampusActivity.createIntent());
            // Finishing keeps this screen out of the back stack behind the main screen.
            finish();
        }
    }

    public void onEventMainThread(BaseRcError error) {
        if (error.matchesToken(signInToken)) {
            ToastUtils.showShortToast(error.getErrorOr("认证学校失败"));
            showRetry();
        }
    }

    public void onEventMainThread(BaseNetError error) {
        if (error.matchesToken(signInToken)) {
            ToastUtils.showShortToast("网络出错啦");
            showRetry();
        }
    }

    private void showRetry() {
        // A retry tap runs locate again, so the whole flow restarts from locating, not from the
        // school list.
        vStateTv.setText("认证失败，点此重试");
        vStateTv.setClickable(true);
    }
}
