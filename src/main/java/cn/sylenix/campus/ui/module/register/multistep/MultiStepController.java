/*
 * Drives the step-by-step school picker held in MultiStepViewBundle. On activity start it fetches
 * the options for the bundle's current step through SchoolInfoAction. Each tapped option is saved
 * into RegisterModel and sent as the label for the next fetch, until a page flagged as the end is
 * reached. Fetches run as a Pot promise chain: a failure shows a toast and clears the loading
 * state, and a success pushes the result onto the bundle's step stack. Back, skip and finish paths
 * end in exitPage. Page stay-time stats are stopped for the old top page and started for the new
 * one around every stack change.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.promise.OnRejectedM;
import cn.sylenix.campus.promise.Pot;
import cn.sylenix.campus.promise.Promise;
import cn.sylenix.campus.promise.PromiseM;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.iteraction.OnBackPressed;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.module.register.AddClassActivity;
import cn.sylenix.campus.ui.module.register.RegisterActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public class MultiStepController extends GeneralController<MultiStepViewBundle> implements OnBackPressed, OnStartActivity {

    /**
     * Fetches the options for step; a null label makes SchoolInfoAction use the stored answer of
     * the previous step instead. For 已完成 it returns before touching the loading state.
     */
    private void loadNextStep(final RegisterModel.KEY step, @Nullable final String label) {
        if (step == RegisterModel.KEY.已完成) {
            return;
        }
        // Loading is set before the request so the loading bar shows and onItemClick ignores taps
        // until the chain settles.
        viewModel.setLoading(true);
        viewModel.refresh();

        Pot.chain(new Promise<Void, SchoolInfo>() {
            @Override
            public SchoolInfo process(Void aVoid) throws Exception {
                return App.getApplicationComponent().getSchoolInfoAction().fetchSchoolInfo(step, label);
            }
        }, new OnRejectedM() {
            @Override
            public boolean handle(Throwable e) {
                // Falls back to the fixed text when the exception carries no message.
                ToastUtils.showShortToast((String) StringUtil.firstNonEmpty(e.getMessage(), "网络差没加载成功(⊙o⊙)!"));
                Timber.e(e, e.getMessage());

                // Loading must be cleared here as well, or the list would stay unresponsive after
                // a failure.
                viewModel.setLoading(false);
                viewModel.refresh();

                return false;
            }
        }).then(new PromiseM<SchoolInfo, Void>() {
            @Override
            public Void process(SchoolInfo o) throws Exception {
                try {
                    // Order matters: the old top page's timer is ended before the push, because
                    // the push changes which entry peekStep returns.
                    recordPageLeave(viewModel.peekStep());
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }

                // Pushes the options under the step that was current, then advances currentStep to
                // the step named in the response.
                viewModel.pushSchoolInfo(o);

                try {
                    recordPageEnter(viewModel.peekStep());
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }

                viewModel.setLoading(false);
                viewModel.refresh();

                return null;
            }
        });
    }

    @Override
    protected void initView() {
        viewModel.vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel.getLoading()) {
                    return;
                }

                // Header views such as the reload view shift adapter positions. With one header,
                // position 1 maps to item 0 and a tap on the header gives -1, which is ignored.
                final int realPosition = position - viewModel.vListView.getHeaderViewsCount();
                if (realPosition >= 0) {
                    final String label = viewModel.getItem(realPosition);
                    // The label is stored under the displayed step (the top of the stack), not
                    // currentStep, which already points at the step after it.
                    App.getApplicationComponent().getRegisterModel().setField(viewModel.getStepKey(), label);
                    if (viewModel.isRootPage()) {
                        exitPage();
                    } else if (viewModel.isLastStep()) {
                        Intent intent = viewModel.getActivity().getIntent();
                        if (intent != null && (intent.getBooleanExtra("from_campus_info", false) || intent.getBooleanExtra("from_register", false))) {
                            viewModel.startActivity(RegisterActivity.newIntent());
                        }

                        exitPage();
                    } else {
                        // After the push, getCurrentStep is already the following step, so the
                        // tapped label selects among its options.
                        loadNextStep(viewModel.getCurrentStep(), label);
                    }
                }
            }
        });

        ViewUtils.setOnClick(viewModel.reloadView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an empty result: passing no label makes the stored previous answer
                // drive the request again.
                loadNextStep(viewModel.getCurrentStep(), null);
            }
        });

        ViewUtils.setOnClick(viewModel.topbar.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ViewUtils.setOnClick(viewModel.topbar.vRightTextBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right "skip" button leaves without saving a value for the displayed step,
                // using the same RegisterActivity hand-off as the last step.
                Intent intent = viewModel.getActivity().getIntent();
                if (intent != null && (intent.getBooleanExtra("from_campus_info", false) || intent.getBooleanExtra("from_register", false))) {
                    viewModel.startActivity(RegisterActivity.newIntent());
                }

                exitPage();
            }
        });

        ViewUtils.setOnClick(viewModel.addClassView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; the extra tells AddClassActivity whether this flow was opened
                // from somewhere other than the profile.
                getHostActivity().startActivityForResult(AddClassActivity.createIntent(isNotFromProfile()), 0);
            }
        });
    }

    /**
     * Returns false if reading the intent throws, for example when it is null, so stats are then
     * suppressed as if opened from the profile.
     */
    private boolean isNotFromProfile() {
        boolean isNotFromProfile = false;
        try {
            isNotFromProfile = !getHostActivity().getIntent().getBooleanExtra("from_profile", false);
        } catch (Exception e) {
            Timber.e(e, "woops, intent可能为空了");
        }

        return isNotFromProfile;

    }

    @Override
    public void onBackPressed() {
        // When editable, the displayed answer is discarded before leaving. Any of 学院, 系或专业 or 班级
        // resets all three together; other steps reset only their own field.
        if (viewModel.isEditable()) {
            if (viewModel.getStepKey() == RegisterModel.KEY.班级 || viewModel.getStepKey() == RegisterModel.KEY.系或专业 || viewModel.getStepKey() == RegisterModel.KEY.学院) {
                App.getApplicationComponent().getRegisterModel().setField(RegisterModel.KEY.班级, null);
                App.getApplicationComponent().getRegisterModel().setField(RegisterModel.KEY.系或专业, null);
                App.getApplicationComponent().getRegisterModel().setField(RegisterModel.KEY.学院, null);
            } else {
                App.getApplicationComponent().getRegisterModel().setField(viewModel.getStepKey(), null);
            }

            exitPage();
        } else {
            // Otherwise the picker goes back one page. popStep throws when no page would remain,
            // and that case exits instead.
            try {
                recordPageLeave(viewModel.peekStep());
            } catch (Exception e) {
                Timber.e(e, "wtf");
            }

            try {
                viewModel.popStep();
                // This inner try keeps a stats failure from being taken as a failed pop, which
                // would close the page.
                try {
                    recordPageEnter(viewModel.peekStep());
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }
                viewModel.refresh();
            } catch (Exception e) {
                Timber.w("返回上一步异常，直接退出页面, %s", e.getMessage());
                exitPage();
            }
        }
    }

    /**
     * Stops the stay timer of the page on top before the activity finishes, so every started timer
     * gets a matching end.
     */
    private void exitPage() {
        try {
            recordPageLeave(viewModel.peekStep());
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }

        getHostActivity().finish();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

        loadNextStep(viewModel.getCurrentStep(), null);
    }

    /**
     * Maps the five selectable steps to stat event names and starts their timers; other keys are
     * not recorded. Callers wrap this in try/catch so a stats error never stops navigation.
     */
    void recordPageEnter(KeyAndOptions keyAndOptions) {
        if (keyAndOptions != null && isNotFromProfile()) {
            RegisterModel.KEY key = keyAndOptions.getStep();
            switch (key) {
                case 学历:
                    Stat.startStay("完善资料选择学历页面停留时长");
                    break;
                case 入学年份:
                    Stat.startStay("完善资料选择入学年份页面停留时长");
                    break;
                case 学院:
                    Stat.startStay("完善资料选择学院页面停留时长");
                    break;
                case 系或专业:
                    Stat.startStay("完善资料选择专业页面停留时长");
                    break;
                case 班级:
                    Stat.startStay("完善资料选择班级页面停留时长");
                    break;
            }
        }
    }

    /**
     * Ends the timer started under the same name by recordPageEnter; null means no page is on the
     * stack yet.
     */
    void recordPageLeave(@Nullable KeyAndOptions keyAndOptions) {
        if (keyAndOptions != null && isNotFromProfile()) {
            RegisterModel.KEY key = keyAndOptions.getStep();
            switch (key) {
                case 学历:
                    Stat.endStay("完善资料选择学历页面停留时长");
                    break;
                case 入学年份:
                    Stat.endStay("完善资料选择入学年份页面停留时长");
                    break;
                case 学院:
                    Stat.endStay("完善资料选择学院页面停留时长");
                    break;
                case 系或专业:
                    Stat.endStay("完善资料选择专业页面停留时长");
                    break;
                case 班级:
                    Stat.endStay("完善资料选择班级页面停留时长");
                    break;
            }
        }
    }

}
