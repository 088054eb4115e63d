package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the game's servers and the WeChat OAuth API, on 127.0.0.1. A path is answered
 * from {@link #answers} when set there, else from the file under the data folder at that path, with
 * ${server} replaced by this server's base URL. WeChat's sns/oauth2/access_token gives a new token
 * for a code, and sns/userinfo gives the user of a known token (the sns/userinfo file, with
 * ${openid}).
 */
public class LocalServer {
    public static final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> openIds = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final File dataDir;

    public LocalServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body;
        int status = 200;
        File file = new File(dataDir, path);
        if (answers.containsKey(path)) {
            body = text(answers.get(path));
        } else if (path.equals("/sns/oauth2/access_token")) {
            // Any non-empty code is accepted, and appid, secret and grant_type are ignored, unlike
            // WeChat, which checks them and takes each code only once; one code always maps to the
            // same openid, with a new token each time.
            String code = query.getOrDefault("code", "");
            if (code.isEmpty()) {
                body = text("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            } else {
                String token = UUID.randomUUID().toString();
                String openId = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
                // Tokens here never expire despite expires_in 7200, and no refresh_token is
                // returned, unlike WeChat.
                openIds.put(token, openId);
                body = text("{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\"}");
            }
        } else if (path.equals("/sns/userinfo")) {
            String openId = openIds.get(query.getOrDefault("access_token", ""));
            body = openId == null || !openId.equals(query.get("openid"))
                    ? text("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}")
                    : text(read(file).replace("${openid}", openId));
        } else if (file.isFile()) {
            body = path.endsWith(".apk") ? Files.readAllBytes(file.toPath()) : text(read(file));
        } else {
            status = 404;
            body = text("{\"code\":404,\"msg\":\"not found\"}");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private byte[] text(String text) {
        return text.replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
    }
}
