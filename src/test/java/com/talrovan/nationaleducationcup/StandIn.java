package com.talrovan.nationaleducationcup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.config.UrlConfig;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** Test support: the in-process stand-in server (stubs/server) and a logged-in user. */
final class StandIn {

    private StandIn() {
    }

    /**
     * The server's classes come from the JVM's own class loader, not from a Robolectric sandbox, so every
     * test class sees the one server and its state.
     */
    private static Object call(String cls, String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Class<?> c = Class.forName("backend." + cls, true, ClassLoader.getSystemClassLoader());
            return c.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void start() {
        call("StandInServer", "start");
    }

    /** The code the stand-in's SMS gateway sent to the phone (what the user reads on it). */
    static String smsCode(String phone) {
        return (String) call("Accounts", "smsCode", phone);
    }

    /** Posts the form (key, value, key, value …) to an endpoint under BaseURL, or to a full address; the reply. */
    static String post(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return new ZhangZhen_Impl().sugar_HttpPost(path.startsWith("http") ? path : UrlConfig.BaseURL + path, p);
    }

    /**
     * Registers the phone (send_sms, the code the server sent, register) unless it already is, logs in and
     * stores the token in prefs "token" z0 as WoFragment does. Returns the token.
     */
    static String registerAndLogin(Context ctx, String phone, String password) throws Exception {
        start();
        ZhangZhen_ zz = new ZhangZhen_Impl();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        zz.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.send_sms, params);
        String code = smsCode(phone);
        params.put("password", password);
        if (code != null) {
            params.put("code", code);
            zz.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.register, params);
        }
        String answer = zz.sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.login, params);
        JsonObject login = new JsonParser().parse(answer).getAsJsonObject();
        if (!login.get("success").getAsBoolean()) {
            throw new AssertionError("log-in failed: " + answer);
        }
        String token = login.get("token").getAsString();
        zz.sugar_setSharedPreferencesEditor(ctx, "token", Collections.singletonList(token));
        return token;
    }

    /** Puts the device on Wi-Fi: GX_1 asks the network's type name, which Robolectric's default network lacks. */
    static void onWifi(Context ctx) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Idles the main looper until cond holds; fails at the deadline. */
    static void idleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs run while every HTTP request fails as on a dead network (each is sent to a proxy port on this
     * machine where nothing listens); the device still reports its connection.
     */
    static void deadNetwork(org.junit.function.ThrowingRunnable run) throws Throwable {
        java.net.ProxySelector before = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                return Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
            }
        });
        try {
            run.run();
        } finally {
            java.net.ProxySelector.setDefault(before);
        }
    }
}
