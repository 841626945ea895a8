/*
 * Summary screen for the campus profile being completed. It shows degree, grade,
 * academy-major-class and school from the register model's user. Tapping a field jumps back into
 * the multi-step school selector. onResume forwards to RegisterActivity once the model's next step
 * is KEY.已完成; otherwise it refreshes the labels and starts the stay timer that onStop ends and
 * flushes. Each field tap opens the selector at that field when the earlier data exists, otherwise
 * from the start, and every such intent carries FROM_CAMPUS_INFO_KEY. A nested top-bar controller
 * wires back to CampusActivity and an optional relocate button.
 */
package cn.sylenix.campus.ui.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.locate.LocateActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.register.multistep.MultiStepSchoolSelectorActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import de.greenrobot.event.EventBus;

public class CampusInfoActivity extends PanFragmentActivity {

    /**
     * Boolean extra that putFromCampusInfoFlag adds to every selector intent launched from this
     * screen.
     */
    public static final String FROM_CAMPUS_INFO_KEY = "from_campus_info";
    InnerpageTopbarViewBundle topbarBundle;
    @Bind(R.id.degree)
    LabeledTextView vDegreeTv;
    @Bind(R.id.grade)
    LabeledTextView vGradeTv;
    @Bind(R.id.major_class)
    LabeledTextView vMajorAndClassTv;
    @Bind(R.id.school)
    TextView vSchoolTv;

    /**
     * These are fetched from the application component when the activity object is constructed,
     * before onCreate runs.
     */
    RegisterModel registerModel = App.getApplicationComponent().getRegisterModel();
    AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    EventBus eventBus = App.getApplicationComponent().getEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_info);

        ButterKnife.bind(this);
        // Reads the account's user, not the register model's draft user that the rest of the
        // screen shows.
        int currentState = accountModel.getUser().getState();
        // Any state other than 11 shows the relocate image; with state 11 the top bar gets no
        // right image.
        boolean canRelocate = currentState != 11;

        // CampusInfoTopBarController is named here; its initView binds the back and right buttons.
        topbarBundle = (InnerpageTopbarViewBundle) ((InnerpageTopbarViewBundle) Pan
                .with(this, InnerpageTopbarViewBundle.class)
                .controlledBy(CampusInfoTopBarController.class)
                .build()).setTitle("选择校园信息");
        if (canRelocate) {
            topbarBundle.setRightImage(R.drawable.selector_relocate_btn);
        }
        topbarBundle.apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart rather than onCreate, so they are set again each time
        // the screen comes back to the foreground.
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no step left in the register model, this screen hands off to RegisterActivity for
        // the username and avatar step instead of showing the summary.
        if (registerModel.getNextKey() == RegisterModel.KEY.已完成) {
            startActivity(RegisterActivity.newIntent());
        } else {
            refreshInfo();
            Stat.startStay("完善资料完成页面停留时长");
        }
    }

    /**
     * Reloads from the register model on each resume, so edits made in the selector show when the
     * user returns.
     */
    private void refreshInfo() {
        User userInfo = registerModel.loadUser();
        ViewUtils.setLabeledText(vDegreeTv, userInfo.getDegree());
        ViewUtils.setLabeledText(vGradeTv, userInfo.getGrade());
        // Joined with dashes, skipping null parts: academy "A", major null, class "3" gives "A-3".
        String majorClassName = userInfo.getAcademy();
        if (userInfo.getMajor() != null) {
            majorClassName += "-" + userInfo.getMajor();
        }
        if (userInfo.getMajorClass() != null) {
            majorClassName += "-" + userInfo.getMajorClass();
        }
        ViewUtils.setLabeledText(vMajorAndClassTv, majorClassName);
        ViewUtils.setTextSafe(vSchoolTv, "认证学校： " + userInfo.getSchool());
    }

    private void bindClickListeners() {
        vDegreeTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CampusInfoActivity.this.selectDegree();
            }
        });
        vGradeTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CampusInfoActivity.this.selectGrade();
            }
        });
        vMajorAndClassTv.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CampusInfoActivity.this.selectMajorClass();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
        Stat.endStay("完善资料完成页面停留时长");
        Stat.sendStatsAsync();
    }

    /**
     * With a saved degree the selector opens straight at KEY.学历; with none saved the whole flow
     * restarts from the empty selector.
     */
    protected void selectDegree() {
        String savedValue = registerModel.loadUser().getDegree();
        if (savedValue == null) {
            openSchoolSelector();
        } else {
            startActivity(putFromCampusInfoFlag(
                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.学历)));
        }
    }

    /**
     * Same rule as selectDegree, keyed on the saved grade and KEY.入学年份.
     */
    protected void selectGrade() {
        String savedValue = registerModel.loadUser().getGrade();
        if (savedValue == null) {
            openSchoolSelector();
        } else {
            startActivity(putFromCampusInfoFlag(
                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.入学年份)));
        }
    }

    protected void selectMajorClass() {
        // Opens at KEY.学院 only when the next step is 学院, 系或专业, 班级 or 已完成, meaning the earlier
        // steps are filled; any other next step restarts the selector empty.
        if (registerModel.getNextKey() != RegisterModel.KEY.已完成
                && registerModel.getNextKey() != RegisterModel.KEY.学院
                && registerModel.getNextKey() != RegisterModel.KEY.系或专业
                && registerModel.getNextKey() != RegisterModel.KEY.班级) {
            openSchoolSelector();
        } else {
            startActivity(putFromCampusInfoFlag(
                    MultiStepSchoolSelectorActivity.createIntent(RegisterModel.KEY.学院)));
        }
    }

    /**
     * Mutates and returns the same intent so it can wrap a factory call inline.
     */
    private Intent putFromCampusInfoFlag(Intent intent) {
        intent.putExtra(FROM_CAMPUS_INFO_KEY, true);
        return intent;
    }

    protected void openSchoolSelector() {
        startActivity(putFromCampusInfoFlag(
                        MultiStepSchoolSelectorActivity.createEmptyIntent())
        );
    }

    /**
     * Built on the application context, so the intent names no calling activity.
     */
    public static Intent newIntent() {
        return new Intent(App.getInstance(), CampusInfoActivity.class);
    }

    /**
     * The right-button handler is bound even when onCreate set no right image.
     */
    public static class CampusInfoTopBarController extends GeneralTopbarController<InnerpageTopbarViewBundle> {

        protected void bindRightButton() {
            ViewUtils.setOnClick(
                    viewModel.vRightImgBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts LocateActivity from a copy of its intent, then finishes this
                            // screen so that back does not return here.
                            Intent intent = new Intent(LocateActivity.createIntent());
                            viewModel.getActivity().startActivity(intent);
                            viewModel.getActivity().finish();
                        }
                    });
        }

        protected void bindBackButton() {
            ViewUtils.setOnClick(
                    viewModel.vBackBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back goes explicitly to CampusActivity and finishes this screen,
                            // rather than using the default back behaviour.
                            viewModel.startActivity(CampusActivity.createIntent());
                            // overridePendingTransition must follow startActivity directly to
                            // replace that launch's default animation.
                            viewModel.getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            viewModel.getActivity().finish();
                        }
                    });
        }

        @Override
        protected void initView() {
            bindBackButton();
            bindRightButton();
        }
    }

}
