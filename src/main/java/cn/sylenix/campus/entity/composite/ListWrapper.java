/*
 * Holds one page of a list result, with items, a hasMore flag and a count, plus helpers to read
 * the last item, test emptiness, clear for reuse and map to another element type. Nothing ties
 * count to items.size(); each is set on its own.
 */
package cn.sylenix.campus.entity.composite;

import android.support.annotation.Nullable;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

import timber.log.Timber;

public class ListWrapper<T> implements Entity {
    boolean hasMore;
    List<T> items;
    int count;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Null when CollectionUtil reports items as null or empty, otherwise the final element.
     */
    @Nullable
    public T getLastOne() {
        return CollectionUtil.isNullOrEmpty(items) ? null : items.get(items.size() - 1);
    }

    /**
     * Has a side effect: List.remove(null) removes the first null element from items before the
     * CollectionUtil check, so a list [null, null] keeps one null.
     */
    public boolean isEmpty() {
        if (items == null) return true;
        items.remove(null);
        return CollectionUtil.isNullOrEmpty(items);
    }

    /**
     * Clears items in place, so other holders of the same list see it emptied, then sets hasMore
     * to true. If items is null, the exception is logged and hasMore is left unchanged.
     */
    public void reset() {
        try {
            getItems().clear();
            setHasMore(true);
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
    }

    /**
     * A null wrapper yields a wrapper with defaults (hasMore false, count 0, items null).
     * Otherwise count and hasMore are copied and items are mapped through CollectionUtil.map.
     */
    public static<T, E> ListWrapper<E> convert(ListWrapper<T> wrapper,
                                               CollectionUtil.Mapper<T, E> mapper){
        ListWrapper<E> newWrapper = new ListWrapper<>();
        if (null!=wrapper) {
            newWrapper.count = wrapper.count;
            newWrapper.hasMore = wrapper.hasMore;
            newWrapper.items = CollectionUtil.map(wrapper.items, mapper);
        }

        return newWrapper;

    }

}
