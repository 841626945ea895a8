/*
 * View side of the school picker. It keeps a stack of KeyAndOptions pages, where the last entry is
 * the page on screen, and separately tracks currentStep, the step the next fetch will ask for.
 * MultiStepController pushes fetched SchoolInfo with pushSchoolInfo, pops with popStep, and calls
 * refresh after every change. refresh renders the top page into the list, title, skip button,
 * add-class footer and reload header.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Xml(R.layout.activity_multi_step_school_selector)
public class MultiStepViewBundle extends ViewBundle {

    public static final String ITEM_KEY = "ITEM";
    public View reloadView;
    public View addClassView;

    @Bind(R.id.list_view)
    public ListView vListView;

    @Bind(R.id.loading)
    public View vLoadingBar;

    /**
     * Used as a stack through its tail: add appends and peekLast/pollLast read the newest page.
     */
    Deque<KeyAndOptions> stepStack = new LinkedList<>();
    SimpleAdapter adapter;
    @NonNull
    private RegisterModel.KEY currentStep = RegisterModel.KEY.学历;
    private boolean loading;
    /**
     * The same list instance backs the SimpleAdapter, so it is refilled in place and the adapter
     * is then notified.
     */
    private ArrayList<Map<String, String>> items = new ArrayList<>();
    @Nullable
    private RegisterModel.KEY initialStep;
    public InnerpageTopbarViewBundle topbar;

    @Override
    public ViewModel render() {
        return refresh();
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Each row map's ITEM_KEY value is shown in the R.id.text view of the row layout.
        adapter = new SimpleAdapter(getActivity(), items, R.layout.view_string_selector_list_item, new String[]{ITEM_KEY}, new int[]{R.id.text});

        // The custom drawable is set only from API level 11 up; older devices keep the default
        // progress look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ProgressBar progressBar = (ProgressBar) ButterKnife.findById(vLoadingBar, R.id.progress_bar);
            progressBar.setIndeterminateDrawable(new FoldingCirclesDrawable.Builder(getActivity()).build());
        }

        // Inflated against the list for layout params but not attached; it is added as a header
        // here, and refresh later shows or hides it.
        reloadView = getActivity().getLayoutInflater().inflate(R.layout.activity_multi_step_school_reload, vListView, false);
        ViewUtils.addListHeader(vListView, reloadView);

        initAddClassView();

        vListView.setAdapter(adapter);

        // Top bar sharing this root view, with "跳过" as the right text that the controller treats
        // as skip.
        topbar = (InnerpageTopbarViewBundle) Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class)
                .bindView(getRootView())
                .setRightText("跳过");
    }

    private void initAddClassView() {
        addClassView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_selector_add_class, vListView, false);
    }

    /**
     * Example: with currentStep 学院 and a response naming 系或专业, the entry (学院, options, end flag)
     * is pushed and currentStep becomes 系或专业.
     */
    public void pushSchoolInfo(SchoolInfo schoolInfo) {
        stepStack.add(new KeyAndOptions(currentStep, schoolInfo.getOptions(), schoolInfo.isNextEnd()));
        currentStep = schoolInfo.getNextStep();
    }

    /**
     * With an empty stack the title and items stay as they were, so before the first result the
     * empty list shows the reload header once loading ends.
     */
    public MultiStepViewBundle refresh() {
        ViewUtils.setVisible(getLoading(), vLoadingBar);

        final KeyAndOptions latestKeyAndOptions = peekStep();

        if (latestKeyAndOptions != null) {
            topbar.setTitle("选择" + latestKeyAndOptions.getStep().toString());
            fillItems(latestKeyAndOptions.getOptions());
            // The skip mode and the add-class footer are shown only on the 班级 page.
            topbar.setRightTextMode(latestKeyAndOptions.getStep() == RegisterModel.KEY.班级);
            ViewUtils.setListFooter(latestKeyAndOptions.getStep() == RegisterModel.KEY.班级, vListView, addClassView);
        }

        topbar.apply();

        // The reload header appears only when nothing is loading and the page has no options.
        ViewUtils.setListHeader((!getLoading() && items.isEmpty()), vListView, reloadView);

        adapter.notifyDataSetChanged();
        return this;
    }

    @Nullable
    KeyAndOptions peekStep() {
        return stepStack.peekLast();
    }

    public String getItem(int position) {
        return items.get(position).get(ITEM_KEY);
    }

    @NonNull
    private ArrayList<Map<String, String>> fillItems(List<String> items) {
        this.items.clear();
        for (String item : items) {
            Map<String, String> map = new HashMap<>();
            map.put(ITEM_KEY, item);
            this.items.add(map);
        }
        return this.items;
    }

    /**
     * Removes the top page and resets currentStep to its step, so a later fetch asks for that page
     * again. Example: [学历, 入学年份] becomes [学历] with currentStep 入学年份. It throws when the stack ends
     * empty, and when it was already empty, because the null poll fails.
     */
    public void popStep() throws Exception {
        try {
            final KeyAndOptions lastStep = stepStack.pollLast();
            currentStep = lastStep.getStep();

            if (stepStack.isEmpty()) {
                throw new Exception("已经加载完了诶");
            }
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

    @NonNull
    public RegisterModel.KEY getStepKey() {
        final KeyAndOptions keyAndOptions = stepStack.peekLast();
        final RegisterModel.KEY step = keyAndOptions == null ? null : keyAndOptions.getStep();
        return step == null ? RegisterModel.KEY.学历 : step;
    }

    @NonNull
    public RegisterModel.KEY getCurrentStep() {
        return currentStep;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRootPage() {
        return false;
    }

    public boolean isEditable() {
        return true;
    }

    @Nullable
    public RegisterModel.KEY getInitialStep() {
        return initialStep;
    }

    /**
     * A null step resumes at RegisterModel's next missing key; if that is 已完成 the activity
     * finishes, and loadNextStep would also refuse to fetch it.
     */
    public void setInitialStep(@Nullable RegisterModel.KEY initialStep) {
        this.initialStep = initialStep;
        this.currentStep = this.initialStep == null ? App.getApplicationComponent().getRegisterModel().getNextKey() : this.initialStep;

        if (currentStep == RegisterModel.KEY.已完成) {
            getActivity().finish();
        }
    }

    /**
     * True only when the top page carries the end flag from its response; an empty stack is never
     * the last step.
     */
    public boolean isLastStep() {
        return !stepStack.isEmpty() && stepStack.peekLast().getEnd();
    }
}
