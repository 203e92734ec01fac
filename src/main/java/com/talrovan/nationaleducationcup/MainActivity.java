/*
 * Lets the user pick a file and upload it with the Qiniu storage SDK, writing the outcome to an
 * on-screen log. onCreate asks for the storage write permission and wires the two buttons. The
 * pick button opens a system chooser, and onActivityResult stores the resolved path in
 * uploadFilePath. The start button reads the token field and calls upload, which reuses one
 * UploadManager across uploads and reports through writeLog. A file must be chosen before start
 * does anything.
 */
package com.talrovan.nationaleducationcup;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.utils.FileUtils;
import com.talrovan.nationaleducationcup.utils.Tools;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.http.Dns;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Ties the chooser launched in onClick to its result; onActivityResult ignores results with
     * any other code.
     */
    private static final int REQUEST_CODE = 8090;
    private Button mOpenFile;
    private Button mStartBtn;
    private EditText keyNameEdit;
    private EditText tokenEdit;
    private TextView mLog;
    /**
     * Read from the key field at each upload; when that field is empty it is replaced by a name
     * built from the current time.
     */
    private String keyname;
    private String token;
    private OkHttpClient okHttpClient;
    /**
     * Set only in onActivityResult, so it stays null until a pick resolves to a path, which the
     * start button checks first.
     */
    private String uploadFilePath;
    /**
     * Size in bytes taken when the upload starts, kept so the completion callback, which runs
     * later, can log it.
     */
    private long uploadFileLength;


    /**
     * Checked by applypermission, which requests the whole array when any entry is missing.
     */
    String allpermissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission request returns at once, so the view is wired without waiting for the
        // user's answer.
        applypermission();

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openFile:
                // The chooser lets the user pick which app supplies the file; its result comes
                // back to onActivityResult under REQUEST_CODE.
                Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), getString(R.string.choose_file));
                try {
                    // If no app can handle the chooser, the catch block is empty and the screen
                    // stays as it was.
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (ActivityNotFoundException ex) {
                    // Potentially direct the user to the Market with a Dialog
                }
                break;
            case R.id.start:
                // No file chosen yet (or its path could not be resolved): nothing to upload.
                if (uploadFilePath == null) {
                    Toast.makeText(this, getString(R.string.choose_file), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The token is read fresh on each click, so edits to the field apply to the next
                // upload.
                token=tokenEdit.getText().toString();
                upload(token);
                break;
        }
    }
    private void initView() {
        mOpenFile = (Button) findViewById(R.id.openFile);
        mStartBtn = (Button) findViewById(R.id.start);
        keyNameEdit = (EditText) findViewById(R.id.keyname);
        tokenEdit = (EditText) findViewById(R.id.uptoken);
        mLog = (TextView) findViewById(R.id.log);
        // Lets the log view scroll as writeLog keeps appending lines.
        mLog.setMovementMethod(ScrollingMovementMethod.getInstance());

        mOpenFile.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
    }
    private UploadManager uploadManager;
    /**
     * A Configuration is built on every call, but only the first call's one reaches the manager,
     * because the manager is created once and kept.
     */
    private void upload(final String uploadToken) {
        final long startTime = System.currentTimeMillis();
        //自定义网络参数
        Configuration configuration = new Configuration.Builder()
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .zone(UrlConfig.qiniuZone)
                .build();
        // Later calls reuse this manager and the configuration it was built with, so the new
        // Configuration made above is not applied to them.
        if (uploadManager == null) {
            uploadManager = new UploadManager(configuration, 3);
        }
        // Progress is only written to Logcat under the tag qiniutest; the on-screen log shows just
        // the start and the result.
        UploadOptions uploadOptions = new UploadOptions(null, null, true,
                new UpProgressHandler(){
                    public void progress(String key, double percent){
                        Log.i("qiniutest","percent:"+percent);
                    }
                }, null);

        keyname = keyNameEdit.getText().toString();
        File upFile = new File(uploadFilePath);
        uploadFileLength = upFile.length();
        long timeStamp=new Date().getTime();
        // An empty key field gives a generated key, e.g. timestamp 1234 gives "test_1234".
        if (keyname.equals("")) {
            keyname = "test_"+timeStamp;
        }
        writeLog(getString(R.string.qiniu_upload_file) + "...");
        // The time logged on completion runs from startTime, which is taken before the
        // configuration is built, so it includes setup as well as the transfer.
        uploadManager.put(upFile, keyname, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                long endTime = System.currentTimeMillis();
                // On success the response must contain "key" and "hash"; if either is missing,
                // getString throws and the upload is logged as failed.
                if (info.isOK()) {
                    try {
                        Log.e("zw",response.toString()+info.toString());
                        writeLog("--------------------------------UPTime/ms: " + (endTime - startTime));
                        String fileKey = response.getString("key");
                        String fileHash = response.getString("hash");
                        writeLog("File Size: " + Tools.formatSize(uploadFileLength));
                        writeLog("File Key: " + fileKey);
                        writeLog("File Hash: " + fileHash);
                        writeLog("X-Reqid: " + info.reqId);
                        writeLog("X-Via: " + info.xvia);
                        writeLog("--------------------------------" + "\n上传成功");
                    } catch (JSONException e) {
                        writeLog(getString(R.string.qiniu_upload_file_response_parse_error));
                        if (response != null) {
                            writeLog(response.toString());
                        }
                        writeLog("--------------------------------" + "\n上传失败");
                    }
                } else {
                    // On failure, info carries the status and error; the response body may be
                    // null, so it is logged only when present.
                    writeLog(info.toString());
                    if (response != null) {
                        writeLog(response.toString());
                    }
                    writeLog("--------------------------------" + "\n上传失败");
                }
            }
        }, uploadOptions);
    }
    /**
     * Runtime checks only apply from Android M; on older versions the method does nothing.
     */
    public void applypermission() {

        //判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needapply = false;
            //判断是否存在未申请的权限
            for (int i = 0; i < allpermissions.length; i++) {
                int grant = ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    needapply = true;
                }
            }
            // One request covers the whole array; request code 1 is not checked in
            // onRequestPermissionsResult.
            if (needapply) {
                //申请权限
                ActivityCompat.requestPermissions(this, allpermissions, 1);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows one toast per returned permission, granted or denied; nothing else depends on the
        // answer, so a denial does not disable the buttons.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                Toast.makeText(this, permissions[i] + "已授权", Toast.LENGTH_SHORT).show();
            } else {
                //权限申请失败
                Toast.makeText(this, permissions[i] + "拒绝授权", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only a successful pick that returns an intent updates the path; a cancelled
                // chooser keeps any earlier choice.
                if (null != data) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    try {
                        // If getPath throws, a toast is shown and both uploadFilePath and the log
                        // keep their previous contents.
                        uploadFilePath = FileUtils.getPath(this, uri);
                        clearLog();
                        writeLog(getString(R.string.qiniu_select_upload_file) + uploadFilePath);
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.qiniu_get_upload_file_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void clearLog() {
        mLog.setText("");
    }

    /**
     * Posts each append to the main thread through AsyncRun, so the SDK's completion callback can
     * call it; each message ends with CRLF to keep lines apart.
     */
    private void writeLog(final String msg) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                mLog.append(msg);
                mLog.append("\r\n");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Builds a Dns that resolves names through a DnsManager holding one resolver at a fixed
     * address. Returns null if that resolver cannot be created, so callers must handle null.
     */
    public Dns buildDefaultDns() {
        ArrayList<IResolver> lst = new ArrayList<>(3);
        try {
            Resolver resolver = new Resolver(InetAddress.getByName("119.29.29.29"));
            lst.add(resolver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lst.size() == 0) {
            return null;
        }
        final DnsManager happlyDns = new DnsManager(NetworkInfo.normal, lst.toArray(new IResolver[lst.size()]));
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String s) throws UnknownHostException {
                InetAddress[] ret;
                try {
                    // I/O errors surface as UnknownHostException, and a null or empty answer
                    // throws too, so lookup returns either a non-empty list or an exception.
                    ret = happlyDns.queryInetAdress(new Domain(s));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new UnknownHostException(e.getMessage());
                }
                if (ret != null && ret.length != 0) {
                    ArrayList<InetAddress> aList = new ArrayList<>();
                    Collections.addAll(aList, ret);
                    return aList;
                }
                throw new UnknownHostException(s + " resolve failed.");
            }
        };
    }
}
