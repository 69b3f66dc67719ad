// A replacement of the shop's server (mobileapi.shop.example and the www.shop.example pages) for running the app
// here: JDK HttpServer on 127.0.0.1:80 and HttpsServer on 127.0.0.1:443, in-memory state seeded from
// stubs/server/seed.json. Every API answer is {"status":0,"msg":"...","data":...}; a refused request has a
// non-zero status and the message the app shows. Each area's endpoints live in their own class, registered below.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server implements HttpHandler {

    /** The endpoints of one area: the `data` of the answer to a request, or a Fail. */
    public interface Api {
        JsonElement answer(String path, Req q);
    }

    /** A refused request: its status and message go into the envelope. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    // 失败的 status: 一般错误, token 无效, 需要登录
    public static final int ERROR = 1, BAD_TOKEN = 2, NEED_LOGIN = 3;

    /** One issued token: a guest (uid 0) or a logged-in user; data holds the areas' state of the session. */
    public static class Session {
        public final String token;
        public String deviceId;
        public int uid;
        public final JsonObject data = new JsonObject();

        Session(String token) {
            this.token = token;
        }
    }

    /** A request: its GET query or POST form params. */
    public static class Req {
        public final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String need(String name, String msg) {
            String v = params.get(name);
            if (v == null || v.length() == 0) throw new Fail(ERROR, msg);
            return v;
        }

        public int num(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The session of the request's token; refused when the token was not issued here. */
        public Session session() {
            Session s = params.get("token") == null ? null : sessions.get(params.get("token"));
            if (s == null) throw new Fail(BAD_TOKEN, "登录信息已失效，请重新打开应用");
            return s;
        }

        /** The session of a logged-in user. */
        public Session user() {
            Session s = session();
            if (s.uid <= 0) throw new Fail(NEED_LOGIN, "请先登录");
            return s;
        }
    }

    static JsonObject state;
    static final Map<String, Session> sessions = new HashMap<String, Session>();
    static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();
    private static Server server;
    private final Map<String, Api> apis = new HashMap<String, Api>();

    /** The one place where each area's endpoints come in. */
    private void register() {
        CoreApi.register(this);
        ShellApi.register(this);
        SitesApi.register(this);
        BoxApi.register(this);
        CreditApi.register(this);
        CatalogApi.register(this);
        DormApi.register(this);
        OrdersApi.register(this);
        ElemeApi.register(this);
    }

    public void add(Api api, String... paths) {
        for (String path : paths) apis.put(path, api);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            reset();
            Server s = new Server();
            s.register();
            HttpServer http = HttpServer.create();
            http.createContext("/", s);
            bind(http, 80);
            http.start();
            File keys = new File(System.getProperty("server.keystore", "target/server.jks"));
            if (keys.exists()) {
                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                FileInputStream in = new FileInputStream(keys);
                ks.load(in, pass);
                in.close();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create();
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", s);
                bind(https, 443);
                https.start();
            } else {
                System.err.println("server: no key store at " + keys + ", https not served");
            }
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("server: cannot start", e);
        }
    }

    // server.host: the loopback address to listen on (the hosts file in use points the app's names there)
    private static void bind(HttpServer s, int port) throws IOException {
        s.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("server.host", "127.0.0.1")), port), 0);
    }

    public static void main(String[] args) {
        start();
        System.out.println("server: listening on 127.0.0.1:80 and :443");
    }

    /** Reloads the seed and forgets every session and SMS code. */
    public static synchronized void reset() {
        try {
            Reader in = new InputStreamReader(new FileInputStream(System.getProperty("server.seed", "stubs/server/seed.json")), StandardCharsets.UTF_8);
            state = JsonParser.parseReader(in).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("server: cannot read the seed", e);
        }
        sessions.clear();
        smsCodes.clear();
    }

    /** The uid of a token's session: 0 for a guest, -1 for a token not issued here. */
    public static synchronized int uidOf(String token) {
        Session s = sessions.get(token);
        return s == null ? -1 : s.uid;
    }

    /** Issues a new 6-digit SMS code to a phone (for the SMS endpoints); user/login takes it as verification_code. */
    public static synchronized String issueSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last SMS code issued to a phone and not yet used, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Uses up the phone's SMS code; refused when code is not the last one issued to the phone. */
    static synchronized void useSmsCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) throw new Fail(ERROR, "验证码错误");
        smsCodes.remove(phone);
    }

    static Session newSession() {
        Session s = new Session(String.format("%032x", new BigInteger(128, random)));
        sessions.put(s.token, s);
        return s;
    }

    static JsonObject section(String area) {
        return state.getAsJsonObject(area);
    }

    /** The object of a list whose key holds value, or null. */
    static JsonObject find(JsonArray list, String key, int value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == value) return o;
        }
        return null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP4f4kBK2IYWhIArCt0QeGFIjMAAAAASUVORK5CYII=");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> params = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Api api = apis.get(path);
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (api == null && host != null && !host.startsWith("mobileapi")) {
            // www.shop.example: a plain page naming the path, or a small image
            if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                type = "image/png";
                body = PNG;
            } else {
                type = "text/html; charset=utf-8";
                body = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            JsonObject answer = new JsonObject();
            try {
                if (api == null) throw new Fail(ERROR, "接口不存在: " + path);
                JsonElement data;
                synchronized (Server.class) {
                    data = api.answer(path, new Req(params));
                }
                answer.addProperty("status", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data);
            } catch (Fail f) {
                answer.addProperty("status", f.status);
                answer.addProperty("msg", f.getMessage());
                answer.add("data", new JsonObject());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.addProperty("status", ERROR);
                answer.addProperty("msg", "服务器错误: " + e);
                answer.add("data", new JsonObject());
            }
            if (answer.get("status").getAsInt() != 0) System.err.println("server: " + path + " " + params + " -> " + answer);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String s, Map<String, String> params) throws IOException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
