/*
 * A JUnit class rule that starts a BackendServer before a test class and stops it afterwards.
 * startTrusted, also callable on its own, sets the server's trust-store system properties and the
 * app-link API URL property, then sets JSSE defaults so HTTPS clients in this JVM reach the
 * server. after clears the same property keys and stops the server. server() returns null until
 * before() has run.
 */
package backend;

import applink.AppLinkSdk;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

/** The replacement server for one test class, trusted by this JVM while it runs. */
public class TrustedBackend extends ExternalResource {

    private BackendServer server;

    /** Starts the replacement server, makes this JVM trust it and points app links at it (as the launcher's start). */
    public static BackendServer startTrusted() throws Exception {
        BackendServer server = BackendServer.start();
        // Each entry becomes a JVM-wide system property, so it reaches every HTTPS client created
        // afterwards in this JVM, not only this test's.
        server.trustStoreProperties().forEach(System::setProperty);
        System.setProperty(AppLinkSdk.API_URL_SETTING, server.url());
        // the trust store loaded once here: a first load by two threads at once (the app's client and
        // Firebase's executor under the real App) can hand one of them the JDK's default store
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
        // HttpsURLConnection (the app-link expander's) keeps the JVM's first default context, and a Conscrypt that a
        // test put first reads no trust store property: the JDK's own context, trusting this server
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        // A null KeyStore makes the factory read the default trust store, which the properties set
        // above now name.
        trust.init((KeyStore) null);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        // A process-wide default: every HttpsURLConnection created after this uses the socket
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = startTrusted();
    }

    @Override
    protected void after() {
        // The properties are cleared rather than set back to earlier values, so later test classes
        // start without them.
        server.trustStoreProperties().keySet().forEach(System::clearProperty);
        System.clearProperty(AppLinkSdk.API_URL_SETTING);
        try {
            server.stop();
        } catch (IOException e) {
            // Rethrown unchecked because ExternalResource.after() cannot declare checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
    }

    public BackendServer server() {
        return server;
    }
}
