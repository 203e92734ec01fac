/*
 * Performs a blocking HTTP GET and returns the response as a string, using readStream to drain it.
 * A 200 status yields the body decoded with the platform default charset. Any other status yields
 * the status code as text, e.g. "404". Failures are printed and rethrown, and an opened connection
 * is disconnected in every case.
 */
package lin.jiu.zz.lin_library.server.impl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lin.jiu.zz.lin_library.server.Tian_;

/**
 * 功能: get  版本  tc ,json
 */
public class Tian_Impl implements Tian_ {


    /**
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake 请求地址
     * @return 返回内容，非200时返回状态码
     * @throws Exception
     */
    public String t_HttpGet(String urlmake) throws Exception {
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
            // getResponseCode sends the request and keeps the status, so the second call below
            // reuses it instead of sending another request.
            conn.getResponseCode();
            //返回值等于200说明连接成功
            if (conn.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] bs = Tian_Impl.readStream(in);
                strReturn = new String(bs);
            } else {
                strReturn = "" + conn.getResponseCode();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return strReturn;
    }


    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
     * input stream so the caller need not.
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
