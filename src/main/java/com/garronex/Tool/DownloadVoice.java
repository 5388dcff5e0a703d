/*
 * Downloads one audio file on its own thread into the app's private records folder, naming it
 * after the given name with a .wav suffix. Progress is only logged, and any failure is logged and
 * ends the thread without notice to the caller.
 */
package com.garronex.Tool;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DownloadVoice extends Thread {
    private String urlStr;
    private String name;
    private Context context;
    private String targetFileAbsPath;
    public DownloadVoice(String urlStr, String name,Context context) {
        this.urlStr = urlStr;
        this.name = name;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        // The folder sits under the internal files directory, which the app can write without a
        // storage permission.
        String fileDirName = context.getFilesDir().getAbsolutePath() + "/" + "records/";
        File fileDir = new File(fileDirName);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        //声明将要下载的内容的目标文件
        targetFileAbsPath = fileDirName + name + ".wav";
        // Example: name "hello" gives <filesDir>/records/hello.wav; an existing file of that name
        // is overwritten by the stream below.
        File targetFile = new File(targetFileAbsPath);
        try {
            // A false result only means the file already existed; the FileOutputStream below
            // truncates it either way.
            boolean created = targetFile.createNewFile();
            System.out.println(targetFileAbsPath);
            Log.d(EventBus.TAG, "Create new file: "+created + ", " + targetFile);
        } catch (IOException e) {
            Log.e(EventBus.TAG, "run: ", e);
        }
        int count = 0;
        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            connection.connect();
            // This first connection only supplies the length for the progress log, and
            // url.openStream opens a separate one for the data; getContentLength gives -1 when the
            // length is unknown.
            int max_length = connection.getContentLength();
            InputStream inputStream = new BufferedInputStream(url.openStream());
            OutputStream outputStream = new FileOutputStream(targetFileAbsPath);
            byte[] data = new byte[1024];
            long total = 0;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // Example: 512 of 2048 bytes read gives 25.00%.
                double progress =  total / (double)max_length * 100;
                Log.d(EventBus.TAG, String.format(Locale.CHINA, "Download progress: %.2f%%", progress));
                outputStream.write(data, 0, count);
            }
            //刷新数据到硬盘
            outputStream.flush();
            //关闭流
            outputStream.close();
            inputStream.close();
            System.out.println("下载完成");
        } catch (Exception e) {
            Log.e(EventBus.TAG, "run: ", e);
        }
    }
}
