// A stand-in replacement for the app's backend, geocoding and membership sign-in servers, which can't be had here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the app's API over HTTPS on the loopback address named by the system property
 * migym.server, with a self-signed certificate that this JVM is told to trust.
 */
public class BackendServer {

    private static final String PASSWORD = "changeit";
    private static final String RUNNING = "migym.server.running";

    /**
     * Starts the server once per JVM (the marker is a system property, so a second class loader
     * gets the same answer) and returns its base URL.
     */
    public static synchronized String start() {
        String running = System.getProperty(RUNNING);
        if (running != null) {
            return running;
        }
        try {
            String server = System.getProperty("migym.server", "https://localhost:8443").replaceAll("/+$", "");
            int port = URI.create(server).getPort();
            // One certificate for each port, as test JVMs running side by side each start their own server.
            Path dir = Paths.get("target", "backend", String.valueOf(port));
            Path keys = dir.resolve("server.p12");
            Path trust = dir.resolve("trust.p12");
            if (!Files.exists(keys) || !Files.exists(trust)) {
                makeCertificate(dir, keys, trust);
            }
            Files.deleteIfExists(dir.resolve("access.log"));
            System.setProperty("javax.net.ssl.trustStore", trust.toAbsolutePath().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("java.awt.headless", "true");

            // HTTPS connections trust the certificate, even where a default context was made before.
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(load(trust));
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(load(keys), PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port < 0 ? 443 : port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            Api api = new Api(server, Files.readString(Paths.get("stubs", "backend", "data.json")));
            https.createContext("/", exchange -> serve(api, exchange));
            // The dispatcher thread takes its daemon flag from the thread that starts it, so the
            // server never keeps a finished test JVM alive.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(RUNNING, server);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("The backend server did not start", e);
        }
    }

    /** The running server's access log: each request's method and URL, a line each. */
    public static Path accessLog() {
        return Paths.get("target", "backend", String.valueOf(URI.create(System.getProperty(RUNNING)).getPort()), "access.log");
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Backend server at " + start());
        Thread.currentThread().join();
    }

    private static void serve(Api api, HttpExchange exchange) throws IOException {
        Api.Reply reply;
        Files.writeString(accessLog(), exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        try {
            reply = api.handle(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Api.error(500, "mg_server_error", "Something went wrong on the server.");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    private static void makeCertificate(Path dir, Path keys, Path trust) throws Exception {
        Files.createDirectories(dir);
        Files.deleteIfExists(keys);
        Files.deleteIfExists(trust);
        String certificate = dir.resolve("server.cer").toString();
        keytool("-genkeypair", "-keyalg", "RSA", "-alias", "backend", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "backend", "-keystore", keys.toString(), "-storepass", PASSWORD,
                "-file", certificate);
        keytool("-importcert", "-noprompt", "-alias", "backend", "-file", certificate, "-storetype", "PKCS12",
                "-keystore", trust.toString(), "-storepass", PASSWORD);
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }
}
