package cn.sylenix.campus.ui.module.main;

/**
 * A pager adapter whose pages have icons; TabPageIndicator shows them above the titles.
 */
public interface IconPagerAdapter {
    /**
     * Drawable resource of the icon of the page at index.
     */
    int getIconResId(int index);

    int getCount();
}
