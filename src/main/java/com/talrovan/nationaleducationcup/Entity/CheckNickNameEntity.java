/*
 * Carries the reply to a nickname change as a success flag, a message and an error. If the reply
 * leaves a field out, success stays false and the strings stay null.
 */
package com.talrovan.nationaleducationcup.Entity;

/**
 * Reply of check_nickname (the change of nickname).
 */
public class CheckNickNameEntity {

    private String msg;
    private boolean success;
    private String error;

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
}
