/*
 * Holds the home banner reply: a status (success, msg, error) and a list of banner entries with
 * id, title and photo. Each field is reached through a plain getter and setter pair.
 */
package com.talrovan.nationaleducationcup.Entity;

import java.util.List;

/**
 * Reply of system_info_rotate: the home banner.
 */
public class Get_Rotate_Entity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no data. The setter stores the caller's list itself, so later
     * changes to that list show through the getter.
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
     * One banner picture (photo under PicUrl_rotate) and the article it opens.
     */
    public static class DataBean {

        private String _id;
        private String title;
        /**
         * A bare name that a caller must join to the picture root and PicUrl_rotate before it can
         * be loaded.
         */
        private String photo;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
