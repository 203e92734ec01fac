package lin.jiu.zz.lin_library.server;

import android.content.Context;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public interface ZhangZhen_ {

    /**
     * 功能：读取assets文件夹中文件裂变
     * sugar_
     *
     * @param context .
     * @param name    .
     * @return 返回文件里的字符串
     * @throws Exception .
     */
    String get_Assets(Context context, String name) throws Exception;

    /**
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake .
     * @return .
     * @throws Exception .
     */
    String sugar_HttpGet(String urlmake) throws Exception;

    /**
     * 包涵功能
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake 输入头
     * @param param   输入参数
     * @return .
     * @throws Exception .
     */
    String sugar_HttpGetMap(String urlmake, Map<String, String> param) throws Exception;

    /**
     * 功能：HttpPost方式 获取数据
     *
     * @param path   .
     * @param params .
     * @return .
     * @throws Exception .
     */
    String sugar_HttpPost(String path, Map<String, String> params) throws Exception;


    /**
     * 功能:获得 用户 Android  设备唯一标识
     */
    String sugar_androidIdentityCard(Context context) throws Exception;


    /**
     * 功能: 网络状态的
     *
     * @param context .
     * @returns 0  手机网络
     * @returns 2  wifi
     * @returns-1  无网络
     */
    int sugar_getAPNType(Context context);


    /**
     * 功能:保存信息存在手机上
     *
     * @param context
     * @param XmlName
     * @param infoes
     */
    boolean sugar_setSharedPreferencesEditor(Context context, String XmlName, List<String> infoes);


    /**
     * 功能：获取键值对信息
     *
     * @param context .
     * @param XmlName .
     * @param item .
     * @return .
     */
    String sugar_getSharedPreferences(Context context, String XmlName, int item);

    /**
     * sugar_获取手机宽高
     *
     * @param context
     * @return
     */
    int[] sugar_get_width_height(Context context);

    /**
     * 功能：验证https中信任所有的URL
     *
     * @param path
     * @return
     */
    HttpsURLConnection downFileConnection2(String path) throws Exception;

    void sugar_getJson_ONE(String json, sugar_JsonCallback jsonCallback) throws Exception;

    interface sugar_JsonCallback {
        void sugar_getJSON(JSONObject object) throws JSONException;
    }

    /**
     * @功能:判断当前网络是否可用
     */
    boolean isNetworkAvailable(Context context);
    /**
     * 功能：创建文件夹
     * @param path
     */
    void sugar_createfile(String path);
    /**
     * 功能：获取wifi   ssid
     */
    String wifiName(Context context) throws Exception;
}
