/*
 * Holds the reply listing the user's races: the status fields and one entry per race. Each entry
 * carries the race type, name, status and a marker for whether the user advanced.
 */
package com.talrovan.nationaleducationcup.Entity;

import java.util.List;

/**
 * Reply of new_addmyRace (my races).
 */
public class WodeSaiSHiEntity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no race_detail key, and an empty list when the user has no races. A
     * list view must handle both cases.
     */
    private List<RaceDetailBean> race_detail;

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

    public List<RaceDetailBean> getRace_detail() {
        return race_detail;
    }

    public void setRace_detail(List<RaceDetailBean> race_detail) {
        this.race_detail = race_detail;
    }

    /**
     * One race of the user; jinji is "晋级" when the user went through.
     */
    public static class RaceDetailBean {

        /**
         * Plain text passed through as received. No value of it is checked anywhere in this class.
         */
        private String race_type;
        private String race_name;
        private String status;
        /**
         * Advancement is shown only by an exact string match. Any other value, including null or
         * text with extra spaces, means the user did not go through.
         */
        private String jinji;

        public String getRace_type() {
            return race_type;
        }

        public void setRace_type(String race_type) {
            this.race_type = race_type;
        }

        public String getRace_name() {
            return race_name;
        }

        public void setRace_name(String race_name) {
            this.race_name = race_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getJinji() {
            return jinji;
        }

        public void setJinji(String jinji) {
            this.jinji = jinji;
        }
    }
}
