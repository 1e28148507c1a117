package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

/** The replacement server for one test class, trusted by this JVM while it runs. */
public class TrustedBackend extends ExternalResource {

    private BackendServer server;

    /** Starts the replacement server and makes this JVM trust it (the launcher's start does the same). */
    public static BackendServer startTrusted() throws Exception {
        BackendServer server = BackendServer.start();
        server.trustStoreProperties().forEach(System::setProperty);
        // the trust store loaded once here: a first load by two threads at once (the app's client and
        // Firebase's executor under the real App) can hand one of them the JDK's default store
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = startTrusted();
    }

    @Override
    protected void after() {
        server.trustStoreProperties().keySet().forEach(System::clearProperty);
        try {
            server.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BackendServer server() {
        return server;
    }
}
