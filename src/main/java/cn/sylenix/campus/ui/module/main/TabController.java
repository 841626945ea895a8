/*
 * Drives the main tab pager for TabViewBundle. It tracks the selected tab from the indicator's
 * page-change callback, switches tabs on request from the activity or from SelectTabEvent on the
 * event bus, and re-renders the view model when unread-message or notice events arrive. Selecting
 * the profile tab can record the previous tab, which onActivityStart then restores.
 */
package cn.sylenix.campus.ui.module.main;

import android.support.v4.view.ViewPager;

import cn.sylenix.campus.App;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStopActivity;
import cn.sylenix.campus.ui.module.profile.ProfileFragment;
import cn.sylenix.campus.util.FailFast;

import timber.log.Timber;

public class TabController extends GeneralController<TabViewBundle>
		implements AutoRenderedActivityController, EventBusActivityController, OnResumeActivity, OnStartActivity
		, OnStopActivity {

	/**
	 * 往不同tab跳转
	 */
	public static void selectTab(TabbedFragmentInfo tab) {
		// Posts to the application bus; the switch happens in onEventMainThread(SelectTabEvent) on
		// the main thread.
		App.getApplicationComponent().getEventBus().post(new SelectTabEvent(tab));
	}

	/**
	 * 外界跳转tab的event
	 */
	private static class SelectTabEvent {
		public TabbedFragmentInfo tab;

		public SelectTabEvent(TabbedFragmentInfo tab) {
			this.tab = tab;
		}
	}

	/**
	 * Tab to go back to on the next activity start; set only when selecting the profile tab makes
	 * Sentinel.tryOpenCampusInfo return true.
	 */
	protected TabbedFragmentInfo returnTab = null;
	/**
	 * Starts at tab 0 and is updated only in onPageSelected.
	 */
	protected TabbedFragmentInfo currentTab = TabViewBundle.tabInfos[0];


	@Override
	public void onActivityStart() {
		super.onActivityStart();
		if (returnTab != null) {
			switchToTab(returnTab);
			returnTab = null;
		}
	}

	@Override
	protected void initView() {
		viewModel.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// 选中某个标签页
			@Override
			public void onPageSelected(int position) {
				try {
					checkTabsNotNull();
					// When the Sentinel call returns true, the tab shown before the profile tab is
					// kept so onActivityStart can switch back to it.
					if (TabViewBundle.tabInfos[position] == ProfileFragment.TAB_INFO) {
						if (Sentinel.tryOpenCampusInfo(getActivity())) {
							returnTab = currentTab;
						}
					}
					currentTab = TabViewBundle.tabInfos[position];
					// The event name is built from the tab's localized title, so it changes with
					// the title string.
					Stat.logEvent("tab" + getActivity().getString(currentTab.getTitleRes()) + "点击");
				} catch (Exception e) {
					Timber.e(e, "wtf");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Only logs the first null entry among tabs 0 to 3; catching Throwable also covers an array
	 * shorter than four.
	 */
	private void checkTabsNotNull() {
		try {
			if (TabViewBundle.tabInfos[0] == null) {
				Timber.e("当前0号tab是null");
			} else if (TabViewBundle.tabInfos[1] == null) {
				Timber.e("当前1号tab是null");
			} else if (TabViewBundle.tabInfos[2] == null) {
				Timber.e("当前2号tab是null");
			} else if (TabViewBundle.tabInfos[3] == null) {
				Timber.e("当前3号tab是null");
			}
		} catch (Throwable e) {
			Timber.e(e, "wtf");
		}
	}

	public void onEventMainThread(SelectTabEvent selectTabEvent) {
		switchToTab(selectTabEvent.tab);
	}

	/**
	 * 切换tab
	 */
	public void switchToTab(TabbedFragmentInfo targetTab) {
		try {
			checkTabsNotNull();
			// Selecting the current tab again does nothing.
			if (currentTab != targetTab) {
				TabbedFragmentInfo[] tabs = TabViewBundle.tabInfos;
				boolean hit = false;
				for (int i = 0; i < tabs.length; i++) {
					// The loop does not stop at a match; a null entry throws here and is only
					// logged by the catch below.
					if (tabs[i].equals(targetTab)) {
						viewModel.indicator.setCurrentItem(i);
						hit = true;
					}
				}
				if (!hit) {
					// Reached when no entry equals the target tab.
					FailFast.fail("这个标签页不存在诶！");
				}
			}
		} catch (Exception e) {
			Timber.e(e, "wtf");
		}
	}


	public void onEventMainThread(IMModel.UnreadMessageCountChangeEvent changeEvent) {
		// Unread-count changes run autoRender before render.
		viewModel.autoRender();
		viewModel.render();
	}

	public void onEventMainThread(BaseEvent baseEvent) {
		if (baseEvent.matchesToken(NoticeModel.EVENT_ADD_FRIEND_CHANGED)) {
			viewModel.autoRender();
			viewModel.render();
		}
		if( baseEvent.matchesToken(NoticeModel.EVENT_NOTICE_CHANGED)) {
			viewModel.autoRender();
			viewModel.render();
		}
		// Text-only notice events render without autoRender.
		if( baseEvent.matchesToken(NoticeModel.EVENT_NOTICE_SYSTEM_TEXT)
				|| baseEvent.matchesToken(NoticeModel.EVENT_NOTICE_ADD_TEXT)) {
			viewModel.render();
		}
	}

	@Override
	public void onResumeActivity() {
		Timber.i("TabController onResume");
		viewModel.render();
	}

}
