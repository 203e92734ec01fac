/*
 * Runs the same update check as GX_1 but also reports when the app is already current. It reuses
 * GX_1's constructor, zz_, jx_apk_url, getVersionName and qx_sd, and replaces only dialog, which
 * runs on the HandlerThread that hello starts. The flow is the same: fetch the JSON, compare
 * version strings, then show a dialog with confirm and cancel. When the strings match, it shows a
 * toast instead of staying silent.
 */
package com.talrovan.nationaleducationcup.tool.gx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.giraffe.Giraffe_AlertDialog;
import lin.jiu.zz.lin_library.tool.zSugar;

public class Set_GX extends GX_1{
    /**
     * The super constructor asks for storage permissions at once, so the context must be an
     * Activity when that permission is missing.
     */
    public Set_GX(Context context, View view, String url) {
        super(context, view, url);
    }



    @Override
    protected void dialog() throws Exception {
        //在非UI线程执行
        final String apk_lv = getVersionName();
        // Offline, this returns with no toast at all, unlike the up-to-date case below.
        if (zz_.isNetworkAvailable(context.getApplicationContext())) {
            Map<String, String> params = new HashMap<String, String>();

            // Blocking GET on the handler thread that hello created.
            String json = zz_.sugar_HttpGet(url);
            final GX_Entity reply = jx_apk_url(json);
            // Exact string comparison: installed "2.0" against server "2.0" goes to the toast,
            // while "2.0" against "2.0.0" opens the dialog.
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

                        // The "!{}!" markers in the server text become line breaks in the message.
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
                    public void setPositiveButton123(LinearLayout dialogButtonLinearLayout, final Button positiveButton, ProgressBar progressBar) {
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Checked when the button is tapped. If permission is denied, the
                                // user gets a toast, the dialog closes and no download starts.
                                Boolean qx = qx_sd(context);
                                if (qx == false) {
                                    zSugar.toast(context, "需要SD卡读写权限，请在设置中赋予");
                                    grad.dismiss();
                                } else {
                                    // Starts DownloadService with the package address as "url" and
                                    // the new version as "lv", then closes the dialog.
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
                grad.setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the dialog; the next check shows it again.
                        grad.dismiss();
                    }
                }, new Giraffe_AlertDialog.Giraffe_AlertButtonCallback() {
                    @Override//只修改取消按钮显示的文字，不修改效果
                    public void setButtonAttribute(Button negativeButton) {
                        //按钮
                        negativeButton.setText("取消");
                    }
                });


            } else {
                // Reached only when the installed and server version strings are exactly equal.
                zSugar.toast(context, "当前已经是最新版本了。 ");
            }
        }


    }
}
