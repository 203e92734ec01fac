/*
 * Lets the user rotate and crop the image passed as the intent's data URI, then uploads the crop
 * as the new avatar and returns it to the caller. The image is scaled to the screen size, turned
 * upright by EXIF rotation and shown in a ClipImageView, where the left and right buttons turn it
 * in 90° steps. Confirm clips the visible area, puts its JPEG bytes in a new result intent, writes
 * a second copy to the cache directory and starts LoadTask_update_img on that file. The task fills
 * the shared data field in the background; onPostExecute reads it, adds "pic_data" to the same
 * intent, sets result code 3 and finishes.
 */
package com.talrovan.nationaleducationcup.persional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.config.Get_User_Id_Name;
import com.talrovan.nationaleducationcup.config.UrlConfig;
import com.talrovan.nationaleducationcup.util.ImageCompressUtils;
import com.talrovan.nationaleducationcup.util.SDPathUtils;
import com.talrovan.nationaleducationcup.util.ToastUtil;
import com.talrovan.nationaleducationcup.util.UploadUtil;
import com.talrovan.nationaleducationcup.view.ClipImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PreviewActivity 图片裁剪预览界面，可旋转图片并裁剪后上传为头像
 */
public class PreviewActivity extends Activity {

    private ClipImageView imageView;
    /**
     * Loading overlay shown once confirm is pressed; it is never hidden again, because the screen
     * finishes instead.
     */
    private LinearLayout ll_tianyi;

    //待裁剪的原图
    private Bitmap bitmap = null;

    //图片旋转角度，默认为0°
    private int degrees = 0;

    /**
     * Used for the network check before upload, for reading the old avatar ("user_info" z7) and for
     * parsing the upload reply.
     */
    private ZhangZhen_ zz_=new ZhangZhen_Impl();
    
    
    private Button btnLeft;
    private Button btnRight;
    private Button btnN;
    private Button btnY;

    /**
     * Created in the confirm handler and completed by LoadTask_update_img.onPostExecute, so it is
     * null until confirm has run.
     */
    Intent intent;
    /**
     * Filename taken from the upload reply; it stays empty on any failure, and onPostExecute
     * treats empty as a failed upload.
     */
    private String data="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	//4.4以上设置透明状态栏
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView( R.layout.sp_crop_image);
        imageView = (ClipImageView) findViewById(R.id.src_pic);
      
        ll_tianyi=(LinearLayout)findViewById(R.id.ll_tianyi);
        ll_tianyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 拦截点击，防止穿透到下层控件
			}
		});
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);

        //获取屏幕大小
        initBitmap();

        btnLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Each press rotates the unrotated bitmap by the running total, not the shown
                // image again; three left presses give -270, which looks the same as 90.
                degrees = degrees - 90;
                imageView.setImageBitmap(setBitmapRotate(bitmap, degrees));
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                degrees = degrees + 90;
                imageView.setImageBitmap(setBitmapRotate(bitmap, degrees));
            }
        });

        btnN = (Button) findViewById(R.id.btn_crop_n);
        btnN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });

        btnY = (Button) findViewById(R.id.btn_crop_y);
        btnY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	ll_tianyi.setVisibility(View.VISIBLE);
                // clip() works on what the view shows, so the chosen rotation is already in the
                // clipped bitmap.
                degrees = 0;

                Bitmap bitmap = imageView.clip();

               
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 质量压缩方法，压缩质量为90，把压缩后的数据存放到baos中
            
                byte[] bytes = baos.toByteArray();

                intent = new Intent();
                // The caller gets the crop as quality-90 JPEG bytes whether or not the upload
                // succeeds.
                intent.putExtra("bitmap", bytes);
                // Must run before the recycle below, because it compresses this bitmap to disk at
                // once.
                saveBitmapFile(bitmap);
               
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {

                }
              
                // The buttons stay disabled. The activity finishes when the upload task completes
                // (at once when there is no network).
                btnY.setEnabled(false);
                btnN.setEnabled(false);
                btnLeft.setEnabled(false);
                btnRight.setEnabled(false);
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a cache file named with the current milliseconds,
     * so each save gets a new file. It then starts the upload with that file, even if the write
     * failed.
     */
    public void saveBitmapFile(Bitmap bitmap){
		long timestamp = System.currentTimeMillis();
		File file = new File(SDPathUtils.getCachePath(),"temp_"+timestamp+".jpg");
		try {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		} catch (IOException e) {
		e.printStackTrace();
		}
		// Any value other than -1 starts the upload. -1 shows a network error toast instead and
		// closes the screen without a result.
		if (zz_.sugar_getAPNType(this)!=-1) {
			new LoadTask_update_img().execute(file);
		}else {
			ToastUtil.showToast("网络错误！");
			finish();
		}
		
	}
    
    
    /**
     * 初始化图片
     */
    private void initBitmap() {
        try {
        	ImageCompressUtils mCompressUtils = new ImageCompressUtils();

            //配置压缩参数
            ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
            // The display size in pixels caps the decoded size.
            options.uri = getIntent().getData();
            options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
            options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();

            //执行压缩
            bitmap = mCompressUtils.compressFromUri(this, options);

            // The EXIF angle is read from the fixed cache file temp.jpg, not from the data URI. If
            // that file is missing or has no orientation, getBitmapDegree gives 0 and the image is
            // left as decoded.
            float exifDegree=getBitmapDegree(SDPathUtils.getCachePath() + "temp.jpg");
            bitmap = rotateBitmapByDegree(bitmap, exifDegree);//这个是旋转的关键,根据角度进行旋转
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any failure here, such as a null bitmap from the decoder, closes the screen with no
            // result.
            finish();
        }
    }

    /**
     * 获取图片的旋转角度
     *
     * @param filePath 图片绝对路径
     * @return 图片的旋转角度
     */
    private int getBitmapDegree(String filePath) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(filePath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored orientations fall to the default
            // and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("旋转角度",degree+"");
        return degree;
    }
    /**
     * 旋转Bitmap
     *
     * @param sourceBitmap 原图 会被回收
     * @param degree       旋转角度
     * @return Bitmap
     */
    public static Bitmap rotateBitmapByDegree(Bitmap sourceBitmap, float degree) {
        // Turns the bitmap with filtering. If memory runs out, the source comes back unrotated.
        // Otherwise the source is recycled, so callers must use only the returned bitmap, as
        // initBitmap does when it reassigns the field.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError ignored) {
            // ignored
        }
        if (bitmap == null) {
            bitmap = sourceBitmap;
        }
        // Skips recycling when the same object comes back, whether from the memory fallback or
        // from createBitmap returning its input.
        if (sourceBitmap != bitmap) {
            sourceBitmap.recycle();
        }
        return bitmap;
    }
    /**
     * 图片旋转处理
     *
     * @param bm                原图
     * @param orientationDegree 旋转角度，单位 度
     */
    private Bitmap setBitmapRotate(Bitmap bm, float orientationDegree) {
        // Returns a new unfiltered copy and leaves bm intact, so the rotate buttons can reuse the
        // field. A turn of 90 swaps the sides: 800x600 becomes 600x800.
        Matrix m = new Matrix();
        m.reset();
        m.setRotate(orientationDegree); // 旋转angle度

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false);
    }
    
    public class LoadTask_update_img extends AsyncTask<File, Void, String> {
    	String url = UrlConfig.BaseURL + UrlConfig.update_img;

    	@Override
    	protected String doInBackground(File... files) {
    		String response = null;
    		Map<String, String> params = new HashMap<String, String>();
    		// The session token and the previous avatar name, read from stored user info, go with
    		// the image.
    		params.put("token", Get_User_Id_Name.get_User_Token(PreviewActivity.this));
    		
        	params.put("old_img", zz_.sugar_getSharedPreferences(PreviewActivity.this, "user_info", 7));

    		Map<String, File> fileParams = new HashMap<String, File>();
    		// The image is sent under the multipart field name "img".
    		fileParams.put("img", files[0]);

    		try {
    			// A JSON parse failure below, or a reply without "filename", is only logged and
    			// leaves data empty. The raw reply is still returned.
    			response = UploadUtil.post(url, params, fileParams);
    			Log.d("EE", response);
    			try {
    				
    				zz_.sugar_getJson_ONE(response, new ZhangZhen_.sugar_JsonCallback() {
    					
    					@Override
    					public void sugar_getJSON(JSONObject json) throws JSONException {
    						// Written on the background thread; onPostExecute reads it on the main
    						// thread after doInBackground returns.
    						data=json.getString("filename");
    						
    					}
    				});
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		return response;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		// Only a reply that names the uploaded file (data) counts as success. The raw reply is
    		// passed back as "pic_data".
    		if (result != null && data.length()!=0) {
    			ToastUtil.showToast("头像上传成功");
    	
        	  
        		intent.putExtra("pic_data", result);
			}else {
				ToastUtil.showToast("头像上传失败");
				intent.putExtra("pic_data", "");
			}
            // Code 3 is set in both cases; the caller tells failure by the empty "pic_data".
            setResult(3, intent);
    		finish();
    	}
    }
}
