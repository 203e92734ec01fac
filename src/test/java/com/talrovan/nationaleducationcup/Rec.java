package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import com.talrovan.nationaleducationcup.config.UrlConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/** Test support for the match screens: the device's camera, recorder and storage, the next screen, one recorded attempt. */
final class Rec {

    private Rec() {
    }

    /** The device: permissions granted, storage mounted, a back and a front camera, each with a 480p profile. */
    static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                    0, 0, 2, 2, 2500000, 30, 720, 480, 3, 96000, 44100, 2));
        }
    }

    /** Starts the screen that `from` asked for last, with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits, a new clip started, then writes the clip where the recorder was told to (the device's part). */
    static MediaRecorder clip(Activity rec, MediaRecorder last) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        MediaRecorder mr;
        while ((mr = (MediaRecorder) field(rec, "mediaRecorder")) == null || mr == last) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no clip started at stage " + field(rec, "video_count"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        try (FileOutputStream out = new FileOutputStream(shadowOf(mr).getOutputPath())) {
            out.write(CLIP);
        }
        return mr;
    }

    static final byte[] CLIP = "\0\0\0\30ftypmp42 a small clip".getBytes();

    /**
     * One attempt on a recorder screen: taps start, then per clip lets it run so many seconds; a clip
     * given negative seconds is stopped with a tap after them, the others stop themselves. Waits until
     * the screen closes after registering the attempt.
     */
    static void attempt(Activity rec, int... seconds) throws Exception {
        rec.findViewById(R.id.record_control).performClick();
        MediaRecorder last = null;
        for (int s : seconds) {
            last = clip(rec, last);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Math.abs(s)));
            if (s < 0) {
                rec.findViewById(R.id.record_control).performClick();
            }
        }
        StandIn.idleUntil(rec::isFinishing, 20000);
    }

    /** Is this clip what the stand-in serves under video_url_qiniuyun + key? */
    static boolean stored(String key) throws Exception {
        try (InputStream in = new URL(UrlConfig.video_url_qiniuyun + key).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return Arrays.equals(CLIP, b.toByteArray());
        }
    }
}
