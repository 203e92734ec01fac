package com.talrovan.nationaleducationcup;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrovan.nationaleducationcup.cockroach.Cockroach;
import com.talrovan.nationaleducationcup.cockroach.DeBug_Release;
import com.talrovan.nationaleducationcup.util.ToastUtil;

/**
 * Sets up what the screens assume: ToastUtil's context, the image loader and, in a release build,
 * Cockroach (TabPageActivity uninstalls it again on exit).
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (!DeBug_Release.isApkDebugable(this)) {
            Cockroach.install(new Cockroach.ExceptionHandler() {
                @Override
                public void handlerException(Thread thread, Throwable throwable) {
                    Log.e("Cockroach", thread + "", throwable);
                }
            });
        }
    }
}
