// Stand-in for the app store (the plugin config XML and the plugin files), HTTPS on 127.0.0.1.
// Usage: java stubs/servers/AppStore.java <port> <folder> <keystore.p12>
// The TLS key (self-signed, for appstore.example) is made with keytool when missing, with its
// certificate next to it (<keystore>.crt) for the clients to trust.
// The folder holds plugins.tsv (name, version, fileType per line) and the plugin files
// <name><fileType>. GET .../<anything>.xml answers the config XML built from plugins.tsv, with each
// file's md5 computed from the file and its url on the host the request named; GET .../<file>
// answers the file (a Range "bytes=N-" from byte N). The folder is read at each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppStore {

    static Path folder;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        folder = Paths.get(args[1]);
        File ks = new File(args[2]);
        char[] pw = "changeit".toCharArray();
        if (!ks.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            run("keytool", "-genkeypair", "-alias", "appstore", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=appstore.example", "-ext", "SAN=dns:appstore.example,ip:127.0.0.1",
                    "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
            run("keytool", "-exportcert", "-rfc", "-alias", "appstore", "-keystore", ks.getPath(), "-storepass", "changeit",
                    "-file", ks.getPath() + ".crt");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", AppStore::handle);
        server.start();
        System.out.println("AppStore on 127.0.0.1:" + port + " from " + folder);
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + path);
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body;
            int status = 200;
            if (name.endsWith(".xml")) {
                String base = "https://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1);
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plugins>\n");
                for (String line : Files.readAllLines(folder.resolve("plugins.tsv"))) {
                    String[] f = line.trim().split("\\s+");
                    if (line.startsWith("#") || f.length < 3) continue;
                    String file = f[0] + f[2];
                    xml.append(String.format("  <plugin name=\"%s\" version=\"%s\" fileType=\"%s\" md5=\"%s\" url=\"%s\"/>\n",
                            f[0], f[1], f[2], md5(Files.readAllBytes(folder.resolve(file))), base + file));
                }
                body = xml.append("</plugins>\n").toString().getBytes(StandardCharsets.UTF_8);
            } else if (!name.isEmpty() && !name.startsWith(".") && Files.isRegularFile(folder.resolve(name))) {
                body = Files.readAllBytes(folder.resolve(name));
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (from > 0) {
                    status = 206;
                    body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                }
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    static void run(String... cmd) throws Exception {
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("failed: " + cmd[0]);
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
