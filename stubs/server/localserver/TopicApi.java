// Stand-in for the app's API server: topics and posts (wbtopic/, wbtimer/), comments, favourites, discovery, notices, messages, ads, banners and short urls.
package localserver;

import static localserver.LocalServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TopicApi {

    static void register(LocalServer s) {
        s.route("wbtopic/topicSequence", r -> {
            List<String> ids = r.st.sequences.get(r.get("uid"));
            if (ids == null) {
                ids = new ArrayList<>();
                for (Map<String, Object> t : r.st.topics) ids.add(str(t.get("id")));
            }
            List<Object> order = new ArrayList<>();
            for (String id : ids) order.add(map("id", lng(id), "name", find(r.st.topics, "id", id).get("name")));
            return ok("操作成功", map("order", order));
        });
        s.route("wbtopic/createTopicSequence", r -> {
            if (r.uid() == null) return err("请先登录");
            List<String> ids = new ArrayList<>();
            for (String id : r.get("sequence").split(",")) {
                if (find(r.st.topics, "id", id.trim()) != null && !ids.contains(id.trim())) ids.add(id.trim());
            }
            if (ids.isEmpty()) return err("排序不能为空");
            r.st.sequences.put(r.uid(), ids);
            return ok("保存成功", map("sequence", String.join(",", ids)));
        });
        s.route("wbtimer/index", r -> {
            List<Map<String, Object>> rows = r.lng("wbtopic_id") == 0 ? r.st.posts
                    : where(r.st.posts, "wbtopic_id", r.get("wbtopic_id"));
            return ok("操作成功", map("list", topics(r, page(rows, "sendtime", r, "since_time", "max_time"))));
        });
        s.route("wbtimer/search", r -> {
            String text = decodeAll(r.get("searchtext")).trim();
            if (text.isEmpty()) return err("请输入搜索内容");
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> p : sortDesc(r.st.posts, "sendtime")) {
                if (str(p.get("text")).replaceAll("<[^>]*>", "").contains(text)) hits.add(p);
            }
            int count = r.num("count", 20), from = Math.min(hits.size(), (r.num("page", 1) - 1) * count);
            return ok("操作成功", map("list", topics(r, hits.subList(from, Math.min(hits.size(), from + count)))));
        });
        s.route("wbtimer/view", r -> {
            Map<String, Object> p = find(r.st.posts, "id", r.get("id"));
            return p == null ? err("该消息不存在") : ok("操作成功", Arrays.asList(topic(r, p)));
        });
        s.route("wbtimer/likeWb", r -> likePost(r, true));
        s.route("wbtimer/unLikeWb", r -> likePost(r, false));
        s.route("wbtimer/shareCount", r -> {
            Map<String, Object> p = find(r.st.posts, "id", r.get("wb_id"));
            if (p == null) return err("该消息不存在");
            p.put("reposts_count", lng(p.get("reposts_count")) + 1);
            return ok("分享成功", map("reposts_count", p.get("reposts_count")));
        });
        s.route("wbcomment/index", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : page(where(r.st.comments, "wbtimer_id", r.get("wbtimer_id")), "created_at", r,
                    "since_time", "max_time")) {
                list.add(comment(r, c));
            }
            return ok("操作成功", map("list", list));
        });
        s.route("wbcomment/createComment", r -> createComment(r, false));
        s.route("wbcomment/createReplyComment", r -> createComment(r, true));
        s.route("wbcomment/likeComment", r -> likeComment(r, true));
        s.route("wbcomment/unLikeComment", r -> likeComment(r, false));
        s.route("wbuser/setMyFavorite", r -> favorite(r, true));
        s.route("wbuser/deleteMyFavorite", r -> favorite(r, false));
        s.route("wbuser/myFavorite", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : r.st.favorites.getOrDefault(r.get("uid"), Collections.<String>emptySet())) {
                rows.add(find(r.st.posts, "id", id));
            }
            List<Map<String, Object>> got = page(rows, "sendtime", r, "since_time", "max_time");
            // an empty page is an empty array: the client takes a non-object data as "no favourites"
            return got.isEmpty() ? ok("暂无收藏", new ArrayList<>()) : ok("操作成功", map("list", topics(r, got)));
        });
        s.route("wbuser/messageList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : page(r.st.messages, "createtime", r, "since_time", "max_time")) {
                list.add(abs(r, m, "url"));
            }
            return ok("操作成功", list);
        });
        s.route("jpush/msg", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : r.st.notices) {
                String to = str(n.get("wbuser_id"));
                if (to.isEmpty() || to.equals("0") || to.equals(r.get("uid"))) rows.add(abs(r, n, "url"));
            }
            return ok("操作成功", map("items", page(rows, "id", r, "since_id", "max_id")));
        });
        s.route("discovery/index", r -> {
            List<Object> open = new ArrayList<>(), close = new ArrayList<>();
            for (Map<String, Object> d : r.st.discovery) {
                ("1".equals(str(d.get("status"))) ? open : close).add(abs(r, d, "url", "imgurl"));
            }
            return ok("操作成功", map("open", map("count", open.size(), "list", open),
                    "close", map("count", close.size(), "list", close)));
        });
        s.route("default/getAdvert", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : r.st.banners) list.add(abs(r, b, "imgurl", "url"));
            return ok("操作成功", map("list", list));
        });
        s.route("default/showads", r -> {
            Date day;
            try {
                if (!r.get("date").matches("\\d{8}")) throw new IllegalArgumentException();
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                f.setLenient(false);
                day = f.parse(r.get("date"));
            } catch (Exception e) {
                return err("日期格式不正确");
            }
            Map<String, Object> ad = find(r.st.ads, "date", r.get("date"));
            if (ad == null) ad = find(r.st.ads, "date", "*");
            if (ad == null) return err("暂无广告");
            Map<String, Object> a = abs(r, ad, "imgurl", "linkurl");
            a.remove("date");
            a.put("id", r.get("date"));
            a.put("text", str(ad.get("text")).replace("{date}", new SimpleDateFormat("yyyy年M月d日").format(day)));
            a.put("showtime", String.valueOf(day.getTime() / 1000));
            return ok("操作成功", map("showads", a));
        });
        s.route("default/wbShorturlShorten", r -> {
            String url = r.get("url_long").trim(), code = null;
            if (!url.matches("https?://\\S+")) return err("链接格式不正确");
            for (Map.Entry<String, String> e : r.st.shortUrls.entrySet()) {
                if (e.getValue().equals(url)) code = e.getKey();
            }
            if (code == null) r.st.shortUrls.put(code = Long.toString(lng(r.st.newId()), 36), url);
            return ok("操作成功", map("urls", Arrays.asList(map("url_short", r.base() + "/s/" + code, "result", true,
                    "url_long", url, "object_id", code, "object_type", "webpage", "type", 0))));
        });
    }

    /** A post as the list and detail screens read it, with this uid's like and favourite flags. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> topic(Req r, Map<String, Object> p) {
        String id = str(p.get("id")), uid = r.get("uid");
        Map<String, Object> t = new LinkedHashMap<>(p);
        Map<String, Object> topic = find(r.st.topics, "id", p.get("wbtopic_id"));
        t.put("wbtopic_name", topic == null ? "" : topic.get("name"));
        t.put("isliked", r.st.postLikes.getOrDefault(id, Collections.<String>emptySet()).contains(uid));
        t.put("isfavorited", r.st.favorites.getOrDefault(uid, Collections.<String>emptySet()).contains(id));
        List<Object> pics = new ArrayList<>();
        for (Object pic : (List<?>) p.getOrDefault("pic_urls", Collections.emptyList())) {
            pics.add(abs(r, (Map<String, Object>) pic, "thumbnail_pic", "bmiddle_pic", "original_pic"));
        }
        t.put("pic_urls", pics);
        return t;
    }

    static List<Object> topics(Req r, List<Map<String, Object>> posts) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : posts) list.add(topic(r, p));
        return list;
    }

    private static Map<String, Object> comment(Req r, Map<String, Object> c) {
        Map<String, Object> u = r.st.users.get(str(c.get("wbuser_id")));
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("wbuser_name", u == null ? "匿名用户" : u.get("username"));
        m.put("wbuser_profile_image_url", u == null ? "" : abs(r, u, "profile_image_url").get("profile_image_url"));
        m.put("isliked", r.st.commentLikes.getOrDefault(str(c.get("id")), Collections.<String>emptySet())
                .contains(r.get("uid")));
        return m;
    }

    private static Object likePost(Req r, boolean on) {
        Map<String, Object> p = find(r.st.posts, "id", r.get("wb_id"));
        if (r.uid() == null) return err("请先登录");
        return p == null ? err("该消息不存在") : flip(r, r.st.postLikes, p, "attitudes_count", on);
    }

    private static Object likeComment(Req r, boolean on) {
        Map<String, Object> c = find(r.st.comments, "id", r.get("cid"));
        if (r.uid() == null) return err("请先登录");
        return c == null ? err("该评论不存在") : flip(r, r.st.commentLikes, c, "praisenum", on);
    }

    /** Adds or removes this uid's like on the row and moves its count. */
    private static Object flip(Req r, Map<String, Set<String>> likes, Map<String, Object> row, String count, boolean on) {
        Set<String> who = likes.computeIfAbsent(str(row.get("id")), k -> new HashSet<>());
        if (on ? !who.add(r.uid()) : !who.remove(r.uid())) return err(on ? "您已经赞过了" : "您还没有赞过");
        row.put(count, Math.max(0, lng(row.get(count)) + (on ? 1 : -1)));
        return ok(on ? "点赞成功" : "已取消点赞", map(count, row.get(count)));
    }

    private static Object createComment(Req r, boolean reply) {
        if (r.uid() == null) return err("请先登录");
        String text = r.get("content").trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        if (text.isEmpty()) return err("评论内容不能为空");
        Map<String, Object> p = find(r.st.posts, "id", r.get("wbtimer_id"));
        if (p == null) return err("该消息不存在");
        String to = "0";
        if (reply) {
            Map<String, Object> c = find(r.st.comments, "id", r.get("reply_comment_id"));
            if (c == null) return err("该评论不存在");
            to = str(c.get("id"));
        }
        String id = r.st.newId();
        r.st.comments.add(map("id", id, "wbtimer_id", str(p.get("id")), "comment_id", to, "wbcomment_id", to,
                "category", "1", "reply_id", to, "praisenum", 0, "status", "1", "wbuser_id", r.uid(), "wb_uid", "",
                "text", text, "created_at", String.valueOf(now())));
        p.put("comments_count", lng(p.get("comments_count")) + 1);
        return ok(reply ? "回复成功" : "评论成功", map("id", id));
    }

    private static Object favorite(Req r, boolean on) {
        if (r.uid() == null) return err("请先登录");
        Set<String> favs = r.st.favorites.computeIfAbsent(r.uid(), k -> new LinkedHashSet<>());
        int known = 0, changed = 0;
        for (String id : r.get("wb_id").split(",")) {
            if (find(r.st.posts, "id", id.trim()) == null) continue;
            known++;
            if (on ? favs.add(id.trim()) : favs.remove(id.trim())) changed++;
        }
        if (known == 0) return err("该消息不存在");
        if (changed == 0) return err(on ? "已经收藏过了" : "尚未收藏");
        return ok(on ? "收藏成功" : "已取消收藏", map("count", changed));
    }
}
