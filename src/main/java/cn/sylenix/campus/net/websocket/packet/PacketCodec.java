/*
 * Turns incoming JSON into Ovum packets and outgoing Sperm packets into JSON. decode parses
 * through responseDeserializer, which copies the header fields, puts -1 in place of any that are
 * missing, and picks the payload type from commandId. Payload faults are logged and leave data
 * null, while faults in the outer object make decode return null.
 */
package cn.sylenix.campus.net.websocket.packet;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.entity.im.PassiveChatDelete;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class PacketCodec {
    public static final JsonDeserializer<Ovum> responseDeserializer = new JsonDeserializer<Ovum>() {
        @Override
        public Ovum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Throws if the JSON is not an object; the exception escapes to decode, which then
            // returns null.
            JsonObject object = json.getAsJsonObject();
            JsonElement commandId = object.get("commandId");
            JsonElement seqId = object.get("seqId");
            JsonElement rc = object.get("rc");
            JsonElement data = object.get("data");
            JsonElement error = object.get("error");

            Ovum response = new Ovum();
            //FIXME 收到不完整的数据
            if (commandId == null) {
                Timber.e("缺少字段: commandId");
                response.commandId(-1);
            }
            else {
                response.commandId(commandId.getAsInt());
            }

            if (seqId == null) {
                Timber.e("缺少字段: seqId");
                response.seqId(-1);
            } else {
                response.seqId(seqId.getAsLong());
            }

            if (rc == null) {
                response.rc(-1);
                Timber.e("缺少字段: rc");
            }
            else {
                response.rc(rc.getAsInt());
            }

            response.error(error == null || error.isJsonNull() ? null : error.getAsString());

            Object dataObj = null;
            try {
                TypeToken<?> t;
                // For example, commandId 4 with a JSON array becomes a List<ChatInfo>. An unknown
                // id throws here, is caught below and leaves data null.
                switch (response.commandId()) {
                    case 1:
                        t = new TypeToken<Message>() {};
                        break;
                    case 2:
                        t = new TypeToken<Message>() {};
                        break;
                    case 3:
                        t = new TypeToken<Void>() {};
                        break;
                    case 4:
                        t = new TypeToken<List<ChatInfo>>() {};
                        break;
                    case 5:
                        t = new TypeToken<ChatInfo>() {};
                        break;
                    case 7:
                        t = new TypeToken<Void>() {};
                        break;
                    case 8:
                        t = new TypeToken<PassiveChatDelete>() {};
                        break;

                    default:
                        throw new JsonParseException("错误的 commandId: " + response.commandId());
                }
                // The cast against the raw type rejects a result of the wrong class. That failure
                // and any deserialization error are caught and logged, and the packet is still
                // returned.
                if (data != null) {
                    dataObj = t.getRawType().cast(context.deserialize(data, t.getType()));
                }
            } catch (Throwable e) {
                Timber.e(e, "解析 Json 字符串失败");
            }

            response.data(dataObj);
            return response;
        }
    };

    /**
     * decode reads with this instance; encode writes with the application's Gson instead.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Ovum.class, responseDeserializer)
            .create();


    /**
     * Returns null instead of throwing on text it cannot parse, so callers must check the result.
     */
    public static Ovum decode(String json) {
        try {
            return gson.fromJson(json, Ovum.class);
        } catch (Exception e) {
            Timber.e(e, "wtf");
            return null;
        }
    }

    public static String encode(Sperm<?> sperm) {
        return App.getApplicationComponent().getGson().toJson(sperm);
    }
}
