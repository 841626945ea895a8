/*
 * Turns server JSON text into Ovum packets and turns Sperm requests into JSON. decode runs GSON,
 * whose only registered adapter is OVUM_DESERIALIZER. That adapter reads the header fields, picks
 * the payload type from commandId and decodes data with that type. Decoding errors end as null,
 * either for the whole packet or only for its data.
 */
package cn.sylenix.campus.net.im.packet;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.entity.im.PassiveChatDelete;
import cn.sylenix.campus.net.EntityDeserializer;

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

    public static final String TAG = "IM.PacketCodec";

    // 自定义 JsonDeserializer，在反序列化的同时，根据 commandId 检查真实的 data 类型。
    public static final JsonDeserializer<Ovum> OVUM_DESERIALIZER = new EntityDeserializer<Ovum>() {

        public static final String TAG = "IM.deserializer";


        @Override
        public Ovum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();

            JsonElement commandIdJson = jsonObject.get("commandId");
            JsonElement seqIdJson = jsonObject.get("seqId");
            JsonElement rcJson = jsonObject.get("rc");
            JsonElement dataJson = jsonObject.get("data");
            JsonElement errorJson = jsonObject.get("error");


            Ovum ovum = new Ovum();

            // A missing field becomes -1 instead of failing. A commandId of -1 falls to the
            // default case below, which treats the payload as Void.
            if (commandIdJson == null) {
                Timber.e("缺少字段: commandId");
                ovum.commandId(-1);
            } else {
                // getAsInt throws on a non-numeric value outside the try block below, so the whole
                // deserialize fails and decode returns null.
                ovum.commandId(commandIdJson.getAsInt());
            }

            if (seqIdJson == null) {
                Timber.e("缺少字段: seqId");
                ovum.seqId(-1);
            } else {
                ovum.seqId(seqIdJson.getAsLong());
            }

            if (rcJson == null) {
                Timber.e("缺少字段: rc");
                ovum.rc(-1);
            } else {
                ovum.rc(rcJson.getAsInt());
            }

            ovum.error(errorJson == null ? null : errorJson.getAsString());


            // data stays null when the packet has no data field, or when choosing, checking or
            // decoding the type throws, because every Throwable is caught and only logged.
            Object data = null;
            try {
                TypeToken typeToken;
                // 1 and 2 carry a Message, 4 a list of ChatInfo, 5 one ChatInfo and 8 a
                // PassiveChatDelete. 3, 7 and unknown ids, including -1 for a missing commandId,
                // use Void. For example, commandId 4 with a two-element data array yields a
                // List<ChatInfo> of two items.
                switch (ovum.commandId()) {
                    case 1:
                        typeToken = new TypeToken<Message>() {};
                        break;
                    case 2:
                        typeToken = new TypeToken<Message>() {};
                        break;
                    case 3:
                        typeToken = new TypeToken<Void>() {};
                        break;
                    case 4:
                        typeToken = new TypeToken<List<ChatInfo>>() {};
                        break;
                    case 5:
                        typeToken = new TypeToken<ChatInfo>() {};
                        break;
                    case 7:
                        typeToken = new TypeToken<Void>() {};
                        break;

                    case 8:
                        typeToken = new TypeToken<PassiveChatDelete>() {};
                        break;

                    default:
                        typeToken = new TypeToken<Void>() {};
                        Timber.tag(TAG).w("未知的 commandId: " + ovum.commandId());
                }
                checkType(typeToken.getType());


                if (dataJson != null) {
                    // getRawType gives the erased class, so for case 4 the cast checks only for
                    // List and not for the element type.
                    data = typeToken.getRawType().cast(context.deserialize(dataJson, typeToken.getType()));
                }
            } catch (Throwable throwable) {
                Timber.tag(TAG).e(throwable, "解析 Json 字符串失败");
            }
            ovum.data(data);

            // The packet is returned even when header fields were missing, so callers see -1
            // values rather than null.
            return ovum;
        }
    };

    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(
            Ovum.class, OVUM_DESERIALIZER).create();


    /**
     * Returns null for text that is not valid JSON, is not a JSON object, or fails in the
     * deserializer outside its data try block. Gson also gives null for null input.
     */
    public static Ovum decode(String s) {
        try {
            return GSON.fromJson(s, Ovum.class);
        } catch (Exception e) {
            Timber.e(e, "wtf");
            return null;
        }
    }


    /**
     * Uses the application's Gson rather than GSON, whose only custom adapter handles Ovum.
     */
    public static String encode(Sperm<?> sperm) {
        return App.getApplicationComponent().getGson().toJson(sperm);
    }

}
