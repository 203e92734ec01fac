/*
 * Bundles independent Android helpers behind the ZhangZhen_ interface. They cover HTTP GET and
 * POST returning bodies as strings, JSON parsing into a callback, device identifier lookup,
 * network type and availability, Wi‑Fi name, screen size, folder creation and asset reading. A
 * list of strings is kept in SharedPreferences under keys z0, z1 and so on. The shared state is
 * the static loginInfo, which every preference read or write replaces, and the editor field. The
 * three HTTP methods drain their responses through readStream.
 */
package lin.jiu.zz.lin_library.server.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lin.jiu.zz.lin_library.server.ZhangZhen_;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能：网络请求、设备信息、键值对存储等工具方法
 */
public class ZhangZhen_Impl implements ZhangZhen_ {
    /**
     * 最近一次打开的键值对存储
     */
    public static SharedPreferences loginInfo;

    /**
     * Holds the editor of the latest write; each sugar_setSharedPreferencesEditor call replaces
     * it.
     */
    private SharedPreferences.Editor loginEditor;


    /**
     * 功能：读取assets文件夹中文件裂变
     * sugar_
     *
     * @param context .
     * @param name    .
     * @return 返回文件里的字符串
     * @throws Exception .
     */
    public String get_Assets(Context context, String name) throws Exception {
        String results = "";
        InputStream inputStream = context.getAssets().open(name);
        //当第一次读时，会将这个东西装满，最多装的字节个数为数组的长度
        int len = inputStream.available();
        byte[] b = new byte[len];
        //b为数据缓冲区
        inputStream.read(b);
        // The bytes are decoded as UTF-8 whatever the platform charset is, unlike the HTTP methods
        // below, which use the default charset.
        results = new String(b, "utf-8");
        inputStream.close();
        return results;

    }


    /**
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake .
     * @return .
     * @throws Exception .
     */
    public String sugar_HttpGet(String urlmake) throws Exception {
        //带有Get方式提交的内容
        String strReturn = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlmake);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            //设置连接建立的超时时间
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false); // 不使用Cache
            //返回值为2xx说明连接成功
            if (conn.getResponseCode() / 100 == 2) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] bs = readStream(in);
                strReturn = new String(bs);
            } else {
                //未设置 。
                strReturn = "{131452777}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures such as a malformed URL or a timeout are printed and become "" instead of
            // being thrown. Callers therefore see a body, the marker, or "". An empty 2xx body
            // also gives "".
            strReturn = "";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return strReturn;
    }

    /**
     * 包涵功能
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake 输入头
     * @param param   输入参数
     * @return .
     * @throws Exception .
     */
    public String sugar_HttpGetMap(String urlmake, Map<String, String> param) throws Exception {
        //带有Get方式提交的内容
        String strReturn = "";

        //存放参数
        StringBuilder sb = new StringBuilder();
        //标记参数
        int signTag = 0;
        //拼接请求参数
        for (String key : param.keySet()) {
            // Builds key=value pairs joined by &, URL-encoding only the values as UTF-8. For
            // example, {a: "x y", b: "1"} becomes a=x+y&b=1, in the map's iteration order. A null
            // value is concatenated into the text "null" before encoding.
            if (signTag == 0) {
                sb.append(key + "=");
                sb.append(URLEncoder.encode("" + param.get(key), "UTF-8"));
                signTag++;
            } else {
                sb.append("&" + key + "=");
                sb.append(URLEncoder.encode("" + param.get(key), "UTF-8"));
            }

        }
        HttpURLConnection conn = null;
        try {

            // The query is always appended after ?, so an empty map yields the URL followed by a
            // bare ?. The connect timeout here is 3000 ms, not the 5000 ms used by sugar_HttpGet.
            String urlGEt = urlmake + "?" + sb.toString();
            URL url = new URL(urlGEt);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            //设置连接建立的超时时间
            conn.setConnectTimeout(3000);
            conn.setUseCaches(false); // 不使用Cache
            //返回值为2xx说明连接成功
            if (conn.getResponseCode() / 100 == 2) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] bs = readStream(in);
                strReturn = new String(bs);
            } else {
                strReturn = "{131452777}";
            }

        } catch (Exception e) {
            e.printStackTrace();
            strReturn = "";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return strReturn;
    }

    /**
     * 功能：HttpPost方式 获取数据
     *
     * @param path   .
     * @param params .
     * @return .
     * @throws Exception .
     */
    public String sugar_HttpPost(String path, Map<String, String> params) throws Exception {
        // Unlike the GET helpers, exceptions here reach the caller. Only status 200, not other 2xx
        // codes, returns the body; any other status returns the same marker string.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        //请求内容
        // 1.创建一个StringBuilder对象
        StringBuilder sb = new StringBuilder();
        //标记参数
        int signTag = 0;
        //拼接请求参数
        for (String key : params.keySet()) {
            // Uses the same form encoding as sugar_HttpGetMap, but sends it as the request body
            // instead of a query string.
            if (signTag == 0) {
                sb.append(key + "=");
                sb.append(URLEncoder.encode("" + params.get(key), "UTF-8"));
                signTag++;
            } else {
                sb.append("&" + key + "=");
                sb.append(URLEncoder.encode("" + params.get(key), "UTF-8"));
            }

        }

        //2.往sb中存放需要提交的参数
        //3.调用sb.toString() 就是请求参数字符串了
        byte[] data = sb.toString().getBytes();

        conn.setRequestMethod("POST");
        //设置连接建立的超时时间
        conn.setConnectTimeout(5000);
        //设置允许输出
        conn.setDoOutput(true);
        //设置总修改内容的长度
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Content-Length is the byte count of data, which is exactly what gets written below.
        conn.setRequestProperty("Content-Length", String.valueOf(data.length));

        //设置向服务器写数据
        OutputStream outputStream = conn.getOutputStream();
        //把请求的参数内容发送给了服务器
        outputStream.write(data);

        String strReturn = "";
        // The first getResponseCode call finishes sending the body and reads the status; the
        // repeated call reuses that status.
        conn.getResponseCode();
        if (conn.getResponseCode() == 200) {
            //得到服务器返回的响应流
            InputStream inputStream = conn.getInputStream();
            byte[] datas = readStream(new BufferedInputStream(inputStream));
            strReturn = new String(datas);
        } else {
            //未设置 。
            strReturn = "{131452777}";
        }

        return strReturn;
    }

    /**
     * 功能:获得 用户 Android  设备唯一标识
     */
    @SuppressWarnings("static-access")
    public String sugar_androidIdentityCard(Context context) throws Exception {

        // 每一种常用方法获取标识,不能获取的返回 防止空指针错误为  （NULL,"",null 字符
        // ANDID,
        //  手机IMEI
        // WIFI MAC 地址
        //  SN
        // UUID
        // 上面依次进行嘗試 一直都没有拿到值為止
        // 简单说就是获取终端的身份证 。
        StringBuilder strBuilder = new StringBuilder();

        //所有返回内容前面添加一个S为標識
        strBuilder.append("S");


        // Tries sources in a fixed order (ANDROID_ID, device ID, Wi‑Fi MAC, SIM serial) and
        // returns at the first one with a value, falling back to a random UUID. The result is S,
        // then a source tag, then the value, with all colons removed. For example, a MAC of
        // ab:cd:ef gives SWIFIabcdef.
        String android_id = "";
        /**
         * 安卓ID
         */
        android_id = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // isEmpty returns true when a value is present, so this branch runs when an ANDROID_ID
        // exists.
        if (isEmpty(android_id)) {
            strBuilder.append("ANDID" + android_id);
            return strBuilder.toString().replace(":", "");
        }

        /**
         * 国际移动手机设备识别码
         */
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // 有IMEI值存在
        if (isEmpty(imei)) {
            strBuilder.append("IMEI" + imei);
            return strBuilder.toString().replace(":", "");
        }


        // WIFI MAC 地址
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        if (isEmpty(macAddress)) {
            strBuilder.append("WIFI" + macAddress);
            return strBuilder.toString().replace(":", "");
        }



        /**
         * SIM 卡序列号
         */
        TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serialNumber = tm1.getSimSerialNumber();
        if (isEmpty(serialNumber)) {
            strBuilder.append("SN" + serialNumber);
            return strBuilder.toString().replace(":", "");
        }

        // uuid 32位值
        String uuids = UUID.randomUUID().toString();
        // Drops the four hyphens of the 36-character UUID text, at positions 8, 13, 18 and 23,
        // leaving 32 hex digits. This fallback differs on every call.
        String uuid = (uuids.substring(0, 8) + uuids.substring(9, 13) + uuids.substring(14, 18)
                + uuids.substring(19, 23) + uuids.substring(24));
        strBuilder.append("UUID" + uuid);
        return strBuilder.toString().replace(":", "");

    }

    //  不为null、不为空且不是"null"字符串时返回 true
    private boolean isEmpty(String string) {
        boolean isEmpty = false;
        // The comparison is case-sensitive, so "NULL" counts as a value.
        if (string != null && !string.equals("") && !string.equals("null")) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    /*手机连接网络状态  非底层的
		     * 
		     * @param context
		     * @return -1：没有网络 
		     * @return 0：手机net网络
		     * @return 2：wifi网络
		     * */
    public int sugar_getAPNType(Context context) {
        // Starts at -1, so no active network, or an active type that is neither mobile nor Wi‑Fi,
        // returns -1.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        // Every mobile connection maps to 0, whatever its extra info.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = 0;
            } else {
                netType = 0;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        }
        return netType;
    }

    /**
     * 功能:保存信息存在手机上
     *
     * @param context
     * @param XmlName
     * @param infoes
     */
    public boolean sugar_setSharedPreferencesEditor(Context context, String XmlName, List<String> infoes) {
        // Opens the named file and replaces the static loginInfo, so later readers of that field
        // see this file.
        loginInfo = context.getSharedPreferences(XmlName, Context.MODE_APPEND);
        loginEditor = loginInfo.edit();

        //塞入值
        for (int i = 0; i < infoes.size(); i++) {
            // Entries are stored as z0, z1 and so on, in list order. Keys already in the file
            // beyond the list's size stay in place; for example, writing two items over an earlier
            // three leaves z2.
            loginEditor.putString("z" + i, infoes.get(i));
        }
        //是否保存成功
        boolean flag = false;
        try {
            // commit writes synchronously, and flag becomes true whenever commit does not throw.
            loginEditor.commit();
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 功能：获取键值对信息
     *
     * @param context .
     * @param XmlName .
     * @param item .
     * @return .
     */
    public String sugar_getSharedPreferences(Context context, String XmlName, int item) {
        //获取持久化数据
        //第一步　去除值
        loginInfo = context.getSharedPreferences(XmlName, Context.MODE_APPEND);
        // Reads key z plus item, e.g. item 1 reads z1, and returns "" when that key was never
        // stored.
        return loginInfo.getString("z" + item, "");
    }

    /**
     * sugar_获取手机宽高
     *
     * @param context
     * @return
     */
    public int[] sugar_get_width_height(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns {width, height} of the default display in pixels, in that order.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        return new int[]{screenWidth, screenHeight};
    }


    static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /*忽略验证 三方确认  信任所有主机-对于https*/
    private static void trustAllHosts() {
        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }

            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }
        }};

        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：打开https连接（系统的证书与主机名验证）
     *
     * @param path
     * @return
     */
    public HttpsURLConnection downFileConnection2(String path) throws Exception {
        URL url = new URL(path);

        // The cast throws ClassCastException for a non-https URL. No request is sent until the
        // caller connects or reads.
        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        return https;
    }

    public void sugar_getJson_ONE(String json, sugar_JsonCallback jsonCallback) throws Exception {

        JSONTokener jsonTokener = new JSONTokener(json);
        // nextValue parses only the first JSON value. The cast throws ClassCastException when that
        // value is an array or a primitive. The callback runs on the calling thread.
        JSONObject object = (JSONObject) jsonTokener.nextValue();
        jsonCallback.sugar_getJSON(object);
    }


    /**
     * @功能:判断当前网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            String apnName = "";
            if (info != null) {
                apnName = info.getTypeName().toLowerCase();
                if (!apnName.equals("wifi")) {

                    if (info.getExtraInfo() != null) {
                        String extraInfo = info.getExtraInfo();
                        String info_name = extraInfo.toLowerCase();

                        if (info_name.endsWith("wap")) {
                            apnName = "";
                        }
                        if (info_name.equals("ctwap")) {
                            apnName = "10.0.0.200";
                        } else {
                            if (info_name.endsWith("wap")
                                    && !info_name.equals("ctwap")) {
                                apnName = "10.0.0.172";
                            }
                        }

                    }
                } else {
                    apnName = "";
                }
                if (!apnName.equals("")) {
                    apnName.equals("wifi");
                }

                // flag is set only here: it is true when an active network is both available and
                // connected. Errors are printed and leave it false.
                if (info.isAvailable() && info.isConnected()) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /*创建文件夹*/
    public void sugar_createfile(String path) {
        try {
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                // mkdirs also creates missing parent folders. Its result and any exception are
                // discarded, so callers can check exists() themselves.
                fileDir.mkdirs();
            }

        } catch (Exception e) {
        }
    }

    /**
     * 功能：获取wifi   ssid
     */
    public String wifiName(Context context) throws Exception {
        String SSID = null;
        WifiManager mwifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mwifiManager.getWifiState();

        WifiInfo mWifiInfo = mwifiManager.getConnectionInfo();
        // Returns null when there is no connection info; otherwise it returns getSSID's text as
        // the platform gives it.
        if (mWifiInfo != null) {
            SSID = mWifiInfo.getSSID();
        }
        return SSID;

    }

    /**
     * Works the same as Tian_Impl's helper: it drains the stream in 1024-byte chunks until -1 and
     * closes the input stream before returning.
     */
    private static byte[] readStream(InputStream in) throws Exception {
        //定义一个字节数组输出流对象
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        //定义一个字节数组
        byte[] buffer = new byte[1024];
        int len = 0;
        //循环读取数据
        while ((len = in.read(buffer)) != -1) {
            //将数据写到输出流中
            out.write(buffer, 0, len);
        }
        //关闭流
        out.close();
        in.close();
        //将输出流转换成数组返回
        return out.toByteArray();
    }
}
