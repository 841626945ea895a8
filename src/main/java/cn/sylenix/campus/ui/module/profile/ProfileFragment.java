/*
 * Hosts the profile screen in a fragment. newInstance stores the user id and two flags as
 * arguments. onCreateView uses Pan to build a ProfileViewBundle controlled by ProfileController,
 * copies the arguments into it and renders it. Every resume re-renders the bundle and may redirect
 * to the main feed tab. TAB_INFO builds the logged-in user's own profile as a main tab.
 */
package cn.sylenix.campus.ui.module.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.main.TabController;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabbedFragmentInfo;
import cn.sylenix.campus.ui.module.newsfeed.MainFeedFragment;

public class ProfileFragment extends PanSupportFragment {

    public static final String ARG_USER_ID = "userId";
    public static final String ARG_SHOW_BACK_BTN = "showBackBtn";
    public static final String ARG_SHOW_SETTING_BTN = "showSettingBtn";

    /**
     * The tab shows the current account's profile with no back button and with the setting button;
     * bindTabView leaves the tab view unchanged.
     */
    public static TabbedFragmentInfo TAB_INFO = new TabbedFragmentInfo() {

        @Override
        public int getTitleRes() {
            return R.string.my_profile;
        }

        @Override
        public int getIconRes() {
            return R.drawable.activity_campus_tab_my;
        }

        @Override
        public Fragment createFragment() {
            return newInstance(App.getApplicationComponent().getAccountModel().getUserId(), false, true);
        }

        @Override
        public void bindTabView(TabPageIndicator.TabView tabView) {

        }
    };

    /**
     * The values go into the fragment arguments, which Android keeps when it re-creates the
     * fragment, rather than into fields.
     */
    public static ProfileFragment newInstance(String uid, boolean showBackButton, boolean showSettingBtn) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, uid);
        args.putBoolean(ARG_SHOW_BACK_BTN, showBackButton);
        args.putBoolean(ARG_SHOW_SETTING_BTN, showSettingBtn);
        fragment.setArguments(args);

        return fragment;
    }

    private ProfileViewBundle profileBundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bundle is inflated with ProfileController as its controller class, without attaching
        // it to the container.
        profileBundle = Pan.with(this, ProfileViewBundle.class)
                .controlledBy(ProfileController.class)
                .inflate(container, null, false);

        Bundle bundle = getArguments();
        // Without arguments, the user id and both flags are left unset before the first render.
        if (bundle != null) {
            profileBundle.setUserId(bundle.getString(ARG_USER_ID));
            profileBundle.setExpanded(bundle.getBoolean(ARG_SHOW_BACK_BTN));
            profileBundle.setHighlighted(bundle.getBoolean(ARG_SHOW_SETTING_BTN));
        }

        profileBundle.render();

        return profileBundle.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when this fragment is the visible one and Sentinel reports incomplete info is the
        // user sent to the main feed tab.
        if (getUserVisibleHint() && Sentinel.isInfoIncomplete()) {
            TabController.selectTab(MainFeedFragment.tabInfo);
        }

        // 重绘一次 profile
        if (profileBundle != null) {
            profileBundle.render();
        }
    }
}
