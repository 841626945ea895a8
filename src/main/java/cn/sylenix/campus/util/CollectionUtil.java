package cn.sylenix.campus.util;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * 集合工具类
 * 可以进行过滤，映射，根据条件查找或者删除对象
 */

public class CollectionUtil {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }

    /**
     * 根据条件筛选对象
     * @param items 集合对象
     * @param filter 过滤类
     * @param <T> 对象类型
     * @return 返回一个符合过滤条件的 ArrayList
     */
    public static <T> ArrayList<T> filter(@Nullable Collection<T> items, @NonNull Filter<T> filter) {
        // Always returns a new, mutable list, never null. Null or empty input gives an empty list,
        // and order follows the source's iteration order.
        ArrayList<T> filtered = new ArrayList<>();
        if (!isNullOrEmpty(items)) {
            for (T item : items) {
                if (filter.test(item)) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * 遍历一个集合
     * @param items 集合
     * @param each each 类用以遍历操作集合
     * @param <T> 集合对象类型
     */
    public static <T> void each(@Nullable Collection<T> items, @NonNull Each<T> each) {
        // A null or empty collection means the callback is never invoked.
        if (!isNullOrEmpty(items)) {
            for (T item : items) {
                each.accept(item);
            }
        }
    }

    /**
     * 遍历一个集合，并将该集合元素全部映射为另一个集合
     * @param items 集合
     * @param mapper 辅助映射类
     * @param <T> 集合对象类型
     * @param <E> 映射后的集合对象类型
     * @return 映射后的 ArrayList
     */
    public static <T, E> ArrayList<E> map(@Nullable Collection<? extends T> items, @NonNull Mapper<T, E> mapper) {
        return map(items, mapper, false);
    }

    /**
     * 遍历一个集合，并将该集合元素全部映射为另一个集合
     * @param items 集合
     * @param mapper 辅助映射类
     * @param skipNull 是否跳过 null 对象
     * @param <T> 集合对象类型
     * @param <E> 映射后的集合对象类型
     * @return 映射后的 ArrayList
     */
    public static <T, E> ArrayList<E> map(@Nullable Collection<? extends T> items, @NonNull Mapper<T, E> mapper, boolean skipNull) {
        ArrayList<E> mapped = new ArrayList<>();
        if (!isNullOrEmpty(items)) {
            for (T item : items) {
                // Only null source items are skipped, and a null returned by the mapper is still
                // added. The two-argument overload passes nulls to the mapper.
                if (item == null && skipNull) {
                    continue;
                }
                mapped.add(mapper.map(item));
            }
        }
        return mapped;
    }

    /**
     * 在遍历一个集合时，并将该集合元素全部映射为另一个集合
     * @param items 集合
     * @param filter 过滤类，用以筛选对象
     * @param mapper 辅助映射类，用以映射类型
     * @param <T> 集合对象类型
     * @param <E> 映射后的集合对象类型
     * @return 返回映射后的 ArrayList
     */
    public static <T, E> ArrayList<E> filterMap(@Nullable Collection<T> items, @NonNull Filter<T> filter, @NonNull Mapper<T, E> mapper) {
        ArrayList<E> results = new ArrayList<>();
        if (!isNullOrEmpty(items)) {
            for (T item : items) {
                // The mapper only sees items the filter accepted, so it may rely on the filter's
                // condition.
                if (filter.test(item)) {
                    results.add(mapper.map(item));
                }
            }
        }
        return results;
    }

    /**
     * 并将该集合元素进行 reduce 操作
     * @param items 集合
     * @param reducer 辅助 reduce 操作类
     * @param <T> 集合对象类型
     * @return 返回结果集内容
     */
    public static <T> T reduce(@Nullable Collection<T> items, @NonNull Reducer<T> reducer) {
        // Null or empty input returns null without calling the reducer.
        T ret = null;
        if (!isNullOrEmpty(items)) {
            // Copying lets any Collection, including a Set, supply a first element and a
            // remainder. With a summing reducer over [1, 2, 3] the seed is 1, then 1+2=3, then
            // 3+3=6. A single element is returned without calling the reducer.
            ArrayList<T> copy = new ArrayList<>(items);
            T first = copy.get(0);
            ret = reduce(copy.subList(1, copy.size()), first, reducer);
        }
        return ret;
    }

    /**
     * 并将该集合元素进行 reduce 操作
     * @param items 集合
     * @param initial reduce 的初始值
     * @param reducer reduce 操作类
     * @param <T> 集合类型
     * @return 返回结果内容
     */
    public static <T> T reduce(@Nullable Collection<T> items, T initial, @NonNull Reducer<T> reducer) {
        // Null or empty input returns initial unchanged.
        T ret = initial;
        if (!isNullOrEmpty(items)) {
            for (T item : items) {
                // The running value goes in as prev and the current element as item, left to
                // right.
                ret = reducer.reduce(ret, item);
            }
        }
        return ret;
    }

    /**
     * 对集合元素先进行映射转换，然后再进行 reduce 操作
     * 比如在得到全部 Person 对象的年龄大小总和时，
     * 你可以使用这个方法
     * @param items 集合
     * @param mapper 映射操作
     * @param reducer reduce 操作
     * @param <T> 集合对象类型
     * @param <E> 映射后集合对象类型
     * @return 返回结果对象
     */
    public static <T, E> E mapReduce(@Nullable Collection<T> items, @NonNull Mapper<T, E> mapper, @NonNull Reducer<E> reducer) {
        // Nulls are not skipped in the mapping step, and an empty input returns null.
        return reduce(map(items, mapper), reducer);
    }

    /**
     * @see #mapReduce(Collection, Mapper, Reducer)
     */
    public static <T, E> E mapReduceWithInitial(@Nullable Collection<T> items, E initial, @NonNull Mapper<T, E> mapper, @NonNull Reducer<E> reducer) {
        // An empty input returns initial.
        return reduce(map(items, mapper), initial, reducer);
    }

    /**
     * 根据条件在集合中查找对象
     * @param list 集合对象
     * @param filter 用以筛选对象
     * @param <T> 集合对象类型
     * @return 返回符合条件的对象，如果没有找到，则返回 null
     */
    public static <T> T find(@Nullable Collection<T> list, @NonNull Filter<T> filter) {
        // Returns the first match in iteration order. A null result does not tell "no match" apart
        // from a matching null element.
        T ret = null;
        if (!isNullOrEmpty(list)) {
            for (T item : list) {
                if (filter.test(item)) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @see #filter(Collection, Filter)
     */
    public static <T> ArrayList<T> select(@Nullable Collection<T> list, @NonNull Filter<T> filter) {
        // Behaves the same as filter: a new list, empty for null input.
        ArrayList<T> ret = new ArrayList<>();
        if (!isNullOrEmpty(list)) {
            for (T item : list) {
                if (filter.test(item)) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * 计算符合条件的对象在集合中的个数
     * @param list 集合对象
     * @param filter 过滤类
     * @param <T> 集合对象类型
     * @return 返回数量
     */
    public static <T> int count(@Nullable Collection<T> list, @NonNull Filter<T> filter) {
        // Null or empty input counts as 0.
        int count = 0;
        if (!isNullOrEmpty(list)) {
            for (T item : list) {
                if (filter.test(item)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 移除集合中符合条件的对象
     * @param list 集合对象
     * @param predicate 过滤类
     * @param <T> 集合对象类型
     */
    public static <T> void removeMatching(@Nullable Collection<T> list, @NonNull Filter<T> predicate) {
        if (!isNullOrEmpty(list)) {
            // Matches are gathered first and removed afterwards, so the collection is not changed
            // while it is being iterated. removeAll works by equals, so every element equal to a
            // matched one goes too. An unmodifiable collection will throw here.
            final Collection<T> discards = filter(list, predicate);
            list.removeAll(discards);
        }
    }

    /**
     * 移除集合中重复的对象
     * @param list 集合对象
     * @param <T> 对象类型
     */
    public static <T> void removeDuplicates(@Nullable Collection<T> list) {
        if (!isNullOrEmpty(list)) {
            // LinkedHashSet keeps the first occurrence of each equal element in its original
            // order, so [a, b, a, c] becomes [a, b, c]. Equality follows equals and hashCode.
            final LinkedHashSet<T> set = new LinkedHashSet<>();
            set.addAll(list);
            // The collection is cleared and refilled in place, so callers keep the same instance.
            // It must support clear and addAll.
            list.clear();
            list.addAll(set);
        }
    }

    /**
     * Returns a list containing an arbitrary number of elements.
     * Use this method instead of {@link java.util.Arrays#asList} when mutability is required.
     *
     * @param objs object array
     * @return an ArrayList containing the passed in objs
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public static <E> ArrayList<E> listOf(final E...objs) {
        // A null array or no arguments gives an empty mutable list.
        if (isNullOrEmpty(objs)) {
            return new ArrayList<>();
        } else {
            // The extra headroom lets a few additions follow without regrowing the backing array.
            final int capacity = capacityFor(objs.length);
            final ArrayList<E> list = new ArrayList<>(capacity);
            Collections.addAll(list, objs);
            return list;
        }
    }

    /**
     * Returns initial capacity for the collection based on the given size with heuristics.
     *
     * @param size current size
     * @return heuristical size
     */
    @CheckResult
    static int capacityFor(final int size) {
        // This is computed in long so that size plus headroom cannot overflow int before clamping.
        // For example, 100 gives 100 + 10 + 5 = 115. Values near Integer.MAX_VALUE clamp to it.
        final long cap = (long) size + (size / 10) + 5;
        if (cap > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (cap < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int) cap;
    }

    public interface Each<T> {
        void accept(T item);
    }

    public interface Filter<T> {
        boolean test(T item);
    }

    public interface Mapper<T, E> {
        E map(T item);
    }

    public interface Reducer<T> {
        /**
         * prev is the value accumulated so far. The first call receives the seed or the first
         * element.
         */
        T reduce(T prev, T item);
    }


}
