/*
 * Stand-in for the app's own server, which no registry serves (and of which no copy can be had).
 * A small working server doing the real work in memory (Store): the REST api under /m (the app's
 * http and https bases both point here, served over plain HTTP), the Upyun-style image upload and
 * download under /treehole-pic, the club-activity pages the web view opens, a sample page for the
 * link preview, and the IM websocket (ImServer) on the next port.
 *
 *   java -cp <classes>:<gson>:<java-websocket> standin.server.CampusServer [port]   (default 8080)
 *
 * In-process: new CampusServer().start(0) picks a free pair of ports; point the app at it with the
 * system property campus.server=127.0.0.1:<port>. SMS codes are printed to stdout (none can be sent).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class CampusServer {

    /** Calls made before sign-in: no signature is checked. */
    static final List<String> UNSIGNED = Arrays.asList("/mobile/sendSms", "/mobile/checkCode", "/update/check");
    /** Calls that also serve no user; a user's signature is still checked. */
    static final List<String> OPEN = Arrays.asList("/system/synch", "/stat/data");
    static final Gson WRAPPER_GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store = new Store();
    HttpServer http;
    ImServer im;
    ExecutorService pool;
    int port;

    public static void main(String[] args) throws Exception {
        final CampusServer server = new CampusServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String host = "http://127.0.0.1:" + port;
        System.out.println("Campus stand-in server");
        System.out.println("  REST     " + host + "/m   (http and https bases of the app)");
        System.out.println("  IM       ws://127.0.0.1:" + (port + 1) + "/websocket");
        System.out.println("  Upload   " + host + "/treehole-pic");
        System.out.println("  Pages    " + host + "/club-activity/activities.html  " + host + "/page/sample.html");
        System.out.println("  App      -Dcampus.server=127.0.0.1:" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    /** Serves HTTP on port and the websocket on port + 1 (port 0: a free pair); answers the HTTP port. */
    public synchronized int start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int tries = 0; ; tries++) {
            int p = port;
            if (p == 0) {
                try (ServerSocket probe = new ServerSocket(0, 1, loopback)) {
                    p = probe.getLocalPort();
                }
                if (p >= 65535) {
                    continue;
                }
            }
            HttpServer h;
            try {
                h = HttpServer.create(new InetSocketAddress(loopback, p), 64);
            } catch (IOException e) {
                if (port != 0 || tries > 20) {
                    throw e;
                }
                continue;
            }
            ImServer w = new ImServer(new InetSocketAddress(loopback, p + 1), store);
            if (!w.startAndWait()) {
                h.stop(0);
                if (port != 0 || tries > 20) {
                    throw new IOException("websocket port " + (p + 1) + " is not free");
                }
                continue;
            }
            http = h;
            im = w;
            this.port = p;
            break;
        }
        store.base = "http://127.0.0.1:" + this.port;
        store.pusher = im;
        makeImages();
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (im != null) {
            try {
                im.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            im = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** The SMS code last sent to phone (also printed), for tests that sign in. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** The push client id the user's device uploaded last, for tests of the upload. */
    public String clientId(String userId) {
        synchronized (store) {
            return store.isUser(userId) ? store.users.get(userId).clientId : null;
        }
    }

    /** The bodies /stat/data received, oldest first, for tests of the app's analytics. */
    public List<JsonElement> stats() {
        synchronized (store) {
            return store.stats.stream().map(row -> row.get("data")).collect(Collectors.toList());
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/m/")) {
                api(ex, path.substring(2));
            } else if (path.startsWith("/treehole-pic")) {
                pictures(ex, path.substring("/treehole-pic".length()));
            } else if (path.startsWith("/club-activity/") || path.startsWith("/page/")) {
                String html = page(path, query(ex.getRequestURI().getRawQuery()));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><head><title>404</title></head><body>没有这个页面</body></html>" : html)
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    void api(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        Headers h = ex.getRequestHeaders();
        String me = h.getFirst("userId");
        me = me == null || me.isEmpty() || UNSIGNED.contains(path) ? null : me;
        JsonObject w = new JsonObject();
        try {
            if (me != null) {
                store.checkSignature(me, h.getFirst("requestToken"), h.getFirst("timeStamp"));
            } else if (!UNSIGNED.contains(path) && !OPEN.contains(path)) {
                throw new Store.Rc(401, "未登录");
            }
            Object data = route(path, p, me, body);
            w.addProperty("rc", 1);
            if (data != null) {
                w.add("data", data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
            }
            w.add("error", JsonNull.INSTANCE);
        } catch (Store.Rc e) {
            w.addProperty("rc", e.rc);
            w.addProperty("error", e.getMessage());
            if (e.authInfo != null) {
                w.add("authInfo", Store.GSON.toJsonTree(e.authInfo));
            }
        } catch (RuntimeException e) { // e.g. a parameter that is not the JSON or number it should be
            w.addProperty("rc", 0);
            w.addProperty("error", "请求有误: " + e);
        } catch (NoSuchMethodException e) {
            send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", WRAPPER_GSON.toJson(w).getBytes(StandardCharsets.UTF_8));
    }

    Object route(String path, Map<String, String> p, String me, byte[] body) throws NoSuchMethodException {
        Store s = store;
        switch (path) {
            case "/mobile/sendSms":
                return s.sendSms(p.get("phoneNum"));
            case "/mobile/checkCode":
                return s.checkCode(p.get("phoneNum"), p.get("code"), p.get("deviceId"));
            case "/update/check":
                return updateInfo(Store.toInt(p.get("currentVersionCode"), 0));
            case "/system/synch":
                return s.sync(me);
            case "/stat/data":
                s.stat(me, body.length == 0 ? JsonNull.INSTANCE : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)));
                return null;
            case "/user/signIn":
                return s.signIn(me, dbl(p.get("longitude")), dbl(p.get("latitude")), p.get("schoolCode"), p.get("school"));
            case "/campus/subjectBranch":
                return s.subjectBranch(p.get("school"), p.get("label"), Store.toInt(p.get("step"), -1), p.get("degree"), p.get("grade"));
            case "/user/updateInfo":
                return s.updateInfo(me, p);
            case "/user/updateHobby":
                return s.updateHobby(me, p.get("hobbies"));
            case "/user/updateLeague":
                return s.updateLeague(me, p.get("oldOrganization"), p.get("organization"), Store.toInt(p.get("operateCode"), -1));
            case "/user/uploadCover":
                s.uploadCover(me, p.get("cover"));
                return null;
            case "/user/updateCid":
                s.updateCid(me, p.get("clientId"));
                return null;
            case "/user/report":
                s.report(me, p.get("reportUserId"), p.get("school"));
                return null;
            case "/user/uploadContacts":
                s.uploadContacts(me, p.get("contacts"));
                return null;
            case "/user/getUserInfo":
                return s.userInfo(me, p.get("toUserId"));
            case "/user/recentVisitors":
                return s.visitors(me, p.get("toUserId"), p.get("lastUserId"));
            case "/user/myFriends":
                return s.friendsOf(me, p.containsKey("userId") ? p.get("userId") : me, p.get("lastUserId"));
            case "/user/secondDepthFriends":
                return s.secondDepthFriends(me, Store.toInt(p.get("page"), 0));
            case "/friend/commonFriends":
                return s.commonFriends(me, p.get("toUserId"), p.get("lastUserId"));
            case "/friend/friendCount":
                return s.friendCount(me);
            case "/friend/apply":
                s.applyFriend(me, p.get("toUserId"), p.get("announce"));
                return null;
            case "/friend/check":
                s.checkFriend(me, p.get("toUserId"), Store.toInt(p.get("checkType"), 1));
                return null;
            case "/friend/remove":
                s.removeFriend(me, p.get("toUserId"));
                return null;
            case "/feed/realtime":
                return s.feedList(me, "realtime", p.get("school"), p.get("lastFeedId"));
            case "/feed/anonymous":
                return s.feedList(me, "anonymous", p.get("school"), p.get("lastFeedId"));
            case "/campus/trade":
                return s.feedList(me, "trade", p.get("school"), p.get("lastFeedId"));
            case "/campus/issue":
                return s.feedList(me, "issue", p.get("school"), p.get("lastFeedId"));
            case "/feed/userFeeds":
                return s.userFeeds(me, p.get("toUserId"), p.get("lastFeedId"));
            case "/feed/post":
                return s.post(me, p.get("school"), p.get("content"), Store.toInt(p.get("category"), 0), Store.toInt(p.get("anonymous"), 0));
            case "/feed/postSecondHand":
                return s.postSecondHand(me, p.get("school"), p.get("content"), Store.toInt(p.get("sellType"), 0),
                        flt(p.get("primePrice")), flt(p.get("presentPrice")), flt(p.get("maxPrice")), flt(p.get("minPrice")));
            case "/feed/doLikes":
                s.toggleLike(me, p.get("feedId"));
                return null;
            case "/feed/comment":
                s.comment(me, p.get("feedId"), p.get("replyToId"), p.get("content"));
                return null;
            case "/comment/doLikes":
                s.likeComment(me, p.get("commentId"));
                return null;
            case "/feed/getComment":
            case "/feed/getAnonymousComment":
                return s.comments(me, p.get("feedId"));
            case "/feed/forward":
                s.forward(me, p.get("feedId"));
                return null;
            case "/feed/cancelForward":
                s.cancelForward(me, p.get("feedId"));
                return null;
            case "/feed/remove":
                s.removeFeed(me, p.get("feedId"));
                return null;
            case "/feed/forwardActivity":
                s.forwardCampaign(me, p.get("activityId"));
                return null;
            case "/feed/cancelForwardActivity":
                s.cancelForwardCampaign(me, p.get("activityId"));
                return null;
            case "/feed/picToken":
                return s.picToken();
            case "/feed/remind":
                return s.remind(me, p.get("school"));
            case "/search":
                return s.search(me, p.get("keywords"), Store.toInt(p.get("searchRange"), 0),
                        p.containsKey("category") ? Store.toInt(p.get("category"), 0) : null, p.get("school"));
            case "/notice/noticeList":
                return s.noticeList(me, p.get("noticeIds"));
            case "/notice/historyNotice":
                return s.historyNotice(me, p.get("lastNoticeId"));
            case "/notice/setRead":
                s.setRead(me, p.get("noticeIds"));
                return null;
            case "/notice/delete":
                s.deleteNotices(me, p.get("noticeIds"));
                return null;
            default:
                throw new NoSuchMethodException(path);
        }
    }

    /** A newer version exists when the system property standin.latestVersionCode is above the app's. */
    JsonObject updateInfo(int currentVersionCode) {
        int latest = Integer.getInteger("standin.latestVersionCode", 0);
        if (latest <= currentVersionCode) {
            return Store.obj("update", 0, "force", 0);
        }
        return Store.obj("update", 1, "force", Boolean.getBoolean("standin.forceUpdate") ? 1 : 0,
                "url", store.base + "/download/campus-" + latest + ".apk", "version", String.valueOf(latest),
                "description", "新版本 " + latest + "（当前 " + currentVersionCode + "）");
    }

    /** POST /treehole-pic/ takes the upload form (policy, signature, file); GET serves a stored file. */
    void pictures(HttpExchange ex, String path) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject r = store.upload(text(parts.get("policy")), text(parts.get("signature")), parts.get("file"));
            send(ex, r.get("code").getAsInt(), "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        int bang = path.indexOf('!'); // !mini, !small, ... : the app's size variants, served as stored
        byte[] file = store.file(bang < 0 ? path : path.substring(0, bang));
        if (file == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.length > 3 && file[1] == 'P' && file[2] == 'N' ? "image/png"
                : file.length > 3 && file[0] == 'G' && file[1] == 'I' ? "image/gif"
                : file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8 ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, file);
    }

    /** The club-activity pages of the web view, a post's share page and a sample page for the link preview. */
    String page(String path, Map<String, String> q) {
        String base = store.base;
        switch (path) {
            case "/club-activity/activity.html": {
                Store.Campaign c = store.campaign(q.get("activityId"));
                if (c == null) {
                    return null;
                }
                boolean forwarded = store.campaignForwarded(q.get("userId"), c.id);
                return html(c.title, "<img id=\"poster_img\" src=\"" + base + "/treehole-pic/static/poster-" + c.id + ".png\">"
                        + "<h1>" + esc(c.title) + "</h1><p>" + esc(c.introduction) + "</p>"
                        + "<div id=\"isForward\" style=\"display:none\">" + (forwarded ? 1 : 0) + "</div>");
            }
            case "/club-activity/activities.html":
            case "/club-activity/seminars.html": {
                String kind = path.contains("seminars") ? "seminar" : "activity";
                StringBuilder list = new StringBuilder("<ul>");
                for (Store.Campaign c : store.campaigns) {
                    if (c.kind.equals(kind)) {
                        list.append("<li><a href=\"activity.html?school=").append(enc(q.get("school")))
                                .append("&amp;download=").append(enc(q.get("download"))).append("&amp;userId=").append(enc(q.get("userId")))
                                .append("&amp;activityId=").append(c.id).append("\">").append(esc(c.title)).append("</a></li>");
                    }
                }
                return html(kind.equals("seminar") ? "讲座" : "社团活动", list.append("</ul>").toString());
            }
            case "/page/post.html": {
                String[] post = store.feedTextAndImages(q.get("id"));
                if (post == null) {
                    return null;
                }
                StringBuilder b = new StringBuilder("<p>" + esc(post[0]) + "</p>");
                for (int i = 1; i < post.length; i++) {
                    b.append("<img src=\"").append(esc(post[i])).append("\">");
                }
                return html("Campus 帖子", b.toString());
            }
            case "/page/sample.html":
                return html("东海大学校园开放日", "<h1>校园开放日</h1><img src=\"" + base + "/treehole-pic/static/sample.png\">"
                        + "<p>本周六上午九点，欢迎来参观校园。</p>");
            default:
                return null;
        }
    }

    /** Posters of the campaigns and the sample page's picture, drawn once. */
    void makeImages() throws IOException {
        Color[] colors = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784), new Color(0xFFB74D)};
        for (int i = 0; i < colors.length; i++) {
            BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(colors[i]);
            g.fillRect(0, 0, 640, 360);
            g.setColor(Color.WHITE);
            g.fillOval(220, 80, 200, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            store.putFile(i < 3 ? "/static/poster-" + (i + 1) + ".png" : "/static/sample.png", out.toByteArray());
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (nm.find()) {
                parts.put(nm.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }

    static Double dbl(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Float flt(String s) {
        Double d = dbl(s);
        return d == null ? null : d.floatValue();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
