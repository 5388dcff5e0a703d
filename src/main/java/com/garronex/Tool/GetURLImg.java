/*
 * Loads pictures from URLs into image views and saves them to shared storage. Blocking downloads
 * go through getURLImg, which decodes the response and stores each decoded bitmap in State's cache
 * keyed by URL. setBitmap and setBlurBitmap check that cache first, download on a new thread, and
 * hand the result to a Handler that updates the view on the calling thread. setRoundImage hands
 * the whole job to Glide, and saveImg writes the downloaded image as a PNG and reports the outcome
 * with a toast.
 */
package com.garronex.Tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.ui.GlideRoundTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取网络图片
 */
public class GetURLImg {
    /** 获取网络图片实例*/
    public static Bitmap getURLImg(String path){
        // Blocks on the network, so it must run off the main thread; it returns null if the
        // connection fails or the data cannot be decoded, and only non-null results are cached.
        Bitmap bitmap = null;
        try {
            URL mUrl = new URL(path);
            HttpURLConnection http = (HttpURLConnection) mUrl.openConnection();
            // Bounds only the connect phase, at 5 seconds; no read timeout is set here.
            http.setConnectTimeout(5000);
            http.setDoInput(true);
            http.setUseCaches(true);
            http.connect();
            InputStream inputStream = http.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap!=null){
            State.getInstance().addBitmapCache(path,bitmap);
        }
        return bitmap;
    }

    /**
     * 设置圆角图片
     * @param url url
     * @param imageView 目标
     */
    public static void setRoundImage(String url, ImageView imageView) {
        // The default avatar shows while loading and on error; DiskCacheStrategy.NONE makes Glide
        // fetch the image again rather than reuse a disk copy.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.user_default)
                .error(R.drawable.user_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // GlideRoundTransform is applied with 10, after centerCrop.
        options = options.transform(new GlideRoundTransform(10));
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * 获取网络图片异步
     * @param path 网址
     * @param imageView 目标
     */
    public static void setBitmap(String path,ImageView imageView){
       // Same as the three-argument form with background false, so the bitmap becomes the view's
       // image.
       setBitmap(path, imageView, false);
    }

    /**
     * 获取网络图片异步
     * @param path 网址
     * @param imageView 目标
     * @param background 背景标志
     */
    @SuppressLint("HandlerLeak")
    public static void setBitmap(String path, ImageView imageView, boolean background) {

        // new Handler() binds to the calling thread's Looper, so these methods must be called from
        // a thread that has one, normally the main thread, where the view may be touched.
        Handler handler = new Handler(){

            @Override
            public void handleMessage(@NonNull Message msg) {
                // what 0 shows the default avatar for an empty path, 1 sets the image and 2 sets
                // the background; after a failed download obj is null.
                switch (msg.what){
                    case 0 : imageView.setImageResource(R.drawable.user_default);
                        break;
                    case 1 : imageView.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case 2 : imageView.setBackground(new BitmapDrawable(imageView.getResources(), (Bitmap) msg.obj));
                        break;
                }
            }
        };
        new Thread(()->{
            Bitmap bitmap;
            if (TextUtils.isEmpty(path)){
                Message message = new Message();
                message.what=0;
                handler.sendMessage(message);
            }else {
                // A cached bitmap skips the download, and getURLImg adds fresh results to the
                // cache.
                bitmap = State.getInstance().getBitmapCache(path);
                if (bitmap==null)
                    bitmap=getURLImg(path);

                Message message = new Message();
                message.what=background?2:1;
                message.obj=bitmap;
                handler.sendMessage(message);

            }
        }).start();
    }

    @SuppressLint({"HandlerLeak", "UseCompatLoadingForDrawables"})
    public static void setBlurBitmap(Context context,String path, ImageView imageView, boolean background){
        // Here what 0 means image and 1 means background, unlike the codes in setBitmap.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what){
                    case 0 : imageView.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case 1 : imageView.setBackground(new BitmapDrawable(context.getResources(), (Bitmap) msg.obj));
                }
            }
        };
        new Thread(()->{
            Bitmap bitmap;
            if (TextUtils.isEmpty(path)){
               // An empty path or a failed download falls back to the default avatar, so the blur
               // step always receives a bitmap.
               bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.user_default);
            }else {
                bitmap = State.getInstance().getBitmapCache(path);
                if (bitmap==null)
                bitmap=getURLImg(path);
            }

            if (bitmap==null)
                bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.user_default);
            // The blurred result is 0.4 times the source size, blurred with radius 5.
            Bitmap b = ImageFilter.blurBitmap(context,bitmap,5);
            Message message = new Message();
            message.what=background?1:0;
            message.obj=b;
            handler.sendMessage(message);
        }).start();

    }

    /**
     * 保存图片
     * @param context 上下文
     * @param path url
     */
    @SuppressLint("HandlerLeak")
    public static void saveImg(Context context,String path){
        // what: 0 when the picture was saved, 1 when the download or the write failed.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0){
                     Toast.makeText(context, "图片已保存到相册",Toast.LENGTH_LONG).show();

                } else {
                     Toast.makeText(context, "图片保存失败",Toast.LENGTH_LONG).show();
                }
            }
        };
        new Thread(()->{

            // Saves under a Picture folder at the root of external storage; mkdir creates only
            // that last folder.
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Picture/";
            File fileDir = new File(savePath);
            if (!fileDir.exists())
                  fileDir.mkdir();
            // The current time in milliseconds names the file; for example, 1234 ms gives
            // 1234.png.
            String filename = System.currentTimeMillis()+".png";
            File file = new File(fileDir,filename);
            // If a file of that name already exists, nothing is downloaded and the check below
            // still reports success.
            if (!file.exists()){
                try {
                    file.createNewFile();

                    FileOutputStream fos =  new FileOutputStream(file);
                    // The download happens here, after the output file has already been opened.
                    Bitmap bitmap=getURLImg(path);
                    // 下载失败时 getURLImg 返回 null
                    if (bitmap != null)
                        bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                    fos.close();
                    // If the download fails, the empty file is deleted instead of being sent to
                    // the media scanner.
                    if (bitmap == null) {
                        file.delete();
                    } else {
                        Uri uri = Uri.fromFile(file);
                        // Tells the media scanner about the new file so that gallery apps list it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                        context.sendBroadcast(intent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Message message = new Message();
            // Success is judged only by whether the file exists afterwards, so a deleted empty
            // file reports 1.
            message.what=file.exists()?0:1;
            handler.sendMessage(message);
        }).start();
    }
}
