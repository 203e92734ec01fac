/*
 * Part of the stand-in backend (see StandInServer): the team race. Each team's live channel (usertuantisai
 * for members and referees, tengxunyun_token for the referee) with play and push addresses on this machine
 * (the Tencent cloud live service, which can't be had, is not run: /live/ only tells a channel's state),
 * the team tangram H5 page where a team reports its result, and the scoreboard page of all teams' results.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Live {

    /** team name → {figures done, seconds used} as last reported on the tangram page */
    private static final Map<String, int[]> results = new HashMap<>();

    private Live() {
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The team the user plays in, or referees (a referee's card is the team's caipan_card); else null. */
    private static JsonObject team(Accounts.User u) {
        for (JsonElement e : StandInServer.seed.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            if (u.caipan && s(t, "caipan_card").equals(u.card)) {
                return t;
            }
            for (JsonElement m : t.getAsJsonArray("members")) {
                if (s(m.getAsJsonObject(), "phone").equals(u.phone)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> channel(JsonObject t, String switchKey) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("play_url", StandInServer.BASE + "/live/play/" + s(t, "channel") + ".flv");
        data.put("push_url", StandInServer.BASE + "/live/push/" + s(t, "channel"));
        data.put(switchKey, s(t, "switch"));
        data.put("caipan_card", s(t, "caipan_card"));
        return data;
    }

    static void register() {
        StandInServer.on("/api/user/tuantisai/", req -> {
            Accounts.User u = Accounts.user(req.rest.replace("/", ""));
            if (u == null) {
                req.status(401).json(Accounts.answer(false, "error", "请先登录"));
                return;
            }
            JsonObject t = team(u);
            Map<String, Object> m = t == null ? Accounts.answer(false, "msg", "您没有参加团队赛") : Accounts.answer(true, "msg", "");
            m.put("token", u.card);
            if (t != null) {
                m.put("data", channel(t, "switch"));
            }
            req.json(m);
        });
        StandInServer.on("/api/tengxun/token", req -> {
            Accounts.User u = Accounts.user(req.param("token"));
            JsonObject t = u == null ? null : team(u);
            if (u == null) {
                req.json(Accounts.answer(false, "error", "请先登录"));
            } else if (!u.caipan || t == null) {
                req.json(Accounts.answer(false, "error", "您暂未开通裁判直播"));
            } else {
                Map<String, Object> m = Accounts.answer(true, "msg", "");
                m.put("data", channel(t, "is_zhibo"));
                req.json(m);
            }
        });
        StandInServer.on("/live/", req -> {
            String channel = req.rest.replaceFirst("^(play|push)/", "").replace(".flv", "");
            for (JsonElement e : StandInServer.seed.getAsJsonArray("teams")) {
                if (s(e.getAsJsonObject(), "channel").equals(channel)) {
                    req.text(s(e.getAsJsonObject(), "name") + " 直播频道 " + channel + "："
                            + (s(e.getAsJsonObject(), "switch").equals("on") ? "直播中" : "直播未开始"));
                    return;
                }
            }
            req.status(404).text("没有该频道");
        });
        StandInServer.on("/h5/qiqiaoban/", req -> {
            Accounts.User u = Accounts.user(req.rest.replace("/", ""));
            JsonObject t = u == null ? null : team(u);
            if (t == null) {
                req.html("团队七巧板", u == null ? "<p>请先登录</p>" : "<p>您没有参加团队赛</p>");
                return;
            }
            List<JsonElement> figures = new ArrayList<>();
            StandInServer.seed.getAsJsonArray("tangram").forEach(figures::add);
            String note = "";
            if (req.method.equals("POST")) {
                int done = 0;
                for (int i = 0; i < figures.size(); i++) {
                    done += req.param("f" + i).isEmpty() ? 0 : 1;
                }
                if (!req.param("seconds").matches("\\d+")) {
                    note = "<p>请填写用时（秒）</p>";
                } else {
                    results.put(s(t, "name"), new int[]{done, Integer.parseInt(req.param("seconds"))});
                    note = "<p>成绩已提交：完成 " + done + " 个图形</p>";
                }
            }
            StringBuilder b = new StringBuilder("<p>" + Req.esc(s(t, "name")) + "</p>" + note + "<form method=\"post\">");
            for (int i = 0; i < figures.size(); i++) {
                b.append("<p><label><input type=\"checkbox\" name=\"f").append(i).append("\" value=\"1\"> ")
                        .append(Req.esc(figures.get(i).getAsString())).append("</label></p>");
            }
            req.html("团队七巧板", b.append("<p>用时（秒） <input name=\"seconds\" size=\"5\"></p>")
                    .append("<p><button type=\"submit\">提交成绩</button></p></form>").toString());
        });
        StandInServer.on("/h5/jifenban", req -> {
            List<JsonObject> teams = new ArrayList<>();
            StandInServer.seed.getAsJsonArray("teams").forEach(e -> teams.add(e.getAsJsonObject()));
            teams.sort((a, b) -> {
                int[] ra = results.get(s(a, "name")), rb = results.get(s(b, "name"));
                if (ra == null || rb == null) {
                    return ra == null ? (rb == null ? 0 : 1) : -1;
                }
                return ra[0] != rb[0] ? rb[0] - ra[0] : ra[1] - rb[1];
            });
            StringBuilder b = new StringBuilder("<table border=\"1\" style=\"border-collapse:collapse\">"
                    + "<tr><th>名次</th><th>队伍</th><th>完成图形</th><th>用时（秒）</th></tr>");
            for (int i = 0; i < teams.size(); i++) {
                int[] r = results.get(s(teams.get(i), "name"));
                b.append("<tr><td>").append(r == null ? "-" : String.valueOf(i + 1)).append("</td><td>")
                        .append(Req.esc(s(teams.get(i), "name"))).append("</td><td>").append(r == null ? "-" : String.valueOf(r[0]))
                        .append("</td><td>").append(r == null ? "-" : String.valueOf(r[1])).append("</td></tr>");
            }
            req.html("比赛积分板", b.append("</table>").toString());
        });
    }
}
