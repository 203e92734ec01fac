/*
 * Part of the stand-in backend (see StandInServer): the content side of the site. CMS article lists and
 * article pages, the home banner, the app version with its download, the shop page, the H5 links list with
 * its pages and the six match rules pages, all from the seed data.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Cms {

    private Cms() {
    }

    private static JsonObject seed() {
        return StandInServer.seed;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject find(String array, String id) {
        for (JsonElement e : seed().getAsJsonArray(array)) {
            if (s(e.getAsJsonObject(), array.equals("h5") ? "id" : "_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String paragraphs(JsonObject o) {
        StringBuilder b = new StringBuilder();
        if (o.has("text")) {
            for (JsonElement p : o.getAsJsonArray("text")) {
                b.append("<p>").append(Req.esc(p.getAsString())).append("</p>");
            }
        }
        return b.toString();
    }

    static void register() {
        StandInServer.on("/api/cms/list", req -> {
            String column = req.param("column_id");
            int limit = req.param("limit").matches("\\d+") ? Integer.parseInt(req.param("limit")) : 10;
            int page = req.param("page").matches("\\d+") ? Integer.parseInt(req.param("page")) : 1;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : seed().getAsJsonArray("articles")) {
                if (column.equals("all") || s(e.getAsJsonObject(), "column").equals(column)) {
                    found.add(e.getAsJsonObject());
                }
            }
            found.sort((a, b) -> s(b, "eradd_time").compareTo(s(a, "eradd_time")));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < page * limit; i++) {
                JsonObject a = found.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"_id", "title", "share_title"}) {
                    item.put(key, s(a, key));
                }
                item.put("ercolumn_name", s(find("columns", s(a, "column")), "name"));
                for (String key : new String[]{"eradd_time", "close_up", "name"}) {
                    item.put(key, s(a, key));
                }
                data.add(item);
            }
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/api/cms/detail/", req -> {
            JsonObject a = find("articles", req.rest.replace("/", ""));
            if (a == null) {
                req.status(404).html("文章不存在", "");
                return;
            }
            req.html(s(a, "title"), "<p>" + Req.esc(s(find("columns", s(a, "column")), "name")) + " · "
                    + s(a, "eradd_time").substring(0, 10) + " · " + Req.esc(s(a, "name")) + "</p>"
                    + "<p><img width=\"100%\" src=\"/uploads/avatar/" + s(a, "close_up") + "\"></p>"
                    + "<p><b>" + Req.esc(s(a, "share_title")) + "</b></p>" + paragraphs(a));
        });
        StandInServer.on("/api/system/rotate", req -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement e : seed().getAsJsonArray("banners")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("_id", s(e.getAsJsonObject(), "article"));
                item.put("title", s(find("articles", s(e.getAsJsonObject(), "article")), "title"));
                item.put("photo", s(e.getAsJsonObject(), "photo"));
                data.add(item);
            }
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/api/version", req -> {
            JsonObject v = seed().getAsJsonObject("version");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", s(v, "version"));
            data.put("url", StandInServer.BASE + "/download/" + s(v, "file"));
            data.put("describe", s(v, "describe"));
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/download/", req -> {
            JsonObject v = seed().getAsJsonObject("version");
            if (!req.rest.equals(s(v, "file"))) {
                req.status(404).text("no file " + req.rest);
                return;
            }
            // the package stands in for the new release: a zip, as an APK is, holding its description
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("版本 " + s(v, "version") + "\n" + s(v, "describe").replace("!{}!", "\n")).getBytes(StandardCharsets.UTF_8));
            }
            req.bytes("application/vnd.android.package-archive", apk.toByteArray());
        });
        StandInServer.on("/api/system/shop", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", StandInServer.BASE + "/h5/shop");
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/h5/shop", req -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : seed().getAsJsonArray("shop")) {
                b.append("<li>").append(Req.esc(s(e.getAsJsonObject(), "name"))).append(" ")
                        .append(Req.esc(s(e.getAsJsonObject(), "price"))).append("</li>");
            }
            req.html("益智商城", b.append("</ul>").toString());
        });
        StandInServer.on("/api/system/h5", req -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement e : seed().getAsJsonArray("h5")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", s(e.getAsJsonObject(), "name"));
                item.put("url", StandInServer.BASE + "/h5/xin/" + s(e.getAsJsonObject(), "id") + "/");
                item.put("swicth", s(e.getAsJsonObject(), "swicth"));
                data.add(item);
            }
            Map<String, Object> m = Accounts.answer(true, "msg", "");
            m.put("data", data);
            req.json(m);
        });
        StandInServer.on("/h5/xin/", req -> {
            String[] parts = req.rest.split("/");
            JsonObject page = find("h5", parts[0]);
            Accounts.User u = Accounts.user(parts.length > 1 ? parts[1] : "");
            if (page == null) {
                req.status(404).html("页面不存在", "");
                return;
            }
            String note = "";
            Req.Part img = req.files.get("img");
            if (req.method.equals("POST") && u != null && img != null && img.data.length > 0) {
                File folder = new File(StandInServer.dir, "h5");
                folder.mkdirs();
                Files.write(new File(folder, parts[0] + "_" + u.id + "_" + img.filename.replaceAll("[^\\w.]", "")).toPath(), img.data);
                note = "<p>作品已提交：" + Req.esc(img.filename) + "</p>";
            }
            String form = !page.has("upload") ? "" : u == null ? "<p>请先登录后提交作品</p>"
                    : "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"img\" accept=\"image/*\">"
                    + " <button type=\"submit\">提交作品</button></form>";
            req.html(s(page, "name"), paragraphs(page) + note + form);
        });
        StandInServer.on("/h5/rule", req -> {
            JsonObject rules = seed().getAsJsonObject("rules");
            String name = req.rest.replace("/", "").replace(".html", "");
            if (rules.has(name)) {
                req.html(s(rules.getAsJsonObject(name), "title"), paragraphs(rules.getAsJsonObject(name)));
                return;
            }
            StringBuilder b = new StringBuilder("<ul>");
            for (Map.Entry<String, JsonElement> e : rules.entrySet()) {
                b.append("<li><a href=\"/h5/rule/").append(e.getKey()).append(".html\">")
                        .append(Req.esc(s(e.getValue().getAsJsonObject(), "title"))).append("</a></li>");
            }
            req.html("比赛规则", b.append("</ul>").toString());
        });
    }
}
