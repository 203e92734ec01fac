/*
 * Carries the reply to a log-in attempt: the status fields and, on success, the session token.
 */
package com.talrovan.nationaleducationcup.Entity;

/**
 * Reply of login. The token is stored as prefs "token" z0.
 */
public class LoginEntity {

    private String msg;
    private boolean success;
    private String error;
    /**
     * Read back later through Get_User_Id_Name.get_User_Token. That method gives "" rather than
     * null when nothing has been stored.
     */
    private String token;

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
}
