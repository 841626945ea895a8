/*
 * Base for Gson deserializers of the app's entity types, giving subclasses a set of plain value
 * and collection types and a test for whether a class implements Entity.
 */
package cn.sylenix.campus.net;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import cn.sylenix.campus.entity.Entity;

import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class EntityDeserializer<T> implements JsonDeserializer<T> {

    @NonNull
    public static final HashSet<Type> BASIC_TYPES = new HashSet<Type>() {
        {
            add(Void.class);
            add(List.class);
            add(Set.class);
            add(String.class);
            add(Byte.class);
            add(Character.class);
            add(Boolean.class);
            add(Integer.class);
            add(Long.class);
            add(Float.class);
            add(Double.class);
        }
    };

    @CheckResult
    public static boolean implementsEntity(@NonNull Class<?> typeClass) {
        Class<?>[] interfaces = typeClass.getInterfaces();
        boolean hasEntityInterface = false;
        for (Class<?> interfaceClass : interfaces) {
            if (interfaceClass == Entity.class) {
                hasEntityInterface = true;
                break;
            }
        }
        return hasEntityInterface;
    }

    public static void checkType(@NonNull Type type) {
    }
}
