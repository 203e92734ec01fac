/*
 * Robolectric tests of the 我 tab (WoFragment) and the screens it opens, each driving real views
 * through the helpers Me, Rec and StandIn and checking both what is shown and what the server then
 * holds. Most tests start from loggedIn, which registers and logs in a user, hosts the fragment
 * and waits for the profile's phone line, keeping the activity, fragment and token in fields for
 * the helpers and assertions below. Changes made on the server behind the app's back, such as a
 * nickname or a certification, are then expected to appear after a refresh or on returning to the
 * tab. The last tests cover failures: a token the server rejects, no active network, and a dead
 * network while the tab and registration load.
 */
package com.talrovan.nationaleducationcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.home.LanMuListActivity;
import com.talrovan.nationaleducationcup.persional.PreviewActivity;
import com.talrovan.nationaleducationcup.persional.RegisterActivity;
import com.talrovan.nationaleducationcup.persional.RenZheng_Activity;
import com.talrovan.nationaleducationcup.persional.WoFragment;
import com.talrovan.nationaleducationcup.persional.YiZhiShop_Activity;
import com.talrovan.nationaleducationcup.seaelection.XinH5WebActivity;
import com.talrovan.nationaleducationcup.util.UploadUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/** The 我 tab against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WoFragmentTest {

    /**
     * Reads and overwrites the stored preferences directly, for instance to blank or replace the
     * saved token without going through the UI.
     */
    private final ZhangZhen_Impl zz = new ZhangZhen_Impl();
    private Activity a;
    private WoFragment wo;
    /**
     * The token from StandIn.registerAndLogin; the user-info, certification and H5 page URLs are
     * built by appending it and a slash.
     */
    private String token;

    /**
     * Generic so each caller gets the view type it assigns to without a cast; it only works once
     * the fragment has a view, since getView() is null before that.
     */
    private <T extends View> T v(int id) {
        return wo.getView().findViewById(id);
    }

    /** A photo in the gallery, as the user picks it. */
    private File picture() throws Exception {
        // Written to the activity's cache folder under a fixed name, so each call replaces the
        // same file; a blank 120×90 bitmap compressed as JPEG at quality 90 gives a real image for
        // the picker, crop screen and upload.
        File pic = new File(a.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return pic;
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** A registered, logged-in user on the 我 tab, its profile loaded. */
    private void loggedIn() throws Exception {
        a = Me.activity();
        token = StandIn.registerAndLogin(a, Me.phone(), "abc12345");
        wo = Me.host(a);
        // The phone line is filled only after the profile request returns, so non-empty text there
        // marks the profile as loaded.
        StandIn.idleUntil(() -> text(R.id.tv_phone).length() > 0, 5000);
    }

    private String userinfo(String key) throws Exception {
        // Reads the server's own record for the user rather than the screen, so a test can prove a
        // change reached the server.
        return new JSONObject(Me.get(UrlConfig.BaseURL + UrlConfig.get_userinfo + token + "/")).getJSONObject("data").getString(key);
    }

    @Test
    public void registerWithTheSmsCodeThenTheAutomaticLogInShowsTheProfile() throws Exception {
        StandIn.start();
        a = Me.activity();
        wo = Me.host(a);
        Me.tap(v(R.id.tv_click_reg));
        RegisterActivity reg = Rec.next(a, RegisterActivity.class);
        String phone = Me.phone();
        ((EditText) reg.findViewById(R.id.et_regnum)).setText(phone);
        TextView getyzm = reg.findViewById(R.id.tv_getyzm);
        Me.tap(getyzm);
        // the tap does not wait for the code to be sent
        StandIn.idleUntil(() -> ("已向" + phone + "发送验证码，请及时查看").equals(Me.toast()), 5000);
        assertFalse(getyzm.isClickable());

        // smsCode gives the code sent to this number, letting the test enter a wrong code first
        // and then the right one.
        String code = StandIn.smsCode(phone);
        ((EditText) reg.findViewById(R.id.et_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) reg.findViewById(R.id.et_regpw)).setText("abc12345");
        // The code typed just above is chosen to differ from the real one, 111111 when the real
        // code is 000000 and 000000 otherwise; registering with it must toast 验证码错误 and leave the
        // screen open.
        Me.tap(reg.findViewById(R.id.btn_reg));
        StandIn.idleUntil(() -> "验证码错误".equals(Me.toast()), 5000);
        assertFalse(reg.isFinishing());

        ((EditText) reg.findViewById(R.id.et_yzm)).setText(code);
        Match.tap(reg.findViewById(R.id.btn_reg));
        // Success is seen on the tab: registration logs the user in, and the profile's phone line
        // reads 手机号 | followed by the number.
        StandIn.idleUntil(() -> text(R.id.tv_phone).equals("手机号 | " + phone), 5000);
        assertTrue(reg.isFinishing());
        assertEquals(View.VISIBLE, v(R.id.ll_wo).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_login).getVisibility());
        // A new user has no nickname, which the tab shows as 未设置.
        assertEquals("未设置", text(R.id.tv_username));
    }

    @Test
    public void logInRefusesAWrongPasswordThenShowsTheProfile() throws Exception {
        a = Me.activity();
        String phone = Me.phone();
        StandIn.registerAndLogin(a, phone, "abc12345");
        // Blanking the stored token brings the fragment up logged out although the account exists,
        // so the log-in form can be exercised.
        zz.sugar_setSharedPreferencesEditor(a, "token", Collections.singletonList(""));
        wo = Me.host(a);
        assertEquals(View.VISIBLE, v(R.id.ll_login).getVisibility());
        EditText num = v(R.id.et_num);
        EditText pw = v(R.id.et_pw);
        // Ten digits, so the phone check refuses it before the password is looked at.
        num.setText("1380013800");
        pw.setText("abc12345");
        Me.tap(v(R.id.btn_login));
        assertEquals("请填写正确手机号", Me.toast());
        num.setText(phone);
        // All digits, which the password rule in the next toast forbids.
        pw.setText("12345678");
        Me.tap(v(R.id.btn_login));
        assertEquals("8-16位数字字母混合,不能全为数字,不能全为字母,首位不能为数字", Me.toast());
        // Well-formed but not the registered password, so it reaches the server and is refused
        // there; the request does not block the tap, hence the poll.
        pw.setText("abc12399");
        Me.tap(v(R.id.btn_login));
        StandIn.idleUntil(() -> "手机号或密码错误".equals(Me.toast()), 5000);
        assertEquals(View.VISIBLE, v(R.id.ll_login).getVisibility());

        pw.setText("abc12345");
        Me.tap(v(R.id.btn_login));
        StandIn.idleUntil(() -> text(R.id.tv_phone).equals("手机号 | " + phone), 5000);
        assertEquals("登录成功", Me.toast());
        assertEquals(View.GONE, v(R.id.ll_login).getVisibility());
        assertNotEquals("", Get_User_Id_Name.get_User_Token(a));
    }

    @Test
    public void pullToRefreshShowsTheServersNicknameAndBadges() throws Exception {
        loggedIn();
        assertEquals("未设置", text(R.id.tv_username));
        assertEquals(R.mipmap.wcs, Me.bg(v(R.id.tv_hxcs)));
        assertEquals(R.mipmap.wrz, Me.bg(v(R.id.tv_grrz)));
        // meanwhile the user's nickname and certification were set elsewhere
        StandIn.post(UrlConfig.check_nickname, "token", token, "nickname", "小红");
        StandIn.post(UrlConfig.Macth_Urlroot + UrlConfig.personal_renzheng + token + "/", "name", "李红", "school", "实验小学");

        // Until the pull the screen keeps the values from the first load, as the assertions above
        // show; the refresh must fetch both changes.
        Me.pull(v(R.id.swipeRefreshLayout));
        StandIn.idleUntil(() -> text(R.id.tv_username).equals("小红"), 5000);
        assertEquals(R.mipmap.yrz, Me.bg(v(R.id.tv_grrz)));
        // Only the certification badge changes; tv_hxcs stays on wcs because nothing was posted
        // for it.
        assertEquals(R.mipmap.wcs, Me.bg(v(R.id.tv_hxcs)));
    }

    @Test
    public void changeNicknameRefusesAnEmptyOrLongOne() throws Exception {
        loggedIn();
        Me.tap(v(R.id.iv_editname));
        assertEquals(View.VISIBLE, v(R.id.ll_checkname).getVisibility());
        // The checks run in order, empty first and then length over 8 characters; nine characters
        // is the shortest input that trips the second.
        Me.tap(v(R.id.iv_updatename));
        assertEquals("昵称不能为空！", Me.toast());
        ((EditText) v(R.id.et_newnickname)).setText("一二三四五六七八九");
        Me.tap(v(R.id.iv_updatename));
        assertEquals("昵称不得多于8位！", Me.toast());
        ((EditText) v(R.id.et_newnickname)).setText("小明");
        Me.tap(v(R.id.iv_updatename));
        // The edit row hides at once, before the server answers, so the new name is polled for.
        assertEquals(View.GONE, v(R.id.ll_checkname).getVisibility());
        StandIn.idleUntil(() -> text(R.id.tv_username).equals("小明"), 5000);
        assertEquals("小明", userinfo("nickname"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndReplacesTheOldOne() throws Exception {
        a = Me.activity();
        // No loggedIn here because an avatar must exist on the server before the fragment is first
        // hosted.
        token = StandIn.registerAndLogin(a, Me.phone(), "abc12345");
        File pic = picture();
        // the user already has an avatar
        Map<String, String> p = new HashMap<>();
        p.put("token", token);
        p.put("old_img", "");
        // Uploading directly with an empty old_img gives the user an avatar up front; its filename
        // is kept to compare with the new one.
        String old = new JSONObject(UploadUtil.post(UrlConfig.BaseURL + UrlConfig.update_img, p,
                Collections.singletonMap("img", pic))).getString("filename");
        wo = Me.host(a);
        // Waits until entry 7 of user_info equals the uploaded filename, showing the fragment has
        // stored the loaded profile.
        StandIn.idleUntil(() -> zz.sugar_getSharedPreferences(a, "user_info", 7).equals(old), 5000);

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the camera writes temp.jpg into the picture cache through the FileProvider (whose roots are
        // cached from the first test that used it: each test has its own folders)
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Me.tap(v(R.id.iv_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
        // The camera intent is only recorded, so the test feeds its result back by hand.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.talrovan.nationaleducationcup.fileprovider", out.getAuthority());
        // the user cancels the camera: no crop screen
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        Me.idle();
        // A cancelled camera result gives only the 取消相机 toast and leads to no crop screen.
        assertEquals("取消相机", Me.toast());
        // Drains what is left of the recorded start requests; each one must be a permission
        // request, never a crop screen.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.intent.getAction());   // the update check's
        }

        Me.tap(v(R.id.iv_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked picture comes back as a file URI in the result's data, as a gallery would
        // return it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Me.idle();

        // Picking leads to a crop screen started for result; the test opens it itself from the
        // same intent.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        PreviewActivity preview = Me.open(PreviewActivity.class, crop.intent);
        preview.findViewById(R.id.btn_right).performClick();
        preview.findViewById(R.id.btn_crop_y).performClick();
        // The upload runs while the crop screen is open and it finishes only after the server
        // answers, so up to ten seconds are allowed.
        StandIn.idleUntil(preview::isFinishing, 10000);
        assertEquals("头像上传成功", Me.toast());
        Intent result = shadowOf(preview).getResultIntent();
        // Hands the crop screen's result back to the fragment, as the system would on its return.
        shadowOf(a).receiveResult(crop.intent, shadowOf(preview).getResultCode(), result);
        Me.idle();

        String now = userinfo("avatar");
        assertNotEquals(old, now);
        // pic_data holds the JSON the upload returned; its filename must be the avatar the server
        // now lists.
        assertEquals(now, new JSONObject(result.getStringExtra("pic_data")).getString("filename"));
        // the new picture is served at its URL; the old one, sent as old_img, is gone
        assertNotEquals("{131452777}", Me.get(UrlConfig.Macth_Urlroot + UrlConfig.Url_avatar + now));
        assertTrue("the old avatar is still served", Me.get(UrlConfig.Macth_Urlroot + UrlConfig.Url_avatar + old).equals("{131452777}"));
    }

    @Test
    public void certificationFormMarksTheUserCertifiedSeenInTheBadgeAfterClosing() throws Exception {
        loggedIn();
        assertEquals(R.mipmap.wrz, Me.bg(v(R.id.tv_grrz)));
        Me.tap(v(R.id.ll_hxrz));
        RenZheng_Activity rz = Rec.next(a, RenZheng_Activity.class);
        String url = UrlConfig.Macth_Urlroot + UrlConfig.personal_renzheng + token + "/";
        // The certification page is loaded with the user's token in its URL.
        assertEquals(url, Me.loaded(rz.findViewById(R.id.web_hxrz)));
        assertTrue(Me.get(url).contains("<form method=\"post\">"));
        // the page's form as the WebView sends it
        assertTrue(StandIn.post(url, "name", "张三", "school", "实验小学").contains("已认证"));

        // The badge is checked only after closing the screen with its left button, and is polled
        // for since it updates from the server.
        rz.findViewById(R.id.btn_left).performClick();
        assertTrue(rz.isFinishing());
        StandIn.idleUntil(() -> Me.bg(v(R.id.tv_grrz)) == R.mipmap.yrz, 5000);
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        loggedIn();
        Me.tap(v(R.id.btn_exit));
        assertEquals(View.VISIBLE, v(R.id.ll_exit).getVisibility());
        // btn_no only hides the confirmation row; the user stays logged in.
        Me.tap(v(R.id.btn_no));
        assertEquals(View.GONE, v(R.id.ll_exit).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_wo).getVisibility());
        Me.tap(v(R.id.btn_exit));
        Me.tap(v(R.id.btn_yes));
        assertEquals("退出登录成功", Me.toast());
        assertEquals(View.VISIBLE, v(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_wo).getVisibility());
        // Logging out empties the stored token as well as switching the views.
        assertEquals("", Get_User_Id_Name.get_User_Token(a));
    }

    @Test
    public void shopRowOpensTheServersShopPage() throws Exception {
        loggedIn();
        // The shop row becomes visible after loading, so it is waited for before the tap.
        StandIn.idleUntil(() -> v(R.id.ll_yzsc).getVisibility() == View.VISIBLE, 5000);
        Me.tap(v(R.id.ll_yzsc));
        YiZhiShop_Activity shop = Rec.next(a, YiZhiShop_Activity.class);
        // The page address comes from the YiZhiurl extra, and the WebView must load exactly that.
        String url = shop.getIntent().getStringExtra("YiZhiurl");
        assertEquals(url, Me.loaded(shop.findViewById(R.id.web_yzsc)));
        // The shop's WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) shop.findViewById(R.id.web_yzsc)).getSettings().getMixedContentMode());
        assertTrue(Me.get(url).contains("九连环"));
    }

    @Test
    public void h5LinksListTheServersOpenOnesAndARowOpensItsPage() throws Exception {
        loggedIn();
        ListView h5 = v(R.id.h5ll);
        // The adapter is set once the list arrives; the two rows are the open links the server
        // lists.
        StandIn.idleUntil(() -> h5.getAdapter() != null, 5000);
        assertEquals(2, h5.getAdapter().getCount());
        View row = h5.getAdapter().getView(1, null, h5);
        assertEquals("趣味知识问答", ((TextView) row.findViewById(R.id.tvbiaoti)).getText().toString());
        // a row view recycled for another position shows that position
        View recycled = h5.getAdapter().getView(0, row, h5);
        assertEquals("益智作品征集", ((TextView) recycled.findViewById(R.id.tvbiaoti)).getText().toString());
        // The row for position 1 is rebuilt from a view recycled through position 0 before the
        // click, so the click goes through a reused view.
        row = h5.getAdapter().getView(1, recycled, h5);
        h5.performItemClick(row, 1, 1);
        XinH5WebActivity page = Rec.next(a, XinH5WebActivity.class);
        assertEquals("趣味知识问答", page.getIntent().getStringExtra("title"));
        // The page URL is the url extra with the token and a slash appended.
        String url = page.getIntent().getStringExtra("url") + token + "/";
        assertEquals(url, Me.loaded(page.findViewById(R.id.web_shudu)));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.web_shudu)).getSettings().getMixedContentMode());
        assertTrue(Me.get(url).contains("341"));
    }

    @Test
    public void refereeTrainingOpensItsColumnList() throws Exception {
        loggedIn();
        Me.tap(v(R.id.ll_caipanpeixun));
        LanMuListActivity column = Rec.next(a, LanMuListActivity.class);
        // The column's id and name travel as the lmid and lmmc extras; the list then loads its two
        // entries.
        assertEquals("5e7af453f63d6704d6a5f427", column.getIntent().getStringExtra("lmid"));
        assertEquals("裁判培训", column.getIntent().getStringExtra("lmmc"));
        RecyclerView list = column.findViewById(R.id.cungao_recycler);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2, 5000);
    }

    @Test
    public void avatarUploadTheServerRefusesOrWithNoNetworkEndsTheCropScreen() throws Exception {
        StandIn.start();
        a = Me.activity();
        File pic = picture();
        // a log-in the server no longer knows (it has started afresh since)
        zz.sugar_setSharedPreferencesEditor(a, "token", Collections.singletonList("0123456789abcdef"));
        // The crop screen is opened directly with the picture as its data, skipping the picker.
        Intent crop = new Intent(a, PreviewActivity.class).setData(Uri.fromFile(pic));
        PreviewActivity refused = Me.open(PreviewActivity.class, crop);
        refused.findViewById(R.id.btn_crop_y).performClick();
        StandIn.idleUntil(refused::isFinishing, 10000);
        assertEquals("头像上传失败", Me.toast());
        // A refused upload still returns a result, with pic_data set to an empty string.
        assertEquals("", shadowOf(refused).getResultIntent().getStringExtra("pic_data"));

        // With no active network the error toast and the finish are asserted straight after the
        // tap, with no poll, unlike the refused upload above.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PreviewActivity offline = Me.open(PreviewActivity.class, crop);
        offline.findViewById(R.id.btn_crop_y).performClick();
        assertEquals("网络错误！", Me.toast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void onADeadNetworkTheTabAndRegistrationSaySo() throws Throwable {
        StandIn.start();
        a = Me.activity();
        RecyclerView feed = a.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> feed.getAdapter().getItemCount() == 12, 10000);   // 首页 has loaded
        String error = a.getString(R.string.error_net);
        // The block runs with the network dead; toasts are reset first so only errors raised
        // inside count.
        StandIn.deadNetwork(() -> {
            ShadowToast.reset();
            wo = Me.host(a);
            StandIn.idleUntil(() -> error.equals(Me.toast()), 5000);
            // The half-second sleep and the idle give any late callback time to set the list's
            // adapter before checking that none did.
            Thread.sleep(500);
            Me.idle();
            assertNull(((ListView) v(R.id.h5ll)).getAdapter());

            Me.tap(v(R.id.tv_click_reg));
            RegisterActivity reg = Rec.next(a, RegisterActivity.class);
            ((EditText) reg.findViewById(R.id.et_regnum)).setText(Me.phone());
            ((EditText) reg.findViewById(R.id.et_yzm)).setText("123456");
            ((EditText) reg.findViewById(R.id.et_regpw)).setText("abc12345");
            ShadowToast.reset();
            Me.tap(reg.findViewById(R.id.btn_reg));
            StandIn.idleUntil(() -> error.equals(Me.toast()), 5000);
            // A failed request keeps the register screen open for another try.
            assertFalse(reg.isFinishing());
        });
    }
}
