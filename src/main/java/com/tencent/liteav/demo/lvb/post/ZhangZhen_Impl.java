/*
 * Implements the helper contract with blocking HttpURLConnection requests, Android system-service
 * lookups, SharedPreferences storage and asset reading. All three request methods use readStream
 * to drain a response into bytes, and each returns a fixed marker string when the status is not
 * accepted. The two GET methods catch exceptions and return an empty string, while the POST lets
 * them propagate. The two preference methods share the static loginInfo field, so each call
 * replaces the handle left by the previous call from any instance.
 */
package com.tencent.liteav.demo.lvb.post;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

import org.json.JSONObject;
import org.json.JSONTokener;

public  class ZhangZhen_Impl implements ZhangZhen_{

    /**
     * get请求
     * @return
     */
    public String sugar_HttpGet(String urlStr) throws Exception {
        // Stays empty if any step throws, because the catch below only logs. Callers therefore see
        // "" for a failed connection and the marker string for a non-2xx reply.
        String msg = "";
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setUseCaches(false);
            // Integer division groups statuses by hundreds. 200 and 204 give 2 and are read, while
            // 301 gives 3 and 404 gives 4, so both get the marker.
            if (urlConn.getResponseCode() / 100 == 2) {
                InputStream inStream = new BufferedInputStream(
                    urlConn.getInputStream());
                byte[] data = readStream(inStream);
                // Decodes with the platform default charset, not with any charset the response
                // declares.
                msg = new String(data);
            } else {
                msg = "{131452777}";//异常1
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Runs on success, failure and exception alike, so the connection is released even
            // when getResponseCode or reading throws.
            if(null!=urlConn)urlConn.disconnect();// 断开连接
        }
        return msg;
    }


    /**
     * get请求，参数拼接在url后
     * @return
     */
    public String sugar_HttpGetMap(String urlStr,Map<String, String> params) throws Exception {
        // Builds the query in the map's key iteration order, putting & before every pair except
        // the first; i only marks the first key. For {a: "x y", b: "1"} in that order the result
        // is a=x+y&b=1. Keys are appended unencoded, and a null value becomes the text null
        // through the +"" concatenation.
        StringBuilder data = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            if(i==0){
                data.append(key + "=");
                data.append(java.net.URLEncoder.encode(params.get(key)+"", "UTF-8"));
                i++;
            }else{
                data.append("&" + key + "=");
                data.append(java.net.URLEncoder.encode(params.get(key)+"", "UTF-8"));
            }
        }

        String msg = "";
        HttpURLConnection urlConn = null;
        try {
            // An empty map still appends the question mark, so the request goes to urlStr followed
            // by a bare ?.
            String url=urlStr+"?"+data.toString();
            URL url1 = new URL(url);
            urlConn = (HttpURLConnection) url1.openConnection();
            urlConn.setRequestMethod("GET");
            // Uses a 3-second connect timeout, shorter than the 5 seconds of the other two
            // requests; none of the three sets a read timeout.
            urlConn.setConnectTimeout(3 * 1000);
            urlConn.setUseCaches(false);
            if (urlConn.getResponseCode() / 100 == 2) {
                InputStream inStream = new BufferedInputStream(
                    urlConn.getInputStream());
                byte[] data1 = readStream(inStream);
                msg = new String(data1);
            } else {
                msg = "{131452777}";//异常1
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(null!=urlConn)urlConn.disconnect();// 断开连接
        }
        return msg;
    }

    /**
     * Post请求
     * @param url
     * @param params
     * @return
     */
    public String sugar_HttpPost(String url, Map<String, String> params) throws Exception {
        // This method has no try block, unlike the GET helpers. A malformed URL, a failed connect
        // or a read error reaches the caller as an exception.
        String msg = "";
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
            .openConnection();
        // Encodes the body the same way sugar_HttpGetMap encodes its query, with key order
        // following the map.
        StringBuilder data = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            if(i==0){
                data.append(key + "=");
                data.append(java.net.URLEncoder.encode(params.get(key)+"", "UTF-8"));
                i++;
            }else{
                data.append("&" + key + "=");
                data.append(java.net.URLEncoder.encode(params.get(key)+"", "UTF-8"));
            }
        }
        // Content-Length is taken from this byte array, so it matches what is written even if a
        // key holds non-ASCII characters.
        byte[] entity = data.toString().getBytes();//生成实体数据
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(5 * 1000);
        // setDoOutput has to come before getOutputStream, otherwise the connection will not supply
        // an output stream.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
        OutputStream outStream = conn.getOutputStream();
        outStream.write(entity);
        conn.getResponseCode();
        // Only exactly 200 is read here, so a 201 or 204 that the GET helpers accept returns the
        // marker string instead.
        if (conn.getResponseCode() == 200) {
            InputStream inStream = new BufferedInputStream(
                conn.getInputStream());
            byte[] data1 = readStream(inStream);
            msg = new String(data1);
        } else {
            msg = "{131452777}";
        }
        return msg;
    }
    /**
     *  生成设备标识
     * @param context
     * @return
     */
    public String sugar_androidIdentityCard(Context context) throws Exception {
        // Builds "S", then a source tag, then the first value with content from Android ID, device
        // ID, Wi-Fi MAC address and SIM serial, tried in that order. Every colon is removed.
        // isEmpty is true when a value has content, so each if returns on the first hit. For
        // example, a MAC of aa:bb:cc:dd:ee:ff becomes SWIFIaabbccddeeff.
        String uuid = "";
        StringBuilder sb=new StringBuilder();
        sb.append("S");
            uuid=Settings.Secure.getString(context.getContentResolver(), "android_id");
        if(isEmpty(uuid)){
            return sb.append("ANDID").append(uuid).toString().replace(":", "");
        }
        uuid =((TelephonyManager)(context.getSystemService(context.TELEPHONY_SERVICE))).getDeviceId();
        if(isEmpty(uuid)){
            return sb.append("IMEI").append(uuid).toString().replace(":", "");
        }
        uuid = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if(isEmpty(uuid)){
            return sb.append("WIFI").append(uuid).toString().replace(":", "");
        }
        uuid = ((TelephonyManager)(context.getSystemService(context.TELEPHONY_SERVICE))).getSimSerialNumber();
        if(isEmpty(uuid)){
            return sb.append("SN").append(uuid).toString().replace(":", "");
        }
        // Fallback for when all four sources are empty. A new random UUID is made on every such
        // call, so this identifier is not stable across calls.
        uuid = UUID.randomUUID().toString();
        // Drops the four hyphens of the 36-character UUID text at positions 8, 13, 18 and 23,
        // leaving 32 hex digits. The result is SUUID followed by those 32 characters.
        uuid = uuid.substring(0, 8)+uuid.substring(9, 13)+uuid.substring(14, 18)+uuid.substring(19, 23)+uuid.substring(24);
        return sb.append("UUID").append(uuid).toString().replace(":", "");
    }


    /**
     * 读取当前网络类型
     */
    public int sugar_getAPNType(Context context){
        // Returns -1 when there is no active network, 0 for mobile, 2 for Wi-Fi, and -1 for any
        // other active type such as Ethernet. 1 is never returned.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            "cmnet".equalsIgnoreCase(networkInfo.getExtraInfo());
            netType = 0;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        }
        return netType;
    }
    /**
     *
     * @param mContext
     * @param sharedPreferencesName 文件名称
     * @param list 数据集合
     */
    public  boolean sugar_setSharedPreferencesEditor(Context mContext,String sharedPreferencesName,List<String> list){
         // Stores list item a under key z + a, so index 0 goes to z0, and
         // sugar_getSharedPreferences with item 0 reads it back. Keys are only added or
         // overwritten, never cleared: after saving three items and then two, z2 still holds the
         // value from the first save.
         loginInfo = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_APPEND);
         loginEditor = loginInfo.edit();
        for(int a=0;a<list.size();a++){
            loginEditor.putString("z"+a, list.get(a));//名字z从0开始
        }
        // Becomes true once commit returns without throwing. The boolean that commit itself
        // returns is not checked, so a write that commit reports as failed still yields true.
        boolean result=false;
            try {
                loginEditor.commit();//提交
                result=true;
            } catch (Exception e) {
            }
        return result;
    } 
    /**
     * Static, so all instances share it, and every call to either preference method replaces it.
     * loginEditor belongs to each instance and is set only by the save method.
     */
    public static SharedPreferences loginInfo;
    private SharedPreferences.Editor loginEditor;
    
    public String sugar_getSharedPreferences(Context mContext,String sharedPreferencesName,int item){
        loginInfo = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_APPEND);
        // Returns "" both when the preferences file is missing and when key zN is absent.
        return loginInfo.getString("z"+item, "");//这个""是没该文件时，返回""
    }
    
    public int[] sugar_get_width_height(Context context) {
        WindowManager mWm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        // Index 0 holds the width and index 1 the height, both read from the default display.
        return new int[]{mWm.getDefaultDisplay().getWidth(),
            mWm.getDefaultDisplay().getHeight()};
    }

    public HttpsURLConnection downFileConnection2(String Url) throws Exception{ 
        URL myURL = new   URL(Url);
        // openConnection does not connect, so the caller configures and connects the returned
        // object. The cast fails with ClassCastException for an http URL, because that yields a
        // plain HttpURLConnection.
        HttpsURLConnection conn = (HttpsURLConnection)myURL.openConnection();
        return conn;
    }
    
    /**
     * 捕获https时的异常，
     * 
     */
    private static void trustAllHosts(){
    	// Create a trust manager that does not validate certificate chains
    	TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
    		
    		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
    			return new java.security.cert.X509Certificate[] {};
    		}
    		
    		public void checkClientTrusted(X509Certificate[] chain,
    				String authType) throws CertificateException {
    		}
    		
    		public void checkServerTrusted(X509Certificate[] chain,
    				String authType) throws CertificateException {
    		}
    	} };
    	// Install the all-trusting trust manager
    	try {
    		SSLContext sc = SSLContext.getInstance("TLS");
    		sc.init(null, trustAllCerts, new java.security.SecureRandom());
    		HttpsURLConnection
	    		.
	    		setDefaultSSLSocketFactory
	    		(sc.getSocketFactory());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }
    /**
	* Accepts every host name.
	*/
	static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

		
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
		};
    

	/**
	 * 把String转换成json
	 * @param result
	 * @param getJSONFactory
	 * @throws Exception 
	 */
	public void sugar_getJson_ONE(String result,sugar_JsonCallback getJSONFactory) throws Exception{
		// JSONTokener.nextValue parses the first JSON value in result, and the cast requires it to
		// be an object. Text starting with [ fails with ClassCastException, and text that is not
		// JSON fails with JSONException, before the callback runs. The callback runs once,
		// synchronously, on the calling thread.
		getJSONFactory.sugar_getJSON((JSONObject) new JSONTokener(result).nextValue());
	}
	
	// true when the string has content
	private boolean isEmpty(String string){
		// The literal text null also counts as no content, besides null and "". A source that
		// returns "null" is therefore skipped in sugar_androidIdentityCard.
		return string!=null&&!string.equals("")&&!string.equals("null");
	}

    /**
     * 判断网络是否可用
     * @param mContext
     * @return
     */
    public boolean isNetworkAvailable(Context mContext) {
        // Stays false when there is no active network or any lookup throws. The result depends
        // only on isAvailable and isConnected of the active network.
        boolean bo=false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                String netType = networkInfo.getTypeName().toLowerCase();
                String proxyHost = "";
                if (!"wifi".equals(netType)) {
                    String extraInfo = networkInfo.getExtraInfo();
                    if (extraInfo != null) {
                        extraInfo = extraInfo.toLowerCase();
                        boolean isWap = extraInfo.endsWith("wap");
                        if (extraInfo.equals("ctwap")) {
                            proxyHost = "10.0.0.200";
                        } else if (isWap && !"ctwap".equals(extraInfo)) {
                            proxyHost = "10.0.0.172";
                        }
                    }
                }
                if (!proxyHost.equals("")) {
                    "wifi".equals(netType);
                }

                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                     bo = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bo;
    }
    /**
     * 创建文件目录
     * @param fp
     */
    public void sugar_createfile(String fp) {
        try {
            // mkdirs creates every missing parent, so a/b/c works when only a exists. Its boolean
            // result is ignored and any exception is caught silently, so the caller cannot tell
            // whether the directory now exists.
            File file = new File(fp);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }

    }

    
    /**
     * 得到wifi的wifiName
     */
    public String wifiName(Context context) throws Exception {
        String name = "";
        WifiManager wifiManager = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiState();
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null rather than "" when getConnectionInfo gives no info, so callers must handle
        // null as well as whatever SSID text the platform reports.
        name = info != null ? info.getSSID() : null;
        return name;
    }

    /**
     * Drains the stream in chunks of up to 1024 bytes until read returns -1, then closes both
     * streams. A 2500-byte body arrives as 1024, 1024 and 452 bytes, or in smaller pieces if the
     * stream returns less per read.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outstr.write(buffer, 0, len);
        }
        outstr.close();
        inStream.close();
        return outstr.toByteArray();
    }

    /**
     * 读取本地Assets里的txt
     * @param mContext
     * @param datasource
     * @return
     * @throws Exception
     */
    public String get_Assets(Context mContext,String datasource) throws Exception{
        String result="";
        InputStream open;
        AssetManager assetManager = mContext.getAssets();//获得assets资源
        open = assetManager.open(datasource);
        // Sizes the buffer from available() and fills it with a single read call, then decodes the
        // bytes as UTF-8.
        int lenght = open.available();//获得流的长度
        byte[] buffer=new byte[lenght];
        open.read(buffer);
        result=new String(buffer,"utf-8");
        open.close();
        return  result;
    }
    
}
