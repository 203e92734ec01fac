/*
 * Holds the version reply as read from JSON: success tells whether data is filled, msg and error
 * carry the server's text, and data holds the version details. There are only getters and setters,
 * no checks; data is null when the reply has none.
 */
package com.talrovan.nationaleducationcup.tool.gx;

/**
 * Reply of version.
 */
public class GX_Entity {

    private String msg;
    private boolean success;
    private String error;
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
     * The newest version, the APK to download and what changed ("!{}!" = new line).
     */
    public static class DataBean {

        /**
         * Kept as text, not a number.
         */
        private String version;
        private String url;
        /**
         * The "!{}!" markers stay in the string; whatever displays it has to replace them with
         * line breaks.
         */
        private String describe;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
