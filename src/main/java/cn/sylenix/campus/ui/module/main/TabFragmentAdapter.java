/*
 * Feeds the tab pager and its icon indicator from the static TabViewBundle.tabInfos array. Each
 * callback reads the entry for a position and falls back to the feed tab's fragment, title or
 * icon, or a count of four, when reading it throws. refreshTitles binds each entry to the matching
 * indicator tab view.
 */
package cn.sylenix.campus.ui.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.module.newsfeed.MainViewPagerFragment;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class TabFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Used only by refreshTitles to fetch each tab view.
     */
    private final TabPageIndicator indicator;

    public TabFragmentAdapter(FragmentManager fm, TabPageIndicator indicator) {
        super(fm);
        this.indicator = indicator;
    }

    // 创建对应位置的标签页
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        try {
            TabbedFragmentInfo tab = TabViewBundle.tabInfos[position];
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            fragment = tab.createFragment();
        } catch (Exception e) {
            Timber.e(e, "wtf");
            // Any failure in creating the fragment falls back to the main feed pager fragment, so
            // the pager always gets a page.
            fragment = MainViewPagerFragment.newInstance();
        }
        return fragment;
    }

    // 标签页标题
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        try {
            title = ViewUtils.getString2(TabViewBundle.tabInfos[position].getTitleRes());
        } catch (Exception e) {
            Timber.e(e, "获取标签页标题失败 位置 %s ", position);
            // A failed lookup, such as a position past the end of the array, shows the news feed
            // title.
            title = ViewUtils.getString2(R.string.news_feeds);
        }

        return title;
    }

    // 标签页图标
    @Override
    public int getIconResId(int position) {
        int iconRes;
        try {
            iconRes = TabViewBundle.tabInfos[position].getIconRes();
        } catch (Exception e) {
            Timber.e(e, "获取icon失败, position %s", position);
            iconRes = R.drawable.activity_campus_tab_feed;
        }
        return iconRes;
    }

    // 标签页数量
    @Override
    public int getCount() {
        int count;
        try {
            count = TabViewBundle.tabInfos.length;
        } catch (Exception e) {
            Timber.e(e, "wtf");
            // Four is used only if reading the array itself throws.
            count = 4;
        }
        return count;
    }

    /**
     * 把各标签页的数据绑定到对应的标签视图上
     */
    public void refreshTitles() {
        // Tab i is bound to indicator tab view i, so the indicator must already hold as many tab
        // views as tabInfos has entries; any failure is logged and stops the loop.
        try {
            for (int i = 0; i < TabViewBundle.tabInfos.length; i++) {
                TabbedFragmentInfo tab = TabViewBundle.tabInfos[i];
                tab.bindTabView(indicator.getTabView(i));
            }
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }
}
