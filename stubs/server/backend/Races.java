/*
 * Part of the stand-in backend (see StandInServer): the match service. Which matches a user may enter
 * (usergerensai), the attempt records with three slots each (race_three, huarongdao_three, mochi_three,
 * mofang_three), recording and submitting a slot (sea_racesubmit and the *_submit calls), the user's races
 * (new_addmyRace), the top-50 ranking (new_addfifty) and the H5 sudoku game.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Races {

    static final class Record {
        String id;
        Accounts.User user;
        String raceName;
        String raceType;
        String tags;
        int status;
        /** slot "1".."3" → its fields, as the app reads them */
        final Map<String, Map<String, Object>> video = new LinkedHashMap<>();
        boolean twoQuestions;
    }

    private static final Map<String, Record> records = new LinkedHashMap<>();

    private Races() {
    }

    private static JsonObject seed() {
        return StandInServer.seed;
    }

    /** Has the user submitted an attempt in any match? */
    static boolean entered(Accounts.User u) {
        for (Record r : records.values()) {
            if (r.user == u && r.status != 0) {
                return true;
            }
        }
        return false;
    }

    static void register() {
        StandInServer.on("/api/user/gerensai/", req -> {
            Accounts.User u = Accounts.user(req.rest.replace("/", ""));
            if (u == null) {
                req.status(401).json(Accounts.answer(false, "error", "请先登录"));
                return;
            }
            Map<String, Object> m = u.caipan ? Accounts.answer(false, "msg", "对不起，裁判没有参赛资格。")
                    : Accounts.answer(true, "msg", "");
            m.put("race_list", u.caipan ? new JsonArray() : seed().getAsJsonArray("matches"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tags", seed().get("round").getAsString());
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/api/race/three", req -> three(req, req.param("race_name")));
        StandInServer.on("/api/huarongdao/three", req -> three(req, "华容道"));
        StandInServer.on("/api/mochi/three", req -> three(req, "魔尺"));
        StandInServer.on("/api/mofang/three", req -> three(req, "魔方连续还原"));
        for (String submit : new String[]{"/api/race/submit", "/api/huarongdao/submit", "/api/mochi/submit", "/api/mofang/submit"}) {
            StandInServer.on(submit, Races::submit);
        }
        StandInServer.on("/api/race/my", req -> {
            Accounts.User u = Accounts.user(req.param("token"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Record r : records.values()) {
                if (r.user == u && r.raceType.equals(req.param("race_type"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("race_type", r.raceType);
                    item.put("race_name", r.raceName);
                    item.put("status", r.status == 0 ? "未提交" : "已提交");
                    int rank = ranking(r.raceName).indexOf(r) + 1;
                    item.put("jinji", rank > 0 && rank <= seed().get("jinji_places").getAsInt() ? "晋级" : "未晋级");
                    list.add(item);
                }
            }
            Map<String, Object> m = u == null ? Accounts.answer(false, "error", "请先登录") : Accounts.answer(true, "msg", "");
            m.put("race_detail", list);
            req.json(m);
        });
        StandInServer.on("/api/race/fifty", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Record r : ranking(req.param("race_name"))) {
                if (list.size() < 50) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("user_name", Accounts.shownName(r.user));
                    int t = seconds(r);
                    item.put("score", (t >= 60 ? t / 60 + "分" : "") + t % 60 + "秒");
                    item.put("avatar", r.user.avatar);
                    list.add(item);
                }
            }
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("fifty_detail", list);
            req.json(m);
        });
        StandInServer.on("/h5/shudu/", req -> sudoku(req, Accounts.user(req.rest.replace("/", ""))));
    }

    /** The user's record of this match, race type and round, made with its three slots on first call. */
    private static void three(Req req, String raceName) throws Exception {
        Accounts.User u = Accounts.user(req.param("token"));
        boolean known = false;
        for (JsonElement e : seed().getAsJsonArray("matches")) {
            known |= e.getAsString().equals(raceName);
        }
        if (u == null) {
            req.json(Accounts.answer(false, "error", "请先登录"));
            return;
        }
        if (!known || req.param("race_type").isEmpty()) {
            req.json(Accounts.answer(false, "error", "没有该比赛"));
            return;
        }
        String tags = req.param("tags").isEmpty() ? seed().get("round").getAsString() : req.param("tags");
        Record record = null;
        for (Record r : records.values()) {
            if (r.user == u && r.raceName.equals(raceName) && r.raceType.equals(req.param("race_type")) && r.tags.equals(tags)) {
                record = r;
            }
        }
        if (record == null) {
            record = new Record();
            record.id = StandInServer.newId();
            record.user = u;
            record.raceName = raceName;
            record.raceType = req.param("race_type");
            record.tags = tags;
            record.twoQuestions = raceName.equals("华容道");
            JsonArray questions = seed().getAsJsonObject("questions").getAsJsonArray(raceName);
            int first = questions == null ? 0 : StandInServer.RANDOM.nextInt(questions.size());
            for (int i = 1; i <= 3; i++) {
                Map<String, Object> slot = new LinkedHashMap<>();
                String key = record.id + "_" + i;
                if (record.twoQuestions) {
                    for (int q = 1; q <= 2; q++) {
                        JsonObject question = questions.get((first + 2 * (i - 1) + q - 1) % questions.size()).getAsJsonObject();
                        slot.put("question_id_" + q, question.get("id").getAsString());
                        slot.put("question_image_" + q, question.get("image").getAsString());
                        slot.put("ready_name_" + q, key + "_ready_" + q);
                        slot.put("start_name_" + q, key + "_start_" + q);
                        slot.put("start_time_" + q, 0);
                        slot.put("finish_time_" + q, "");
                    }
                } else {
                    if (questions != null) {
                        JsonObject question = questions.get((first + i - 1) % questions.size()).getAsJsonObject();
                        slot.put("question_id", question.get("id").getAsString());
                        slot.put("question_image", question.get("image").getAsString());
                    }
                    slot.put("ready_name", key + "_ready");
                    slot.put("start_name", key + "_start");
                    slot.put("all_name", key + "_all");
                    slot.put("start_time", 0);
                    slot.put("finish_time", "");
                }
                slot.put("is_luzhi", false);
                slot.put("is_tijiao", false);
                record.video.put(String.valueOf(i), slot);
            }
            records.put(record.id, record);
        }
        req.json(detail(true, "msg", "", record));
    }

    /** is_luzhi=true marks a slot recorded with its solve time(s); is_tijiao=true submits the chosen slot. */
    private static void submit(Req req) throws Exception {
        Record r = records.get(req.param("_id"));
        Map<String, Object> slot = r == null ? null : r.video.get(req.param("video_id"));
        if (slot == null) {
            req.json(Accounts.answer(false, "error", "比赛记录不存在"));
        } else if (r.status != 0) {
            req.json(Accounts.answer(false, "error", "比赛视频已提交"));
        } else if (req.param("is_tijiao").equals("true")) {
            if (!(Boolean) slot.get("is_luzhi")) {
                req.json(Accounts.answer(false, "error", "请先录制该视频"));
                return;
            }
            slot.put("is_tijiao", true);
            r.status = 1;
            req.json(detail(true, "msg", "提交成功", r));
        } else if (req.param("is_luzhi").equals("true")) {
            if ((Boolean) slot.get("is_luzhi")) {
                req.json(Accounts.answer(false, "error", "该视频已录制"));
                return;
            }
            String[] suffixes = r.twoQuestions ? new String[]{"_1", "_2"} : new String[]{""};
            for (String suffix : suffixes) {
                if (!req.param("start_time" + suffix).matches("\\d+")) {
                    req.json(Accounts.answer(false, "error", "用时错误"));
                    return;
                }
            }
            for (String suffix : suffixes) {
                slot.put("start_time" + suffix, Integer.parseInt(req.param("start_time" + suffix)));
                slot.put("finish_time" + suffix, StandInServer.now());
            }
            slot.put("is_luzhi", true);
            req.json(detail(true, "msg", "录制成功", r));
        } else {
            req.json(Accounts.answer(false, "error", "参数错误"));
        }
    }

    private static Map<String, Object> detail(boolean success, String key, String text, Record r) {
        int count = 0;
        for (Map<String, Object> slot : r.video.values()) {
            count += (Boolean) slot.get("is_luzhi") ? 1 : 0;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("_id", r.id);
        d.put("race_name", r.raceName);
        d.put("user_id", r.user.id);
        d.put("status", r.status);
        d.put("video_count", count);
        d.put("video", r.video);
        Map<String, Object> m = Accounts.answer(success, key, text);
        m.put("three_detail", d);
        return m;
    }

    /** The submitted slot's solve time in seconds (华容道: both rounds). */
    private static int seconds(Record r) {
        for (Map<String, Object> slot : r.video.values()) {
            if ((Boolean) slot.get("is_tijiao")) {
                return r.twoQuestions ? (Integer) slot.get("start_time_1") + (Integer) slot.get("start_time_2")
                        : (Integer) slot.get("start_time");
            }
        }
        return Integer.MAX_VALUE;
    }

    /** Submitted records of a match, each user's best only, fastest first. */
    private static List<Record> ranking(String raceName) {
        Map<Accounts.User, Record> best = new LinkedHashMap<>();
        for (Record r : records.values()) {
            Record b = best.get(r.user);
            if (r.status != 0 && r.raceName.equals(raceName) && (b == null || seconds(r) < seconds(b))) {
                best.put(r.user, r);
            }
        }
        List<Record> list = new ArrayList<>(best.values());
        list.sort((a, b) -> Integer.compare(seconds(a), seconds(b)));
        return list;
    }

    private static void sudoku(Req req, Accounts.User u) throws Exception {
        if (u == null) {
            req.html("九宫数独", "<p>请先登录</p>");
            return;
        }
        String puzzle = seed().getAsJsonObject("sudoku").get("puzzle").getAsString();
        String solution = seed().getAsJsonObject("sudoku").get("solution").getAsString();
        String note = "";
        if (req.method.equals("POST")) {
            int wrong = 0;
            for (int i = 0; i < 81; i++) {
                String v = puzzle.charAt(i) == '.' ? req.param("c" + i) : String.valueOf(puzzle.charAt(i));
                wrong += v.equals(String.valueOf(solution.charAt(i))) ? 0 : 1;
            }
            note = wrong == 0 ? "<p>恭喜你，全部正确！</p>" : "<p>还有 " + wrong + " 格不对，请再试试。</p>";
        }
        StringBuilder b = new StringBuilder(note + "<form method=\"post\"><table border=\"1\" style=\"border-collapse:collapse\">");
        for (int i = 0; i < 81; i++) {
            b.append(i % 9 == 0 ? "<tr>" : "").append("<td>");
            char c = puzzle.charAt(i);
            b.append(c == '.' ? "<input name=\"c" + i + "\" size=\"1\" maxlength=\"1\" value=\"" + Req.esc(req.param("c" + i)) + "\">" : "<b>" + c + "</b>");
            b.append("</td>").append(i % 9 == 8 ? "</tr>" : "");
        }
        req.html("九宫数独", b.append("</table><p><button type=\"submit\">提交答案</button></p></form>").toString());
    }
}
