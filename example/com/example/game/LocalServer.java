package com.example.game;

import standin.server.SdkServer;

/**
 * The example runs against the SDK server stand-in (stubs/standin/server), started in-process
 * once on the port that the meta-data's base URLs name.
 */
public final class LocalServer {
    public static final int PORT = 18321;
    private static SdkServer server;

    private LocalServer() {
    }

    public static synchronized SdkServer start() {
        if (server == null) {
            server = new SdkServer(PORT, "1001", "demo-secret", "gs-secret");
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
