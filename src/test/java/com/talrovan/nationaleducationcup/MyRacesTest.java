/*
 * Checks the 我的赛事 table and the 我的擂台 list against records made on the server. The records come
 * from race_three calls before the screens open. A fresh random phone number gives a new user, so
 * only those records exist. Both screens are reached by tapping their rows in the 我 tab. An arena
 * entry made afterwards must appear once the list is pulled to refresh.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.nationaleducationcup.activity.WoDeLeiTai_Activity;
import com.talrovan.nationaleducationcup.activity.WodeSaiShiActivity;
import com.talrovan.nationaleducationcup.persional.WoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My races and my arena entries list what the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MyRacesTest {

    /**
     * Reads a TextView cell; i counts the row's children from 0.
     */
    private static String cell(TableRow row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    @Test
    public void myRacesAndMyArenaListTheUsersRecords() throws Exception {
        Activity a = Me.activity();
        String token = StandIn.registerAndLogin(a, Me.phone(), "abc12345");
        // Calling race_three makes the user's record for that match and race type. This gives one
        // audition record (魔尺) and one arena record (华容道).
        Match.three(token, "魔尺", "海选赛");
        Match.three(token, "华容道", "擂台赛");
        WoFragment wo = Me.host(a);

        Me.tap(wo.getView().findViewById(R.id.wodesaishi));
        TableLayout table = Rec.next(a, WodeSaiShiActivity.class).findViewById(R.id.tablelayout1);
        // Two children are expected. The test reads the user's one record from child 1.
        StandIn.idleUntil(() -> table.getChildCount() == 2, 5000);
        TableRow row = (TableRow) table.getChildAt(1);
        assertEquals("海选赛 魔尺 未提交 未晋级", cell(row, 0) + " " + cell(row, 1) + " " + cell(row, 2) + " " + cell(row, 3));
        // The 未晋级 cell is drawn in #F13921.
        assertEquals(Color.parseColor("#F13921"), ((TextView) row.getChildAt(3)).getCurrentTextColor());

        Me.tap(wo.getView().findViewById(R.id.ll_wodeleitai));
        WoDeLeiTai_Activity leitai = Rec.next(a, WoDeLeiTai_Activity.class);
        RecyclerView list = leitai.findViewById(R.id.cungao_recycler);
        // Only 华容道 was entered as 擂台赛 so far, so the list holds one row.
        StandIn.idleUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals("华容道", ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        ImageView badge = list.getChildAt(0).findViewById(R.id.imageView);
        // The badge is compared by the resource it was created from: weitijiao, the not-submitted
        // image.
        assertEquals(R.mipmap.weitijiao, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // an entry made while the screen is open shows after a pull to refresh
        Match.three(token, "魔尺", "擂台赛");
        // Me.pull drags the swipe layout until it refreshes and calls its listener. The new 魔尺
        // arena entry should then be loaded, giving two rows.
        Me.pull(leitai.findViewById(R.id.cungao_swipe_refresh));
        StandIn.idleUntil(() -> list.getChildCount() == 2, 5000);
    }
}
