// Stand-in for the IoT push server, on 127.0.0.1, HTTP and WebSocket on one port.
// Usage: java stubs/servers/IotServer.java [port=8090] [devices=stubs/servers/iot-devices.tsv]
// POST /device/auth: the accessId header must be a device of the data file, the body's "data" must
//   decode (Base64) to the device's JSON; the reply carries a new token and the device's timings
//   and limits from the data file; anything else gets {"code":401}.
// GET /ws?ACCESS_TOKEN=t (WebSocket): t must be a token given by auth. Pings get pongs; the texts a
//   device sends (acks, limit requests) are recorded.
// For trying it by hand and for the tests: POST /admin/push?accessId=a sends the request body to
//   that device's newest socket; POST /admin/close?accessId=a closes it; GET /admin/state?accessId=a
//   tells the auths, connections, pings and texts received.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

public class IotServer {

    static Path devices;
    static final Map<String, String> tokens = new ConcurrentHashMap<>();        // token -> accessId
    static final Map<String, Conn> newest = new ConcurrentHashMap<>();         // accessId -> socket
    static final Map<String, Map<String, Object>> state = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        devices = Paths.get(args.length > 1 ? args[1] : "stubs/servers/iot-devices.tsv");
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("IotServer on 127.0.0.1:" + port);
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static Map<String, Object> stateOf(String accessId) {
        return state.computeIfAbsent(accessId, k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            m.put("auths", 0); m.put("connections", 0); m.put("pings", 0); m.put("texts", new CopyOnWriteArrayList<String>());
            return m;
        });
    }

    static void count(String accessId, String key) {
        stateOf(accessId).merge(key, 1, (a, b) -> (Integer) a + (Integer) b);
    }

    static String[] device(String accessId) throws IOException {
        for (String line : Files.readAllLines(devices)) {
            String[] f = line.trim().split("\\s+");
            if (!line.startsWith("#") && f.length >= 10 && f[0].equals(accessId)) return f;
        }
        return null;
    }

    static void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String request = line(in);
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            // Only one HTTP request is read per connection, and the reply closes the socket, so a
            // client that keeps the connection alive for a second request gets no answer.
            URI uri = new URI(request.split(" ")[1]);
            Map<String, String> query = new HashMap<>();
            if (uri.getQuery() != null) for (String kv : uri.getQuery().split("&")) {
                String[] p = kv.split("=", 2);
                query.put(p[0], p.length > 1 ? p[1] : "");
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            System.out.println(request);
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                websocket(s, in, out, headers, query);
                return;
            }
            String reply;
            String path = uri.getPath();
            String accessId = query.getOrDefault("accessId", "");
            if (path.endsWith("/device/auth")) {
                reply = auth(headers.get("accessid"), new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/admin/push") || path.equals("/admin/close")) {
                Conn c = newest.get(accessId);
                if (c == null) reply = "no connection";
                else if (path.equals("/admin/push")) { c.send(1, body); reply = "sent"; }
                else { c.send(8, new byte[]{3, (byte) 232}); reply = "closed"; }
            } else if (path.equals("/admin/state")) {
                Map<String, Object> m = stateOf(accessId);
                reply = String.format("{\"auths\":%s,\"connections\":%s,\"pings\":%s,\"texts\":%s}", m.get("auths"),
                        m.get("connections"), m.get("pings"), m.get("texts").toString().replace("}, {", "},{"));
            } else {
                reply = "not found";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The status line is 200 for every reply here, including "not found", "no connection"
            // and the 401 auth refusal, which is sent only in the JSON body.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
            s.close();
        } catch (Exception e) {
            System.out.println("connection ended: " + e);
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    static String auth(String accessId, String body) throws IOException {
        String[] d = accessId == null ? null : device(accessId);
        String data = body.replaceAll("(?s).*\"data\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        String info;
        try {
            info = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            info = "";
        }
        if (d == null || !info.contains("\"deviceVerCode\"")) {
            System.out.println("auth refused: " + accessId);
            return "{\"code\":401,\"msg\":\"auth refused\"}";
        }
        System.out.println("auth " + accessId + " " + info);
        count(accessId, "auths");
        String token = UUID.randomUUID().toString();
        tokens.put(token, accessId);
        return String.format("{\"code\":0,\"result\":{\"accessToken\":\"%s\",\"heartbeatTime\":%s,\"reconnTime\":%s,"
                + "\"reconnCount\":%s,\"limitPullDay\":%s,\"limitPullWeek\":%s,\"limitPullMonth\":%s,\"limitPullYear\":%s,"
                + "\"unInterstitialTime\":%s,\"distActiveWL\":\"%s\"}}", token, d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9]);
    }

    static void websocket(Socket s, InputStream in, OutputStream out, Map<String, String> headers, Map<String, String> query) throws Exception {
        String accessId = tokens.get(query.getOrDefault("ACCESS_TOKEN", ""));
        if (accessId == null) {
            out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            s.close();
            return;
        }
        // The handshake checks only the token: Sec-WebSocket-Version, Connection and Origin are
        // not looked at before the 101 reply.
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        Conn conn = new Conn(out);
        newest.put(accessId, conn);
        count(accessId, "connections");
        try {
            while (true) {
                // The FIN and RSV bits of b0 are ignored. A fragmented text message is therefore
                // recorded only as its first fragment, and its continuation frames (opcode 0) are
                // read and dropped, where RFC 6455 joins them.
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                long len = b1 & 127;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) len = new DataInputStream(in).readLong();
                // An unmasked client frame is accepted as it is, where RFC 6455 has the server
                // fail the connection.
                byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] payload = in.readNBytes((int) len);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 15;
                if (opcode == 9) { count(accessId, "pings"); conn.send(10, payload); }
                else if (opcode == 1) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    System.out.println(accessId + " sent " + text);
                    ((List<String>) stateOf(accessId).get("texts")).add(text);
                } else if (opcode == 8) { conn.send(8, payload); break; }
            }
        } finally {
            newest.remove(accessId, conn);
            s.close();
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.append((char) c);
        return b.toString();
    }

    static class Conn {
        final OutputStream out;
        Conn(OutputStream out) { this.out = out; }

        synchronized void send(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            if (payload.length < 126) out.write(payload.length);
            else { out.write(126); out.write(payload.length >> 8); out.write(payload.length & 255); }
            out.write(payload);
            out.flush();
        }
    }
}
