package cn.sylenix.campus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.sylenix.campus.util.MD5;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Another student on another phone: talks to the stand-in server over HTTP as the app does
 * (form posts, the userId/requestToken/timeStamp signature), so a test can have others post,
 * comment, like and befriend the app's own user, and chat with them over IM.
 */
public final class Student {
    public final String userId;
    public final String name;
    private final String accessToken;

    private Student(String userId, String name, String accessToken) {
        this.userId = userId;
        this.name = name;
        this.accessToken = accessToken;
    }

    /** Signs up with an SMS code, signs in to the stand-in's school and completes the campus info. */
    public static Student signUp(String phone, String name) throws IOException {
        send(null, null, "/mobile/sendSms", "phoneNum", phone);
        JsonObject account = send(null, null, "/mobile/checkCode", "phoneNum", phone,
                "code", StandIn.start().smsCode(phone), "deviceId", "device-" + phone).getAsJsonObject();
        Student student = new Student(account.get("userId").getAsString(), name, account.get("accessToken").getAsString());
        student.call("/user/signIn", "school", StandIn.SCHOOL);
        student.call("/user/updateInfo", "userName", name, "degree", "本科", "grade", "2024", "academy", "计算机学院",
                "major", "软件工程", "majorClass", "软件工程2401班");
        return student;
    }

    /** A signed call as this student; answers the wrapper's data, or fails on an rc other than 1. */
    public JsonElement call(String path, String... params) throws IOException {
        return send(userId, accessToken, path, params);
    }

    /** Posts a real-name feed in the school; answers its id. */
    public String post(String text) throws IOException {
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        JsonElement feed = call("/feed/post", "school", StandIn.SCHOOL, "content", content.toString(), "category", "0",
                "anonymous", "0");
        return feed.getAsJsonObject().get("feedId").getAsString();
    }

    /** Opens this student's IM socket as the app does (handshake header "57,<userId>,0"). */
    public Im im() throws Exception {
        return im(userId);
    }

    /** Opens an IM socket of any user, as the app on another phone of theirs would. */
    public static Im im(String userId) throws Exception {
        Im im = new Im(new URI("ws://127.0.0.1:" + (StandIn.start().getPort() + 1) + "/websocket"), userId);
        if (!im.connectBlocking()) {
            throw new IOException("IM refused " + userId);
        }
        return im;
    }

    /** An IM socket: packets {commandId, seqId, rc, data, error} as JSON, data fields given in pairs. */
    public static final class Im extends WebSocketClient {
        private final List<JsonObject> packets = Collections.synchronizedList(new ArrayList<JsonObject>());
        private long seq;

        Im(URI uri, String userId) {
            super(uri, new Draft_6455(), Collections.singletonMap("sec-websocket-protocol", "57," + userId + ",0"), 10000);
        }

        /** Sends a command and answers the server's answer to it (same commandId and seqId). */
        public synchronized JsonObject call(int commandId, String... data) throws InterruptedException {
            JsonObject d = new JsonObject();
            for (int i = 0; i < data.length; i += 2) {
                d.addProperty(data[i], data[i + 1]);
            }
            JsonObject packet = new JsonObject();
            packet.addProperty("commandId", commandId);
            packet.addProperty("seqId", ++seq);
            packet.add("data", d);
            send(packet.toString());
            for (int i = 0; i < 200; i++) {
                for (JsonObject p : received(commandId)) {
                    if (p.get("seqId").getAsLong() == seq) {
                        return p;
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no answer to IM " + commandId);
        }

        /** The packets of this command that arrived so far. */
        public List<JsonObject> received(int commandId) {
            List<JsonObject> out = new ArrayList<>();
            synchronized (packets) {
                for (JsonObject p : packets) {
                    if (p.get("commandId").getAsInt() == commandId) {
                        out.add(p);
                    }
                }
            }
            return out;
        }

        @Override
        public void onMessage(String text) {
            packets.add(new JsonParser().parse(text).getAsJsonObject());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    private static JsonElement send(String userId, String accessToken, String path, String... params) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.start().getPort() + "/m" + path)
                .openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (userId != null) {
            String now = String.valueOf(System.currentTimeMillis());
            http.setRequestProperty("userId", userId);
            http.setRequestProperty("timeStamp", now);
            http.setRequestProperty("requestToken", MD5.hash(accessToken + now));
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                read.write(buf, 0, n);
            }
        }
        JsonObject wrapper = new JsonParser().parse(new String(read.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (wrapper.get("rc").getAsInt() != 1) {
            throw new IOException(path + ": " + wrapper);
        }
        return wrapper.get("data");
    }
}
