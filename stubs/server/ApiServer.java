/*
 * Stand-in for the app's backend (app.example, service.example, www.school.example) and for WeChat's
 * sign-in service (api.weixin.qq.com/sns), which can't be had here: a small working replacement.
 * HTTPS on 127.0.0.1:443 with keystore.p12, whose certificate names those hosts; the file "hosts"
 * beside it maps them to 127.0.0.1. Only the endpoints the app calls, form-encoded or multipart
 * POSTs with the XX-token header, state in memory. Every reply is {"code":1|0,"msg":...,"data":...};
 * an empty required field gives code 0. The sign-in endpoints are GETs that answer as WeChat's do,
 * with an errcode when a field is missing or a token is unknown.
 * Run it alone with: java stubs/server/ApiServer.java
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    static final Path DIR = Paths.get("stubs", "server");
    static final String BASE = "https://app.example";
    private static HttpsServer server;

    /** What each token did: coupons given, questions closed, scores, chat lines, hands per room. */
    public static final Map<String, List<String>> records = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> handsUp = new ConcurrentHashMap<>();
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** WeChat sign-in: each access token handed out, with its user's openid and unionid. */
    public static final Map<String, String[]> wxTokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ApiServer on https://127.0.0.1:443");
    }

    /** Starts the server once; a second start, or one in another class loader, finds it running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("keystore.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                if (path.startsWith("/sns/")) {
                    Map<String, String> query = new HashMap<>();
                    parseForm(String.valueOf(ex.getRequestURI().getRawQuery()), query);
                    send(ex, 200, wechat(path, query));
                } else {
                    serveFile(ex, path);
                }
                return;
            }
            Map<String, String> form = new HashMap<>();
            byte[] file = parseBody(ex, form);
            String token = ex.getRequestHeaders().getFirst("XX-token");
            send(ex, 200, answer(path, token == null ? "" : token, form, file));
        } catch (Exception e) {
            send(ex, 500, reply(0, "服务器错误：" + e, null));
        }
    }

    static String answer(String path, String token, Map<String, String> f, byte[] file) throws IOException {
        switch (path) {
            case "/api/home/public/loading_ads": {
                Properties ads = new Properties();
                try (InputStream in = Files.newInputStream(DIR.resolve("ads.properties"))) {
                    ads.load(in);
                }
                return reply(1, "ok", "{\"load_ad\":" + str(BASE + "/static/" + ads.getProperty("load_ad"))
                        + ",\"ad_link\":" + str(ads.getProperty("ad_link")) + "}");
            }
            case "/api/home/upload/image": {
                if (file == null || file.length == 0) {
                    return reply(0, "请选择图片", null);
                }
                String name = "/uploads/" + (uploads.size() + 1) + ".jpg";
                uploads.put(name, file);
                return reply(1, "上传成功", "{\"url\":" + str(BASE + name) + "}");
            }
            case "/api/home/user/giveCoupon":
                return record(token, f, "赠送成功", "code");
            case "/api/home/online/closure":
                return record(token, f, "问答已结束", "time_length", "order_id", "type");
            case "/api/home/online/subScore":
                return record(token, f, "评价成功", "score", "to_user_id", "order_id");
            case "/api/home/im/sendMsg": {
                String missing = missing(token, f, "msg_type", "tag", "content");
                if (missing != null) {
                    return reply(0, missing, null);
                }
                Matcher m = Pattern.compile("\"content\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(f.get("content"));
                if (!m.find() || m.group(1).isEmpty()) {
                    return reply(0, "消息内容不能为空", null);
                }
                records.computeIfAbsent(token, k -> new ArrayList<>()).add(path + " " + f);
                return reply(1, "发送成功", "{\"content\":\"" + m.group(1) + "\"}");
            }
            case "/api/home/live/handsUp": {
                String missing = missing(token, f, "room_id", "type");
                if (missing != null || !f.get("type").matches("[12]")) {
                    return reply(0, missing != null ? missing : "type 只能是 1 或 2", null);
                }
                handsUp.put(token + "@" + f.get("room_id"), f.get("type").equals("1"));
                return reply(1, f.get("type").equals("1") ? "举手成功" : "已取消举手", null);
            }
            case "/api/home/live/getRoomUserStatus": {
                String missing = missing(token, f, "room_id");
                if (missing != null) {
                    return reply(0, missing, null);
                }
                boolean up = handsUp.getOrDefault(token + "@" + f.get("room_id"), false);
                return reply(1, "ok", "{\"is_handsup\":\"" + (up ? 1 : 0) + "\",\"status\":\"1\"}");
            }
            case "/api/home/live/leaveRoom": {
                String missing = missing(token, f, "room_id");
                if (missing != null) {
                    return reply(0, missing, null);
                }
                handsUp.remove(token + "@" + f.get("room_id"));
                return reply(1, "已离开房间", null);
            }
            default:
                return reply(0, "没有这个接口：" + path, null);
        }
    }

    /** WeChat's sign-in: the app's id and a code give a user (the same code the same user), whose token gives the profile. */
    static String wechat(String path, Map<String, String> q) {
        if (path.equals("/sns/oauth2/access_token")) {
            // Any non-empty secret passes here, and the appid is not checked against a registered
            // app, whereas WeChat rejects an appid and secret that do not belong together.
            for (String name : new String[] {"appid", "secret", "code"}) {
                if (q.getOrDefault(name, "").isEmpty()) {
                    // Each missing field gets 41001 here, while WeChat reports them with distinct
                    // codes such as 41002 for appid, 41004 for secret and 41008 for code.
                    return "{\"errcode\":41001,\"errmsg\":\"missing " + name + "\"}";
                }
            }
            if (!"authorization_code".equals(q.get("grant_type"))) {
                return "{\"errcode\":40002,\"errmsg\":\"invalid grant_type\"}";
            }
            // A code is never used up here, so repeating it gives the same openid again, whereas
            // WeChat accepts each code only once and only for a few minutes.
            String openid = id("o", q.get("appid") + "/" + q.get("code"));
            String token = id("t", UUID.randomUUID().toString());
            // Tokens stay valid until the server stops, whatever expires_in says, whereas WeChat's
            // access tokens lapse after that many seconds.
            wxTokens.put(token, new String[] {openid, id("u", q.get("code"))});
            // This reply has no refresh_token, which WeChat's access_token reply includes.
            return "{\"access_token\":" + str(token) + ",\"expires_in\":7200,\"openid\":" + str(openid)
                    + ",\"scope\":\"snsapi_userinfo\"}";
        }
        // Unlike WeChat's userinfo reply, the profile built below has no sex, province, city,
        // country or privilege fields.
        String[] user = wxTokens.get(q.getOrDefault("access_token", ""));
        if (!path.equals("/sns/userinfo") || user == null || !user[0].equals(q.get("openid"))) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid access_token or openid\"}";
        }
        // The stand-in knows no picture of its users: WeChat answers an empty headimgurl for a user without one.
        return "{\"openid\":" + str(user[0]) + ",\"nickname\":" + str("微信用户" + user[1].substring(1, 7))
                + ",\"headimgurl\":\"\",\"unionid\":" + str(user[1]) + "}";
    }

    static String id(String prefix, String seed) {
        return prefix + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static String record(String token, Map<String, String> f, String msg, String... required) {
        String missing = missing(token, f, required);
        if (missing != null) {
            return reply(0, missing, null);
        }
        records.computeIfAbsent(token, k -> new ArrayList<>()).add(f.toString());
        return reply(1, msg, null);
    }

    static String missing(String token, Map<String, String> f, String... required) {
        if (token.isEmpty()) {
            return "请先登录";
        }
        for (String name : required) {
            if (f.getOrDefault(name, "").trim().isEmpty()) {
                return "缺少参数：" + name;
            }
        }
        return null;
    }

    /** Reads a urlencoded or multipart body into form; returns the bytes of a multipart "file" part. */
    static byte[] parseBody(HttpExchange ex, Map<String, String> form) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        if (!type.startsWith("multipart/")) {
            parseForm(raw, form);
            return null;
        }
        byte[] file = null;
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : raw.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (name.group(1).equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static void parseForm(String raw, Map<String, String> form) throws IOException {
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = uploads.get(path);
        Path file = DIR.resolve(path.replaceFirst("^/static/", ""));
        if (data == null && path.startsWith("/static/") && !path.contains("..") && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        if (data == null) {
            send(ex, 404, reply(0, "not found", null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg) + ",\"data\":" + (data == null ? "{}" : data) + "}";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
