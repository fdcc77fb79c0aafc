// Stand-in for the ES runtime's two HTTPS endpoints, on 127.0.0.1 (stubs/hosts maps their host
// names here): the stats endpoint (track.service.example, POST /rp/api/v2/zero/event/track) and
// the plugin endpoint (api.service.example, POST /openapi/api/v2/plugin/apk), plus the files
// that the plugin endpoint names (GET /files/<name>, from the folder next to the data file).
// Both POST bodies are {"body": Base64(JSON)}. Events are appended, one JSON line each, to the
// events file. The plugin endpoint answers from the data file: {"<pluginType>": {"<partKey>":
// {...entry, "file": name}}}, adding the file's md5 and its url; an unknown partKey gives an
// empty result. The TLS key (self-signed, for both names) is made with keytool when missing,
// with its certificate next to it (<keystore>.crt) for the clients to trust.
// Usage: java EsApiServer.java <port> <data.json> <keystore.p12> <events.log>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EsApiServer {
    static File data, files, events;
    static int port;

    public static void main(String[] args) throws Exception {
        port = Integer.parseInt(args[0]);
        data = new File(args[1]);
        files = new File(data.getParentFile(), "es-files");
        File ks = new File(args[2]);
        events = new File(args[3]);
        char[] pw = "changeit".toCharArray();
        if (!ks.exists()) {
            ks.getParentFile().mkdirs();
            run("keytool", "-genkeypair", "-alias", "es", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=service.example", "-ext", "SAN=dns:api.service.example,dns:track.service.example,ip:127.0.0.1",
                    "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
            run("keytool", "-exportcert", "-rfc", "-alias", "es", "-keystore", ks.getPath(), "-storepass", "changeit",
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
        server.createContext("/rp/api/v2/zero/event/track", EsApiServer::track);
        server.createContext("/openapi/api/v2/plugin/apk", EsApiServer::plugin);
        server.createContext("/files/", EsApiServer::file);
        server.start();
        System.out.println("EsApiServer on 127.0.0.1:" + port);
    }

    static void run(String... cmd) throws Exception {
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IOException("failed: " + cmd[0]);
    }

    static String decodedBody(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"body\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (!m.find()) return "";
        // JSON string escapes (Gson writes '=' as \u003d)
        Matcher u = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(m.group(1).replace("\\/", "/"));
        StringBuilder b64 = new StringBuilder();
        while (u.find()) u.appendReplacement(b64, String.valueOf((char) Integer.parseInt(u.group(1), 16)));
        u.appendTail(b64);
        return new String(Base64.getDecoder().decode(b64.toString()), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, byte[] out) throws IOException {
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static synchronized void track(HttpExchange ex) throws IOException {
        String event = decodedBody(ex);
        Files.write(events.toPath(), (event + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        send(ex, 200, "{\"code\":200}".getBytes(StandardCharsets.UTF_8));
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** The JSON object that follows "key": in text, braces balanced, or null. */
    static String object(String text, String key) {
        int i = text.indexOf("\"" + key + "\"");
        if (i < 0) return null;
        int start = text.indexOf('{', i), depth = 0;
        for (int j = start; j < text.length(); j++) {
            char c = text.charAt(j);
            if (c == '{') depth++;
            if (c == '}' && --depth == 0) return text.substring(start, j + 1);
        }
        return null;
    }

    static void plugin(HttpExchange ex) throws IOException {
        String req = decodedBody(ex);
        String type = field(req, "pluginType"), key = field(req, "partKey");
        String table = type == null ? null : object(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), type);
        String entry = table == null || key == null ? null : object(table, key);
        String result = "[]";
        if (entry != null) {
            String name = field(entry, "file");
            File f = new File(files, name);
            String md5 = f.isFile() ? md5(f) : "";
            result = "[" + entry.substring(0, entry.lastIndexOf('}'))
                    + ",\"md5\":\"" + md5 + "\",\"url\":\"https://api.service.example:" + port + "/files/" + name + "\"}]";
        }
        String reply = "{\"code\":200,\"message\":\"ok\",\"result\":" + result + "}";
        String out = "{\"body\":\"" + Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8)) + "\"}";
        send(ex, 200, out.getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange ex) throws IOException {
        File f = new File(files, new File(ex.getRequestURI().getPath()).getName());
        if (!f.isFile()) {
            send(ex, 404, new byte[0]);
            return;
        }
        send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    static String md5(File f) throws IOException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
