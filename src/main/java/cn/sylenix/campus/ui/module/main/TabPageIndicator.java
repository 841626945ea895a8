package cn.sylenix.campus.ui.module.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * The bottom tab bar of the main screen: one TabView (icon, title, badge) per page of the
 * ViewPager it is set on, spread over the whole width. It follows the pager, and a click on a tab
 * selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Called on every click of a tab, also when it is already the selected one.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final IcsLinearLayout mTabLayout;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private OnTabClickListener mTabClickListener;

    private final OnClickListener mTabViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = ((TabView) view).getIndex();
            setCurrentItem(position);
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(position);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new IcsLinearLayout(context, 0);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page of the pager's adapter, with the adapter's page title and, for an
     * IconPagerAdapter, its icon. The adapter must be set on the pager first.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        mTabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tabView = new TabView(getContext(), i, adapter.getPageTitle(i), iconAdapter == null ? 0 : iconAdapter.getIconResId(i));
            tabView.setOnClickListener(mTabViewClickListener);
            mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(viewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Told of the pager's page changes after this indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    public TabView getTabView(int position) {
        return (TabView) mTabLayout.getChildAt(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * A tab: the icon above the title, both following the selected state, and a red badge with
     * the count at the icon's top right, shown only for a positive count.
     */
    public static class TabView extends FrameLayout {
        private final int mIndex;
        private final TextView mTitleView;
        private final TextView mBadgeView;
        private int mBadgeCount;

        TabView(Context context, int index, CharSequence title, int iconRes) {
            super(context);
            mIndex = index;

            mTitleView = new TextView(context);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setText(title);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mTitleView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{ViewUtils.getColor(R.color.shit_blue), ViewUtils.getColor(R.color.shit_middle_gray)}));
            mTitleView.setCompoundDrawablePadding(ViewUtils.dpToPx(2));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            mTitleView.setDuplicateParentStateEnabled(true);
            addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setColor(ViewUtils.getColor(R.color.shit_red));
            badgeBg.setCornerRadius(ViewUtils.dpToPx(8));
            mBadgeView = new TextView(context);
            mBadgeView.setGravity(Gravity.CENTER);
            mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mBadgeView.setTextColor(ViewUtils.getColor(R.color.white_f));
            mBadgeView.setBackgroundDrawable(badgeBg);
            mBadgeView.setMinWidth(ViewUtils.dpToPx(16));
            mBadgeView.setPadding(ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4), 0);
            LayoutParams badgeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.leftMargin = ViewUtils.dpToPx(22);
            badgeParams.topMargin = ViewUtils.dpToPx(2);
            addView(mBadgeView, badgeParams);
            mBadgeView.setVisibility(GONE);
        }

        public int getIndex() {
            return mIndex;
        }

        public void setBadgeCount(int count) {
            mBadgeCount = count;
            applyStyle();
        }

        /**
         * Shows the badge count, "99+" above 99, and hides the badge for zero or less.
         */
        public void applyStyle() {
            if (mBadgeCount > 0) {
                mBadgeView.setText(mBadgeCount > 99 ? "99+" : String.valueOf(mBadgeCount));
                mBadgeView.setVisibility(VISIBLE);
            } else {
                mBadgeView.setVisibility(GONE);
            }
        }
    }
}
