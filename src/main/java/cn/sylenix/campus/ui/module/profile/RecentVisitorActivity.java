/*
 * Shows the recent visitors of one user, whose id must arrive in the intent extra. onCreate builds
 * the view bundle with its controller, fills it from the user model's cached visitors and renders
 * at once. Each time the activity resumes, the controller asks the account action for fresh
 * visitors under its own token. When a visitor cache update carrying that token arrives, the
 * controller reads the cache again and pushes it into the bundle. The bundle then filters the
 * list, updates the title count and refreshes the adapter.
 */
package cn.sylenix.campus.ui.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.common.user.item.VistorItemController;
import cn.sylenix.campus.ui.common.user.item.VistorItemViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class RecentVisitorActivity extends PanActivity {
    public static final String EXTRA_USER_ID = "userId";

    /**
     * Builds the launch intent from the application context and puts the id under EXTRA_USER_ID,
     * which onCreate requires to be non-empty.
     */
    public static Intent createIntent(String userId) {
        Intent intent = new Intent(App.getInstance(), RecentVisitorActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String id = intent == null ? null : intent.getStringExtra(EXTRA_USER_ID);
        // A missing intent or an empty or null id closes the activity before any layout is set, so
        // nothing below runs without a user id.
        if (TextUtils.isEmpty(id)) {
            Timber.w("UserId 为空, 不展示最近来访页面");
            finish();
        } else {
            setContentView(R.layout.activity_visitors);
            RecentVisitorViewBundle bundle = Pan.with(this, RecentVisitorViewBundle.class)
                    .controlledBy(RecentVisitorController.class)
                    .build();
            bundle.setUserId(id);
            // Shows whatever is already cached for this user straight away; the fetch started on
            // resume replaces it later through the cache update event.
            bundle.setVisitors(App.getApplicationComponent().getUserModel().getRecentVisitors(id));
            bundle.render();
        }
    }

    public static class RecentVisitorController extends GeneralController<RecentVisitorViewBundle>
            implements EventBusActivityController, OnResumeActivity {
        /**
         * Token tying network results and cache events to this controller; both handlers ignore
         * events whose token does not match.
         */
        protected EventToken recentVisitorsToken = EventToken.of(this, "recentVisitors");
        protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();
        protected UserModel userModel = App.getApplicationComponent().getUserModel();

        @Override
        protected void initView() {

        }

        @Override
        public void onResumeActivity() {

            // Runs on every resume, so returning to the page fetches again; the last argument is
            // passed as null.
            accountAction.getRecentVisitors(recentVisitorsToken, viewModel.getUserId(), null);
        }



        /**
         * A failed request is only logged, and the list keeps its current contents.
         */
        public void onEventMainThread(BaseNetError e) {
            if (e.matchesToken(recentVisitorsToken)) {
                Timber.w(e.getError(), "请求最近访客失败");
            }
        }

        public void onEventMainThread(UserModel.VisitorCacheUpdateEvent event) {
            if (event.matchesToken(recentVisitorsToken)) {
                Timber.d("获取最近访客成功");
                // Reads the updated list from the model rather than from the event, then
                // setVisitors filters it again and renders.
                viewModel.setVisitors(userModel.getRecentVisitors(viewModel.getUserId()));
            }
        }
    }

    @Xml(R.layout.activity_visitors)
    public static class RecentVisitorViewBundle extends ViewBundle {
        /**
         * Keeps only entries whose item, user and user id are all non-null; a visitor whose user
         * has no id is dropped before it reaches the adapter.
         */
        public static final CollectionUtil.Filter<RecentVisitor> visitorFilter = new CollectionUtil.Filter<RecentVisitor>() {
            @Override
            public boolean test(RecentVisitor item) {
                return item != null && item.getUser() != null && item.getUser().getUserId() != null;
            }
        };
        InnerpageTopbarViewBundle topbar;
        @Bind(R.id.visitor_lv)
        protected ListView vVisitorLv;
        protected String userId;
        protected ListWrapper<RecentVisitor> visitors = new ListWrapper<>();
        /**
         * Starts as an empty list so the adapter has something to count before the first
         * setVisitors call.
         */
        protected List<RecentVisitor> filteredVisitors = Collections.emptyList();
        protected VisitorAdapter adapter = new VisitorAdapter();

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        @Override
        protected void onInit() {
            super.onInit();
            vVisitorLv.setAdapter(adapter);
            topbar = Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                    .controlledBy(GeneralTopbarController.class)
                    .bindView(getRootView());
        }

        public void setVisitors(ListWrapper<RecentVisitor> visitors) {
            this.visitors = visitors;
            // The adapter shows the filtered copy, while visitors keeps the wrapper that render
            // reads the count from.
            filteredVisitors = CollectionUtil.filter(visitors == null ? null : visitors.getItems(), visitorFilter);
            render();
        }

        @Override
        public ViewModel render() {

            // The title count comes from the wrapper's getCount, not from the filtered list size.
            // A null wrapper or a count of zero gives the no-visitors title, and a count of 3
            // gives the recent-visitors title ending in (3).
            int count = visitors == null ? 0 : visitors.getCount();
            if (count == 0) {
                topbar.setTitle("暂无访客").apply();
            } else {
                topbar.setTitle(String.format("最近访客(%d)", count)).apply();
            }

            adapter.notifyDataSetChanged();
            return this;
        }

        public class VisitorAdapter extends BaseAdapter {
            @Override
            public Object getItem(int position) {
                return getVisitor(position);
            }

            @Override
            public int getCount() {
                // Treats a null filtered list as empty, so the list view shows no rows.
                return filteredVisitors == null ? 0 : filteredVisitors.size();
            }

            public RecentVisitor getVisitor(int index) {
                return filteredVisitors.get(index);
            }

            @Override
            public long getItemId(int position) {
                // Ids are plain positions, so they shift whenever the list is filtered again.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RecentVisitor visitor = getVisitor(position);

                View view;
                if (visitor == null) {
                    view = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_empty, parent, false);
                } else {
                    // Passes convertView to the Pan inflater so a recycled row can be reused, then
                    // fills the row with the visit time and the user.
                    VistorItemViewBundle itemBundle = Pan.with(getActivity(), VistorItemViewBundle.class)
                            .controlledBy(VistorItemController.class)
                            .inflate(parent, convertView, false);
                    itemBundle.setVisitTime(visitor.getVisitTime()).setUser(visitor.getUser());
                    itemBundle.render();
                    view = itemBundle.getRootView();
                }

                return view;
            }
        }
    }
}
