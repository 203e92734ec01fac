/*
 * Turns two kinds of server reply into Brick objects using org.json. An article list is read
 * defensively: any failure gives an empty or partial list instead of an exception. An SMS reply is
 * read strictly: text that is not JSON throws to the caller.
 */
package com.talrovan.nationaleducationcup.guard;

import android.content.Context;

import com.talrovan.nationaleducationcup.home.model.Brick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * cms_list: {"success":true,"data":[{"_id","title","share_title","ercolumn_name","eradd_time",
 * "close_up","name"}]}. send_sms: {"success":true,"msg":…} or {"success":false,"error":…}.
 */
public class GuardServerImpl implements GuardServer {

    @Override
    public List<Brick> getjson_erji_list(String json, Context context) {
        List<Brick> list = new ArrayList<Brick>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing or false "success" reads as false, so the caller gets an empty list that
            // looks the same as an empty page.
            if (!object.optBoolean("success")) {
                return list;
            }
            JSONArray data = object.optJSONArray("data");
            // The null check lets a reply without a "data" array end with an empty list instead of
            // failing.
            for (int i = 0; data != null && i < data.length(); i++) {
                // Throws if an element is not an object. The catch below then returns the bricks
                // built before it, so the list can be partial.
                JSONObject item = data.getJSONObject(i);
                Brick brick = new Brick();
                brick.setId(text(item, "_id"));
                brick.setTitle(text(item, "title"));
                brick.setShare_title(text(item, "share_title"));
                brick.setErcolumn_name(text(item, "ercolumn_name"));
                brick.setEradd_time(text(item, "eradd_time"));
                brick.setClose_up(text(item, "close_up"));
                brick.setName(text(item, "name"));
                list.add(brick);
            }
        } catch (JSONException e) {
            // Only logs. Text that is not JSON at all gives an empty list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A missing key or a JSON null gives "".
     */
    private static String text(JSONObject item, String key) {
        return item.isNull(key) ? "" : item.optString(key);
    }

    @Override
    public Brick wql_json_send_sms(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        Brick brick = new Brick();
        // A missing "success" reads false, so the error branch is taken. Then optString returns ""
        // if "error" is also missing.
        brick.setB_bbbb(object.optBoolean("success"));
        brick.setMessage(brick.getB_bbbb() ? object.optString("msg") : object.optString("error"));
        return brick;
    }
}
