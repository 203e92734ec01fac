package com.talrovan.nationaleducationcup.config;

import android.content.Context;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * Reads what WoFragment stores after log-in: the token (prefs "token", z0) and the user's
 * audition flag (prefs "user_info", z0). Both give "" when nothing is stored, never null.
 */
public class Get_User_Id_Name {

    public static String get_User_Token(Context context) {
        return new ZhangZhen_Impl().sugar_getSharedPreferences(context, "token", 0);
    }

    public static String Is_HaiXuan(Context context) {
        return new ZhangZhen_Impl().sugar_getSharedPreferences(context, "user_info", 0);
    }
}
