/*
 * Holds the shop reply: the status fields and a data block with a single shop address.
 */
package com.talrovan.nationaleducationcup.Entity;

/**
 * Reply of system_info_shop.
 */
public class YiZhiShop_Entity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no data block.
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
     * url: the shop page, "" when there is none.
     */
    public static class DataBean {

        /**
         * Besides the server's "", this also reads null when the key is missing, so a "no shop"
         * check must treat both the same way.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
