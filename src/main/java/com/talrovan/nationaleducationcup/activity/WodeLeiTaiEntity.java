/*
 * Holds the reply listing the user's arena entries: the status fields and a list of entries. Each
 * entry carries only a race name and a status.
 */
package com.talrovan.nationaleducationcup.activity;

import java.util.List;

/**
 * Reply of new_addmyRace for the arena (my arena entries).
 */
public class WodeLeiTaiEntity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no race_detail key, and empty when the user has no entries.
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
     * One arena entry of the user.
     */
    public static class RaceDetailBean {

        private String race_name;
        /**
         * Free text shown as received. This class does not check any of its values.
         */
        private String status;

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
    }
}
