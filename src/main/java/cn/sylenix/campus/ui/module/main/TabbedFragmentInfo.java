package cn.sylenix.campus.ui.module.main;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import java.util.Arrays;

/**
 * One tab of the main screen: its title, its icon, the fragment it shows and what its tab view
 * displays. The tabs are the instances listed in TabViewBundle.tabInfos.
 */
public abstract class TabbedFragmentInfo {

    @StringRes
    public abstract int getTitleRes();

    @DrawableRes
    public abstract int getIconRes();

    /**
     * A new fragment on every call; the pager calls it once per page.
     */
    public abstract Fragment createFragment();

    /**
     * Puts this tab's data (the badge count) on its tab view.
     */
    public abstract void bindTabView(TabPageIndicator.TabView tabView);

    /**
     * Called on every click of this tab, also when it is already selected.
     */
    public void onSelect() {
    }

    /**
     * The position of the tab in TabViewBundle.tabInfos, -1 when it is not one of them.
     */
    public static int indexOf(TabbedFragmentInfo tab) {
        return Arrays.asList(TabViewBundle.tabInfos).indexOf(tab);
    }
}
