package cn.sylenix.campus;

import java.io.IOException;

import standin.server.CampusServer;

/**
 * Starts the stand-in server once in this JVM on a free port and points the app at it (the
 * campus.server setting), before any App is created.
 */
public final class StandIn {
    private static CampusServer server;

    private StandIn() {
    }

    public static synchronized CampusServer start() throws IOException {
        if (server == null) {
            server = new CampusServer();
            System.setProperty("campus.server", "127.0.0.1:" + server.start(0));
        }
        return server;
    }
}
