/*
 * Holds the reply for the live-stream token: a status (success, msg, error) and one data block.
 * That block carries the play and push addresses, a card value and the on/off state of the stream.
 */
package com.talrovan.nationaleducationcup.Entity;

/**
 * Reply of tengxunyun_token.
 */
public class Get_TX_token_Entity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply carries no data, so a caller checks success or null before reading the
     * stream fields.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The live stream of the team race; is_zhibo is "on" or "off".
     */
    public static class DataBean {

        private String caipan_card;
        private String play_url;
        private String push_url;
        /**
         * Kept as text rather than a boolean, so a check must compare strings.
         * "on".equals(getIs_zhibo()) is false both for "off" and for a missing value.
         */
        private String is_zhibo;

        public String getCaipan_card() {
            return caipan_card;
        }

        public void setCaipan_card(String caipan_card) {
            this.caipan_card = caipan_card;
        }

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

        public String getIs_zhibo() {
            return is_zhibo;
        }

        public void setIs_zhibo(String is_zhibo) {
            this.is_zhibo = is_zhibo;
        }
    }
}
