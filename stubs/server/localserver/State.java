// Stand-in for the app's API server data: in-memory state, loaded from the made-up seed.json beside it.
package localserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class State {
    /** uid → {uid, username, password, mobile, profile_image_url, jp_regid, jp_alias}. */
    public final Map<String, Map<String, Object>> users = new HashMap<>();
    /** {id (tp_id), category (1 sina, 2 qq, 3 wechat), openid, uid}. */
    public List<Map<String, Object>> thirdParts;
    /** mobile → the last verification code sent. */
    public final Map<String, String> codes = new HashMap<>();
    public List<Map<String, Object>> courses, topics, posts, comments, provinces, cities, regions, schools,
            colleges, discovery, notices, messages, ads, banners;
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public Map<String, Object> version;
    /** post id / comment id → uids that liked it. */
    public final Map<String, Set<String>> postLikes = new HashMap<>(), commentLikes = new HashMap<>();
    /** uid → favourite post ids; uid → topic ids in tab order; uid → ideal college id. */
    public final Map<String, Set<String>> favorites = new HashMap<>();
    public final Map<String, List<String>> sequences = new HashMap<>();
    public final Map<String, String> idealCollege = new HashMap<>();
    /** Per uid: targets {id,name,createtime,updatetime,examtime,isdefault,scores[{course_id,score}]},
     * exams {id,name,examtime,grades[{course_id,score}]}, countdowns, middle school info. */
    public final Map<String, List<Map<String, Object>>> targets = new HashMap<>(), exams = new HashMap<>(),
            countdowns = new HashMap<>();
    public final Map<String, Map<String, Object>> schoolInfo = new HashMap<>();
    /** short code → long url. */
    public final Map<String, String> shortUrls = new HashMap<>();
    /** The /img/*.png paths seed.json names. */
    public final Set<String> pictures = new HashSet<>();
    private long nextId = 1000;

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            Map<String, Object> seed = LocalServer.JSON.readValue(in, Map.class);
            State s = new State();
            for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) s.users.put((String) u.get("uid"), u);
            s.thirdParts = (List<Map<String, Object>>) seed.get("thirdParts");
            s.courses = (List<Map<String, Object>>) seed.get("courses");
            s.topics = (List<Map<String, Object>>) seed.get("topics");
            s.posts = (List<Map<String, Object>>) seed.get("posts");
            s.comments = (List<Map<String, Object>>) seed.get("comments");
            s.provinces = (List<Map<String, Object>>) seed.get("provinces");
            s.cities = (List<Map<String, Object>>) seed.get("cities");
            s.regions = (List<Map<String, Object>>) seed.get("regions");
            s.schools = (List<Map<String, Object>>) seed.get("schools");
            s.colleges = (List<Map<String, Object>>) seed.get("colleges");
            s.discovery = (List<Map<String, Object>>) seed.get("discovery");
            s.notices = (List<Map<String, Object>>) seed.get("notices");
            s.messages = (List<Map<String, Object>>) seed.get("messages");
            s.ads = (List<Map<String, Object>>) seed.get("ads");
            s.banners = (List<Map<String, Object>>) seed.get("banners");
            s.version = (Map<String, Object>) seed.get("version");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("favorites")).entrySet()) {
                s.favorites.put(e.getKey(), new LinkedHashSet<>((List<String>) e.getValue()));
            }
            s.idealCollege.putAll((Map<String, String>) seed.get("idealCollege"));
            s.targets.putAll((Map<String, List<Map<String, Object>>>) seed.get("targets"));
            s.exams.putAll((Map<String, List<Map<String, Object>>>) seed.get("exams"));
            s.countdowns.putAll((Map<String, List<Map<String, Object>>>) seed.get("countdowns"));
            s.schoolInfo.putAll((Map<String, Map<String, Object>>) seed.get("schoolInfo"));
            Matcher m = Pattern.compile("/img/[\\w-]+\\.png").matcher(LocalServer.JSON.writeValueAsString(seed));
            while (m.find()) s.pictures.add(m.group());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not readable from the class path", e);
        }
    }

    /** A new id for anything created at run time (users, targets, exams, comments ...). */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The user whose username or mobile this is, or null. */
    public Map<String, Object> findUser(String nameOrMobile) {
        for (Map<String, Object> u : users.values()) {
            if (nameOrMobile.equals(u.get("username")) || nameOrMobile.equals(u.get("mobile"))) return u;
        }
        return null;
    }

    public String courseName(String id) {
        if ("99999".equals(id)) return "总分";
        Map<String, Object> c = LocalServer.find(courses, "id", id);
        return c != null ? (String) c.get("name") : "科目" + id;
    }

    public <T> List<T> of(Map<String, List<T>> perUser, String uid) {
        return perUser.computeIfAbsent(uid, k -> new ArrayList<>());
    }
}
