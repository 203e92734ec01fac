/*
 * Holds the team-race live reply: a status (success, msg, error), a token and a data block. That
 * block carries the play and push addresses, a card value and an on/off switch. Gson maps the
 * reply onto these fields, with one key renamed through an annotation.
 */
package com.talrovan.nationaleducationcup.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of usertuantisai: the team race live stream.
 */
public class TuanDuiZhiBoEntity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * A top-level token next to the data block. It reads null when the reply omits it.
     */
    private String token;
    /**
     * Null when the reply has no data block, so check it before reading the stream addresses.
     */
    private DataBean data;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * "switch" ("on"/"off") is a Java keyword, hence switchX.
     */
    public static class DataBean {

        private String play_url;
        private String push_url;
        private String caipan_card;
        /**
         * This annotation is the only link between the JSON key "switch" and this field, for
         * reading and for writing. Without it Gson would look for a key "switchX", and the field
         * would stay null.
         */
        @SerializedName("switch")
        private String switchX;

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getPush_url() {
            return push_url;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        public String getCaipan_card() {
            return caipan_card;
        }

        public void setCaipan_card(String caipan_card) {
            this.caipan_card = caipan_card;
        }

        /**
         * Returns the raw "on"/"off" text, or null when absent. Compare with "on".equals(...) so
         * that a missing value counts as off.
         */
        public String getSwitchX() {
            return switchX;
        }

        public void setSwitchX(String switchX) {
            this.switchX = switchX;
        }
    }
}
