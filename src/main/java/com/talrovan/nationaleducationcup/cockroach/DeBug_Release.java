/*
 * Tells whether the installed app is debuggable by testing the debuggable bit in its application
 * flags.
 */
package com.talrovan.nationaleducationcup.cockroach;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeBug_Release {

    /** True for a debuggable (developer's) build. */
    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
