package com.jalrevio.runtime;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stats/plugin endpoint stand-in (stubs/servers/EsApiServer.java on 127.0.0.1:443): started
 * here when stubs/servers.sh has not, and its certificate trusted by this JVM.
 */
final class EsStandIn {
    static final File KEY = new File("target/es-api.p12");
    static final File EVENTS = new File("target/es-stats-events.log");

    static synchronized void ensure() throws Exception {
        if (!up()) {
            Process p = new ProcessBuilder("java", "../stubs/servers/EsApiServer.java", "443",
                    "../stubs/servers/es-api.json", KEY.getPath(), EVENTS.getPath()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!up() && System.currentTimeMillis() < end) Thread.sleep(200);
        }
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        try (FileInputStream in = new FileInputStream(KEY.getPath() + ".crt")) {
            ks.setCertificateEntry("es", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static boolean up() {
        try (Socket s = new Socket("127.0.0.1", 443)) {
            return new File(KEY.getPath() + ".crt").isFile();
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until done (or 20 s). */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return true;
    }
}
