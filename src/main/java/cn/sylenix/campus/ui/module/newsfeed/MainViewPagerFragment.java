package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.common.swipelist.SwipeListController;
import cn.sylenix.campus.ui.common.topbar.MultiStateTopbarController;
import cn.sylenix.campus.ui.common.topbar.MultiStateTopbarViewBundle;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabbedFragmentInfo;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;
import cn.sylenix.campus.ui.module.send.SendActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

@Deprecated
public class MainViewPagerFragment extends PanSupportFragment {
    private MainNoticeBarViewBundle noticeBarBundle;
    private MultiStateTopbarViewBundle topbarBundle;

    public static TabbedFragmentInfo feedTabInfo = new TabbedFragmentInfo() {
        // Lives on the static tab info, so it is shared by every instance of this fragment.
        // Starting at 0 means the first select never triggers a refresh.
        long lastClickTime = 0;
        @Override
        public int getTitleRes() {
            return R.string.news_feeds;
        }

        @Override
        public int getIconRes() {
            return R.drawable.activity_campus_tab_feed;
        }

        @Override
        public Fragment createFragment() {
            return MainViewPagerFragment.newInstance();
        }

        @Override
        public void bindTabView(TabPageIndicator.TabView tabView) {
            tabView.setBadgeCount(App.getApplicationComponent().getNoticeModel().getUnreadCount());
        }

        @Override
        public void onSelect() {
            // a second click within 500ms triggers a refresh
            if (System.currentTimeMillis() - lastClickTime < 500) {
                App.getApplicationComponent().getEventBus().post(new SwipeListController.TriggerRefreshEvent(MainFeedListController.class));
            }
            // Updated on every select, so each tap within 500 ms of the previous one triggers
            // another refresh. For example, taps at 0, 300 and 700 ms trigger at 300 and 700.
            lastClickTime = System.currentTimeMillis();
        }
    };


    public static MainViewPagerFragment newInstance() {
        MainViewPagerFragment fragment = new MainViewPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("CREATE MAIN FEED VIEW");
        MainViewPagerViewBundle viewBundle = Pan.with(this, MainViewPagerViewBundle.class).inflate(container, null, false).asBundle();
        topbarBundle = (MultiStateTopbarViewBundle) Pan.with(this, MultiStateTopbarViewBundle.class)
                .controlledBy(MultiStateTopbarController.class)
                .bindView(viewBundle.getRootView())
                .setState(1)
                .setStateImages(new int[] {R.drawable.fragment_main_send_btn, R.drawable.fragment_main_send_btn_blue}, new Runnable() {
                    @Override
                    public void run() {
                        onSendClick();
                    }
                })
                .setTitle("Campus")
                .setTitleSize(20)
                .apply();
        // The only place noticeBarBundle is set; onResume dereferences it.
        noticeBarBundle = Pan.with(this, MainNoticeBarViewBundle.class).controlledBy(NoticeBarController.class).bindView(viewBundle.getRootView()).refresh();
        return viewBundle.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the unread count each time onResume runs.
        noticeBarBundle.refresh();
    }

    protected void onSendClick() {
        // The send flow continues only when tryOpenCampusInfo returns false. A real-name feed
        // still at status 1 blocks a new send with a toast.
        if (!Sentinel.tryOpenCampusInfo(getActivity())) {
            Feed realNameFeed = App.getApplicationComponent().getFeedModel().getSendingFeed(FeedModel.FeedType.REALNAME);
            if (realNameFeed != null && realNameFeed.getStatus() == 1) {
                ToastUtils.showShortToast(App.getInstance().getResources().getString(R.string.feed_sending_notice));
            } else {
                getActivity().startActivityForResult(SendActivity.createCategoryIntent(0), 0);
            }
        }
    }

    @Xml(R.layout.fragment_main_view_pager)
    public static class MainViewPagerViewBundle extends ViewBundle {
        @Bind(R.id.view_pager)
        public ViewPager vViewPager;

        @Override
        public ViewModel render() {
            return asBundle();
        }

        @Override
        protected void onInit() {
            super.onInit();
            vViewPager.setAdapter(new MainViewPagerAdapter(getFragment().getChildFragmentManager()));
        }

        public MainViewPagerViewBundle asBundle() {
            return this;
        }
    }

    public static class MainViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * realNameFragment tracks the fragment actually attached. FragmentPagerAdapter may reuse
         * one from the FragmentManager without calling getItem.
         */
        RealNameFeedListFragment realNameFragment;
        AnonyFeedListFragment anonyFragment;

        public MainViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position returns a new real-name list fragment; with getCount() of 1, only
            // position 0 is ever requested.
            return RealNameFeedListFragment.newInstance();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            // This cast holds because getItem only ever creates RealNameFeedListFragment.
            realNameFragment = (RealNameFeedListFragment) result;
            return result;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    public static class MainNoticeBarViewBundle extends ViewBundle implements AutoRenderedViewModel {
        /**
         * Defaults to 0, which keeps the bar hidden until a count is set.
         */
        private int count;
        @Bind(R.id.notice_bar)
        TextView vNoticeBar;
        @Override
        public ViewModel render() {
            return refreshText();
        }

        public MainNoticeBarViewBundle setCount(int count) {
            this.count = count;
            return this;
        }

        public MainNoticeBarViewBundle refreshText() {
            // Hidden for zero or negative counts; the text is still formatted either way.
            ViewUtils.setVisible(count > 0, vNoticeBar);
            ViewUtils.setFormattedText(vNoticeBar, R.string.you_have_n_notices, count);
            return this;
        }

        public MainNoticeBarViewBundle refresh() {
            setCount(App.getApplicationComponent().getNoticeModel().getUnreadCount()).refreshText();
            return this;
        }

        @Override
        public void autoRender() {
            // Only stores the count; the visible text changes on the next refreshText or render.
            setCount(App.getApplicationComponent().getNoticeModel().getUnreadCount());
        }
    }

    /**
     * Clicking the bar opens the notice screen; a notice-change event re-reads the count and
     * redraws the bar.
     */
    public static class NoticeBarController extends GeneralController<MainNoticeBarViewBundle> implements AutoRenderedFragmentController, EventBusFragmentController {

        @Override
        protected void initView() {
            ViewUtils.setOnClick(viewModel.vNoticeBar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(NoticeActivity.newIntent(false));
                }
            });
        }

        public void onEventMainThread(BaseEvent event) {
            // Events with any other token are ignored.
            if (event.matchesToken(NoticeModel.EVENT_NOTICE_CHANGED)) {
                viewModel.refresh();
            }
        }
    }
}
