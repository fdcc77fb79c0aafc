package com.jalrevio.runtime;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import standins.StandIns;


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
            // Stops the child server when the test JVM exits, so a server started here does not
            // outlive the run.
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!up() && System.currentTimeMillis() < end) Thread.sleep(200);
        }
        StandIns.trust(new File(KEY.getPath() + ".crt"));
    }

    private static boolean up() {
        try (Socket s = new Socket("127.0.0.1", 443)) {
            // An open port alone is not enough, because trust reads this .crt file right after.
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
            // Idling runs the callbacks posted to the main looper, which is what lets done turn
            // true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return true;
    }
}
