/*
 * Holds the current user's profile reply: a status (success, msg, error) and one data block. That
 * block carries contact details, four boolean flags, a nickname and an avatar name, each behind a
 * plain getter and setter.
 */
package com.talrovan.nationaleducationcup.Entity;

/**
 * Reply of get_userinfo.
 */
public class Get_UserInfo {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Null when the reply has no user data, for example when success is false.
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
     * The user; avatar is a file name under Url_avatar.
     */
    public static class DataBean {

        /**
         * Like the other three flags, this reads false when the reply leaves it out, so a missing
         * key cannot be told apart from an explicit false.
         */
        private boolean is_haixuan;
        private String phone;
        private boolean is_caipan;
        private String card;
        private boolean is_canjia;
        private boolean is_renzheng;
        private String nickname;
        /**
         * To build the full picture address, join it after Macth_Urlroot and Url_avatar. For
         * example, "a.png" gives Host + "/uploads/avatar/a.png", because Macth_Urlroot has no
         * trailing slash and Url_avatar brings both slashes.
         */
        private String avatar;

        public boolean isIs_haixuan() {
            return is_haixuan;
        }

        public void setIs_haixuan(boolean is_haixuan) {
            this.is_haixuan = is_haixuan;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isIs_caipan() {
            return is_caipan;
        }

        public void setIs_caipan(boolean is_caipan) {
            this.is_caipan = is_caipan;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public boolean isIs_canjia() {
            return is_canjia;
        }

        public void setIs_canjia(boolean is_canjia) {
            this.is_canjia = is_canjia;
        }

        public boolean isIs_renzheng() {
            return is_renzheng;
        }

        public void setIs_renzheng(boolean is_renzheng) {
            this.is_renzheng = is_renzheng;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
