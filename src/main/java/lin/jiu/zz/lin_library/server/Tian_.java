package lin.jiu.zz.lin_library.server;

public interface Tian_ {


    /**
     * 功能：HttpGet方式 获取数据
     *
     * @param urlmake 请求地址
     * @return 返回内容，非200时返回状态码
     * @throws Exception
     */
    String t_HttpGet(String urlmake) throws Exception;
}
