/*
 * Saves an object into a Bundle as JSON of its runtime class, then later copies the saved values
 * back into the live object field by field, leaving fields marked @JsonIgnore as they are.
 */
package cn.sylenix.campus.ui.module.send;

import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.util.JsonIgnore;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewModelUtils {
    static Gson gson = App.getApplicationComponent().getGson();

    public static void saveToBundle(String key, Object vm, Bundle bundle) {
        Type type= vm.getClass();
        bundle.putString(key, gson.toJson(vm, type));
    }

    public static void restoreFromBundle(String key, Object vm, Bundle bundle) {
        String json = bundle.getString(key);
        // Gson builds a separate instance, and each unmarked field of the class and its
        // superclasses is copied from it into vm. A field that throws while copying keeps its old
        // value; an absent key parses to null, so instance fields stay unchanged.
        Object src = gson.fromJson(json, vm.getClass());
        for (Field field : getAllFields(vm.getClass())) {
            // fields marked @JsonIgnore keep their current value
            try {
                JsonIgnore ignore = field.getAnnotation(JsonIgnore.class);
                if (ignore == null) {
                    field.setAccessible(true);
                    field.set(vm, field.get(src));
                }
            } catch (Exception e) {
            }
        }
    }


    public static List<Field> getAllFields(Class<?> con) {
        return collectFields(new ArrayList<Field>(), con);
    }

    private static List<Field> collectFields(List<Field> fields, Class<?> con) {
        fields.addAll(Arrays.asList(con.getDeclaredFields()));
        // Adds every declared field, private ones included, up through Object.
        return con.getSuperclass() != null ? collectFields(fields, con.getSuperclass()) : fields;
    }
}
