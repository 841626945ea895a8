/*
 * Lets the user type a class name while completing their profile. A text watcher enables OK only
 * while the trimmed input is non-empty. Clicking OK writes the text into the register model's user
 * as its major class, returns RESULT_OK and closes the screen. Between onStart and onStop the
 * screen times the user's stay and flushes the stats. The launching intent can switch that timing
 * off.
 */
package cn.sylenix.campus.ui.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.common.topbar.TopbarController;
import cn.sylenix.campus.ui.common.topbar.TopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class AddClassActivity extends PanFragmentActivity {
    private static final String NEED_STAT_KEY = "key_need_stat";
    @Bind(R.id.class_name)
    EditText vClassNameEt;
    @Bind(R.id.ok)
    Button vOkBtn;

    /**
     * Defaults to true and is replaced in onCreate by the intent extra; onStart and onStop both
     * check it.
     */
    boolean needStat = true;

    /**
     * Passing false suppresses the stay timer and stats flush for this screen; the intent is built
     * on the application context.
     */
    public static Intent createIntent(boolean needStat) {
        Intent intent = new Intent(App.getInstance(), AddClassActivity.class);
        intent.putExtra(NEED_STAT_KEY, needStat);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        needStat = getIntent().getBooleanExtra(NEED_STAT_KEY, true);

        ButterKnife.bind(this);
        ((TopbarViewBundle) Pan.with(this, TopbarViewBundle.class)
                .controlledBy(TopbarController.class)
                .build()).setTitle("选择校园信息")
                .refresh();

        vClassNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: "  " keeps OK disabled, while " 3 "
                // enables it; the check runs on every edit.
                if (s.toString().trim().length() > 0) {
                    ViewUtils.enableButton(vOkBtn);
                } else {
                    ViewUtils.disableButton(vOkBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.ok)
    public void onOkBtnClick() {
        // Stores the untrimmed text, so " 3 " is saved with its spaces; the result intent carries
        // no data, and the value lives only on the register model's user.
        App.getApplicationComponent().getRegisterModel().loadUser().setMajorClass(vClassNameEt.getText().toString());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needStat) {
            Stat.startStay("完善资料添加班级页面停留时长");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stay is ended before the flush so that its duration is recorded first.
        if (needStat) {
            Stat.endStay("完善资料添加班级页面停留时长");
            Stat.sendStatsAsync();
        }
    }
}
