package com.talrovan.nationaleducationcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The app as it starts (TabPageActivity, the launcher) and its tabs, switched as other screens switch them. */
final class Tabs {

    private Tabs() {
    }

    static TabPageActivity start() {
        TabPageActivity t = Robolectric.buildActivity(TabPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the update check (GX_1) asks for storage access at every start: the system's permission screen
        Intent asked = shadowOf(t).peekNextStartedActivity();
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(t).getNextStartedActivity();
        }
        return t;
    }

    /** The tab fragments added to the screen's tab container. */
    static List<Fragment> added(TabPageActivity t) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : t.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.bottom_nav_content) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** Selects the tab at position (0 首页, 1 赛事, 2 擂台, 3 我) and returns the one tab fragment then shown. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F show(TabPageActivity t, int position) {
        t.dianjilanmu(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : added(t)) {
            if (!f.isHidden()) {
                if (shown != null) {
                    throw new AssertionError("two tabs shown: " + shown + ", " + f);
                }
                shown = f;
            }
        }
        return (F) shown;
    }
}
