package com.talrovan.nationaleducationcup.Entity;

import java.util.List;

/**
 * Reply of usergerensai: the races the user may enter (race_list) and the round.
 * msg says why there are none.
 */
public class PanDuanCanSaiEntity {

    private String msg;
    private boolean success;
    private String error;
    private List<String> race_list;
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

    public List<String> getRace_list() {
        return race_list;
    }

    public void setRace_list(List<String> race_list) {
        this.race_list = race_list;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * tags: the round ("one", "two" or "three").
     */
    public static class DataBean {

        private String tags;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
