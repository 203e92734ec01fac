/*
 * Checks a server for a newer app build and, if the reported version string differs from the
 * installed one, shows an update dialog that downloads the APK to PATH1 and opens the package
 * installer. hello() starts a background HandlerThread whose GiraffeHandler runs dialog().
 * dialog() fetches JSON from url, turns it into a DaPao with jx_apk_url and builds a
 * Giraffe_AlertDialog. Pressing the positive button runs MyThreads, whose down_file streams the
 * file and posts status codes through sendMsg to zyb_handler. zyb_handler updates jcgx_pb and grb,
 * restores the buttons on failure and launches the installer at the end, using views and byte
 * counts that the dialog callbacks and down_file store in shared fields.
 */
package lin.jiu.zz.lin_library.giraffe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import lin.jiu.zz.lin_library.R;
import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class GX {
    private Context context = null;
    private View view = null;
    private String url = null;

    private GiraffeHandler giraffehandler = null;
    private Map<String , String> params;
    private ProgressBar jcgx_pb;
    private Giraffe_RoundProgressBar grb;
    private LinearLayout jcgx_buttons;
    private int jcgx_fileSize;
    private int jcgx_downLoadFileSize;
    /**
     * Static, so every GX shares one target path. Each constructor call overwrites it with its
     * path argument, and the delete in MyThreads, the download and the installer launch all read
     * it.
     */
    public static String PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.catemap/client/map.apk";
    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /**
     * Looks up the round progress bar in the supplied view at once, so view must contain R.id.grb.
     * The linear progress bar and the button row arrive later, from the dialog callbacks.
     */
    public GX(Context context,View view,String path,Map<String , String> params,String url){
        this.context = context;
        this.view = view;
        PATH1 = path;
        this.params = params;
        this.url = url;
        this.grb = (Giraffe_RoundProgressBar) view.findViewById(R.id.grb);
    }

    /**
     * Each call starts a new HandlerThread named MyThread and posts one empty message to it, so
     * dialog() and its network request run off the caller's thread.
     */
    public void hello(){
        HandlerThread ht = new HandlerThread("MyThread");
        ht.start();
        giraffehandler= new GiraffeHandler(ht.getLooper());
        Message message = giraffehandler.obtainMessage();
        message.sendToTarget();
    }

    /**
     * Returns the installed versionName, which dialog() compares as text with the server's
     * version.
     */
    private String getVersionName() throws Exception{
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        return packInfo.versionName;
    }

    /**
     * Posts a bare status code with no Bundle attached, so case -1 reads a null error string.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        zyb_handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this GX. Codes: -1 failure, 0 download started, 1 chunk written, 2 finished, -2 show
     * the progress bar.
     */
    private Handler zyb_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
                // Messages are ignored once the handling thread has been interrupted.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case -1:
                            String error = msg.getData().getString("error");
                            // the dialog's views belong to the thread that built it
                            jcgx_buttons.post(new Runnable() {
                                public void run() {
                                    jcgx_pb.setVisibility(View.VISIBLE);
                                    jcgx_buttons.setVisibility(View.VISIBLE);
                                }
                            });
                            break;
                        case 0:
                            // The linear bar counts bytes, so its max is the content length. When
                            // the length is unknown (-1), only the round bar's percentage update
                            // is skipped.
                            jcgx_pb.setMax(jcgx_fileSize);
                            if (jcgx_fileSize > 0) {
                                // Percentage for the round bar, computed in long so large byte
                                // counts cannot overflow int: 512 of 2048 bytes gives 51200 / 2048
                                // = 25.
                                grb.setProgress((int) (jcgx_downLoadFileSize * 100L / jcgx_fileSize));
                            }
                            jcgx_pb.setProgress(jcgx_downLoadFileSize);
                            break;
                        case 1:
                            if (jcgx_fileSize > 0) {
                                grb.setProgress((int) (jcgx_downLoadFileSize * 100L / jcgx_fileSize));
                            }
                            jcgx_pb.setProgress(jcgx_downLoadFileSize);
                            break;
                        case 2:
                            // Opens the installer only if the downloaded file exists. NEW_TASK
                            // lets startActivity work even when context is not an Activity.
                            File file = new File(PATH1);
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file),
                                        "application/vnd.android.package-archive");
                                context.startActivity(intent);
                            }
                            break;
                        case -2:
                            jcgx_pb.setVisibility(View.VISIBLE);
                            break;
                    }

            }
            super.handleMessage(msg);
        }

    };

    public class MyThreads extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // Removes any earlier download so the new file starts empty. Only the first argument
            // is used as the URL.
            File file = new File(PATH1);
            if (file.exists()) {
                file.delete();
            }
            down_file(arg0[0]);
            return null;
        }
    }

    //下载文件方法
    public void down_file(String url1) {
        // Reads the HTTPS response in 1024-byte chunks into PATH1, keeping the total and running
        // byte counts in fields that zyb_handler reads. Any exception sends -1, and finally
        // disconnects the connection whenever one was opened.
        HttpsURLConnection conn = null;
        try {
            conn = zz_.downFileConnection2(url1);

            InputStream is = conn.getInputStream();

            // 获取到文件的大小

            jcgx_fileSize = conn.getContentLength();
            FileOutputStream fos = new FileOutputStream(PATH1);
            // 创建缓冲区

            byte buf[] = new byte[1024];
            jcgx_downLoadFileSize = 0;
            // Code 0 sets the bar's max before any chunk arrives.
            sendMsg(0);
            // 写入到文件中
            do {
                int numread = is.read(buf);
                // End of stream sends 2, which triggers the installer, before the loop exits.
                if (numread == -1) {
                    sendMsg(2);
                    break;
                }
                fos.write(buf, 0, numread);
                // 累计下载的文件大小
                jcgx_downLoadFileSize += numread;
                sendMsg(1);
            } while (true);
            is.close();

        }catch(Exception ex){
            ex.printStackTrace();
            sendMsg(-1);
        }finally {
            if(conn!=null){
                conn.disconnect();
            }
        }
    }

    /**
     * Parses version XML into one {version, url, miaoshu} array per PlateformVersion start tag,
     * turning each "!{}!" in miaoshu into a line break. The list is created at START_DOCUMENT, so
     * input without matching tags yields an empty list. A tag lacking the miaoshu attribute makes
     * replace run on null and throw.
     */
    public List<String []> banbenkongzhi(String banben_hd_data) throws Exception{

        List<String []> banben = null;
        String version = null; // 版本
        String url = null; // 下载路径
        String miaoshu = null; // 说明

        XmlPullParser parse = Xml.newPullParser();
        parse.setInput(new StringReader(banben_hd_data));
        int h = parse.getEventType();
        while(h != XmlPullParser.END_DOCUMENT){
            switch(h){
                case XmlPullParser.START_DOCUMENT:
                    banben = new ArrayList<String []>();
                    break;
                case XmlPullParser.START_TAG:
                    if("PlateformVersion".equals(parse.getName())){
                        version = parse.getAttributeValue("", "version");
                        url = parse.getAttributeValue("", "url");
                        miaoshu = parse.getAttributeValue("", "miaoshu").replace("!{}!","\n");
                        String[] array = {version,url,miaoshu};
                        banben.add(array);

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if("PlateformVersion".equals(parse.getName())){

                    }
                    break;
            }
            h = parse.next();
        }
        return banben;
    }

    /**
     * Fills a DaPao from the JSON's data.android object: url, vision (stored as the version) and
     * describe. A missing key makes getJSONObject or getString throw JSONException. The object is
     * returned holding whatever the callback set.
     */
    public DaPao jx_apk_url(String json_) throws Exception{
        DaPao apk = new DaPao();
        zz_.sugar_getJson_ONE(json_, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                String message = jsonObject.getString("message");
                boolean b = jsonObject.getString("success").equals("true");

                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject android0 = data.getJSONObject("android");

                apk.setGx_url(android0.getString("url"));
                apk.setGx_version(android0.getString("vision"));
                apk.setGx_describe(android0.getString("describe"));

            }
        });

        return apk;
    }

    /**
     * Runs on the HandlerThread. With a network available it fetches url and builds the update
     * dialog whenever the server version differs from versionName in any way. The check is plain
     * string inequality, not an ordering, so an older server version also triggers the prompt.
     */
    protected void dialog() throws Exception {
        String jcgx_bb = this.getVersionName();
        boolean n = zz_.isNetworkAvailable(context.getApplicationContext());
        if (n) {
            String gx_json = zz_.sugar_HttpGet(url);
            final DaPao brick = jx_apk_url(gx_json);
            if(!jcgx_bb.equals(brick.getGx_version())){
                final String apkUrl = brick.getGx_url();
                //构建更新提示对话框
                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(context, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                    @Override
                    public void setAlertTitle(TextView text, ProgressBar progressBar) {
                        text.setText("更新");
                        text.setTextSize(30);
                        text.setTextColor(Color.WHITE);
                        // Keeps the dialog's progress bar for zyb_handler. This runs inside the
                        // Giraffe_AlertDialog constructor, before any download can start.
                        jcgx_pb = progressBar;
                    }

                    @Override
                    public void setAlertMessage(TextView text) {
                        text.setTextSize(14);
                        text.setTextColor(Color.BLACK);
                       // A describe of "a!{}!b" is shown as two lines.
                       String miao = brick.getGx_describe().replace("!{}!","\n");
                        text.setText("当前版本为" + jcgx_bb + "，最新版本为" + brick.getGx_version() + "，是否更新？\n" + miao);
                    }
                });
                grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override
                    public void setButtonAttribute(Button button) {
                        button.setText("确定");
                    }
                }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                    @Override
                    public void setPositiveButton123(final LinearLayout buttonLayout1, Button button, final ProgressBar p1) {
                        // Stored for zyb_handler's failure case, which shows the row again so the
                        // button can be pressed again.
                        jcgx_buttons = buttonLayout1;
                        button.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Hides the buttons and shows the progress bar, then downloads
                                // apkUrl through the AsyncTask.
                                buttonLayout1.setVisibility(View.INVISIBLE);
                                p1.setVisibility(View.VISIBLE);
                                // 通过一个子线程来下载apk
                                new MyThreads().execute(apkUrl);
                            }
                        });
                    }
                });
                // Cancel only dismisses the dialog; no download runs.
                grad.setNegativeButton(new View.OnClickListener() {
                    public void onClick(View v) {
                        grad.dismiss();
                    }
                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override
                    public void setButtonAttribute(Button button) {
                        button.setText("取消");
                    }
                });

            }
        }
    }

    /**
     * Runs dialog() for any message on the looper it is bound to; the no-argument constructor
     * binds to the creating thread's looper. Exceptions from the version check, network or dialog
     * are swallowed, so a failed check shows nothing.
     */
    class GiraffeHandler extends Handler{
        public GiraffeHandler(){
        }
        public GiraffeHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message message){
            try {
                 dialog();
            } catch (Exception e) {
            }
        }
    }


}
