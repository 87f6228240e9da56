// Stand-in for the Weibo v2 API paths (under /api/2/): timelines, counts, comments, posting and favourites.
package localserver;

import static localserver.LocalServer.*;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

@SuppressWarnings("unchecked")
public class WeiboApi {
    /** The account that signs in: posts, comments and favourites made through the API are its. */
    private static final String ME = "1000001";
    private static final Map<State, Data> DATA = new WeakHashMap<>();

    /** The Weibo part of one server state, seeded from seed.json's "weibo" section. */
    public static class Data {
        /** uid → screen_name. */
        public final Map<String, String> users = new LinkedHashMap<>();
        /** {id, uid, text, created_at (s), retweeted_id, thumbnail_pic, bmiddle_pic, original_pic, has_pic}. */
        public final List<Map<String, Object>> statuses = new ArrayList<>();
        /** {id, status_id, uid, text, created_at (s), reply_id}. */
        public final List<Map<String, Object>> comments = new ArrayList<>();
        /** status id → time favourited (s). */
        public final Map<String, Long> favorites = new LinkedHashMap<>();
        /** Uploaded pictures by their /img path, served by LocalServer. */
        public final Map<String, byte[]> pictures = new LinkedHashMap<>();
        /** This server's address as the current request names it, for absolute picture URLs. */
        private volatile String base;
        private long nextId;

        /**
         * Statuses and comments draw on one counter that starts above the highest seeded id, so
         * ids here are small sequential numbers, unlike the large ones the real API issues.
         */
        synchronized String newId() {
            return String.valueOf(++nextId);
        }

        Map<String, Object> status(String id) {
            return find(statuses, "id", id);
        }
    }

    public static synchronized Data of(State st) {
        Data d = DATA.get(st);
        if (d == null) {
            d = new Data();
            try (InputStream in = State.class.getResourceAsStream("seed.json")) {
                Map<String, Object> w = (Map<String, Object>) JSON.readValue(in, Map.class).get("weibo");
                d.users.putAll((Map<String, String>) w.get("users"));
                for (Object s : (List<Object>) w.get("statuses")) d.statuses.add(new LinkedHashMap<>((Map<String, Object>) s));
                for (Object c : (List<Object>) w.get("comments")) d.comments.add(new LinkedHashMap<>((Map<String, Object>) c));
                for (Map.Entry<String, Object> f : ((Map<String, Object>) w.get("favorites")).entrySet()) d.favorites.put(f.getKey(), lng(f.getValue()));
                for (Map<String, Object> s : d.statuses) d.nextId = Math.max(d.nextId, lng(s.get("id")));
                for (Map<String, Object> c : d.comments) d.nextId = Math.max(d.nextId, lng(c.get("id")));
            } catch (Exception e) {
                throw new IllegalStateException("seed.json has no readable weibo section", e);
            }
            DATA.put(st, d);
        }
        return d;
    }

    interface WeiboRoute {
        Object handle(Req r, Data d) throws Exception;
    }

    /** Every path needs a token (Authorization: OAuth2 ...), as the real API does. */
    private static void route(LocalServer s, String path, WeiboRoute route) {
        s.route("2/" + path, r -> {
            String auth = String.valueOf(r.ex.getRequestHeaders().getFirst("Authorization"));
            // Any token that is not blank passes here, since only the header's shape is checked;
            // the real API also rejects tokens that are invalid or expired.
            if (!auth.matches("OAuth2 \\S+")) return error(r, 401, 21301, "auth faild!");
            Data d = of(r.st);
            d.base = r.base();
            return route.handle(r, d);
        });
    }

    static void register(LocalServer s) {
        route(s, "statuses/user_timeline.json", (r, d) -> {
            if (!d.users.containsKey(r.get("uid"))) return error(r, 400, 20003, "User does not exists!");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> st : page(where(d.statuses, "uid", r.get("uid")), "id", r, "since_id", "max_id")) out.add(status(d, st, true));
            return map("statuses", out, "total_number", where(d.statuses, "uid", r.get("uid")).size());
        });
        route(s, "statuses/count.json", (r, d) -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                if (d.status(id.trim()) != null) out.add(map("id", lng(id.trim()), "comments", commentsOf(d, id.trim()), "reposts", repostsOf(d, id.trim())));
            }
            return out;
        });
        route(s, "statuses/show.json", (r, d) -> {
            Map<String, Object> st = d.status(r.get("id"));
            return st == null ? error(r, 400, 20101, "Target weibo does not exist!") : status(d, st, true);
        });
        route(s, "statuses/update.json", (r, d) -> post(r, d, null, false));
        route(s, "statuses/upload.json", (r, d) -> post(r, d, null, true));
        route(s, "statuses/repost.json", (r, d) -> {
            Map<String, Object> target = d.status(r.get("id"));
            if (target == null) return error(r, 400, 20101, "Target weibo does not exist!");
            Object reply = post(r, d, target, false);
            if (r.status == 200 && (r.num("is_comment", 0) & 1) == 1 && !r.get("status").trim().isEmpty()) comment(d, target, r.get("status"), null);
            return reply;
        });
        route(s, "comments/show.json", (r, d) -> {
            if (d.status(r.get("id")) == null) return error(r, 400, 20101, "Target weibo does not exist!");
            List<Map<String, Object>> all = sortDesc(where(d.comments, "status_id", r.get("id")), "id");
            int count = r.num("count", 50), from = Math.min(all.size(), (r.num("page", 1) - 1) * count);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : all.subList(from, Math.min(all.size(), from + count))) out.add(comment(d, c));
            return map("comments", out, "total_number", all.size());
        });
        route(s, "comments/create.json", (r, d) -> {
            Map<String, Object> target = d.status(r.get("id"));
            if (target == null) return error(r, 400, 20101, "Target weibo does not exist!");
            if (r.get("comment").trim().isEmpty()) return error(r, 400, 20008, "content is null!");
            return comment(d, comment(d, target, r.get("comment"), null));
        });
        route(s, "comments/reply.json", (r, d) -> {
            Map<String, Object> target = d.status(r.get("id"));
            Map<String, Object> c = find(d.comments, "id", r.get("cid"));
            if (target == null || c == null || !str(c.get("status_id")).equals(r.get("id"))) return error(r, 400, 20206, "Target comment does not exist!");
            if (r.get("comment").trim().isEmpty()) return error(r, 400, 20008, "content is null!");
            return comment(d, comment(d, target, r.get("comment"), r.get("cid")));
        });
        route(s, "favorites.json", (r, d) -> {
            List<String> ids = new ArrayList<>(d.favorites.keySet());
            ids.sort((a, b) -> Long.compare(d.favorites.get(b), d.favorites.get(a)));
            int count = r.num("count", 50), from = Math.min(ids.size(), (r.num("page", 1) - 1) * count);
            List<Object> out = new ArrayList<>();
            for (String id : ids.subList(from, Math.min(ids.size(), from + count))) out.add(favorite(d, id));
            return map("favorites", out, "total_number", ids.size());
        });
        route(s, "favorites/show.json", (r, d) -> d.favorites.containsKey(r.get("id")) ? favorite(d, r.get("id"))
                : error(r, 400, 20705, "Not favorited!"));
        route(s, "favorites/create.json", (r, d) -> {
            if (d.status(r.get("id")) == null) return error(r, 400, 20101, "Target weibo does not exist!");
            if (d.favorites.containsKey(r.get("id"))) return error(r, 400, 20704, "Already favorited!");
            d.favorites.put(r.get("id"), now());
            return favorite(d, r.get("id"));
        });
        route(s, "favorites/destroy.json", (r, d) -> {
            if (!d.favorites.containsKey(r.get("id"))) return error(r, 400, 20705, "Not favorited!");
            Map<String, Object> reply = favorite(d, r.get("id"));
            d.favorites.remove(r.get("id"));
            return reply;
        });
    }

    private static Object post(Req r, Data d, Map<String, Object> retweeted, boolean pic) {
        String text = r.get("status");
        if (retweeted == null && text.trim().isEmpty()) return error(r, 400, 20008, "content is null!");
        if (text.length() > 140) return error(r, 400, 20012, "Text too long, please input text less than 140 characters!");
        Map<String, Object> st = map("id", d.newId(), "uid", ME, "text", text.isEmpty() ? "转发微博" : text, "created_at", now());
        if (retweeted != null) st.put("retweeted_id", retweeted.get("id"));
        if (pic) st.put("has_pic", true);
        // The upload is kept in memory and served from this server's own /img path, so picture
        // URLs point back at the local server rather than at Weibo's image hosts.
        if (pic && r.files.containsKey("pic")) {
            String path = "/img/wb" + st.get("id") + ".png";
            d.pictures.put(path, r.files.get("pic"));
            for (String k : new String[] {"thumbnail_pic", "bmiddle_pic", "original_pic"}) st.put(k, path);
        }
        d.statuses.add(st);
        return status(d, st, true);
    }

    private static Map<String, Object> comment(Data d, Map<String, Object> target, String text, String replyTo) {
        Map<String, Object> c = map("id", d.newId(), "status_id", target.get("id"), "uid", ME, "text", text, "created_at", now());
        if (replyTo != null) c.put("reply_id", replyTo);
        d.comments.add(c);
        return c;
    }

    private static Map<String, Object> comment(Data d, Map<String, Object> c) {
        return map("id", lng(c.get("id")), "text", c.get("text"), "created_at", time(c.get("created_at")), "user", user(d, c.get("uid")));
    }

    private static Map<String, Object> favorite(Data d, String id) {
        return map("status", status(d, d.status(id), true), "favorited_time", time(d.favorites.get(id)));
    }

    private static Map<String, Object> status(Data d, Map<String, Object> st, boolean withRetweet) {
        String id = str(st.get("id"));
        Map<String, Object> m = map("created_at", time(st.get("created_at")), "id", lng(id), "text", st.get("text"),
                "favorited", d.favorites.containsKey(id), "reposts_count", repostsOf(d, id), "comments_count", commentsOf(d, id),
                "user", user(d, st.get("uid")));
        for (String k : new String[] {"thumbnail_pic", "bmiddle_pic", "original_pic"}) {
            if (st.containsKey(k)) m.put(k, str(st.get(k)).startsWith("/") ? d.base + st.get(k) : st.get(k));
        }
        Map<String, Object> rt = withRetweet && st.containsKey("retweeted_id") ? d.status(str(st.get("retweeted_id"))) : null;
        if (rt != null) m.put("retweeted_status", status(d, rt, false));
        return m;
    }

    private static Map<String, Object> user(Data d, Object uid) {
        return map("id", lng(uid), "screen_name", d.users.getOrDefault(str(uid), "用户" + uid));
    }

    private static int commentsOf(Data d, String id) {
        return where(d.comments, "status_id", id).size();
    }

    private static int repostsOf(Data d, String id) {
        return where(d.statuses, "retweeted_id", id).size();
    }

    /** Weibo's time format, e.g. "Tue Nov 14 18:13:20 +0800 2023". */
    private static String time(Object seconds) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date(lng(seconds) * 1000));
    }

    private static Map<String, Object> error(Req r, int http, int code, String msg) {
        r.status = http;
        return map("error", msg, "error_code", code, "request", r.ex.getRequestURI().getPath());
    }
}
