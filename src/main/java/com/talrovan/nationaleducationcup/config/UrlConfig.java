package com.talrovan.nationaleducationcup.config;

import com.qiniu.android.common.Zone;

/**
 * Addresses of the backend. Every member is derived from {@link #Host}, the one setting for the
 * server (system property "nec.server", by default the stand-in on this machine).
 */
public class UrlConfig {

    public static final String Host = System.getProperty("nec.server", "http://127.0.0.1:8765");

    /** API root: BaseURL + endpoint. */
    public static final String BaseURL = Host + "/api/";
    /** Site root for pictures and H5 pages (no trailing slash: the paths bring their own). */
    public static final String Macth_Urlroot = Host;

    public static final String version = "version";
    public static final String login = "user/login";
    public static final String register = "user/register";
    public static final String send_sms = "user/send_sms";
    public static final String get_userinfo = "user/info/";
    public static final String check_nickname = "user/check_nickname";
    public static final String update_img = "user/update_img";
    public static final String usertuantisai = "user/tuantisai/";
    public static final String system_info_shop = "system/shop";
    public static final String system_info_rotate = "system/rotate";
    public static final String cms_list = "cms/list";
    public static final String cms_list_detail = "cms/detail/";
    public static final String new_addmyRace = "race/my";
    public static final String new_addfifty = "race/fifty";
    public static final String race_three = "race/three";
    public static final String sea_racesubmit = "race/submit";
    public static final String mochi_three = "mochi/three";
    public static final String mochi_submit = "mochi/submit";
    public static final String mofang_three = "mofang/three";
    public static final String mofang_submit = "mofang/submit";
    public static final String huarongdao_three = "huarongdao/three";
    public static final String huarongdao_submit = "huarongdao/submit";
    public static final String qiniuyun_token = "qiniu/token";
    public static final String tengxunyun_token = "tengxun/token";

    /** Full URLs. */
    public static final String usergerensai = BaseURL + "user/gerensai/";
    public static final String system_infoh5 = BaseURL + "system/h5";
    public static final String url_shudu = Host + "/h5/shudu/";
    public static final String h5qqbadd = Host + "/h5/qiqiaoban/";
    /** Where uploaded videos are served: video_url_qiniuyun + key. */
    public static final String video_url_qiniuyun = Host + "/qiniu/file/";

    /** Paths under Macth_Urlroot. */
    public static final String Macth_rule_h5Url = "/h5/rule";
    public static final String personal_renzheng = "/h5/renzheng/";
    public static final String Url_avatar = "/uploads/avatar/";
    public static final String PicUrl_rotate = "/uploads/rotate/";
    public static final String PicUrl_mofang = "/uploads/mofang/";
    public static final String PicUrl_mochi = "/uploads/mochi/";
    public static final String PicUrl_huarongdao = "/uploads/huarongdao/";

    /** Milliseconds the SMS request may hold the screen. */
    public static final long timeout = 3000;

    /**
     * The Qiniu upload host, for Configuration.Builder.zone(...): form uploads go to
     * Host + "/qiniu/up", block uploads to Host + "/qiniu/up/mkblk/...". Always plain http, whatever
     * the configuration's useHttps says.
     */
    public static final Zone qiniuZone = new Zone() {
        @Override
        public synchronized String upHost(String upToken, boolean useHttps, String frozenDomain) {
            return Host + "/qiniu/up";
        }

        @Override
        public void frozenDomain(String upHostUrl) {
        }

        @Override
        public void preQuery(String token, QueryHandler complete) {
            complete.onSuccess();
        }

        @Override
        public boolean preQuery(String token) {
            return true;
        }
    };
}
