package com.weltadex.android.socket.client;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

public class SocketClientConfig {

    public static int protocolVersion = 4;

    public static Socket connect(URI uri, Options opts) {
        if (opts == null) {
            opts = new Options();
        }
        // io.socket's IO keeps the managers by URL id; these two options name its forceNew and
        // multiplex.
        opts.forceNew = opts.forceNewManager;
        opts.multiplex = opts.reuseManager;
        return IO.socket(uri, opts);
    }

    public static class Options extends IO.Options {
        public boolean forceNewManager;
        public boolean reuseManager = true;
    }

}
