/*
 * Holds one shared OkHttp client with 8-second connect, write and read timeouts, and starts file
 * downloads. A download is skipped when the MD5 key of its URL is already registered as in
 * progress.
 */
package com.pelbelio.king.data.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

abstract class AbstractHttpClient {

    private Handler mHandler;
    OkHttpClient mOkHttpClient;

    static HttpClient mInstance;

    AbstractHttpClient() {
        mHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    protected void download(String url, File parent, BaseCallBack<File> callBack) {
        String md5Url = MD5Coder.md5(url);
        // The running task removes this key when its background work ends, so the same URL can be
        // downloaded again afterwards.
        if (url != null && !FileDownloadTask.urls.containsKey(md5Url)) {
            FileDownloadTask.urls.put(md5Url, url);
            FileDownloadTask task = new FileDownloadTask(url, parent, callBack);
            task.execute();
        }
    }
}
