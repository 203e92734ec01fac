/*
 * Declares helpers for blocking HTTP requests, device identification, network state, screen size,
 * SharedPreferences storage, directory creation, asset reading and JSON parsing, implemented by
 * the class below. The JSON method passes its parsed object to a sugar_JsonCallback instead of
 * returning it. The two SharedPreferences methods work as a pair: values saved from a list are
 * read back one at a time by their list index.
 */
package com.tencent.liteav.demo.lvb.post;

import android.content.Context;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public interface ZhangZhen_ {

    /**
     * get请求
     * @return
     */
    public String sugar_HttpGet(String url) throws Exception ;

    public String sugar_HttpGetMap(String url, Map<String, String> map) throws Exception ;

    /** 
     * Post请求
     * @param url
     * @param map
     * @return
     */
    public String sugar_HttpPost(String url,Map<String, String> map) throws Exception;

    /**
     *  生成设备标识
     * @param context
     * @return
     * @throws Exception 
     */
    public String sugar_androidIdentityCard(Context context) throws Exception ;

    /**
     * 读取当前网络类型
     */
    public int sugar_getAPNType(Context context) ;

    public boolean sugar_setSharedPreferencesEditor(Context mContext,
        String sharedPreferencesName, List<String> list) ;
    
    
    public String sugar_getSharedPreferences(Context mContext,
        String sharedPreferencesName, int item) ;
    
    public int[] sugar_get_width_height(Context context) ;
    
    /**
     * Returns an https connection for the URL without connecting it, so the caller sets it up and
     * connects.
     */
    public HttpsURLConnection downFileConnection2(String apkurl) throws Exception ;
    
    public void sugar_getJson_ONE(String result,
        ZhangZhen_.sugar_JsonCallback getJSONFactory) throws Exception;
    
     /**
      * Receives the object parsed by sugar_getJson_ONE. A JSONException thrown while reading
      * fields propagates out of that method.
      */
     public interface sugar_JsonCallback{
        public void sugar_getJSON(JSONObject jsonObject) throws JSONException;
    }
     
     /**
      * 创建多层目录
      * @param path
      */
     public void sugar_createfile(String path) ;
     
     public String wifiName(Context context) throws Exception;

    public boolean isNetworkAvailable(Context mContext);

    public String get_Assets(Context mContext, String  datasource) throws Exception;
    
}
