/*
 * Holds the request paths that the service interfaces put in their Retrofit annotations, plus
 * absolute base, debug and websocket addresses. It can also rewrite an absolute address to a local
 * override server. Interface fields are compile-time constants, which lets them appear inside
 * annotations.
 */
package cn.sylenix.campus.net.http;

/**
 * Paths of the http api, each starting with /.
 */
public interface UrlConfig {
    String FEED_INVOLVED = "/feed/involved";
    String FEED_COMMENT = "/feed/getComment";
    String ANONYMOUS_COMMENT = "/feed/getAnonymousComment";
    String USER_FEEDS = "/feed/userFeeds";
    String ANONYMOUS_FEED = "/feed/anonymous";
    String REMOVE_FEED = "/feed/remove";
    String FORWARD_FEED = "/feed/forward";
    String CANCEL_FORWARD_FEED = "/feed/cancelForward";
    String FORWARD_CAMPAIGN = "/feed/forwardActivity";
    String CANCEL_FORWARD_CAMPAIGN = "/feed/cancelForwardActivity";

    String RECOMMENDED_FRIENDS = "/friend/RecommendedFriends";
    String APPLY_FRIEND = "/friend/apply";
    String REMOVE_FRIEND = "/friend/remove";
    String CHECK_FRIEND = "/friend/check";
    String COMMON_FRIENDS = "/friend/commonFriends";

    String TRADE_FEEDS = "/campus/trade";
    String ISSUE_FEEDS = "/campus/issue";

    String SEARCH = "/search";

    String NOTICE_LIST = "/notice/noticeList";
    String SET_NOTICE_READ = "/notice/setRead";
    String HISTORY_NOTICE = "/notice/historyNotice";

    String CHECK_UPDATE = "/update/check";
    String SYNC_SYSTEM = "/system/synch";

    String PIC_TOKEN = "/feed/picToken";

    String STAT_DATA = "/stat/data";

    String CAMPUS_LIB = "/campus/lib";

    String UPDATE_CID = "/user/updateCid";
    /**
     * Unlike the paths, this is a full websocket address. Passing it through at keeps the
     * /websocket path and moves the port up by one.
     */
    String CHAT_WEBSOCKET = "ws://chat.school.example:11000/websocket";

    String SUBJECT_BRANCH = "/campus/subjectBranch";

    String REMIND_FEED = "/feed/remind";

    String DO_LIKES_COMMENT = "/comment/doLikes";

    String POST_SECOND_HAND = "/feed/postSecondHand";

    String FRIEND_COUNT = "/friend/friendCount";

    String DELETE_NOTICE = "/notice/delete";

    String HTTPS_BASE_URL = "https://secure.school.example/m";
    String HTTP_BASE_URL = "http://m.school.example/m";
    /**
     * This address has no path part, so at maps it to the bare override server.
     */
    String DEBUG_BASE_URL = "http://203.0.113.10:3333";
    String CLUB_ACTIVITY_URL = "http://h5.school.example/club-activity";

    String SEND_SMS = "/mobile/sendSms";
    String CHECK_CODE = "/mobile/checkCode";
    String SIGN_IN = "/user/signIn";
    String UPDATE_INFO = "/user/updateInfo";
    String UPDATE_HOBBY = "/user/updateHobby";
    String UPDATE_LEAGUE = "/user/updateLeague";
    String MY_FRIENDS = "/user/myFriends";
    String SECOND_DEPTH_FRIENDS = "/user/secondDepthFriends";
    String RECENT_VISITORS = "/user/recentVisitors";
    String USER_INFO = "/user/getUserInfo";
    String UPLOAD_CONTACTS = "/user/uploadContacts";
    String REPORT_USER = "/user/report";
    String UPLOAD_COVER = "/user/uploadCover";

    String REALTIME_FEED = "/feed/realtime";
    /**
     * Built by concatenation yet still a constant expression, so it is usable in an annotation and
     * sits under the realtime path.
     */
    String REALTIME_FEED_DEBUG = REALTIME_FEED + "/debug";

    String POST_FEED = "/feed/post";
    String DO_LIKES_FEED = "/feed/doLikes";
    String COMMENT_FEED = "/feed/comment";

    /**
     * The setting campus.server (a system property, host:port) points every host of the app at
     * one server, e.g. a stand-in on this machine: http(s) urls go to http://host:port, websocket
     * urls to ws://host:(port + 1), paths kept. Unset, urls stay as the code gives them.
     */
    static String at(String url) {
        // Read on every call, so setting or clearing the property changes later results. An empty
        // value counts as unset.
        String server = System.getProperty("campus.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Finds the first slash after the scheme's //. For the secure base address this gives path
        // /m. An address with no further slash gives -1 and an empty path.
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        if (url.startsWith("ws")) {
            int colon = server.lastIndexOf(':');
            // The port is the text after the last colon. A server value without a numeric port
            // there makes parseInt throw NumberFormatException.
            int port = Integer.parseInt(server.substring(colon + 1)) + 1;
            return "ws://" + server.substring(0, colon) + ":" + port + path;
        }
        return "http://" + server + path;
    }
}
