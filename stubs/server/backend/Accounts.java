/*
 * Part of the stand-in backend (see StandInServer): the accounts service and the SMS gateway. send_sms makes
 * a 6-digit code and prints it on the console (the stand-in for the text message); register, login with
 * tokens, the profile (get_userinfo, check_nickname, update_img) and the H5 certification page.
 */
package backend;

import com.google.gson.JsonElement;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Accounts {

    static final class User {
        String id;
        String phone;
        String password;
        String nickname = "";
        String avatar = "";
        String card = "";
        boolean caipan;
        boolean renzheng;
        String realName = "";
        String school = "";
    }

    static final Map<String, User> byId = new LinkedHashMap<>();
    private static final Map<String, User> byPhone = new HashMap<>();
    private static final Map<String, User> byToken = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();

    private Accounts() {
    }

    /** The last code sent to this phone and not yet used, or null: what the user reads on the phone. */
    public static String smsCode(String phone) {
        synchronized (codes) {
            return codes.get(phone);
        }
    }

    /** The user of a login token, or null when the token is empty or unknown (logged out). */
    static User user(String token) {
        return byToken.get(token);
    }

    /** The name shown in rankings: the nickname, else the phone with its middle hidden. */
    static String shownName(User u) {
        return u.nickname.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.nickname;
    }

    static Map<String, Object> answer(boolean success, String key, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put(key, text);
        return m;
    }

    static void register() {
        StandInServer.on("/api/user/send_sms", req -> {
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) {
                req.json(answer(false, "error", "手机号格式不正确"));
            } else if (byPhone.containsKey(phone)) {
                req.json(answer(false, "error", "该手机号已注册"));
            } else {
                String code = String.format("%06d", StandInServer.RANDOM.nextInt(1000000));
                synchronized (codes) {
                    codes.put(phone, code);
                }
                System.out.println("[短信] " + phone + " 验证码：" + code);
                req.json(answer(true, "msg", "已向" + phone));
            }
        });
        StandInServer.on("/api/user/register", req -> {
            String phone = req.param("phone");
            String password = req.param("password");
            if (byPhone.containsKey(phone)) {
                req.json(answer(false, "error", "该手机号已注册"));
            } else if (!req.param("code").equals(smsCode(phone))) {
                req.json(answer(false, "error", "验证码错误"));
            } else if (password.isEmpty()) {
                req.json(answer(false, "error", "请输入密码"));
            } else {
                synchronized (codes) {
                    codes.remove(phone);
                }
                User u = new User();
                u.id = StandInServer.newId();
                u.phone = phone;
                u.password = password;
                for (JsonElement r : StandInServer.seed.getAsJsonArray("referees")) {
                    if (r.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                        u.caipan = true;
                        u.card = r.getAsJsonObject().get("card").getAsString();
                    }
                }
                for (JsonElement t : StandInServer.seed.getAsJsonArray("teams")) {
                    for (JsonElement m : t.getAsJsonObject().getAsJsonArray("members")) {
                        if (m.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                            u.card = m.getAsJsonObject().get("card").getAsString();
                        }
                    }
                }
                byId.put(u.id, u);
                byPhone.put(phone, u);
                req.json(answer(true, "msg", "注册成功"));
            }
        });
        StandInServer.on("/api/user/login", req -> {
            User u = byPhone.get(req.param("phone"));
            if (u == null || !u.password.equals(req.param("password"))) {
                req.json(answer(false, "error", "手机号或密码错误"));
                return;
            }
            String token = String.format("%016x%016x", StandInServer.RANDOM.nextLong(), StandInServer.RANDOM.nextLong());
            byToken.put(token, u);
            Map<String, Object> m = answer(true, "msg", "登录成功");
            m.put("token", token);
            req.json(m);
        });
        StandInServer.on("/api/user/info/", req -> {
            User u = user(req.rest.replace("/", ""));
            if (u == null) {
                req.json(answer(false, "error", "请先登录"));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_haixuan", !u.caipan);
            data.put("phone", u.phone);
            data.put("is_caipan", u.caipan);
            data.put("card", u.card);
            data.put("is_canjia", Races.entered(u));
            data.put("is_renzheng", u.renzheng);
            data.put("nickname", u.nickname);
            data.put("avatar", u.avatar);
            Map<String, Object> m = answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/api/user/check_nickname", req -> {
            User u = user(req.param("token"));
            String nickname = req.param("nickname").trim();
            if (u == null) {
                req.json(answer(false, "error", "请先登录"));
            } else if (nickname.isEmpty()) {
                req.json(answer(false, "error", "昵称不能为空"));
            } else {
                u.nickname = nickname;
                req.json(answer(true, "msg", "昵称修改成功"));
            }
        });
        StandInServer.on("/api/user/update_img", req -> {
            User u = user(req.param("token"));
            Req.Part img = req.files.get("img");
            if (u == null) {
                req.json(answer(false, "error", "请先登录"));
            } else if (img == null || img.data.length == 0) {
                req.json(answer(false, "error", "请选择图片"));
            } else {
                File folder = new File(StandInServer.dir, "avatar");
                folder.mkdirs();
                String old = req.param("old_img");
                if (!old.isEmpty() && old.equals(u.avatar)) {
                    new File(folder, old).delete();
                }
                String name = u.id + "_" + System.currentTimeMillis() + (img.filename.endsWith(".png") ? ".png" : ".jpg");
                Files.write(new File(folder, name).toPath(), img.data);
                u.avatar = name;
                Map<String, Object> m = answer(true, "msg", "头像上传成功");
                m.put("filename", name);
                req.json(m);
            }
        });
        StandInServer.on("/h5/renzheng/", req -> {
            User u = user(req.rest.replace("/", ""));
            if (u == null) {
                req.html("认证信息", "<p>请先登录</p>");
                return;
            }
            if (req.method.equals("POST")) {
                if (req.param("name").trim().isEmpty() || req.param("school").trim().isEmpty()) {
                    req.html("认证信息", "<p>请填写姓名和学校</p>" + form(u));
                    return;
                }
                u.realName = req.param("name").trim();
                u.school = req.param("school").trim();
                u.renzheng = true;
            }
            if (u.renzheng) {
                req.html("认证信息", "<p>已认证</p><p>姓名：" + Req.esc(u.realName) + "</p><p>学校：" + Req.esc(u.school) + "</p>");
            } else {
                req.html("认证信息", form(u));
            }
        });
    }

    private static String form(User u) {
        return "<form method=\"post\"><p>手机号：" + u.phone + "</p>"
                + "<p>姓名 <input name=\"name\"></p><p>学校 <input name=\"school\"></p>"
                + "<p><button type=\"submit\">提交认证</button></p></form>";
    }
}
