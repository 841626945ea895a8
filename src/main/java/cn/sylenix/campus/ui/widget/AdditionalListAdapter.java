/*
 * Base adapter that interleaves a subclass's data list with extra views pinned at fixed list
 * positions. Fixed views sit in a SparseArray keyed by list position. Every position method first
 * checks that array; otherwise it maps the list position to a data index by subtracting the fixed
 * views at or before it. Each fixed view must first appear in the constructor's viewTypes array,
 * because its index there becomes its view type. Subclasses supply the list through getItems,
 * reload it in refreshData (which notifyDataSetChanged calls first) and build data rows in
 * createView.
 */
package cn.sylenix.campus.ui.widget;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sylenix.campus.util.FailFast;

import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * 原ListView中ITEM对应的是数据ListItem，这个类可以另外动态请求ItemView加到ListView中
 */
public abstract class AdditionalListAdapter<ITEM> extends BaseAdapter {

    /**
     * Keys are list positions. A negative key keeps the view stored but out of the count, and
     * getDataPosition never reaches it because its scan starts at zero.
     */
    SparseArray<View> fixedViews = new SparseArray<View>() {
        @Override
        public int size() {
            // 位置为负数的View不计入数量
            int size = 0;
            for (int i = 0; i < super.size(); i++) {
                int key = fixedViews.keyAt(i);
                if (key >= 0) {
                    size++;
                }
            }
            return size;
        }
    };

    /**
     * A fixed view's type is its index here, and all data rows share type viewTypes.length.
     */
    final View[] viewTypes;

    public AdditionalListAdapter(final View[] viewTypes) {
        this.viewTypes = viewTypes;
    }

    /**
     * count本身包含fixedView的数量
     */
    @Override
    public int getCount() {
        return getItems().size() + fixedViews.size();
    }

    public int getDataCount() {
        return getItems().size();
    }

    /**
     * Example with fixed views at 1 and 2, laid out dataA-fixedA-fixedB-dataB: position 3 minus
     * the two fixed views gives data index 1, which is dataB. The scan is linear in position on
     * every call.
     */
    public int getDataPosition(int position) {
        // 输入是position出参是dataPosition
        int dataPosition = position;
        // 对于放置在position及以前的fixedView，实际数据位置要减一
        for (int p = 0; p <= position; p++) {
            if (fixedViews.get(p) != null) {
                dataPosition--;
            }
        }
        FailFast.assertTrue(dataPosition >= 0);
        return dataPosition;
    }

    @Override
    public int getItemViewType(final int position) {
        final View view = fixedViews.get(position);
        if (view != null) {
            // Matches by equals against the declared views; addFixedView checks declaration, so a
            // stored view is expected to be found here.
            for (int i = 0; i < viewTypes.length; i++) {
                if (viewTypes[i].equals(view)) {
                    return i;
                }
            }
            // 不会到这行
            throw new RuntimeException("不可能");
        } else {
            // 数据项统一使用最后一种类型
            return viewTypes.length;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length + 1;
    }

    /**
     * 因为view和data是同一个适配器在管的
     * view会和data混在同一个item列返回
     * 比如布局是dataA-fixedA-fixedB-dataB那么从上往下数第二个getItem就应该返回null
     * @see #getItemViewType(int)
     */
    @Nullable
    @Override
    public ITEM getItem(final int position) {
        // Fixed positions yield null, so callers of getItem must handle a null item.
        return fixedViews.get(position) != null ? null : getItems().get(getDataPosition(position));
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        Timber.i("获取单个View，位置 %s 种类 %s", position, getItemViewType(position));
        final View existingFixedView = fixedViews.get(position);
        // A fixed view is returned as the single instance the caller supplied, and convertView is
        // ignored for it.
        if (existingFixedView != null) {
            return existingFixedView;
        } else {
            return createView(position, getDataPosition(position), convertView, parent);
        }
    }

    /**
     * 给ListView固定一个位置上的view，动态view类型，比如提醒条等
     * fixedView无论加多少次都不会重复
     * @param fixedView 固定的View
     * @param position View在ListView中的位置
     */
    public AdditionalListAdapter<ITEM> addFixedView(final View fixedView, final int position) {
        FailFast.assertAllNotNull(fixedView);
        if (position < 0) {
            Timber.w("%s 的位置是 %s，被删除了", fixedView.getClass().getSimpleName(), position);
        }
        checkViewDeclared(fixedView);
        // Removing the view's old entry first keeps one position per view, so re-adding moves it
        // instead of duplicating it. A different view already at the new position is replaced by
        // append.
        final int oldPosition = fixedViews.indexOfValue(fixedView);
        if (oldPosition >= 0) {
            fixedViews.remove(fixedViews.keyAt(oldPosition));
        }
        fixedViews.append(position, fixedView);
        return this;
    }

    /**
     * 检查view是否事先声明了
     */
    public void checkViewDeclared(final View fixedView) {
        boolean declared = false;
        for (int i = 0; i < viewTypes.length; i++) {
            if (viewTypes[i].equals(fixedView)) {
                declared = true;
            }
        }
        FailFast.assertTrue(declared, "需要先声明" + fixedView.getClass().getSimpleName());
    }

    /**
     * 先通过getIndex算出位置，再添加固定的view
     * @param fixedView 需要添加的view
     * @param getIndex 返回view的index的方法
     * @see #fixedViews
     */
    public AdditionalListAdapter<ITEM> addFixedViewLazy(View fixedView, Callable<Integer> getIndex) {
        FailFast.assertAllNotNull(fixedView, getIndex);
        // When getIndex throws, the view is not added. That exception, or any from addFixedView,
        // is logged and reported rather than rethrown, and the adapter is still returned for
        // chaining.
        try {
            final int index = getIndex.call();
            addFixedView(fixedView, index);
        } catch (Exception e) {
            Timber.e(e, "wtf");
            FailFast.reportThrowable(e);
        }
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        // Data is reloaded before the base notification so the list rereads counts and items from
        // the new data. A refresh failure is reported, but the list is still notified.
        try {
            refreshData();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
            FailFast.reportThrowable(e);
        }
        super.notifyDataSetChanged();
    }

    protected abstract void refreshData();

    public abstract List<ITEM> getItems();

    /**
     * 获取视图（主要功能）
     * @param position 在ListView中的位置（包括fixedView的position）
     * @param dataPosition 在数据中的位置
     * @param oldView 可复用的旧view
     * @param parent 父布局
     */
    protected abstract View createView(int position, int dataPosition, View oldView, ViewGroup parent);

}
