/*
 * Hosts the main tab screen and, over it, a post detail fragment for a single feed. Intents built
 * by the static factories are decoded in handleIntent on both onCreate and onNewIntent: an empty
 * feedId hides the detail and shows the tabs (optionally switching to a tab index), while a known
 * feedId shows the detail and hides the tabs. The feedId field is the shared state that tells
 * onBackPressed whether a detail is open. The activity also subscribes to the application event
 * bus for update-check results and router events. Activity results trigger delayed feed or profile
 * refresh events.
 */
package cn.sylenix.campus.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.UpdateAction;
import cn.sylenix.campus.entity.UpdateInfo;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.common.swipelist.SwipeListController;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListController;
import cn.sylenix.campus.ui.module.newsfeed.MainFeedListController;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailActivity;
import cn.sylenix.campus.ui.module.postdetail.InputCommentViewBundle;
import cn.sylenix.campus.ui.module.postdetail.PostDetailFragment;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.AnoleAlertDialog;
import cn.sylenix.campus.ui.widget.dialog.WelcomeDialogViewBundle;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class CampusActivity extends CommonPostDetailActivity {

	protected TabViewBundle viewBundle;
	/**
	 * Application event bus; this activity registers on it with sticky delivery in onCreate and
	 * unregisters in onDestroy.
	 */
	protected EventBus eventBus2 = App.getApplicationComponent().getEventBus();

	/**
	 * Intent extra key whose int value indexes TabViewBundle.tabInfos when handleIntent selects a
	 * tab.
	 */
	public static final String PAGE_INDEX = "pageIndex";
	private FeedModel feedModel = App.getApplicationComponent().getFeedModel();
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private View lineView;

	public static Intent createIntent() {
		Intent intent = new Intent(App.getContext(), CampusActivity.class);
		return intent;
	}

	/**
	 * Carries the tab as an index; handleIntent ignores any index outside 0 to tabInfos.length -
	 * 1.
	 */
	public static Intent createIntentForTab(TabbedFragmentInfo tab) {
		Intent intent = createIntent();
		intent.putExtra(PAGE_INDEX, TabbedFragmentInfo.indexOf(tab));
		return intent;
	}

	/**
	 * The extras written here use the same keys that handleIntent reads back: feedId, position,
	 * cid and rt.
	 */
	public static Intent createIntentForReply(String feedId, int position, String cid, InputCommentViewBundle.ReplyTo replyTo) {
		Intent intent = createIntent();
		intent.putExtra("feedId", feedId);
		intent.putExtra("position", position);
		intent.putExtra("cid", cid);
		intent.putExtra("rt", replyTo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campus);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		lineView = findViewById(R.id.view_line);

		App.getApplicationComponent();
		viewBundle = (TabViewBundle) Pan.with(this, TabViewBundle.class)
				.controlledBy(TabController.class)
				.build();

		// The check prevents registering twice; registerSticky also delivers the latest sticky
		// events at once, so an update result posted before this activity existed still reaches
		// onEventMainThread.
		if (!eventBus2.isRegistered(this)) {
			eventBus2.registerSticky(this);
		}

		//greeting dialog
		Intent intent = getIntent();
		// A non-null saved state means the activity is being recreated, so the welcome dialog is
		// not shown a second time.
		showWelcomeDialog(savedInstanceState != null, intent);
		handleIntent(intent);

		if ("official".matches("tree-((1[0-9])|(20)|(4))")) {
			Sentinel.tryOpenCampusInfo(this);
		}
	}

	/**
	 * Both branches key off feedId, and this method also writes the field, so the back-button
	 * behaviour follows the last handled intent.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String cid = intent.getStringExtra("cid");
			InputCommentViewBundle.ReplyTo replyTo = intent.getParcelableExtra("rt");
			feedId = intent.getStringExtra("feedId");
			int position = intent.getIntExtra("position", 0);
			if (TextUtils.isEmpty(feedId)) {
				//没有feedId，隐藏详情页并显示标签页
				hidePostDetailFragment();
				setTabsVisible(true);
				int pageIndex = intent.getIntExtra(PAGE_INDEX, -1);
				// A missing extra yields -1 and is skipped; with four tabs, only 0 to 3 switch the
				// pager.
				if (pageIndex >= 0 && pageIndex < TabViewBundle.tabInfos.length && viewBundle != null) {
					TabController tabController = viewBundle.getTabController();
					tabController.switchToTab(TabViewBundle.tabInfos[pageIndex]);
				}
			} else {
				// The detail opens only for a feed already held by FeedModel; otherwise the
				// visible views stay as they are.
				if (feedModel.findFeedById(feedId) != null) {
					showPostDetail(feedId, cid, replyTo);
					// Hiding the tabs is posted to the main handler, so it runs on a later
					// main-loop pass after the fragment transaction is committed.
					App.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							setTabsVisible(false);
						}
					});
				}
			}
		}
	}

	public void onEventMainThread(UpdateAction.UpdateInfoEvent event) {
		// Only results of the check tagged with App.updateCheckToken are handled; removing the
		// sticky event stops it being delivered again on the next registration.
		if (event.matchesToken(App.updateCheckToken)) {
			eventBus2.removeStickyEvent(event);
			UpdateInfo info = event.getInfo();
			Timber.d("版本更新信息: %s", info);
			if (info != null && info.isUpdate()) {
				(info.isForce() ? App.createForceUpdateDialog(this, info) : App.createUpdateDialog(this, info)).show();
			}
		}
	}

	public void onEventMainThread(BaseNetError error) {
		if (error.matchesToken(App.updateCheckToken)) {
			eventBus2.removeStickyEvent(error);
			Timber.w("检查更新失败");
		}
	}

	@Override
	protected void onDestroy() {
		if (eventBus2.isRegistered(this)) {
			eventBus2.unregister(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Polling is started and an immediate pull is requested, so notices refresh without
		// waiting for the first poll interval.
		App.getApplicationComponent().getNoticeAction().startPolling();
		App.getApplicationComponent().getNoticeAction().pullNow();
	}

	@Override
	public void onDetailDismissed() {
		// The fragment is only hidden, not removed, so showPostDetail can reuse it; clearing
		// feedId makes the next back press finish the activity.
		hidePostDetailFragment();
		App.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				setTabsVisible(true);
			}
		});
		feedId = "";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this one instead of the
		// launching intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Timber.d("CampusActivity.onResume():  抛出更新 ChatInfo 事件");
		App.getApplicationComponent().getEventBus().post(new IMModel.ChatInfoUpdateEvent(Token.chatInfoRequest, null));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//发送一个触发刷新
		if (resultCode == 0) {
			App.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					App.getApplicationComponent().getEventBus().post(new SwipeListController.TriggerRefreshEvent(MainFeedListController.class, false));
				}
			}, 100);
		} else if (resultCode == 2){
			App.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					App.getApplicationComponent().getEventBus().post(new SwipeListController.TriggerRefreshEvent(AnonyFeedListController.class, false));
				}
			}, 100);
		}
		if(requestCode == 308){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					App.getApplicationComponent().getEventBus().post(new AccountAction.UserProfileUpdateEvent(null, null));
				}
			},200);
		}
	}

	@Override
	public void onBackPressed() {
		// A non-empty feedId means the detail is showing, so back closes it instead of leaving the
		// activity.
		if (!TextUtils.isEmpty(feedId)) {
			onDetailDismissed();
		} else {
			finish();
		}
	}

	public void onEventMainThread(CampusActivityRouterEvent routerEvent) {
		// feedId is replaced before the lookup, whatever its outcome.
		feedId = routerEvent.getFeedId();
		if (feedModel.findFeedById(feedId) != null) {
			showPostDetail(feedId, routerEvent.getContent(), routerEvent.getReplyTo());
			App.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					setTabsVisible(false);
				}
			});
		}
	}

	/**
	 * Looks up the single detail fragment by the tag postDetailFrg: it is created and added to
	 * content_wrapper the first time, then refreshed with the new arguments and shown again on
	 * later calls.
	 */
	private void showPostDetail(String feedId, String cid, InputCommentViewBundle.ReplyTo replyTo) {
		synchronized (this) {
			FragmentManager fragMgr = getSupportFragmentManager();
			PostDetailFragment fragment = (PostDetailFragment) fragMgr.findFragmentByTag("postDetailFrg");
			if (fragment == null) {
				fragment = PostDetailFragment.newInstance(feedId, cid, replyTo);
				fragMgr.beginTransaction()
						.add(R.id.content_wrapper, fragment, "postDetailFrg")
						.commit();
			} else {
				fragment.refresh(feedId, cid, replyTo);
				fragMgr.beginTransaction().show(fragment).commit();
			}
		}
	}

	/**
	 * Id of the feed in the detail view; null or empty means the tabs are showing.
	 */
	private String feedId;

	/**
	 * True from the moment the welcome dialog is shown until its button is clicked.
	 */
	boolean welcomeShown = false;

	public boolean isWelcomeShown() {
		return welcomeShown;
	}

	private void showWelcomeDialog(boolean restored, Intent intent) {
		// Shown only for an intent flagged register_ok_first_time, and never on recreation.
		if (intent.getBooleanExtra("register_ok_first_time", false) && !restored) {
			//欢迎dialog
			final AccountModel accountModel = App.getApplicationComponent().getAccountModel();
			String title = "哈喽，<font color='#416596'>" + accountModel.getUser().getUserName() + "</font>";
			String school = accountModel.getUser().getSchool();
			UserModel userModel = App.getApplicationComponent().getUserModel();
			int directFriendNum = userModel.getFriendNo();
			int indirectFriendNum = userModel.getIndirectFriendNo();
			// Placeholders are filled in order: the user's school, the direct friend count and the
			// second-degree friend count, with the counts wrapped in coloured font tags for the
			// HTML text.
			String content = String.format("欢迎来到%sCampus！<br>您现在拥有" +
							"<font color='#416596'>%d</font>位好友，" +
							"<font color='#416596'>%d</font>位二度好友，快来认识更多校园新朋友吧！",
					school, directFriendNum, indirectFriendNum);

			WelcomeDialogViewBundle welcomeDialogViewBundle = (WelcomeDialogViewBundle) Pan.with(this, WelcomeDialogViewBundle.class).inflate(null, null, false);
			final AnoleAlertDialog dialog = AnoleAlertDialog.create(this,
					welcomeDialogViewBundle.setTitleHtml(title).setTextHtml(content).render().getRootView())
					.cancelable(false);
			TextView btn = (TextView) dialog.findView(R.id.btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					welcomeShown = false;
				}
			});
			dialog.show();
			welcomeShown = true;
		}
	}

	/**
	 * The indicator, the divider line under it and the pager are always shown or hidden together.
	 */
	private void setTabsVisible(boolean visible) {
		if (visible) {
			ViewUtils.showViews(indicator);
			ViewUtils.showViews(lineView);
			ViewUtils.showViews(viewPager);
		} else {
			ViewUtils.hideViews(lineView);
			ViewUtils.hideViews(indicator);
			ViewUtils.hideViews(viewPager);
		}
	}

	/**
	 * Hiding keeps the fragment attached under its tag, which lets showPostDetail take the refresh
	 * path next time.
	 */
	private void hidePostDetailFragment() {
		FragmentManager fragMgr = getSupportFragmentManager();
		if (fragMgr != null && fragMgr.findFragmentByTag("postDetailFrg") != null) {
			fragMgr.beginTransaction().hide(fragMgr.findFragmentByTag("postDetailFrg")).commit();
		}
	}


}
