/*
 * Lazily creates the one shared client with double-checked locking. It checks the download
 * arguments before handing them to the base class.
 */
package com.pelbelio.king.data.http;

import android.text.TextUtils;

import java.io.File;

public class HttpClient extends AbstractHttpClient {

    private HttpClient() {
        super();
    }

    public static HttpClient getInstance() {
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void download(String url, File parent, BaseCallBack<File> callBack) {
        // An empty or null URL, or a null file, is reported through onFailed with code 0, and no
        // download starts.
        if (TextUtils.isEmpty(url) || parent == null) {
            callBack.onFailed(0, "url and parent can't be null.", null);
        } else {
            super.download(url, parent, callBack);
        }
    }
}
