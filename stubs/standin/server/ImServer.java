/*
 * Stand-in for the app's own server, which no registry serves: its IM websocket. Clients connect
 * with the header "sec-websocket-protocol: 57,<userId>,0" (Draft_17); packets are JSON
 * {commandId, seqId, rc, data, error}. Commands taken: 1 send message, 4 chat list, 5 create chat,
 * 7 delete chat, 11 ack of a received message. Commands sent: the answer to each of 1, 4, 5, 7
 * (same commandId and seqId), 2 a message for this user, 3 kick-off (an older socket of a user who
 * connects again, or every socket of a user who signed in on another device), 8 chat deleted by
 * the other side. The chats and messages themselves live in Store.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ImServer extends WebSocketServer implements Store.Pusher {
    static final String PROTOCOL = "Sec-WebSocket-Protocol";

    final Store store;
    final Map<WebSocket, String> userOf = new ConcurrentHashMap<>();
    final Map<String, List<WebSocket>> socketsOf = new ConcurrentHashMap<>();
    final AtomicLong serverSeq = new AtomicLong();
    final CountDownLatch started = new CountDownLatch(1);
    volatile boolean bound;

    public ImServer(InetSocketAddress address, Store store) {
        super(address, Collections.<Draft>singletonList(new Draft_6455()));
        this.store = store;
    }

    /** Starts and waits until the port is bound; false when it could not be. */
    boolean startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bound;
    }

    @Override
    public void onStart() {
        bound = true;
        started.countDown();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        if (request.hasFieldValue(PROTOCOL)) {
            response.put(PROTOCOL, request.getFieldValue(PROTOCOL));
        }
        return response;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] protocol = handshake.getFieldValue(PROTOCOL).replace("\"", "").split(",");
        String userId = protocol.length > 1 ? protocol[1].trim() : "";
        if (!store.isUser(userId)) {
            conn.close(1008, "unknown user");
            return;
        }
        List<WebSocket> older = socketsOf.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
        for (WebSocket old : older) {
            kick(old);
        }
        older.add(conn);
        userOf.put(conn, userId);
        for (JsonObject message : store.imPending(userId)) {
            send(conn, 2, serverSeq.incrementAndGet(), 1, message, null);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        String userId = userOf.get(conn);
        JsonObject packet;
        try {
            packet = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (userId == null || !packet.has("commandId")) {
            return;
        }
        int command = packet.get("commandId").getAsInt();
        long seqId = packet.has("seqId") ? packet.get("seqId").getAsLong() : -1;
        JsonObject data = packet.has("data") && packet.get("data").isJsonObject() ? packet.getAsJsonObject("data") : null;
        JsonElement answer = null;
        int rc = 1;
        String error = null;
        try {
            switch (command) {
                case 1:
                    answer = store.imSend(userId, data);
                    break;
                case 4:
                    answer = store.imChatList(userId);
                    break;
                case 5:
                    answer = store.imCreate(userId, data);
                    break;
                case 7:
                    store.imDelete(userId, data);
                    break;
                case 11:
                    store.imAck(userId, data);
                    return;
                default:
                    rc = 0;
                    error = "unknown commandId " + command;
            }
        } catch (Store.Rc e) {
            rc = e.rc;
            error = e.getMessage();
        }
        send(conn, command, seqId, rc, answer, error);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String userId = userOf.remove(conn);
        if (userId != null) {
            socketsOf.getOrDefault(userId, Collections.<WebSocket>emptyList()).remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) { // the server socket itself, e.g. the port is taken
            started.countDown();
        } else {
            System.err.println("IM socket error: " + ex);
        }
    }

    @Override
    public void push(String userId, int commandId, JsonElement data) {
        for (WebSocket conn : socketsOf.getOrDefault(userId, Collections.<WebSocket>emptyList())) {
            send(conn, commandId, serverSeq.incrementAndGet(), 1, data, null);
        }
    }

    @Override
    public void kickOff(String userId) {
        for (WebSocket conn : socketsOf.getOrDefault(userId, Collections.<WebSocket>emptyList())) {
            kick(conn);
        }
    }

    void kick(WebSocket conn) {
        String userId = userOf.remove(conn);
        if (userId != null) {
            socketsOf.getOrDefault(userId, Collections.<WebSocket>emptyList()).remove(conn);
        }
        send(conn, 3, serverSeq.incrementAndGet(), 1, null, "你的账号已在别处登录");
        conn.close(1000, "kicked off");
    }

    static void send(WebSocket conn, int commandId, long seqId, int rc, JsonElement data, String error) {
        if (!conn.isOpen()) {
            return;
        }
        JsonObject packet = Store.obj("commandId", commandId, "seqId", seqId, "rc", rc, "data", data, "error", error);
        try {
            conn.send(packet.toString());
        } catch (RuntimeException e) {
            System.err.println("IM send failed: " + e);
        }
    }
}
