/*
 * Holds the reply that lists the H5 links of the 我 tab: the status fields and one entry per link.
 * Each entry has a display name, an address and a show/hide switch.
 */
package com.talrovan.nationaleducationcup.Entity;

import java.util.List;

/**
 * Reply of system_infoh5: the H5 links of the 我 tab.
 */
public class XinH5 {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no data. Links appear in the order the server sends them.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One H5 link; swicth (so spelt by the server) "on" shows it.
     */
    public static class DataBean {

        /**
         * The label shown for the link. It reads null if the reply leaves it out.
         */
        private String name;
        private String url;
        private String swicth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSwicth() {
            return swicth;
        }

        public void setSwicth(String swicth) {
            this.swicth = swicth;
        }
    }
}
