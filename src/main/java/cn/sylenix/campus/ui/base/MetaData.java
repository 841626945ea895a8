/*
 * Copies values between a MetaData subclass's own declared fields and a Bundle, using each field
 * name as the key. fillFromIntent hands the intent's extras to fillFromBundle, which checks
 * presence and type before assigning each field reflectively. toBundle goes the other way for int,
 * long and String fields, and inherited fields are never visited.
 */
package cn.sylenix.campus.ui.base;

import android.content.Intent;
import android.os.Bundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import timber.log.Timber;

@Deprecated
public abstract class MetaData {


    public final <T extends MetaData> T fillFromIntent(Intent intent) {
        // Missing extras become an empty Bundle, so required fields fail with the missing-key
        // message rather than a null pointer.
        Bundle extras = intent.getExtras();
        return fillFromBundle(extras != null ? extras : new Bundle());
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public final <T extends MetaData> T fillFromBundle(Bundle bundle) {

        for (Field field : this.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            String key = field.getName();
            boolean optional = field.isAnnotationPresent(Optional.class);
            Class<?> clazz = field.getType();

            // A missing key is skipped only for fields marked Optional; otherwise it throws,
            // naming the key and the field's simple type.
            if (!bundle.containsKey(key)) {
                if (optional) continue;
                else throw new RuntimeException(String.format("Must set value of key '%s' in bundle, type: %s", key, clazz.getSimpleName()));
            }

            Object value = bundle.get(key);
            // A null value skips the type check and is assigned as is. Bundle values come out
            // boxed, so an int field accepts an Integer, but a Long value for it throws
            // ClassCastException.
            if (value != null && !isTypeCompatible(clazz, value.getClass())) {
                throw new ClassCastException(String.format("Cannot cast %s to %s, key is %s", value.getClass().getCanonicalName(), clazz.getCanonicalName(), key));
            }

            try {
                Timber.d(String.format("set %s.%s: %s = %s",this.getClass().getSimpleName(), field.getName(), clazz.getSimpleName(), value));
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return (T) this;
    }

    public Bundle toBundle(){
        Bundle bundle=new Bundle();
        Class clazz=this.getClass();
        String typeName;
        for (Field field: clazz.getDeclaredFields()) {
            field.setAccessible(true);
            String name=field.getName();
            // Array types are renamed, so int[] gives "intArray". That name, and any other outside
            // the five cases, reaches default and throws a NullPointerException that the catch
            // below does not handle.
            typeName=field.getType().getSimpleName().replaceAll("\\[\\]","Array");
            try {
                switch(typeName){
                    case "int":
                    case "Integer":
                        Integer intValue = (Integer)field.get(this);
                        // A null Integer or Long is left out, so fillFromBundle later throws
                        // unless the field is Optional; a null String is stored and reads back as
                        // null.
                        if (intValue != null) bundle.putInt(name, intValue);
                        break;
                    case "long":
                    case "Long":
                        Long longValue = (Long)field.get(this);
                        if (longValue != null) bundle.putLong(name, longValue);
                        break;
                    case "String":
                        Object strValue = field.get(this);
                        bundle.putString(name, strValue == null ? null : strValue.toString());
                        break;
                    default:
                        throw new NullPointerException("不支持"+typeName);
                }
            }catch (IllegalAccessException e){
                // Only an access failure is caught; it is logged and the loop moves on.
                Timber.e(e,e.getMessage());
            }
        }
        return bundle;
    }

    /**
     * A primitive and its wrapper count as equal, with no widening between kinds. Other types must
     * match exactly, so an ArrayList value for a List field is rejected.
     */
    private boolean isTypeCompatible(Class<?> fieldType, Class<?> valueType) {
        boolean compatible = false;

        if (fieldType == int.class || fieldType == Integer.class) {
            compatible = (valueType == int.class || valueType == Integer.class);
        } else if (fieldType == short.class || fieldType == Short.class) {
            compatible = (valueType == short.class || valueType == Short.class);
        } else if (fieldType == byte.class || fieldType == Byte.class) {
            compatible = (valueType == byte.class || valueType == Byte.class);
        } else if (fieldType == char.class || fieldType == Character.class) {
            compatible = (valueType == char.class || valueType == Character.class);
        } else if (fieldType == long.class || fieldType == Long.class) {
            compatible = (valueType == long.class || valueType == Long.class);
        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
            compatible = (valueType == boolean.class || valueType == Boolean.class);
        } else if (fieldType == float.class || fieldType == Float.class) {
            compatible = (valueType == float.class || valueType == Float.class);
        } else if (fieldType == double.class || fieldType == Double.class) {
            compatible = (valueType == double.class || valueType == Double.class);
        } else {
            compatible = (fieldType == valueType);
        }

        return compatible;
    }

    /**
     * Runtime retention is needed because fillFromBundle checks for this annotation through
     * reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Optional {
    }

}
