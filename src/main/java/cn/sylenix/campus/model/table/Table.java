/*
 * Stores objects of one type as JSON strings in the app's shared SnappyDB key-value store,
 * grouping them into a named table by key prefix. Each row's key comes from keyFor, so get, put
 * and remove address one row while loadAll and clear scan every key under the table's prefix.
 * Values are converted by the app component's Gson using the type token fixed at construction.
 * Database errors are logged through Timber and become null, an empty list or a no-op instead of
 * being thrown.
 */
package cn.sylenix.campus.model.table;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

import timber.log.Timber;

/**
 * Table 根据传入的类型进行存取
 * 内部使用 key-value DB 实现
 *
 * @param <I> id 的类型
 * @param <T> 存储对象的类型
 */
public class Table<I, T> {
    private static final String TAG = "Table";
    private final String tableName;
    private final DB db;
    private final TypeToken<T> typeToken;

    /**
     * The name gets the prefix "Table" and every key becomes "<prefixed name>:<id>". loadAll and
     * clear find this table's rows by that prefix. An empty name throws here. Rows are read and
     * written as the given type.
     */
    public Table(String tableName, Class<T> type) {
        db = App.getApplicationComponent().getSnappyDb();
        typeToken = TypeToken.get(type);
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("getTableName return value is empty!");
        }
        this.tableName = "Table" + tableName;
    }

    public DB getDb() {
        return db;
    }

    protected Gson getGson() {
        return App.getApplicationComponent().getGson();
    }

    /**
     * 获取这个表格中现有的所有对象
     */
    public List<T> loadAll() {
        try {
            // findKeys returns every key that starts with the prefixed name and ":". For example,
            // table "User" with id 42 stores under "TableUser:42".
            String[] keys = db.findKeys(tableName + ":");
            // Empty keys are skipped, and each remaining key is read and parsed. A key whose read
            // or parse throws maps to null, so one bad row does not abort the whole load.
            return CollectionUtil.filterMap(CollectionUtil.listOf(keys), new CollectionUtil.Filter<String>() {
                @Override
                public boolean test(String s) {
                    return !TextUtils.isEmpty(s);
                }
            }, new CollectionUtil.Mapper<String, T>() {
                @Override
                public T map(String key) {
                    try {
                        String valueString = db.get(key);
                        return getGson().fromJson(valueString, typeToken.getType());
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                        return null;
                    }
                }
            });
        } catch (SnappydbException e) {
            Timber.e(e, e.getMessage());
            // A failed key scan gives an empty list, the same result as a table with no rows.
            return CollectionUtil.listOf();
        }
    }

    @CheckResult
    public T get(@NonNull I id) {
        try {
            String key = keyFor(id);
            String valueString = db.get(key);
            return getGson().fromJson(valueString, typeToken.getType());
        } catch (SnappydbException e) {
            Timber.e(e, e.getMessage());
            return null;
        }
    }

    /**
     * Overwrites any row under the same key. A write failure is only logged, so the caller gets no
     * sign that the value was not stored.
     */
    public void put(@NonNull I id, @NonNull T value) {
        try {
            String key = keyFor(id);
            String valueString = getGson().toJson(value, typeToken.getType());
            db.put(key, valueString);
        } catch (SnappydbException e) {
            Timber.e(e, e.getMessage());
        }
    }

    @Nullable
    public T remove(@NonNull I id) {
        T returnValue = null;
        String key = keyFor(id);
        // remove 操作先获取值，再删除原值，因此，在出现错误的情况，消息遍查找不到也是有可能的
        try {
            returnValue = getGson().fromJson(db.get(key), typeToken.getType());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        try {
            db.del(key);
        } catch (SnappydbException e) {
            Timber.e(e, e.getMessage());
            // If the delete fails, the row may still be present, so null is returned even when the
            // read succeeded.
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Deletes row by row. A failure on one key is logged and the remaining keys are still deleted,
     * so a clear can be partial.
     */
    public void clear() {
        try {
            String[] keys = db.findKeys(tableName + ":");
            CollectionUtil.each(CollectionUtil.listOf(keys), new CollectionUtil.Each<String>() {
                @Override
                public void accept(String key) {
                    try {
                        db.del(key);
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                    }
                }
            });
        } catch (SnappydbException e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Uses the id's string form, so ids of different types with the same text, such as the Integer
     * 42 and the String "42", share one row. The colon also keeps table "User" from matching
     * "TableUsers:1" when loadAll or clear scans "TableUser:".
     */
    protected @NonNull
    String keyFor(@NonNull I id) {
        return tableName + ":" + id;
    }
}
