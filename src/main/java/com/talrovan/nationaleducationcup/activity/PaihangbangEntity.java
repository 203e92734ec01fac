/*
 * Holds the ranking reply for a race: the status fields and one entry per ranked user. Each entry
 * carries the user's name, score and avatar, and the list keeps the server's order.
 */
package com.talrovan.nationaleducationcup.activity;

import java.util.List;

/**
 * Reply of new_addfifty: the ranking of a race.
 */
public class PaihangbangEntity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no fifty_detail key. The rank of an entry is its position in this
     * list.
     */
    private List<FiftyDetailBean> fifty_detail;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<FiftyDetailBean> getFifty_detail() {
        return fifty_detail;
    }

    public void setFifty_detail(List<FiftyDetailBean> fifty_detail) {
        this.fifty_detail = fifty_detail;
    }

    /**
     * One ranked user; score is text (a JSON number is read as text too).
     */
    public static class FiftyDetailBean {

        private String user_name;
        /**
         * Text order differs from number order: "9" sorts after "10" as strings. Any re-sorting or
         * comparison must parse the score first.
         */
        private String score;
        /**
         * A bare value in the same form the server sends. A caller must build the full address
         * before loading it.
         */
        private String avatar;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
