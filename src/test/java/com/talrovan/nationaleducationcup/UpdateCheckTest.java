/*
 * Robolectric tests that drive the app's version check end to end against the server reached
 * through UrlConfig. setUp fetches the version record that server publishes, and each test
 * compares what GX_1 or Set_GX shows with it. Both checkers build their dialog on a thread of
 * their own, so the helpers poll with StandIn.idleUntil until its two buttons appear or it stops
 * showing, instead of asserting right after hello(). The first test follows a tap on 确定 through
 * the started DownloadService to the installer intent, then compares the bytes the FileProvider
 * serves with the download. The others cover cancelling, a missing storage permission, an
 * up-to-date app, a failed library download, and the network helpers' TLS and error behaviour.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.tool.gx.DownloadService;
import com.talrovan.nationaleducationcup.tool.gx.GX_1;
import com.talrovan.nationaleducationcup.tool.gx.GX_Entity;
import com.talrovan.nationaleducationcup.tool.gx.Set_GX;
import com.talrovan.nationaleducationcup.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import lin.jiu.zz.lin_library.giraffe.GX;
import lin.jiu.zz.lin_library.giraffe.Giraffe_RoundProgressBar;
import lin.jiu.zz.lin_library.server.impl.Tian_Impl;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The update check at start (GX_1) and from 我 → 检查更新 (Set_GX). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private Application app;
    private Activity activity;
    /**
     * The version record the server publishes, read in setUp before each test; its version and url
     * are what the dialog text, the DownloadService extra and the downloaded bytes are checked
     * against.
     */
    private GX_Entity.DataBean server;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // FileProvider keeps the roots of the first test that used it; each test has its own folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        app = RuntimeEnvironment.getApplication();
        StandIn.onWifi(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fetched synchronously from the same URL the checkers are given, so the assertions follow
        // whatever version the server reports rather than a fixed number.
        server = GsonUtil.parseJsonWithGson(new ZhangZhen_Impl().sugar_HttpGet(UrlConfig.BaseURL + UrlConfig.version),
                GX_Entity.class).getData();
    }

    /** The dialog that GX_1 builds on its own thread, once its two buttons are in. */
    private LinearLayout awaitDialogButtons() throws Exception {
        // A one-element array because the lambda can only capture effectively final locals; it
        // carries the layout found on the last poll out to the return.
        final LinearLayout[] buttons = new LinearLayout[1];
        StandIn.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // There may be no dialog yet, and peekDecorView returns null until the window's views
            // exist, so both are null-checked on every poll.
            View decor = d == null ? null : d.getWindow().peekDecorView();
            buttons[0] = decor == null ? null : decor.findViewById(R.id.buttonLayout);
            // Waits for two children, not just the layout, because the dialog can be found before
            // both buttons are in it; the ten-second cap covers the version request made on the
            // checker's thread.
            return buttons[0] != null && buttons[0].getChildCount() == 2;
        }, 10000);
        return buttons[0];
    }

    /** The dialog belongs to GX_1's thread, so its dismiss() is carried out there. */
    private void awaitDismissed() throws Exception {
        // Taken once before waiting, so the poll keeps watching this same dialog object.
        final Dialog d = ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> !d.isShowing(), 5000);
    }

    @Test
    public void startCheckDownloadsNewVersionAndAsksInstaller() throws Exception {
        // Granted up front so that 确定 starts the download;
        // settingsCheckCancelsAndNeedsStoragePermission covers the toast shown without it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new GX_1(activity, null, UrlConfig.BaseURL + UrlConfig.version).hello();
        LinearLayout buttons = awaitDialogButtons();
        String message = ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.message)).getText().toString();
        // The message starts with the installed version, 1.0 under this test, then the server's
        // version; what follows the newline is the server's description, so only the prefix is
        // pinned.
        assertTrue(message, message.startsWith("当前版本为1.0，最新版本为" + server.getVersion() + "，是否更新？\n"));
        assertFalse(message, message.contains("!{}!"));

        // In this dialog child 0 is 确定 and child 1 is 取消.
        Button ok = (Button) buttons.getChildAt(0);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        awaitDismissed();
        // Robolectric only records the service start rather than running it, so the service is
        // built and started by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The lv extra carries the server's version to the download.
        assertEquals(server.getVersion(), started.getStringExtra("lv"));

        // startCommand(0, 1) passes no flags and start id 1; the installer intent is then polled
        // for up to ten seconds rather than read at once.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        StandIn.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.talrovan.nationaleducationcup.fileprovider", install[0].getData().getAuthority());
        // Without the read grant the installer could not open the content URI it is handed.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the installer reads, through the provider, exactly what the server serves
        assertArrayEquals(read(new URL(server.getUrl()).openStream()), read(app.getContentResolver().openInputStream(install[0].getData())));
    }

    @Test
    public void settingsCheckCancelsAndNeedsStoragePermission() throws Exception {
        new Set_GX(activity, null, UrlConfig.BaseURL + UrlConfig.version).hello();
        LinearLayout buttons = awaitDialogButtons();
        Button cancel = (Button) buttons.getChildAt(1);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        awaitDismissed();

        // without the storage permission 确定 only says so
        ShadowDialog.reset();
        // ShadowDialog was reset just above so awaitDialogButtons finds this new dialog and not
        // the one already dismissed.
        new Set_GX(activity, null, UrlConfig.BaseURL + UrlConfig.version).hello();
        awaitDialogButtons().getChildAt(0).performClick();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("需要SD卡读写权限，请在设置中赋予", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsCheckSaysWhenTheAppIsUpToDate() throws Exception {
        // Makes the installed versionName equal the server's, so the check finds nothing newer;
        // only the toast is expected and no dialog is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = server.getVersion();
        new Set_GX(activity, null, UrlConfig.BaseURL + UrlConfig.version).hello();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("当前已经是最新版本了。 ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Left open: closing a provider's ParcelFileDescriptor under Robolectric on JDK 17 needs --add-opens java.io. */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // n is the count filled by each read, which may be fewer than 8192 bytes, so only that
        // prefix is written; the loop ends when read returns -1.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** lin_library's updater: after a download that fails, 确定 and 取消 come back, set on the dialog's own thread. */
    @Test
    public void libraryUpdaterOffersItsButtonsAgainAfterAFailedDownload() throws Exception {
        // Port 0 lets the OS pick a free loopback port, and a backlog of 0 uses the system
        // default.
        HttpServer versionFile = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        versionFile.createContext("/", exchange -> {
            // downFileConnection2 opens only https://, so this package can't be downloaded
            byte[] body = ("{\"message\":\"\",\"success\":\"true\",\"data\":{\"android\":"
                    + "{\"url\":\"http://localhost/app.apk\",\"vision\":\"1.1\",\"describe\":\"\"}}}").getBytes();
            // The exact body length is passed, so the response goes out with a Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        versionFile.start();
        try {
            Giraffe_RoundProgressBar progress = new Giraffe_RoundProgressBar(activity);
            progress.setId(R.id.grb);
            // The version URL is built from the loopback address and the port the server was
            // actually given, so the file above is what gets fetched.
            new GX(activity, progress, new File(app.getCacheDir(), "app.apk").getPath(), new HashMap<>(),
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + versionFile.getAddress().getPort() + "/").hello();
            LinearLayout buttons = awaitDialogButtons();
            CountDownLatch tapped = new CountDownLatch(1);
            // The click is posted to the button layout's own handler so it runs on the thread that
            // owns the dialog; the latch holds the test until that has happened.
            buttons.post(() -> {
                buttons.getChildAt(0).performClick();
                tapped.countDown();
            });
            tapped.await();
            // Passes once the buttons are visible again after the tap; ten seconds cover the
            // failed download.
            StandIn.idleUntil(() -> buttons.getVisibility() == View.VISIBLE, 10000);
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and the finally frees
            // the port even when a wait above times out.
            versionFile.stop(0);
        }
    }

    /** The download helpers keep the system's certificate and host checks; network helpers report what they meet. */
    @Test
    public void networkHelpersKeepSystemChecksAndReportFailures() throws Exception {
        // Captured before either connection is made, so the assertSame after shows that making
        // them left the JVM default factory in place.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection lin = new ZhangZhen_Impl().downFileConnection2("https://localhost/app.apk");
        HttpsURLConnection liteav = new com.tencent.liteav.demo.lvb.post.ZhangZhen_Impl().downFileConnection2("https://localhost/app.apk");
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        // Each connection must keep the JVM default hostname verifier rather than one of its own.
        assertSame(HttpsURLConnection.getDefaultHostnameVerifier(), lin.getHostnameVerifier());
        assertSame(HttpsURLConnection.getDefaultHostnameVerifier(), liteav.getHostnameVerifier());

        // A connected mobile network is made active so sugar_getAPNType is asked about
        // TYPE_MOBILE; the test pins its answer for that case at 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        assertEquals(0, new com.tencent.liteav.demo.lvb.post.ZhangZhen_Impl().sugar_getAPNType(app));

        try {
            // A string with no scheme fails URL parsing; the failure must come out as
            // MalformedURLException, and any normal return fails the test.
            new Tian_Impl().t_HttpGet("no address");
            throw new AssertionError("a failed GET answered as if it had succeeded");
        } catch (MalformedURLException expected) {
        }
    }
}
