package backend;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.rules.ExternalResource;

/** The replacement server for one test class, trusted by this JVM while it runs. */
public class TrustedBackend extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start();
        server.trustStoreProperties().forEach(System::setProperty);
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
