package com.weltadex.android.socket.client;

import url.UrlUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class SocketClientConfig {

    public static int protocolVersion = 4;

    /**
     * Managers cached by URL id
     */
    private static final ConcurrentHashMap<String, Manager> managers =
        new ConcurrentHashMap<>();

    public static SocketClient connect(URI uri, Options opts) {
        if (opts == null) {
            opts = new Options();
        }
        URL parsed = UrlUtils.toUrl(uri);
        URI source = null;
        try {
            source = parsed.toURI();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        Manager io;

        String id = UrlUtils.idFor(parsed);
        String path = parsed.getPath();
        // True when the cached manager already has a socket for this path. That forces a separate
        // Manager below.
        boolean sameNamespace = managers.containsKey(id) && managers.get(id).namespaces.containsKey(path);
        boolean newConnection = opts.forceNewManager
            || !opts.reuseManager
            || sameNamespace;

        // Newly built managers are not cached; only the branch below stores one.
        if (newConnection) {
            io = new Manager(source, opts);
        } else {
            if (!managers.containsKey(id)) {
                // putIfAbsent keeps whichever manager was stored first if two threads race, and
                // get returns that winner.
                managers.putIfAbsent(id, new Manager(source, opts));
            }
            io = managers.get(id);
        }
        String query = parsed.getQuery();
        // The URL's query is used only when the options supply none.
        if (query != null && (opts.query == null || opts.query.isEmpty())) {
            opts.query = query;
        }
        return io.socket(parsed.getPath(), opts);
    }

    public static class Options extends Manager.Options {
        public boolean forceNewManager;
        public boolean reuseManager = true;
    }

}
