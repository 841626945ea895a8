/*
 * Main news-feed tab. The fragment builds its page from MainPageViewModel driven by
 * MainPageController and calls refresh on it before returning the root view. A nested controller
 * and view model show a notice bar with the unread notice count, updated when a notice-changed
 * event arrives. The static tab descriptor supplies title, icon, fragment and badge, and turns two
 * selections within 500 ms into a feed refresh event.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabbedFragmentInfo;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;

public class MainFeedFragment extends PanSupportFragment {
	public static MainFeedFragment newInstance() {
		MainFeedFragment fragment = new MainFeedFragment();

		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainPageViewModel vm = Pan.with(this, MainPageViewModel.class)
                .controlledBy(MainPageController.class)
                .inflate(container, null, false);
		return vm.refresh().getRootView();
	}

	public static class NoticeBarController extends GeneralController<NoticeBarViewModel> implements AutoRenderedFragmentController, EventBusFragmentController{
		@Override
		protected void initView() {
			ViewUtils.setOnClick(viewModel.vNoticeBar , new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the bar opens the notice screen with argument false.
					getActivity().startActivity(NoticeActivity.newIntent(false));
				}
			});
		}

        public void onEventMainThread(BaseEvent event) {
            // Only the notice-changed token matters; other base events reaching this handler are
            // ignored.
            if (event.matchesToken(NoticeModel.EVENT_NOTICE_CHANGED)) {
                // The count is re-read from the model before the bar is updated; updateVisibility
                // alone would show the stale count.
                viewModel.autoRender();
                viewModel.updateVisibility();
            }
        }
	}

	public static class NoticeBarViewModel extends ViewBundle implements AutoRenderedViewModel {
		@Bind(R.id.notice_bar)
		View vNoticeBar;
		@Bind(R.id.notice_count)
		TextView vNoticeCount;

		/**
		 * This starts at 0, so the bar stays hidden until autoRender has run.
		 */
		private int noticeCount;

		@Override
		public ViewModel render() {
			return updateVisibility();
		}

		@Override
		public void autoRender() {
			noticeCount = App.getApplicationComponent().getNoticeModel().getUnreadCount();
		}

		public NoticeBarViewModel updateVisibility() {
			if (noticeCount > 0) {
				ViewUtils.showViews(vNoticeBar);
				ViewUtils.setFormattedText(vNoticeCount, R.string.you_have_n_notices, noticeCount);
			} else {
				ViewUtils.hideViews(vNoticeBar);
			}

			return this;
		}

		public NoticeBarViewModel refreshNoticeBar() {
			autoRender();
			render();
			return this;
		}
	}

    /**
     * Static, so lastClickTime is shared by every use of this descriptor in the process.
     */
    public static TabbedFragmentInfo tabInfo = new TabbedFragmentInfo() {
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
            return MainFeedFragment.newInstance();
        }

        @Override
        public void bindTabView(TabPageIndicator.TabView tabView) {
            // The badge shows the same unread count the notice bar uses.
            tabView.setBadgeCount(App.getApplicationComponent().getNoticeModel().getUnreadCount());
        }

        /** 双击 */
        long lastClickTime = 0;

        @Override
        public void onSelect() {
            // Selections at 1000 ms and 1300 ms differ by 300, under 500, so a refresh event is
            // posted. The time is updated on every selection, so a third at 1700 ms also triggers.
            // The first selection compares against 0 and does not trigger.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                App.getApplicationComponent().getEventBus().post(new MainFeedListControllerV2.TriggerRefreshEvent());
            }
            lastClickTime = System.currentTimeMillis();
        }
    };

}
