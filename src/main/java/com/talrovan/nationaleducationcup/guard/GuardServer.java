package com.talrovan.nationaleducationcup.guard;

import android.content.Context;

import com.talrovan.nationaleducationcup.home.model.Brick;

import java.util.List;

/**
 * Turns the server's replies into Bricks.
 */
public interface GuardServer {

    /**
     * The articles of a cms_list reply; an empty list when there are none (past the last page) or
     * the reply is not a successful one.
     */
    List<Brick> getjson_erji_list(String json, Context context);

    /**
     * The send_sms reply: b_bbbb = success, message = msg (or error when it failed).
     */
    Brick wql_json_send_sms(String json) throws Exception;
}
