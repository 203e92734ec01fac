package com.talrovan.nationaleducationcup.util;

import android.content.Context;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class CheckNetwork {

    /**
     * True when a network is available and connected.
     */
    public static boolean isNetworkConnected(Context context) {
        return new ZhangZhen_Impl().isNetworkAvailable(context);
    }
}
