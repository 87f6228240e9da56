// Stand-in for the app's API server: accounts (default/), user settings (wbuser/) and the school and college lists (college/).
package localserver;

import static localserver.LocalServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(LocalServer s) {
        s.route("default/login", r -> {
            String name = r.get("username").isEmpty() ? r.get("mobile") : r.get("username");
            Map<String, Object> u = r.st.findUser(name.trim());
            if (u == null) return err("用户不存在");
            if (!r.get("password").equals(u.get("password"))) return err("密码错误");
            return ok("登录成功", map("uid", u.get("uid"), "username", u.get("username"), "mobile", u.get("mobile"),
                    "iscomplete", r.st.schoolInfo.containsKey(str(u.get("uid"))) ? 1 : 0));
        });
        s.route("default/sendRegRandomCode", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}")) return err("手机号格式不正确");
            boolean known = r.st.findUser(mobile) != null;
            if ("2".equals(r.get("category")) && !known) return err("该手机号未注册");
            if (!"2".equals(r.get("category")) && known) return err("该手机号已注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            r.st.codes.put(mobile, code);
            System.out.println("[sms] " + mobile + " " + code);
            r.header("Set-Cookie", "GKZTCSID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
            return ok("验证码已发送", map());
        });
        s.route("default/verifyMobileCode", r -> {
            String code = r.st.codes.get(r.get("mobile"));
            if (code == null || !code.equals(r.get("verifycode").trim())) return err("验证码错误");
            r.st.codes.remove(r.get("mobile"));
            return ok("验证成功", map());
        });
        s.route("default/verifyUsername", r -> {
            String name = r.get("username").trim();
            if (name.isEmpty()) return err("用户名不能为空");
            if (r.st.findUser(name) != null) return err("该用户名已被占用");
            return ok("用户名可用", map());
        });
        s.route("default/register", r -> {
            String name = r.get("username").trim(), mobile = r.get("mobile").trim();
            String refused = name.isEmpty() || r.get("password").isEmpty() ? "用户名和密码不能为空"
                    : r.st.findUser(name) != null ? "该用户名已被占用"
                    : !mobile.isEmpty() && r.st.findUser(mobile) != null ? "该手机号已注册" : null;
            // the app reads "data" before it looks at the code
            if (refused != null) return map("code", 1, "msg", refused, "data", map());
            String uid = r.st.newId();
            r.st.users.put(uid, map("uid", uid, "username", name, "password", r.get("password"), "mobile", mobile,
                    "profile_image_url", ""));
            Map<String, Object> tp = find(r.st.thirdParts, "id", r.get("tp_id"));
            if (tp != null && str(tp.get("uid")).isEmpty()) tp.put("uid", uid);
            return ok("注册成功", map("uid", uid));
        });
        s.route("default/forgetPassword", r -> {
            Map<String, Object> u = r.st.findUser(r.get("mobile").trim());
            if (u == null || r.get("mobile").trim().isEmpty()) return err("该手机号未注册");
            if (r.get("newpassword").isEmpty()) return err("新密码不能为空");
            u.put("password", r.get("newpassword"));
            return ok("密码修改成功", map());
        });
        s.route("default/loginThirdPart", AccountApi::loginThirdPart);
        s.route("default/bindJPush", r -> {
            if (r.uid() == null) return err("用户不存在");
            Map<String, Object> u = r.st.users.get(r.uid());
            u.put("jp_regid", r.get("jp_regid"));
            u.put("jp_alias", r.get("jp_alias"));
            return ok("绑定成功", map());
        });
        s.route("default/logout", r -> r.uid() == null ? err("用户不存在") : ok("已退出登录", map()));
        s.route("default/getCityByPid", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : where(r.st.cities, "province_id", r.get("province_id"))) {
                list.add(map("id", str(c.get("id")), "name", c.get("name"),
                        "hasdistrict", where(r.st.regions, "city_id", c.get("id")).isEmpty() ? 0 : 1));
            }
            return ok("操作成功", map("list", list));
        });
        s.route("default/getRegionByCid", r -> {
            List<Map<String, Object>> list = where(r.st.regions, "city_id", r.get("city_id"));
            return ok("操作成功", map("count", list.size(), "list", list));
        });
        s.route("wbuser/myThirdpart", r -> {
            String uid = r.uid();
            if (uid == null) return err("请先登录");
            Map<String, Object> m = map("id", lng(uid), "wbuser_id", uid);
            String[][] kinds = {{"1", "wb_bind", "wb_uid"}, {"2", "qq_bind", "qq_openid"}, {"3", "wx_bind", "wx_openid"}};
            for (String[] k : kinds) {
                Map<String, Object> tp = null;
                for (Map<String, Object> t : where(r.st.thirdParts, "uid", uid)) {
                    if (str(t.get("category")).equals(k[0])) tp = t;
                }
                m.put(k[1], tp == null ? 0 : 1);
                m.put(k[2], tp == null ? "" : tp.get("openid"));
            }
            return ok("操作成功", m);
        });
        s.route("wbuser/getMyIdealCollege", r -> {
            Map<String, Object> c = find(r.st.colleges, "id", r.st.idealCollege.get(r.get("uid")));
            return c == null ? err("尚未设置理想院校") : ok("操作成功", c);
        });
        s.route("wbuser/setMyIdealCollege", r -> {
            if (r.uid() == null) return err("请先登录");
            String cid = r.get("cid").split(",")[0].trim();
            if (find(r.st.colleges, "id", cid) == null) return err("院校不存在");
            r.st.idealCollege.put(r.uid(), cid);
            return ok("设置成功", map("cid", cid));
        });
        s.route("college/getSchoolByCid", r -> ok("操作成功", schools(where(r.st.schools, "city_id", r.get("city_id")))));
        s.route("college/getSchoolByRid", r -> ok("操作成功", schools(where(r.st.schools, "region_id", r.get("region_id")))));
        s.route("college/middleSchoolInfo", r -> {
            Map<String, Object> info = r.st.schoolInfo.get(r.get("uid"));
            if (info == null) return err("尚未设置学校信息");
            Map<String, Object> school = find(r.st.schools, "id", info.get("school_id"));
            Map<String, Object> data = map("id", str(info.get("id")), "wbuser_id", r.get("uid"));
            for (String k : new String[]{"province_id", "city_id", "district_id", "school_id", "category", "gkyear",
                    "wenlike", "jp_tag"}) {
                data.put(k, str(info.get(k)));
            }
            data.put("school_name", school == null ? "" : school.get("name"));
            return ok("操作成功", data);
        });
        s.route("college/setMiddleSchoolInfo", r -> {
            if (r.uid() == null) return map("code", 1, "msg", "请先登录", "data", map());
            Map<String, Object> info = r.st.schoolInfo.get(r.uid());
            if (info == null) r.st.schoolInfo.put(r.uid(), info = map("id", r.st.newId()));
            for (String k : new String[]{"province_id", "city_id", "district_id", "school_id", "gkyear", "category",
                    "wenlike", "jp_tag"}) {
                info.put(k, r.get(k));
            }
            return ok("修改成功", map("id", info.get("id")));
        });
        s.route("college/collegeList", r -> {
            String text = decodeAll(r.get("searchtext")).trim();
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> c : r.st.colleges) {
                if ((r.lng("province_id") == 0 || str(c.get("province_id")).equals(r.get("province_id")))
                        && str(c.get("name")).contains(text)) {
                    hits.add(c);
                }
            }
            int count = r.num("count", 20), from = (r.num("page", 1) - 1) * count;
            if (from >= hits.size()) return err("暂无更多数据");
            return ok("操作成功", hits.subList(from, Math.min(hits.size(), from + count)));
        });
        s.route("college/collegeProvinceList", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : r.st.provinces) {
                int cnt = where(r.st.colleges, "province_id", p.get("id")).size();
                if (cnt > 0) list.add(map("id", str(p.get("id")), "name", p.get("name"), "cnt", cnt));
            }
            return ok("操作成功", list);
        });
    }

    private static List<Object> schools(List<Map<String, Object>> rows) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : rows) list.add(map("id", str(m.get("id")), "name", m.get("name")));
        return list;
    }

    /** type "1" signs in (go 2 known account, go 1 register first), type "2" binds to uid (go 3). */
    private static Object loginThirdPart(Req r) {
        String category = r.get("category"), openid = r.get("openid"), uid = r.uid();
        if (openid.isEmpty()) return err("授权信息不完整");
        Map<String, Object> tp = null;
        for (Map<String, Object> t : where(r.st.thirdParts, "openid", openid)) {
            if (str(t.get("category")).equals(category)) tp = t;
        }
        String owner = tp == null ? "" : str(tp.get("uid"));
        if ("2".equals(r.get("type"))) {
            if (uid == null) return err("请先登录");
            if (r.st.users.containsKey(owner) && !owner.equals(uid)) return err("该账号已绑定其他用户");
        } else if (r.st.users.containsKey(owner)) {
            return ok("登录成功", map("go", 2, "tp_id", tp.get("id"), "uid", owner));
        }
        if (tp == null) {
            tp = map("id", r.st.newId(), "category", category, "openid", openid, "uid", "");
            r.st.thirdParts.add(tp);
        }
        tp.put("accesstoken", r.get("accesstoken"));
        if (uid == null) return ok("请完善注册信息", map("go", 1, "tp_id", tp.get("id"), "uid", ""));
        tp.put("uid", uid);
        boolean bind = "2".equals(r.get("type"));
        return ok(bind ? "绑定成功" : "登录成功", map("go", bind ? 3 : 2, "tp_id", tp.get("id"), "uid", uid));
    }
}
