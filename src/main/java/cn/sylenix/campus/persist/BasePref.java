/*
 * Base for preference stores that keep values as Gson JSON strings in a private SharedPreferences
 * file named after the runtime class, so each subclass has its own file. The save methods
 * serialize and write with apply, or with commit in the Sync variants. The get methods read the
 * string back and return null, or an empty list for getList, when it is missing, empty or fails to
 * parse.
 */
package cn.sylenix.campus.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sylenix.campus.App;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BasePref implements Pref {

    protected Context context;
    protected Gson gson;


    /**
     * Context and Gson are taken once here, so App's instance and component must exist before any
     * subclass is created.
     */
    public BasePref() {
        context = App.getInstance();
        this.gson = App.getApplicationComponent().getGson();
    }


    /**
     * Uses the runtime class name, so a subclass that is renamed or moved to another package reads
     * a different file.
     */
    public String getPrefName() {
        return this.getClass().getName();
    }


    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
    }


    /**
     * Each call makes a new editor, so each save below commits its own single change.
     */
    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }


    /**
     * 请注意，如果尝试坐 List 类型的，请使用 {@link #saveList(String, List, java.lang.reflect.Type)}.
     *
     * @param object 只能是普通类型
     */
    public String saveObject(String key, Object object) {
        // This only logs. The list is still serialized and saved.
        if (object instanceof List) {
            Timber.e("尝试 put 一个 List 类型，却没有传 TypeToken！");
        }
        String save = gson.toJson(object);
        // apply returns before the disk write finishes. The Sync variants use commit, which blocks
        // until the write is done.
        getEditor().putString(key, save).apply();
        return save;
    }


    /**
     * 同步保存，注意线程
     */
    public String saveObjectSync(String key, Object object) {
        if (object instanceof List) {
            Timber.e("尝试 put 一个 List 类型，却没有传 TypeToken！");
        }
        String save = gson.toJson(object);
        getEditor().putString(key, save).commit();
        return save;
    }


    public String saveList(String key, List<?> list, Type typeOfT) {
        String save = gson.toJson(list, typeOfT);
        getEditor().putString(key, save).apply();
        return save;
    }


    /**
     * 同步保存，注意线程
     */
    public String saveListSync(String key, List<?> list, Type typeOfT) {
        String save = gson.toJson(list, typeOfT);
        getEditor().putString(key, save).commit();
        return save;
    }


    public <T> T getObject(String key, Class<T> clazz) {
        try {
            String read = getPreferences().getString(key, null);
            // A missing key and an empty stored string both give null. Only JsonSyntaxException is
            // caught, so other exceptions from Gson propagate to the caller.
            return TextUtils.isEmpty(read) ? null : gson.fromJson(read, clazz);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "wtf");
            return null;
        }
    }


    /**
     * 请注意，List 必须用这个方法读取，不能用 {@link #getObject(String, Class)}
     *
     * @param typeOfT 请用 {@code new TypeToken<List<Whatever>>() {}.getType() } 这样的方法获得
     */
    public <T> T getObjectOfType(String key, Type typeOfT) {
        try {
            String read = getPreferences().getString(key, null);
            return TextUtils.isEmpty(read) ? null : gson.<T>fromJson(read, typeOfT);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "wtf");
            return null;
        }
    }


    /**
     * 返回的一定是一个List，不会是 null。
     * <p/>
     * 注意，不能对 List  Put 和 Get 混合使用，比如 Put 是用的 List<SimpleUser>，Get 的时候却用的 List<ComplexUser>，这样子会得到不可预期结果。
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        List<T> list;
        try {
            String read = getPreferences().getString(key, null);
            // Unlike getObject, this catches every Exception, so any read or parse failure falls
            // back to an empty list.
            list = TextUtils.isEmpty(read) ? new ArrayList<T>() : (List<T>) gson.fromJson(read, new TypeToken<List<T>>() {}.getType());
        } catch (Exception e) {
            Timber.e(e, "wtf");
            list = new ArrayList<>();
        }
        return list;
    }


    /**
     * Asynchronous, like the non-Sync saves.
     */
    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }


    @Override
    public void clear() {
        // Empties only this class's own preference file.
        getEditor().clear().apply();
    }
}
