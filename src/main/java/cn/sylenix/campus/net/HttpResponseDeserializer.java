/*
 * Turns a JSON object into an HttpResponseWrapper by walking the wrapper's declared fields and
 * reading the JSON member of the same name for each. The data member is parsed as the wrapper's
 * type argument, taken from the type Gson passes in, and every other member as its field's
 * declared type. Absent members leave their field null. Field access is opened once in the static
 * block, so each parse can set private fields by reflection.
 */
package cn.sylenix.campus.net;

import android.text.TextUtils;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.util.FailFast;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import timber.log.Timber;

public class HttpResponseDeserializer<E> extends EntityDeserializer<HttpResponseWrapper<E>> {

    public static final String TAG = "HttpRespDeserializer";
    public static final Field[] wrapperFields = HttpResponseWrapper.class.getDeclaredFields();

    static {
        for (Field field : wrapperFields) {
            field.setAccessible(true);
        }
    }

    @Override
    public HttpResponseWrapper<E> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Type type = null;
        try {
            // typeOfT 的类型是 ParameterizedType
            ParameterizedType paramType = (ParameterizedType) typeOfT;
            type = paramType.getActualTypeArguments()[0];
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "获取 HttpResponseWrapper 的泛型参数出错");
        }
        if (type == null) {
            throw new NullPointerException("没有指定 HttpResponseWrapper 的泛型参数");
        }
        checkType(type);

        // getAsJsonObject throws IllegalStateException when the body is not a JSON object, for
        // example an array.
        JsonObject jsonObject = json.getAsJsonObject();
        HttpResponseWrapper<E> result = new HttpResponseWrapper<>();

        // JSON keys must match the Java field names exactly, since field.getName() is used and no
        // SerializedName or exclusion annotation is consulted in this loop.
        for (Field field : wrapperFields) {
            String keyName = field.getName();
            Type fieldType = field.getType();
            JsonElement jsonElement = jsonObject.get(keyName);

            Object value;
            if (TextUtils.equals(keyName, "data")) {
                value = jsonElement == null ? null : context.deserialize(jsonElement, type);
            } else {
                value = jsonElement == null ? null : context.deserialize(jsonElement, fieldType);
            }
            try {
                field.set(result, value);
            } catch (IllegalAccessException e) {
                FailFast.reportError(e, "怎么会出现 IllegalAccessException 呢");
            }
        }
        return result;
    }
}
