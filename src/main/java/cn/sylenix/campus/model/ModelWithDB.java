/*
 * Gives models helpers to load single values and sets from SharedPreferences through BasePref, or
 * from the SnappyDB key-value store as JSON. Each loaded value comes back wrapped in an object
 * that writes changes back. AutoStoreData holds one Gson-serialized record and queues its writes
 * through submit. PrefData and PrefDataSet hold preference values: PrefData writes on setValue or
 * save, while PrefDataSet writes only on save or clear. AutoStoreSet keeps an in-memory
 * CopyOnWriteArraySet mirrored in the db as one record per element under "setKey:index". Each add,
 * remove or clear queues a db task through submitWithKey, using the set's own key.
 */
package cn.sylenix.campus.model;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.persist.BasePref;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.lang.reflect.Type;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

import timber.log.Timber;

/**
 * Model 和持久化db操作的相关逻辑
 */
public abstract class ModelWithDB extends BaseModel {

    /**
     * Default capacity: with MAX_VALUE, size() minus capacity is never positive, so trimToCapacity
     * removes nothing and flushAll writes every element.
     */
    private static final int UNLIMITED = Integer.MAX_VALUE;

    /**
     * Only read through getThreshold, which only the deprecated maybeFlush calls.
     */
    private static final int DEFAULT_THRESHOLD = 1;

    /**
     * Every db path checks this for null and logs instead of throwing, so a missing store yields
     * empty wrappers rather than a crash.
     */
    protected DB db = App.getApplicationComponent().getSnappyDb();

    protected Gson gson = App.getApplicationComponent().getGson();

    /**
     * Delegates the preference name to the subclass's abstract getPrefName, so each concrete model
     * picks its own preference name while sharing the BasePref logic.
     */
    protected BasePref pref = new BasePref(){
        @Override
        public String getPrefName() {
            return ModelWithDB.this.getPrefName();
        }
    };

    /**
     * 占位的
     */
    @Deprecated
    public void release() {
    }

    /**
     * Never returns null: an empty tag or a null pref gives a PrefData with a null value, which
     * getValueOrDefault can still cover.
     */
    @NonNull
    protected <E> PrefData<E> loadPrefData(String tag, Class<E> type) {
        Timber.d("从 SharedPref 中加载 key: %s", tag);
        if (TextUtils.isEmpty(tag)) {
            Timber.w("loadPrefDataSet 失败: key 为空, 无法从 SharedPref 加载数据");
        } else if (pref != null) {
            // The value is read once here; the returned PrefData keeps it in memory and does not
            // re-read preferences later.
            E value = pref.getObject(tag, type);
            return new PrefData<>(tag, value, type);
        } else {
            Timber.w("loadPrefDataSet 失败: pref 对象为空");
        }
        return new PrefData<>(tag, type);

    }

    @NonNull
    protected <E> PrefDataSet<E> loadPrefDataSet(String tag) {
        // The TypeToken's Type is kept in the PrefDataSet and later handed to pref.saveList when
        // the set is saved.
        TypeToken<E> typeToken = new TypeToken<E>(){};
        Timber.d("从 SharedPref 中加载 key: %s", tag);
        if (TextUtils.isEmpty(tag)) {
            Timber.w("loadPrefDataSet 失败: key 为空, 无法从 SharedPref 加载数据");
        } else if (pref != null) {
            // getList may give null; the PrefDataSet constructor skips a null collection, so the
            // set is simply empty.
            List<E> data = pref.getList(tag);
            return new PrefDataSet<E>(tag, typeToken.getType(), data);
        } else {
            Timber.w("loadPrefDataSet 失败: pref 对象为空");
        }
        return new PrefDataSet<>(tag, typeToken.getType());
    }

    /**
     * Returns a wrapper with data only when the key exists and parses. A missing key, an empty
     * tag, a null db or a SnappydbException all give an empty wrapper, which can still store a
     * value later through setValue.
     */
    @NonNull
    protected <T> AutoStoreData<T> loadData(String tag, Class<T> type) {
        if (TextUtils.isEmpty(tag)) {
            Timber.w("key 为空");
        } else if (db == null) {
            Timber.w("数据库为空");
        } else {
            try {
                if (db.exists(tag)) {
                    // Stored values are Gson JSON strings, the same form AutoStoreData.save writes
                    // with gson.toJson.
                    T data = gson.fromJson(db.get(tag), type);
                    return new AutoStoreData<T>(tag, data, type);
                }
            } catch (SnappydbException e) {
                Timber.e(e, "loadData, key: %s", tag);
            }
        }
        return new AutoStoreData<T>(tag, type);
    }

    /**
     * Loads every record whose key starts with tag, so it reads back the "tag:index" records that
     * AutoStoreSet writes. The db value string goes to transformer.deserialize.
     */
    @NonNull
    protected <T> AutoStoreSet<T> loadDataSet(String tag, EntityTransformer<T> transformer) {
        Timber.d("加载持久化数据, key: %s", tag);
        if (TextUtils.isEmpty(tag)) {
            Timber.w("loadDataSet 失败: key 为空, 无法从数据库加载数据,");
        } else if (db == null) {
            Timber.w("loadDataSet 失败: 数据库为空, 无法从其中加载数据");
        } else {
            try {
                // SnappyDB findKeys does a prefix search over keys.
                String[] keys = db.findKeys(tag);
                if (CollectionUtil.isNullOrEmpty(keys)) {
                    Timber.d("数据库中找不到 key: %s", tag);
                    // No matching keys is not an error: the caller gets an empty set that will
                    // still persist future adds.
                    return new AutoStoreSet<>(tag, transformer);
                } else {
                    Timber.d("数据表: %s", tag);
                    List<T> items = new ArrayList<>();
                    for (String key : keys) {
                        String json = db.get(key);
                        Timber.d("从数据库中读取: %s %s", key, json);
                        // Elements are added in the order findKeys returns keys, and that becomes
                        // the set's iteration order.
                        items.add(transformer.deserialize(json));
                    }
                    return new AutoStoreSet<>(tag, items, transformer);
                }
            } catch (Exception e) {
                Timber.e(e, "loadDataSet key: %s", tag);
            }
        }
        return new AutoStoreSet<>(tag, transformer);
    }

    protected abstract String getPrefName();

    /**
     * Override point for the per-set element limit, read by trimToCapacity and flushAll with the
     * set's key.
     */
    protected int getCapacity(String key) {
        return UNLIMITED;
    }

    /**
     * 批量提交的阀值
     */
    protected int getThreshold(String key) {
        // Subclasses may override this per key; the base value of 1 means maybeFlush would flush
        // on every counted add.
        return DEFAULT_THRESHOLD;
    }

    /**
     * Used as the serial key by submitNamed, so all submitNamed tasks from one subclass share a
     * single key.
     */
    protected String getModelName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Unkeyed submission; AutoStoreData.save uses it, so its writes are not tied to any set's key.
     */
    protected Future<?> submit(Runnable action) {
        return executorManager.submit(action);
    }

    protected Future<?> submitNamed(Runnable action) {
        return executorManager.submitSerial(getModelName(), action);
    }

    /**
     * AutoStoreSet passes its own key here, so saves, single deletes and bulk deletes for one set
     * all share that key.
     */
    protected Future<?> submitWithKey(String key, Runnable action) {
        return executorManager.submitSerial(key, action);
    }

    /**
     * serialize returns (index, stored string). first becomes the suffix of the db key via
     * buildKey, and second is the value written. deserialize receives that same stored string when
     * loadDataSet reads it back.
     */
    public interface EntityTransformer<T> {
        Pair<String, String> serialize(@NonNull T entity);

        T deserialize(@NonNull String entity);
    }


    /**
     * Wrapper around a single db record stored as Gson JSON under key; type drives both toJson and
     * the original fromJson.
     */
    public class AutoStoreData<T> {
        private T value;
        private String key;
        private Type type;

        public AutoStoreData(String key, Type type) {
            this.key = key;
            this.type = type;
        }

        public AutoStoreData(String key, T value, Type type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        /**
         * Saves at once. Passing null only clears memory, because save refuses a null value and
         * leaves the stored record in place.
         */
        public void setValue(T value) {
            this.value = value;
            save();
        }

        /**
         * Deletes synchronously on the calling thread, unlike save. A null db or a store error is
         * caught here and only logged.
         */
        public void delete() {
            this.value = null;
            try {
                db.del(key);
            } catch (Exception e) {
                Timber.w(e, "wtf");
            }
        }

        public T getValue() {
            return value;
        }

        public T getValueOrDefault(T def) {
            return value != null ? value : def;
        }

        /**
         * Returns null when nothing was queued (empty key, null db or null value), so callers must
         * null-check the Future.
         */
        public Future<?> save() {
            Future<?> result = null;
            if (TextUtils.isEmpty(key)) {
                Timber.w("无法存储数据, key 为空");
            } else if (db == null) {
                Timber.w("数据库对象为空, 无法存储数据, [key: %s]", key);
            } else if (value == null) {
                Timber.w("数据为空, 无法存储该数据对象");
            } else {
                result = submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The task reads the value field when it runs, not when it was queued.
                            // So a later setValue before the task runs causes the newer value to
                            // be written.
                            db.put(key, gson.toJson(value, type));
                        } catch (SnappydbException e) {
                            Timber.w(e, "存储数据失败 [key: %s]", key);
                        } catch (Exception e) {
                            Timber.e(e, "store, key: %s", key);
                        }
                    }
                });
            }
            return result;
        }
    }

    /**
     * Preference-backed value; setValue writes at once through save, while the in-memory value
     * only changes through setValue.
     */
    public class PrefData<T> {
        private String key;
        private T value;
        private Type type;
        public PrefData(String key, Type type) {
            this(key, null, type);
        }
        public PrefData(String key, T value, Type type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public void setValue(T value) {
            this.value = value;
            save();
        }

        public T getValue() {
            return value;
        }


        /**
         * Clears only the stored preference; the in-memory value stays and a later save writes it
         * back.
         */
        public void remove()
        {
            pref.remove(key);
        }

        public T getValueOrDefault(T def) {
            return value != null ? value : def;
        }

        public void save() {
            Timber.d("将数据存入 SharedPref: %s", key);
            pref.saveObject(key, value);
        }
    }

    /**
     * Preference-backed set whose add and remove change memory only. Callers must call save to
     * persist, while clear removes the stored entry at once.
     */
    public class PrefDataSet<E> extends AbstractSet<E> {
        private String key;
        private Type type;
        /**
         * CopyOnWriteArraySet keeps insertion order and gives snapshot iterators, so iteration is
         * not disturbed by concurrent add or remove.
         */
        private CopyOnWriteArraySet<E> items = new CopyOnWriteArraySet<>();
        public PrefDataSet(String key, Type type) {
            this.key = key;
            this.type = type;
        }

        public PrefDataSet(String key, Type type, Collection<E> value) {
            this(key, type);
            if (value != null) {
                items.addAll(value);
            }
        }

        @Override
        public synchronized boolean add(E object) {
            return items.add(object);
        }

        @NonNull
        @Override
        public Iterator<E> iterator() {
            return items.iterator();
        }

        @Override
        public synchronized boolean remove(Object object) {
            return items.remove(object);
        }

        @Override
        public int size() {
            return items.size();
        }

        public void save() {
            Timber.d("将数据存入 SharedPref: %s", key);
            // Writes a list copy in current insertion order, so the saved order matches iteration
            // order.
            pref.saveList(key, new ArrayList<>(items), type);
        }

        @Override
        public void clear() {
            items.clear();
            pref.remove(key);
        }

        /**
         * Rebuilds the set with item first; an existing equal item is moved, not duplicated. For
         * example, [a, b] with addFirst(b) gives cache [b, a, b], and addAll keeps the first b,
         * giving [b, a].
         */
        public void addFirst(E item) {
            List<E> cache = new ArrayList<>(items);
            cache.add(0, item);
            items.clear();
            items.addAll(cache);
        }
    }

    /**
     * Set whose mutations are mirrored to the db, one record per element keyed "setKey:index" from
     * transformer.serialize. Reads are served only from memory.
     */
    public class AutoStoreSet<T> implements Set<T>{
        /**
         * With set key "chat" and index "7" the db key is "chat:7".
         */
        public static final String KEY_FORMAT = "%s:%s";

        protected
        @Deprecated
        int addCount;
        /**
         * Both constructors set this to true, so every add queues a db write.
         */
        private boolean autoStore = false;
        private Set<T> items = new CopyOnWriteArraySet<>();
        protected String key;
        EntityTransformer<T> transformer;

        public AutoStoreSet(String key, EntityTransformer<T> transformer) {
            this.key = key;
            autoStore = true;
            this.transformer = transformer;
        }


        /**
         * value must be non-null; loadDataSet always passes a list.
         */
        public AutoStoreSet(String key, List<T> value, EntityTransformer<T> transformer) {
            items.addAll(value);
            this.key = key;
            autoStore = true;
            this.transformer = transformer;
        }


        /**
         * Removing first makes re-adding an equal element move it to the end of insertion order,
         * and the method then returns true even if it was present. The element is re-saved every
         * time.
         */
        @Override
        public synchronized boolean add(T object) {
            // 存储格式为 key:index value
            items.remove(object);
            boolean result = items.add(object);
            if (autoStore) {
                saveToDb(object);
            }
            return result;
        }

        /**
         * Adds one at a time through add, so each element queues its own db write.
         */
        @Override
        public synchronized boolean addAll(@NonNull Collection<? extends T> collection) {
            Timber.d("调用 addAll, Collection.size=%d", collection.size());
            boolean result = false;
            if (!CollectionUtil.isNullOrEmpty(collection)) {
                for (T t : collection) {
                    result |= add(t);
                }
            }
            return result;
        }

        /**
         * The db record is deleted even when the element was not in memory. The result reports
         * only the in-memory removal, and serialize or buildKey failures are logged.
         */
        @Override
        public synchronized boolean remove(Object object) {
            Timber.d("调用 remove");
            T t = (T) object;
            boolean result = items.remove(t);
            if (object != null) {
                try {
                    Pair<String, String> pair = transformer.serialize(t);
                    if (pair != null && pair.first != null) {
                        deleteFromDb(buildKey(pair.first));
                    }
                } catch (Exception e) {
                    Timber.e(e, "删除单条记录错误");
                }
            }
            return result;
        }

        /**
         * Per element, a null pair or empty index throws inside the try and is logged, and the
         * loop carries on with the next element.
         */
        @Override
        public synchronized boolean removeAll(@NonNull Collection<?> collection) {
            Timber.d("调用 removeAll, Collection.size=%d", collection.size());
            boolean result = items.removeAll(collection);
            for (Object t : collection) {
                if (t != null) {
                    try {
                        deleteFromDb(buildKey(transformer.serialize((T) t).first));
                    } catch (Exception e) {
                        Timber.e(e, "wtf");
                    }
                }
            }
            return result;
        }


        @Override
        public synchronized boolean retainAll(@NonNull Collection<?> collection) {
            // Any call throws, so this set cannot be filtered in bulk.
            throw new RuntimeException("不支持retainAll");
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        @NonNull
        public Object[] toArray() {
            return items.toArray();
        }

        @NonNull
        @Override
        public <T1> T1[] toArray(@NonNull T1[] array) {
            return items.toArray(array);
        }


        /**
         * The inner CopyOnWriteArraySet iterator is a snapshot and does not support remove. So
         * remove here drops current from the backing set and its db record, while iteration
         * continues over the snapshot.
         */
        @NonNull
        @Override
        public synchronized Iterator<T> iterator() {
            final Iterator<T> inner = items.iterator();
            return new Iterator<T>() {
                T current = null;

                @Override
                public boolean hasNext() {
                    return inner.hasNext();
                }

                @Override
                public T next() {
                    current = inner.next();
                    return current;
                }

                @Override
                public void remove() {
                    try {
                        items.remove(current);
                        Pair<String, String> pair = null;
                        if (current != null) {
                            try {
                                pair = transformer.serialize(current);
                            } catch (Throwable e) {
                                // 序列化失败时不删除数据库记录
                            }
                        }

                        if (pair != null) {
                            String key = buildKey(pair.first);
                            deleteFromDb(key);
                        }
                    } catch (Throwable t) {
                        Timber.e(t, "删除数据库记录出错");
                    }
                }
            };
        }

        /**
         * Throws for null or empty index; every caller wraps it in a try and logs the failure.
         */
        public String buildKey(String index) {
            if (TextUtils.isEmpty(index)) {
                throw new IllegalArgumentException("给定的 index 为空");
            } else {
                return String.format(KEY_FORMAT, key, index);
            }
        }

        @Override
        public synchronized void clear() {
            items.clear();
            Timber.d("清除数据: %s", key);
            deleteAllFromDb(key);
        }

        @Override
        public boolean contains(Object object) {
            return items.contains(object);
        }

        @Override
        public boolean containsAll(@NonNull Collection<?> collection) {
            return items.containsAll(collection);
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        @Deprecated
        private synchronized void maybeFlush() {
            Timber.d("addCount=%d", addCount);
            if (autoStore && addCount >= getThreshold(key)) {
                flushAll();
            }
        }

        /**
         * Queued under the set's key, in order with saves and bulk deletes.
         */
        protected synchronized Future<?> deleteFromDb(final String key) {
            // The parameter key is the element's record key; AutoStoreSet.this.key names the set's
            // key, which serves as the submission key.
            return submitWithKey(AutoStoreSet.this.key, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (db.exists(key)) {
                            db.del(key);
                        }
                    } catch (SnappydbException e) {
                        Timber.e(e, "删除数据失败: %s", key);
                    }
                }
            });
        }

        protected synchronized Future<?> saveToDb(final T object) {
            // Serialization runs inside the task, so the element's state at run time is what gets
            // stored. Capacity is then enforced after each put.
            return submitWithKey(key, new Runnable() {
                @Override
                public void run() {
                    try {
                        if (object != null) {
                            Pair<String, String> entry = transformer.serialize(object);
                            db.put(buildKey(entry.first), entry.second);
                            trimToCapacity();
                        }
                    } catch (Throwable e) {
                        Timber.e(e, "存入数据失败");
                    }
                }
            });

        }

        /**
         * Drops the oldest elements in iteration order. For example, with capacity 3 and size 5,
         * ofc is 2, so the first two elements go through removeAll, which also queues their db
         * deletes.
         */
        protected synchronized void trimToCapacity() {
            int cap = getCapacity(key);
            int ofc = size() - cap;
            if (ofc > 0) {
                Timber.e("当前存储的ChatInfo容量 %s 限制 %s", size(),cap);
                List<T> objects = new ArrayList<>();
                Iterator<T> iterator = iterator();
                while (iterator.hasNext() && ofc > 0) {
                    objects.add(iterator.next());
                    ofc--;
                }
                removeAll(objects);
            }
        }

        /**
         * prefix is matched as a key prefix; a failure on one key is logged and the loop continues
         * with the rest.
         */
        protected synchronized Future<?> deleteAllFromDb(final String prefix) {
            Timber.d("在数据库中删除所有的: %s", prefix);
            return submitWithKey(key, new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] keys = db.findKeys(prefix);
                        for (String key : keys) {
                            try {
                                db.del(key);
                            } catch (Throwable t) {
                                Timber.e(t, "删除数据库记录出错: %s", key);
                            }
                        }
                    } catch (SnappydbException e) {
                        Timber.e(e, "删除数据库记录出错");
                    }
                }
            });
        }

        @Deprecated
        public synchronized Future<?> flushAll() {
            Future<?> result = null;
            if (TextUtils.isEmpty(key)) {
                Timber.w("存储失败, key 为空");
            } else if (db == null) {
                Timber.w("数据库对象为空, 无法存储数据, [key: %s]", key);
            } else {
                // The counter is reset before the task is queued, so adds that follow start a new
                // count.
                addCount = 0;
                result = submitWithKey(key, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int cap = getCapacity(key);

                            List<T> items = new ArrayList<>(AutoStoreSet.this);
                            if (size() >=  cap) {
                                items = items.subList(items.size() - cap, items.size());
                            }
                            for (T item : items) {
                                if (item != null) {
                                    Pair<String, String> pair = transformer.serialize(item);
                                    String itemKey = buildKey(pair.first);
                                    Timber.d("存入: %s %s", itemKey, pair.second);
                                    db.put(itemKey, pair.second);
                                }
                            }
                        } catch (Throwable e) {
                            Timber.w(e, "存储失败 [key: %s]", key);
                        }
                    }
                });
            }
            return result;
        }


    }



}
