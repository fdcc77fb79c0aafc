/*
 * Robolectric tests of the Dm downloader against in-process JDK HttpServer instances on an
 * ephemeral loopback port, plus checks of JsonMerge's portal fields. Each download registers a
 * Listener whose future completes with the DInfo on success or with the Exception on error. The
 * test waits on it with a timeout and checks which of the two arrived. The served bytes are random
 * from a fixed seed, so the saved file is compared byte for byte.
 */
package com.lorvirel.sdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.lorvirel.appstore.json.portal.JsonMerge;
import tv.huan.common.logger.LoggerKt;
import tv.huan.common.utils.SPUtils;

/** U1: Dm and DTask download from a local server into a file; JsonMerge's city fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmTest {

    /**
     * Only the first outcome counts, since CompletableFuture.complete ignores later values;
     * onValid returns 0 and onReady true for every download.
     */
    static class Listener implements Dm.OnDownloadStateListener {
        final CompletableFuture<Object> done = new CompletableFuture<>();
        public int onValid(DInfo info) { return 0; }
        public boolean onReady(DInfo info, int valid) { return true; }
        public void onComplete(DInfo info) { done.complete(info); }
        public void onError(DInfo info, Exception e) { done.complete(e); }
    }

    @Test
    public void downloadsRangesIntoTheFileAndReportsAFailedSize() throws Exception {
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // The start offset comes from a header such as bytes=1000-, which yields a 4000-byte
            // body with status 206; with no Range header, all 5000 bytes go out with 200.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] body = Arrays.copyOfRange(data, start, data.length);
            ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Dm dm = new Dm(RuntimeEnvironment.getApplication(), "dl", RuntimeEnvironment.getApplication().getCacheDir().getPath());
            Listener listener = new Listener();
            dm.setOnDownloadStateListener(listener);
            dm.download("http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin", -1);
            DInfo info = (DInfo) listener.done.get(20, TimeUnit.SECONDS);
            // The reported progress must be the full 5000 bytes, and the saved file must equal the
            // served data.
            assertEquals(5000, info.getProgress());
            assertArrayEquals(data, Files.readAllBytes(info.getLocalFile().toPath()));

            Listener failing = new Listener();
            Dm down = new Dm(RuntimeEnvironment.getApplication(), "dl2", RuntimeEnvironment.getApplication().getCacheDir().getPath());
            down.setOnDownloadStateListener(failing);
            // The server is stopped before the second download, so the connection fails and
            // onError must deliver an exception within 20 seconds.
            server.stop(0);
            down.download("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.bin", -1);
            assertTrue(failing.done.get(20, TimeUnit.SECONDS) instanceof Exception);
        } finally {
            // Releases the port even when an assertion or timeout fails first.
            server.stop(0);
        }
    }

    /** Whether this process holds f open (Linux: /proc/self/fd). */
    static boolean isOpen(File f) throws IOException {
        // Each entry under /proc/self/fd links to a file this process has open, so comparing
        // canonical paths shows whether f is among them.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(f.getCanonicalFile())) return true;
        }
        return false;
    }

    @Test
    public void aWholeAnswerToAResumeIsWrittenFromTheStartAndABrokenBodyClosesTheFile() throws Exception {
        byte[] data = new byte[5000];
        new Random(2).nextBytes(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/whole.bin", ex -> {  // ignores the Range header
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        server.createContext("/broken.bin", ex -> {  // the connection ends after 1000 bytes
            // A length of 0 makes the JDK server send a chunked body, and the thrown IOException
            // cuts the exchange after the first 1000 bytes.
            ex.sendResponseHeaders(206, 0);
            ex.getResponseBody().write(data, 0, 1000);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String root = RuntimeEnvironment.getApplication().getCacheDir().getPath();
            Dm dm = new Dm(RuntimeEnvironment.getApplication(), "resume", root);
            // A 1000-byte file is already at the target path, so the download starts as a resume.
            // The assertion below expects the server's full 200 body to be written from offset 0,
            // giving exactly 5000 bytes rather than 1000 followed by 5000.
            Files.write(new File(dm.dirPath, "whole.bin").toPath(), Arrays.copyOf(data, 1000));
            Listener listener = new Listener();
            dm.setOnDownloadStateListener(listener);
            dm.download(base + "/whole.bin", -1);
            DInfo info = (DInfo) listener.done.get(20, TimeUnit.SECONDS);
            assertArrayEquals(data, Files.readAllBytes(info.getLocalFile().toPath()));

            Dm broken = new Dm(RuntimeEnvironment.getApplication(), "broken", root);
            Listener failing = new Listener();
            broken.setOnDownloadStateListener(failing);
            // The size given here is 5000, but only 1000 bytes arrive before the connection
            // breaks.
            broken.download(base + "/broken.bin", 5000);
            assertTrue(failing.done.get(20, TimeUnit.SECONDS) instanceof IOException);
            // After the failure, the partial file must no longer be held open by this process.
            assertFalse(isOpen(new File(broken.dirPath, "broken.bin")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void portalSystemVersionIsTheReleaseNumber() {
        // The expected value is the release string that Robolectric reports for this test's SDK.
        assertEquals("15", JsonMerge.getSystemVersion());
    }

    @Test
    public void portalCityFallsBackWithoutAStoredCity() {
        LoggerKt.setAppContext(RuntimeEnvironment.getApplication());
        // With nothing stored under sp_city_key, getCity returns a default city and getIsp an
        // empty string. Once a city record is saved as JSON, both values come from that record.
        assertEquals("北京", JsonMerge.getCity());
        assertEquals("", JsonMerge.getIsp());
        SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "sp_city_key",
                "{\"city\":\"上海\",\"province\":\"上海市\",\"isp\":\"电信\",\"cid\":\"101020100\"}");
        assertEquals("上海", JsonMerge.getCity());
        assertEquals("电信", JsonMerge.getIsp());
    }
}
