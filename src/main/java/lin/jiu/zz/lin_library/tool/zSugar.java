package lin.jiu.zz.lin_library.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Small log and toast helpers; both may be called from a worker thread.
 */
public class zSugar {

    public static void log(Context context, String msg) {
        Log.e("zSugar", String.valueOf(msg));
    }

    public static void toast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
