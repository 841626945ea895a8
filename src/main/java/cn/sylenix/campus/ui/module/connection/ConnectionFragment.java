/*
 * Provides the discovery tab as a fragment: TAB_INFO gives the main tab bar its title, icon,
 * styling and fragment factory. onCreateView inflates ConnectionViewBundle with
 * ConnectionController attached through Pan.
 */
package cn.sylenix.campus.ui.module.connection;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabbedFragmentInfo;

public class ConnectionFragment extends PanSupportFragment {
    /**
     * Static and not final; createFragment builds a new fragment on each call.
     */
    public static TabbedFragmentInfo TAB_INFO = new TabbedFragmentInfo() {
        @Override
        public
        @StringRes
        int getTitleRes() {
            return R.string.connection;
        }

        @Override
        public
        @DrawableRes
        int getIconRes() {
            return R.drawable.activity_campus_tab_connection;
        }

        @Override
        public void bindTabView(TabPageIndicator.TabView button) {
            button.applyStyle();
        }

        @Override
        public Fragment createFragment() {
            return newInstance();
        }
    };

    public static ConnectionFragment newInstance() {
        ConnectionFragment fragment = new ConnectionFragment();
        Bundle args = new Bundle();
        // An empty arguments bundle is set, so getArguments returns a bundle rather than null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as convertView means a new view tree is inflated each time the fragment's
        // view is created.
        return ((ConnectionViewBundle) Pan.with(this, ConnectionViewBundle.class)
                .controlledBy(ConnectionController.class)
                .inflate(container, null, false)).getRootView();
    }
}
