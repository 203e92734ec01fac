/*
 * Drives the upload screen of MainActivity end to end against the Qiniu upload host. A user is
 * registered and logged in, and the start button is pressed before any file is chosen, which only
 * toasts. A file is then returned through the chooser result. Two uploads follow, each with a
 * token fetched by qiniuToken and typed into the token field. The token issued for a different key
 * fails, and the matching one succeeds. The success log must carry the key, the Qiniu etag and the
 * size, and the uploaded bytes must then be readable under video_url_qiniuyun plus the key.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talrovan.nationaleducationcup.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** The Qiniu upload test screen: choose a file, upload it to the (stand-in) Qiniu host with a token typed into the token field. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Posts the login token as user_id and the file name to the qiniuyun_token endpoint and
     * returns the "token" member of the JSON answer. The upload host holds that token to this file
     * name: the mismatched-name upload below is refused with a scope error.
     */
    private static String qiniuToken(String loginToken, String filename) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", loginToken);
        params.put("filename", filename);
        String answer = new ZhangZhen_Impl().sugar_HttpPost(UrlConfig.BaseURL + UrlConfig.qiniuyun_token, params);
        return new JsonParser().parse(answer).getAsJsonObject().get("token").getAsString();
    }

    @Test
    public void uploadWithTypedTokenLogsKeyHashAndSize() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String login = StandIn.registerAndLogin(activity, "13800000301", "abc12345");
        // start before a file is chosen
        activity.findViewById(R.id.start).performClick();
        assertEquals(activity.getString(R.string.choose_file), ShadowToast.getTextOfLatestToast());
        // The current time in milliseconds makes the key differ on each run. An upload therefore
        // never meets a file already stored under that name.
        String key = "s3_" + System.currentTimeMillis();

        activity.findViewById(R.id.openFile).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Clicking openFile started an activity for result. Its recorded intent is needed so the
        // fake result can be delivered to the same request.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        File file = new File(activity.getCacheDir(), "clip.mp4");
        byte[] content = "国育杯参赛视频".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView log = activity.findViewById(R.id.log);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.getText().toString().contains(activity.getString(R.string.qiniu_select_upload_file) + file.getAbsolutePath()));
        EditText keyName = activity.findViewById(R.id.keyname);
        EditText token = activity.findViewById(R.id.uptoken);

        // a token issued for another file name is refused by the upload host
        keyName.setText(key);
        // The token is issued for key + "_other" while the key field holds key. The upload
        // therefore reaches the host but is rejected, and the log shows 上传失败 with the host's
        // message.
        token.setText(qiniuToken(login, key + "_other"));
        activity.findViewById(R.id.start).performClick();
        StandIn.idleUntil(() -> log.getText().toString().contains("上传失败"), 20000);
        assertTrue(log.getText().toString(), log.getText().toString().contains("key doesn't match with scope"));

        token.setText(qiniuToken(login, key));
        activity.findViewById(R.id.start).performClick();
        StandIn.idleUntil(() -> log.getText().toString().contains("上传成功"), 20000);
        String text = log.getText().toString();
        assertTrue(text, text.contains("File Key: " + key));
        // Qiniu's etag of a small file: 0x16 and its SHA-1, URL-safe base64
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(content);
        // For a file under one block, the etag is 21 bytes: 0x16 followed by the 20-byte SHA-1.
        // URL-safe base64 of 21 bytes gives 28 characters with no padding.
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, 20);
        assertTrue(text, text.contains("File Hash: " + Base64.getUrlEncoder().encodeToString(etag)));
        // The 7 CJK characters take 3 bytes each in UTF-8, so the log must read "File Size: 21 B".
        assertTrue(text, text.contains("File Size: " + content.length + " B"));
        // the file now lies where the app's players fetch it
        assertEquals("国育杯参赛视频", new ZhangZhen_Impl().sugar_HttpGet(UrlConfig.video_url_qiniuyun + key));
    }
}
