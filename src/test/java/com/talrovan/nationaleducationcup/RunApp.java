/*
 * Runs the app's launcher activity, or the one named on the command line, inside Robolectric from
 * a plain main method and reports what it shows. main hands its arguments to the nested Launch
 * test through system properties, runs that test with JUnitCore and turns the result into the exit
 * status. Launch starts the in-process server through StandIn and puts the device on Wi-Fi. It
 * then builds the activity and gives background work about four seconds to post back. Last, it
 * prints the visible view tree of the window and of any dialog on top, and in NATIVE graphics mode
 * it draws the window into a PNG file.
 */
package com.talrovan.nationaleducationcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the app on this machine with the stand-in server in-process: the manifest's launcher activity (or the activity named as the second
 * argument, e.g. ".MainActivity") inside Robolectric; prints the visible views with their ids and texts
 * and writes a PNG screenshot.
 *
 * Usage: java -cp <test class path> com.talrovan.nationaleducationcup.RunApp [screenshot.png] [activity]
 */
public final class RunApp {

    public static void main(String[] args) {
        // The path is made absolute before it is stored, so the file is placed relative to the
        // directory main was started in.
        String png = args.length > 0 ? args[0] : "target/screenshot.png";
        System.setProperty("runapp.screenshot", new File(png).getAbsolutePath());
        // An empty value tells Launch to resolve the manifest's launcher activity instead.
        System.setProperty("runapp.activity", args.length > 1 ? args[1] : "");
        // NATIVE is set only when the caller has not already chosen a mode with
        // -Drobolectric.graphicsMode; the screenshot step below runs only in that mode.
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Status 1 covers any failure, including a missing activity class or no launcher match,
        // after every failure's trace has been printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * xhdpi scales each dp by 2, so the 360 by 640 dp screen is 720 by 1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            StandIn.start();
            Context ctx = RuntimeEnvironment.getApplication();
            // Done before the activity starts, because the app's network check reads the network's
            // type name when the screen comes up.
            StandIn.onWifi(ctx);
            String name = System.getProperty("runapp.activity", "");
            Intent main = new Intent(Intent.ACTION_MAIN);
            if (name.isEmpty()) {
                // Restricting the query to this package makes the first match the app's own
                // launcher; with no match, get(0) throws and the run exits with 1.
                main.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
                List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
                name = found.get(0).activityInfo.name;
            } else if (name.startsWith(".")) {
                // A leading dot is completed with the package name, as in the manifest:
                // ".MainActivity" becomes the package name followed by ".MainActivity".
                name = ctx.getPackageName() + name;
            }
            System.out.println("RunApp: launching " + name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            main.setClassName(ctx, name);
            // setup() drives create, start, post-create, resume and visible, so the views are
            // attached before the dump.
            Activity activity = Robolectric.buildActivity(cls, main).setup().get();
            // let the screen's background work (HTTP, Rx, AsyncTask) come back to the main looper
            for (int i = 0; i < 40; i++) {
                // Forty rounds of running queued main-looper tasks and then sleeping 100 ms give
                // background threads about 4 seconds of real time.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // One last pass runs whatever arrived during the final sleep.
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("RunApp: window " + root.getWidth() + "x" + root.getHeight() + ", visible views:");
            dump(root, 1);
            // Only the most recent dialog is checked, and it is printed only while it is still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("RunApp: dialog on top:");
                dump(dialog.getWindow().getDecorView(), 1);
            }
            // Drawing into a bitmap needs Robolectric's native graphics; in any other mode only
            // the text dump is printed.
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File(System.getProperty("runapp.screenshot"));
                // Creates missing parent folders, such as target/, so the stream can open.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // PNG is lossless, so the quality value has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("RunApp: screenshot " + out + " (" + out.length() + " bytes)");
            }
        }

        /**
         * Prints one line per visible view, indented two spaces per level, with the simple class
         * name, the id's entry name when there is one, and the text of a TextView. A view that is
         * not VISIBLE returns at once, so INVISIBLE and GONE views are left out with their whole
         * subtrees.
         */
        private static void dump(View v, int depth) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // getResourceEntryName throws for ids that have no resource entry, such as ids
                    // made at run time; such a view is printed without an id.
                    line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException ignored) {
                    // id without a name
                }
            }
            if (v instanceof TextView) {
                line.append(" \"").append(((TextView) v).getText()).append('"');
            }
            System.out.println(line);
            // Each child of a group is dumped one level deeper, in child order.
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), depth + 1);
                }
            }
        }
    }

    private RunApp() {
    }
}
