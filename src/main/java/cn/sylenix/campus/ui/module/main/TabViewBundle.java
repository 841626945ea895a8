package cn.sylenix.campus.ui.module.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.module.connection.ConnectionFragment;
import cn.sylenix.campus.ui.module.message.ChatInfoListFragment;
import cn.sylenix.campus.ui.module.newsfeed.MainFeedFragment;
import cn.sylenix.campus.ui.module.profile.ProfileFragment;

/**
 * The main screen's pager and its bottom tab bar. The pager shows one page per entry of tabInfos,
 * in that order; autoRender puts each tab's data on its tab view and render shows it.
 */
@Xml(R.layout.activity_campus)
public class TabViewBundle extends ViewBundle implements AutoRenderedViewModel {

    public static TabbedFragmentInfo[] tabInfos = new TabbedFragmentInfo[]{
            MainFeedFragment.tabInfo,
            ChatInfoListFragment.tabInfo,
            ConnectionFragment.TAB_INFO,
            ProfileFragment.TAB_INFO
    };

    @Bind(R.id.pager)
    ViewPager vViewPager;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;

    private TabFragmentAdapter adapter;

    @Override
    protected void onInit() {
        super.onInit();
        adapter = new TabFragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), indicator);
        // Every tab keeps its page, so switching tabs does not rebuild them.
        vViewPager.setOffscreenPageLimit(tabInfos.length - 1);
        vViewPager.setAdapter(adapter);
        indicator.setViewPager(vViewPager);
        indicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                tabInfos[position].onSelect();
            }
        });
    }

    public TabController getTabController() {
        return (TabController) getController();
    }

    @Override
    public void autoRender() {
        adapter.refreshTitles();
    }

    @Override
    public ViewModel render() {
        for (int i = 0; i < tabInfos.length; i++) {
            indicator.getTabView(i).applyStyle();
        }
        return this;
    }
}
