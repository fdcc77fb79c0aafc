package standins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Starts the stand-in servers of stubs/servers for the tests and talks to them. */
public final class StandIns {

    /** Runs stubs/servers/<file> with args; its output lines are collected into log. */
    public static Process start(List<String> log, String file, String... args) throws Exception {
        // The command is the running JVM's java binary, then the source file, then the caller's
        // arguments; java runs a single source file directly.
        String[] cmd = new String[args.length + 2];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "../stubs/servers/" + file;
        System.arraycopy(args, 0, cmd, 2, args.length);
        // Stderr is merged into stdout, so one reader drains both and the child cannot stall on an
        // unread error pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) log.add(line);
            } catch (Exception ignored) {
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        // The first output line is taken as the sign the server is up; with none within 30
        // seconds, waitFor throws AssertionError.
        waitFor(() -> !log.isEmpty(), 30);
        return p;
    }

    /** The IoT stand-in on 8090 (iot.example in res/values/iot_config.xml), started if not running. */
    public static void iotServer() throws Exception {
        if (!listening(8090)) {
            start(new CopyOnWriteArrayList<>(), "IotServer.java", "8090", "../stubs/servers/iot-devices.tsv");
        }
    }

    /**
     * Kept across calls so that each certificate trusted so far stays in it; only the synchronized
     * trust touches it.
     */
    private static KeyStore trusted;

    /** Adds a stand-in server's certificate (<keystore>.crt), if it is there, to those this JVM trusts. */
    public static synchronized void trust(File crt) throws Exception {
        if (!crt.isFile()) return;
        if (trusted == null) {
            trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty in-memory keystore.
            trusted.load(null, null);
        }
        try (FileInputStream in = new FileInputStream(crt)) {
            // The file name is the alias, so trusting the same .crt again replaces its entry
            // instead of adding a second.
            trusted.setCertificateEntry(crt.getName(), CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        // The trust managers are rebuilt from every entry so far. From then on, the default
        // HttpsURLConnection factory trusts this keystore's certificates alone.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    public static boolean listening(int port) {
        try (Socket s = new Socket()) {
            // The 500 ms timeout keeps the probe short, and any failure counts as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port, which is released when the socket
        // closes.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole body is read as UTF-8; HttpURLConnection throws IOException here on an error
        // status, so a failed request fails the calling test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // Polls every 100 ms until the condition holds, so 20 seconds means a 20000 ms deadline;
        // an exception from the condition propagates at once.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(100);
        }
    }
}
