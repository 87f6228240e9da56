// Stand-in for the app's API server: goals (target/), grades (wbsubject/), countdowns (wbcountdown/) and feedback (wbfeedback/).
package localserver;

import static localserver.LocalServer.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
class GoalApi {

    static void register(LocalServer s) {
        s.route("target/targetList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : sortDesc(r.st.of(r.st.targets, r.get("uid")), "createtime")) {
                list.add(target(r.st, t, false));
            }
            return ok("操作成功", list);
        });
        s.route("target/view", r -> {
            List<Map<String, Object>> list = r.st.of(r.st.targets, r.get("uid"));
            Map<String, Object> t = r.lng("id") > 0 ? find(list, "id", r.get("id")) : defaultTarget(list);
            return t == null ? err("目标不存在") : ok("操作成功", target(r.st, t, true));
        });
        s.route("target/getTarget", GoalApi::table);
        s.route("target/createTarget", r -> saveTarget(r, null));
        s.route("target/update", r -> {
            Map<String, Object> t = find(r.st.of(r.st.targets, r.get("uid")), "id", r.get("target_id"));
            return t == null ? err("目标不存在") : saveTarget(r, t);
        });
        s.route("target/setDefault", r -> {
            List<Map<String, Object>> list = r.st.of(r.st.targets, r.get("uid"));
            Map<String, Object> t = find(list, "id", r.get("target_id"));
            if (t == null) return err("目标不存在");
            makeDefault(list, t);
            return ok("已设为默认目标", target(r.st, t, true));
        });
        s.route("target/delete", r -> {
            List<Map<String, Object>> list = r.st.of(r.st.targets, r.get("uid"));
            Map<String, Object> t = find(list, "id", r.get("target_id"));
            if (t == null) return err("目标不存在");
            list.remove(t);
            if (defaultTarget(list) != null) makeDefault(list, defaultTarget(list));
            return ok("删除成功", map("target_id", t.get("id")));
        });
        s.route("wbsubject/myGrade", r -> {
            List<Map<String, Object>> exams = sortDesc(r.st.of(r.st.exams, r.get("uid")), "examtime");
            // no exams: data is not an object, which the client reads as "no grades yet"
            if (exams.isEmpty()) return ok("您还未添加过成绩", new ArrayList<>());
            Collections.reverse(exams);
            Map<Long, Object> subjects = new TreeMap<>();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : exams) {
                List<Object> grades = new ArrayList<>();
                for (Map<String, Object> g : (List<Map<String, Object>>) e.get("grades")) {
                    String cid = str(g.get("course_id"));
                    subjects.put(lng(cid), map("id", cid, "name", r.st.courseName(cid)));
                    grades.add(map("course_id", cid, "course_name", r.st.courseName(cid), "score", str(g.get("score")),
                            "total", "0"));
                }
                list.add(map("id", str(e.get("id")), "name", e.get("name"), "examtime", str(e.get("examtime")),
                        "grades", grades));
            }
            return ok("操作成功", map("subject", new ArrayList<>(subjects.values()), "exam", list));
        });
        s.route("wbsubject/setMyGrade", r -> {
            if (r.uid() == null) return err("请先登录");
            String name = r.get("exam_name").trim();
            List<Map<String, Object>> scores = scores(r.get("courses")), list = r.st.of(r.st.exams, r.uid());
            if (name.isEmpty()) return err("考试名称不能为空");
            if (scores == null) return err("科目成绩格式不正确");
            Map<String, Object> e = r.lng("exam_id") > 0 ? find(list, "id", r.get("exam_id")) : map("id", r.st.newId());
            if (e == null) return err("考试不存在");
            if (!list.contains(e)) list.add(e);
            e.put("name", name);
            e.put("grades", scores);
            if (!r.get("exam_time").isEmpty()) e.put("examtime", r.lng("exam_time"));
            e.putIfAbsent("examtime", now());
            return ok("保存成功", map("exam_id", e.get("id")));
        });
        s.route("wbsubject/removeExam", r -> {
            List<Map<String, Object>> list = r.st.of(r.st.exams, r.get("uid"));
            Map<String, Object> e = find(list, "id", r.get("exam_id"));
            if (e == null) return err("考试不存在");
            list.remove(e);
            return ok("删除成功", map("exam_id", e.get("id")));
        });
        s.route("wbcountdown/index", r -> ok("操作成功", r.st.of(r.st.countdowns, r.get("uid"))));
        s.route("wbcountdown/create", r -> {
            if (r.uid() == null) return err("请先登录");
            String date = r.get("date").replaceAll("\\D", ""), title = r.get("title").trim();
            if (!date.matches("\\d{8}")) return err("日期格式不正确");
            if (title.isEmpty()) return err("标题不能为空");
            String time = String.valueOf(now());
            Map<String, Object> c = map("id", lng(r.st.newId()), "wbuser_id", r.uid(),
                    "date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6), "title", title,
                    "bg", "", "createtime", time, "updatetime", time, "category", r.get("category"),
                    "defaulted", r.get("defaulted"), "alerttime", r.get("alerttime"), "status", "1",
                    "isalert", r.get("isalert"));
            r.st.of(r.st.countdowns, r.uid()).add(c);
            return ok("创建成功", c);
        });
        s.route("wbcountdown/delete", r -> {
            List<Map<String, Object>> list = r.st.of(r.st.countdowns, r.get("uid"));
            Map<String, Object> c = find(list, "id", r.get("id"));
            if (c == null) return err("倒数日不存在");
            list.remove(c);
            return ok("删除成功", map("id", c.get("id")));
        });
        s.route("wbfeedback/create", r -> {
            if (r.get("content").trim().isEmpty()) return err("反馈内容不能为空");
            Map<String, Object> f = map("id", r.st.newId(), "uid", r.get("uid"), "content", r.get("content").trim(),
                    "ostype", r.get("ostype"), "system_version", r.get("system.version"), "phone_name",
                    r.get("phone_name"), "version_name", r.get("version_name"), "version_code", r.get("version_code"),
                    "createtime", now());
            r.st.feedback.add(f);
            return ok("感谢您的反馈", map("id", f.get("id")));
        });
    }

    /** The course JSON the app sends, [{"id":1,"score":"120"},...], as [{course_id, score}]; null when malformed. */
    static List<Map<String, Object>> scores(String json) {
        List<Map<String, Object>> out = new ArrayList<>();
        try {
            for (Map<String, Object> c : (List<Map<String, Object>>) JSON.readValue(json, List.class)) {
                String id = str(c.get("id")), score = str(c.get("score")).trim();
                if (lng(id) <= 0 || !score.matches("\\d+")) return null;
                // the "99999" row is the client's own total
                if (!id.equals("99999") && find(out, "course_id", id) == null) out.add(map("course_id", id, "score", score));
            }
        } catch (Exception e) {
            return null;
        }
        return out.isEmpty() ? null : out;
    }

    private static Object saveTarget(Req r, Map<String, Object> t) {
        if (r.uid() == null) return err("请先登录");
        String name = r.get("targetname").trim();
        List<Map<String, Object>> scores = scores(r.get("course")), list = r.st.of(r.st.targets, r.uid());
        if (name.isEmpty()) return err("目标名称不能为空");
        if (scores == null) return err("科目成绩格式不正确");
        boolean created = t == null;
        if (created) list.add(t = map("id", r.st.newId(), "createtime", now(), "isdefault", 0));
        t.put("name", name);
        t.put("updatetime", now());
        t.put("scores", scores);
        if (r.lng("examtime") > 0) t.put("examtime", r.lng("examtime"));
        t.putIfAbsent("examtime", now());
        if (r.lng("isdefault") == 1 || find(list, "isdefault", 1) == null) makeDefault(list, t);
        return ok(created ? "创建成功" : "修改成功", target(r.st, t, true));
    }

    /** The one marked default, else the newest; null when there is none. */
    private static Map<String, Object> defaultTarget(List<Map<String, Object>> list) {
        Map<String, Object> t = find(list, "isdefault", 1);
        return t != null || list.isEmpty() ? t : sortDesc(list, "createtime").get(0);
    }

    private static void makeDefault(List<Map<String, Object>> list, Map<String, Object> t) {
        for (Map<String, Object> x : list) x.put("isdefault", x == t ? 1 : 0);
    }

    /** TARGET as the app reads it: scores under targetscore (view) or grades.list (list). */
    private static Map<String, Object> target(State st, Map<String, Object> t, boolean view) {
        String id = str(t.get("id"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> sc : (List<Map<String, Object>>) t.get("scores")) {
            String cid = str(sc.get("course_id"));
            Map<String, Object> row = map("id", String.valueOf(lng(id) * 100 + lng(cid)), "course_id", cid,
                    "course_name", st.courseName(cid), "score", str(sc.get("score")));
            if (!view) row.put("target_id", id);
            rows.add(row);
        }
        return map("id", id, "name", t.get("name"), "createtime", str(t.get("createtime")),
                "updatetime", str(t.get("updatetime")), "examtime", str(t.get("examtime")),
                "isdefault", lng(t.get("isdefault")), view ? "targetscore" : "grades", view ? rows : map("list", rows));
    }

    /** The goal table: the default target's subjects against the latest exam, gap = exam - target. */
    private static Object table(Req r) {
        Map<String, Object> t = defaultTarget(r.st.of(r.st.targets, r.get("uid")));
        if (t == null) return ok("您还未设置目标", null);
        List<Map<String, Object>> exams = sortDesc(r.st.of(r.st.exams, r.get("uid")), "examtime");
        Map<String, Object> e = exams.isEmpty() ? null : exams.get(0);
        List<Object> subject = new ArrayList<>(), target = new ArrayList<>(), exam = new ArrayList<>(), gap = new ArrayList<>();
        for (Map<String, Object> sc : (List<Map<String, Object>>) t.get("scores")) {
            String cid = str(sc.get("course_id")), name = r.st.courseName(cid);
            Map<String, Object> g = e == null ? null : find((List<Map<String, Object>>) e.get("grades"), "course_id", cid);
            long goal = lng(sc.get("score")), got = g == null ? 0 : lng(g.get("score"));
            subject.add(map("id", cid, "name", name));
            target.add(map("course_id", cid, "course_name", name, "score", String.valueOf(goal)));
            exam.add(map("course_id", cid, "course_name", name, "score", String.valueOf(got)));
            gap.add(map("course_id", cid, "course_name", name, "score", String.valueOf(got - goal)));
        }
        return ok("操作成功", map("title", map("target_id", str(t.get("id")), "target_name", t.get("name"),
                "exam_id", e == null ? "0" : str(e.get("id"))), "subject", subject, "target", target, "exam", exam, "gap", gap));
    }
}
