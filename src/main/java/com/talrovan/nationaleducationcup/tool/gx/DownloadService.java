/*
 * Runs one APK update per start command: onStartCommand reads the URL and version, shows a toast,
 * then a new thread runs download and install in turn and stops this start by its id. Toasts from
 * the worker thread go through a main-looper Handler, because a Toast needs a thread with a
 * looper. The file name is built from the version, so downloading the same version again
 * overwrites the earlier file.
 */
package com.talrovan.nationaleducationcup.tool.gx;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started by GX_1 / Set_GX with the extras "url" (the APK) and "lv" (its version): downloads the
 * APK on a worker thread into the app's own download folder (external-files-path in
 * res/xml/file_paths.xml) and hands it to the package installer through the FileProvider.
 */
public class DownloadService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final String lv = intent.getStringExtra("lv");
        toast("正在下载新版本" + lv);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // install runs only when download returned normally, so a failed connection or
                    // a non-200 reply lands in the catch and nothing is handed to the installer.
                    install(download(url, lv));
                } catch (IOException e) {
                    Log.e("DownloadService", "download " + url, e);
                    toast("下载失败，请稍后重试");
                }
                // stopSelf(startId) rather than stopSelf(): if another start command arrived
                // meanwhile, the service keeps running for it.
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed mid-download, the system does not restart the
        // service.
        return START_NOT_STICKY;
    }

    private File download(String url, String lv) throws IOException {
        // getExternalFilesDir returns null when shared storage is not mounted.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            throw new IOException("external storage not mounted");
        }
        dir.mkdirs();
        File apk = new File(dir, "nationaleducationcup_" + lv + ".apk");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(30000);
        try {
            // Any code but 200, such as 404, throws, so an error page is never saved as the APK.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        return apk;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.talrovan.nationaleducationcup.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
