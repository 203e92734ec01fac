/*
 * Checks TabPageActivity's tab switching and its exit on back. The first test walks the four
 * positions with Tabs.show, which also fails if two tab fragments are visible at once, and then
 * recreates the activity. The second presses back twice and turns the resulting System.exit into a
 * catchable exception.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;

import com.talrovan.nationaleducationcup.arena.LeiTaiFragment;
import com.talrovan.nationaleducationcup.home.ShouYeFragment;
import com.talrovan.nationaleducationcup.persional.WoFragment;
import com.talrovan.nationaleducationcup.seaelection.HaiXuanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The launcher's four tabs, switched by hide and show, and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class TabPageActivityTest {

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        StandIn.start();
        TabPageActivity t = Tabs.start();
        Fragment home = Tabs.added(t).get(0);
        assertTrue(home instanceof ShouYeFragment);
        assertTrue(Tabs.show(t, 1) instanceof HaiXuanFragment);
        assertTrue(Tabs.show(t, 2) instanceof LeiTaiFragment);
        assertTrue(Tabs.show(t, 3) instanceof WoFragment);
        // Position 0 gives back the very same instance, and four fragments in all are added, so
        // switching hides and shows fragments instead of replacing or re-adding them.
        assertSame(home, Tabs.show(t, 0));
        assertEquals(4, Tabs.added(t).size());

        // made again (e.g. turned): the home tab alone, once, and the tabs still switch
        TabPageActivity again = Robolectric.buildActivity(TabPageActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate exactly one tab fragment is added; the others only appear when selected.
        assertEquals(1, Tabs.added(again).size());
        assertTrue(Tabs.show(again, 3) instanceof WoFragment);
        assertTrue(Tabs.show(again, 0) instanceof ShouYeFragment);
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        TabPageActivity t = Tabs.start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed: onKeyDown returns true, the toast appears and the activity
        // keeps running.
        assertTrue(t.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Because checkExit throws, System.exit becomes a SecurityException the test can catch,
        // and the test JVM keeps running. checkPermission is empty, so installing and restoring
        // the manager are both permitted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            t.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back did not exit");
        } catch (SecurityException e) {
            // The message carries the exit status, so "exit 0" proves System.exit(0) was called.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager, even if an
            // assertion above fails.
            System.setSecurityManager(before);
        }
        // The activity is already finishing when the exception arrives, so finish() runs before
        // System.exit.
        assertTrue(t.isFinishing());
    }
}
