/*
 * Checks a server for a different app version and offers to download it. The constructor stores
 * the context, view and check address, and asks for storage permissions straight away. hello then
 * runs dialog on a new HandlerThread. dialog reads the installed versionName, fetches JSON from
 * url through zz_, and parses it with jx_apk_url. If the server's version string differs, it
 * builds a Giraffe_AlertDialog whose confirm button starts DownloadService with the package url
 * and version, as long as storage write permission is granted.
 */
package com.talrovan.nationaleducationcup.tool.gx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrovan.nationaleducationcup.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.giraffe.Giraffe_AlertDialog;
import lin.jiu.zz.lin_library.giraffe.Giraffe_RoundProgressBar;
import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

import org.json.JSONException;
import org.json.JSONObject;

public class GX_1 {
    /**
     * Shared with subclasses; used for the network check, the HTTP GET and the JSON callback in
     * jx_apk_url.
     */
    ZhangZhen_ zz_ =new ZhangZhen_Impl();
    /**
     * Address of the version JSON, which dialog fetches with a GET.
     */
    public String url="";
     public Context context;
    /**
     * Replaced on every jx_apk_url call, which returns whatever this holds when sugar_getJson_ONE
     * returns.
     */
    GX_Entity entity;
    private View view;
    private Giraffe_RoundProgressBar grb;





    private  GiraffeHandler giraffehandler=null;
    /**
     * Each call starts another HandlerThread and sends one empty message. GiraffeHandler then runs
     * dialog on that thread, so the blocking HTTP GET does not run on the caller's thread.
     */
    public void hello() {
        HandlerThread thread = new HandlerThread("MyThread");
        thread.start();
        giraffehandler=new GiraffeHandler(thread.getLooper());
        Message msg = giraffehandler.obtainMessage();
        msg.sendToTarget();
    }


    /**
     * If storage permission is missing, the context must be an Activity, because qxshenqing casts
     * it to request permissions.
     */
    public GX_1(Context context, View view, String url){
        this.context=context;
        this.view=view;
        this.url=url;
        qxshenqing(context);
}





    /**
     * Handles every message the same way, ignoring what and obj, by calling dialog; any exception
     * from dialog is logged with zSugar.log and not rethrown.
     */
    class GiraffeHandler extends Handler {
        public GiraffeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            //在非UI线程执行
            try {
                dialog();
            } catch (Exception e) {
                zSugar.log(context, e.getMessage());
            }

        }



    }
    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but both permissions are requested. The answer goes
     * to that Activity with request code 1, and nothing in this class waits for it.
     */
    private void qxshenqing(Context context){


        int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }






    /**
     * 获取版本名称
     * @return java.lang.String
     **/
    public String getVersionName() throws Exception {

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;


    }









/*
 * 解析apk的url
 */
public GX_Entity jx_apk_url(final String json) throws Exception {
    entity = new GX_Entity();
    zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
        @Override
        public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
            // Parses the whole json string with Gson into the entity, not the jsonObject passed to
            // the callback.
            entity = GsonUtil.parseJsonWithGson(json, GX_Entity.class);
        }
    });
    return entity;
}



    /**
     * 判断是否需要更新软件
     */
    protected void dialog() throws Exception {
        //在非UI线程执行
        final String apk_lv = getVersionName();
        // With no network, dialog returns without any dialog or message.
        if (zz_.isNetworkAvailable(context.getApplicationContext())) {


            Map<String, String> params = new HashMap<String, String>();

            // Blocking fetch; this is why dialog is run on the HandlerThread from hello.
            String json = zz_.sugar_HttpGet(url);
            final GX_Entity reply = jx_apk_url(json);
            // The check is exact string inequality, not an order, so installed "1.2.0" against
            // server "1.1.9" still shows the dialog.
            if (!apk_lv.equals(reply.getData().getVersion())) {
                final String apkUrl = reply.getData().getUrl();
                final String lv = reply.getData().getVersion();
                final Giraffe_AlertDialog grad = new Giraffe_AlertDialog(context, new Giraffe_AlertDialog.Giraffe_AlertCallback() {
                    @Override
                    public void setAlertTitle(TextView alertTitle, ProgressBar progressBar) {
                        //标题
                        alertTitle.setText("更新");
                        alertTitle.setTextSize(30);
                        alertTitle.setTextColor(Color.WHITE);

                    }

                    @Override
                    public void setAlertMessage(TextView alertContent) {
                        //内容
                        alertContent.setTextSize(14);
                        alertContent.setTextColor(Color.BLACK);


                        // The server marks line breaks with "!{}!", so "a!{}!b" appears as two
                        // lines.
                        String describe = reply.getData().getDescribe().replace("!{}!", "\n");
                        alertContent.setText("当前版本为" + apk_lv + "，最新版本为" + reply.getData().getVersion() + "，是否更新？" + "\n" + describe);

                    }


                });
                grad.setPositiveButton(new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override//只修改确定按钮显示的文字，不修改效果
                    public void setButtonAttribute(Button positiveButton) {
                        //按钮
                        positiveButton.setText("确定");


                    }
                }, new Giraffe_AlertDialog.Giraffe_setPositiveButton11() {
                    @Override
                    public void setPositiveButton123(LinearLayout dialogButtonLinearLayout, Button positiveButton, ProgressBar progressBar) {
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Permission is checked at tap time, so a grant made after the
                                // dialog opened still counts. If it is denied, the user gets a
                                // toast and no download starts.
                                Boolean qx = qx_sd(context);
                                if (qx == false) {
                                    zSugar.toast(context, "需要SD卡读写权限，请在设置中赋予");
                                    grad.dismiss();
                                } else {
                                    // DownloadService receives the package address as "url" and
                                    // the new version as "lv".
                                    Intent intent = new Intent(context, DownloadService.class);
                                    intent.putExtra("url", apkUrl);
                                    intent.putExtra("lv", lv);
                                    context.startService(intent);
                                    grad.dismiss();
                                }

                            }
                        });


                    }
                });
                // Cancel only closes the dialog; nothing records the refusal, so the next check
                // asks again.
                grad.setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        grad.dismiss();
                    }
                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override//只修改取消按钮显示的文字，不修改效果
                    public void setButtonAttribute(Button negativeButton) {
                        //按钮
                        negativeButton.setText("取消");
                    }
                });


            }
        }




    }



    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; the other requested permission is
     * not checked.
     */
    public  boolean qx_sd(Context context){

        boolean yz=false;

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            yz=true;
        }

        return  yz;
    }


}
