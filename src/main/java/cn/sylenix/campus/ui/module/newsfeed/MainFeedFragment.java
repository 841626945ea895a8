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
import cn.sylenix.pan.GeneralController;
import cn.sylenix.pan.GeneralViewModel;
import cn.sylenix.pan.Pan;
import cn.sylenix.pan.PanFragmentV4;
import cn.sylenix.pan.ViewModel;
import cn.sylenix.pan.autorender.AutoRenderViewModel;
import cn.sylenix.pan.eventbus.EventBusController;

public class MainFeedFragment extends PanFragmentV4 {
	public static MainFeedFragment newInstance() {
		MainFeedFragment fragment = new MainFeedFragment();

		fragment.g(new Bundle());
		return fragment;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainPageViewModel vm = Pan.with(this, MainPageViewModel.class)
                .controlledBy(MainPageController.class)
                .inflate(container, null, false);
		// The view model is refreshed once before its root view is handed to the fragment.
		return vm.refresh().getRootView();
	}

	public static class NoticeBarController extends GeneralController<NoticeBarViewModel> implements EventBusController{
		@Override
		protected void bindListeners() {
			ViewUtils.setOnClickListener(viewModel.vNoticeBar , new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().startActivity(NoticeActivity.newIntent(false));
				}
			});
		}

        public void onEventMainThread(BaseEvent event) {
            if (event.matchesHash(NoticeModel.EVENT_NOTICE_CHANGED)) {
                // The count must be reloaded before updateVisibility reads it, or the bar shows
                // the previous count.
                viewModel.loadNoticeCount();
                viewModel.updateVisibility();
            }
        }
	}

	public static class NoticeBarViewModel extends AutoRenderViewModel {
		@Bind(R.id.notice_bar)
		View vNoticeBar;
		@Bind(R.id.notice_count)
		TextView vNoticeCount;

		/**
		 * This starts at 0, so the bar stays hidden until loadNoticeCount has run.
		 */
		private int noticeCount;

		@Override
		public ViewModel show() {
			return updateVisibility();
		}

		@Override
		public GeneralViewModel toGeneralViewModel() {
			return refreshNoticeBar();
		}

		@Override
		public void loadNoticeCount() {
			noticeCount = App.getApplicationComponent().noticeModel().getUnreadCount();
		}

		public NoticeBarViewModel updateVisibility() {
			// The bar is shown only for a positive count and holds the formatted number. Zero or
			// below hides it completely.
			if (noticeCount > 0) {
				ViewUtils.visible(vNoticeBar);
				ViewUtils.setFormattedText(vNoticeCount, R.string.you_have_n_notices, noticeCount);
			} else {
				ViewUtils.gone(vNoticeBar);
			}

			return this;
		}

		public NoticeBarViewModel refreshNoticeBar() {
			super.toGeneralViewModel();
			return this;
		}
	}

    /**
     * This single static instance is shared, so lastClickTime is shared by every use of this tab.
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
            tabView.setBadgeCount(App.getApplicationComponent().noticeModel().getUnreadCount());
        }

        /** 双击 */
        long lastClickTime = 0;

        @Override
        public void onSelect() {
            // Two selects less than 500 ms apart trigger a refresh, for example at 1000 and 1300
            // ms. Since lastClickTime starts at 0, the first select never triggers one. Three
            // quick taps trigger twice.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                App.getApplicationComponent().eventBus().e(new MainFeedListControllerV2.TriggerRefreshEvent());
            }
            lastClickTime = System.currentTimeMillis();
        }
    };

}
