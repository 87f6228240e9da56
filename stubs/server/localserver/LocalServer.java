// Stand-in for the app's own API server (its /d/chkAndroid and update file, the /img pictures, the pages and short links
// its data hands out): JDK HttpServer on 127.0.0.1, state in memory.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

public class LocalServer {
    static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    static final ObjectMapper JSON = new ObjectMapper();
    /** The pictures the seed data names (/img/*.png) and no upload has: one solid colour, 160x120. */
    static final byte[] PICTURE = picture(160, 120);

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile State state;

    private LocalServer(HttpServer http) {
        this.http = http;
    }

    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        s.reset();
        s.routes.put("/api/oauth2/accesstoken", s::accessToken);
        s.routes.put("/d/chkAndroid", r -> Arrays.asList(abs(r, s.state.version, "apkUrl")));
        // The update file sent here is only the app name and version name as UTF-8 text under the
        // Android package content type. A real update download would be an installable package
        // archive, so an installer would reject this body.
        s.routes.put("/d/*", r -> r.path.equals(r.st.version.get("apkUrl")) ? r.file("application/vnd.android.package-archive",
                r.st.version.get("appname") + " " + r.st.version.get("verName")) : null);
        s.routes.put("/img/*", r -> WeiboApi.of(r.st).pictures.getOrDefault(r.path, r.st.pictures.contains(r.path) ? PICTURE : null));
        s.routes.put("/s/*", r -> {
            String url = r.st.shortUrls.get(r.path.substring("/s/".length()));
            if (url == null) return null;
            r.status = 302;
            r.header("Location", url);
            return ok("正在跳转", map("url_long", url));
        });
        for (String page : new String[] {"/find/*", "/notice/*", "/msg/*", "/banner/*"}) s.routes.put(page, LocalServer::page);
        AccountApi.register(s);
        TopicApi.register(s);
        GoalApi.register(s);
        WeiboApi.register(s);
        s.http.createContext("/", s::serve); // no executor: requests are handled one at a time
        s.http.start();
        return s;
    }

    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void reset() {
        state = State.load();
    }

    public State state() {
        return state;
    }

    /** Registers a handler for /api/<path>, e.g. "default/login". */
    void route(String path, Route route) {
        routes.put("/api/" + path, route);
    }

    private Object accessToken(Req r) {
        if (!CLIENT_ID.equals(r.get("client_id")) || !CLIENT_SECRET.equals(r.get("client_secret"))
                || !"client_credentials".equals(r.get("grant_type"))) {
            r.status = 401;
            return err("客户端认证失败");
        }
        return map("access_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", 7200);
    }

    /** The page a row of the data links to (its url is this path): a plain page with the row's title. */
    private static Object page(Req r) {
        for (List<Map<String, Object>> rows : Arrays.asList(r.st.discovery, r.st.notices, r.st.messages, r.st.banners)) {
            Map<String, Object> row = find(rows, "url", r.path);
            if (row != null) return r.file("text/html; charset=utf-8", "<html><body><h1>" + row.get("title") + "</h1></body></html>");
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        Req r = new Req(ex, state);
        try {
            // a path under a "/x/*" route goes to it; no route, or a route's null, answers 404
            Route route = routes.getOrDefault(r.path, routes.get(r.path.replaceAll("/[^/]+$", "/*")));
            reply = route == null ? null : route.handle(r);
            if (reply == null) {
                r.status = 404;
                reply = map("code", 404, "msg", "接口不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.status = 500;
            reply = map("code", 500, "msg", "服务器错误");
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply : JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? r.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query, form or the text parts of a multipart body) and its uploaded files. */
    public static class Req {
        final HttpExchange ex;
        final State st;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        /** The path without trailing slashes. */
        final String path;
        int status = 200;
        /** The content type of a reply that is bytes. */
        String type = "image/png";

        Req(HttpExchange ex, State st) throws IOException {
            this.ex = ex;
            this.st = st;
            this.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String name = part.substring(0, head).replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    continue;
                }
                String value = part.substring(head + 4).replaceAll("\r\n$", "");
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        public long lng(String k) {
            return LocalServer.lng(p.get(k));
        }

        public int num(String k, int def) {
            int v = (int) lng(k);
            return v > 0 ? v : def;
        }

        /** The uid param when it names a user, else null. */
        public String uid() {
            return st.users.containsKey(get("uid")) ? get("uid") : null;
        }

        public void header(String name, String value) {
            ex.getResponseHeaders().add(name, value);
        }

        /** A reply of the given type whose body is the text. */
        byte[] file(String type, String text) {
            this.type = type;
            return text.getBytes(StandardCharsets.UTF_8);
        }

        String base() {
            return "http://" + ex.getRequestHeaders().getFirst("Host");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] picture(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x8FB8DE));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Search text the app URL-encodes itself before the transport encodes it again. */
    static String decodeAll(String s) {
        for (int i = 0; i < 2 && s.matches("(?s).*%[0-9A-Fa-f]{2}.*"); i++) s = dec(s);
        return s;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("code", 0, "msg", msg, "data", data);
    }

    static Map<String, Object> err(String msg) {
        return map("code", 1, "msg", msg);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static long lng(Object o) {
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A copy of the row with the named fields made absolute URLs on this server when they are paths. */
    static Map<String, Object> abs(Req r, Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        for (String k : keys) {
            if (str(m.get(k)).startsWith("/")) m.put(k, r.base() + m.get(k));
        }
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> m : rows) {
            if (str(m.get(key)).equals(str(value))) return m;
        }
        return null;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            if (str(m.get(key)).equals(str(value))) out.add(m);
        }
        return out;
    }

    /**
     * Newest first by the time (or id) field; since_* keeps rows newer than it, max_* rows up to and
     * including it (the client drops that first row); count limits the page.
     */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String key, Req r, String since, String max) {
        List<Map<String, Object>> out = new ArrayList<>();
        long s = r.lng(since), m = r.lng(max);
        for (Map<String, Object> row : sortDesc(rows, key)) {
            long t = lng(row.get(key));
            if ((s > 0 && t <= s) || (m > 0 && t > m)) continue;
            if (out.size() >= r.num("count", 20)) break;
            out.add(row);
        }
        return out;
    }

    /** Newest first by the field, then by id. */
    static List<Map<String, Object>> sortDesc(List<Map<String, Object>> rows, String key) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> lng(a.get(key)) != lng(b.get(key)) ? Long.compare(lng(b.get(key)), lng(a.get(key)))
                : Long.compare(lng(b.get("id")), lng(a.get("id"))));
        return sorted;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.host());
    }
}
