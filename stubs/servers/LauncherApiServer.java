// Stand-in for the launcher's weather, city and quick-app service (RetrofitUtils.BASE_URL).
// Serves on 127.0.0.1:<port> the three calls of RetrofitUtils.LauncherApi, answering from the data
// file it reads on every request:
//   address <client ip> <city> <province> <isp> <cid>
//   weather <cid> <field>=<value> ...            (the fields of WeatherBase, as named in its JSON)
//   quickapp <package name> <ES app package name>
// An address or cid that the file lacks is answered with code 1 and no data.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherApiServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/launcher/", exchange -> answer(exchange, data));
        server.start();
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim().split("\\s+"));
            }
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.endsWith("/location")) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            for (String[] l : lines) {
                if (l[0].equals("address") && l[1].equals(ip)) {
                    body = "{\"city\":" + str(l[2]) + ",\"province\":" + str(l[3]) + ",\"isp\":" + str(l[4])
                            + ",\"ip\":" + str(ip) + ",\"cid\":" + str(l[5]) + "}";
                }
            }
        } else if (path.endsWith("/weather")) {
            for (String[] l : lines) {
                if (l[0].equals("weather") && l[1].equals(query.get("cid"))) {
                    StringBuilder sb = new StringBuilder("{\"city\":").append(str(query.get("city")));
                    for (int i = 2; i < l.length; i++) {
                        String[] kv = l[i].split("=", 2);
                        sb.append(",").append(str(kv[0])).append(":").append(str(kv[1]));
                    }
                    body = sb.append("}").toString();
                }
            }
        } else if (path.endsWith("/quickapp")) {
            StringBuilder sb = new StringBuilder();
            for (String[] l : lines) {
                if (l[0].equals("quickapp")) {
                    sb.append(sb.length() == 0 ? "" : ",").append("{\"app\":{\"packageName\":").append(str(l[1]))
                            .append(",\"esAppPackageName\":").append(str(l[2])).append("}}");
                }
            }
            body = "{\"categoryName\":\"quick\",\"extAppAccountResultList\":[" + sb + "]}";
        }
        String json = body == null ? "{\"code\":1,\"message\":\"not found\",\"data\":null}"
                : "{\"code\":0,\"message\":\"ok\",\"data\":" + body + "}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
