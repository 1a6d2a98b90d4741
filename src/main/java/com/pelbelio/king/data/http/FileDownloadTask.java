/*
 * Downloads one URL into a file on an AsyncTask. doInBackground fetches the URL with the shared
 * OkHttp client and streams it to disk. onPreExecute, onProgressUpdate and onPostExecute run on
 * the main thread and pass start, progress, result and stop to the optional callback. The static
 * urls map, keyed by the MD5 of the URL, marks downloads in progress, and the task removes its key
 * once the background work finishes, whatever the outcome.
 */
package com.pelbelio.king.data.http;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    BaseCallBack<File> callback;
    String url;
    OkHttpClient okHttp;

    /**
     * Shared by all tasks; keys are put from the caller's thread and removed on the background
     * thread, so the map is concurrent.
     */
    static ConcurrentHashMap<String, String> urls = new ConcurrentHashMap<>();

    /**
     * The destination file itself, not a directory: its parent folders are created and the file is
     * replaced.
     */
    private File target;

    FileDownloadTask(String url, File parent, BaseCallBack<File> callback) {
        this.url = url;
        this.okHttp = HttpClient.getInstance().mOkHttpClient;
        this.callback = callback;
        this.target = parent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null)
            callback.onStarted();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percent done and values[1] the total length in bytes, so the max that
        // onProgress receives is the byte count, not 100.
        if (callback != null && values != null && values.length >= 2)
            callback.onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            // After onSuccess with the target file or onFailed with code 0, onStopped follows.
            if (result)
                callback.onSuccess(target);
            else
                callback.onFailed(0, "下载失败", null);
            callback.onStopped();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            response = okHttp.newCall(request).execute();
            // An error answer (such as not found) is a failed download; its body is not saved.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            FileUtil.mkdirs(target.getParentFile());
            if (target.exists()) {
                target.delete();
            }
            return saveFile(response);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including errors, so a failed URL can be requested again.
            urls.remove(MD5Coder.md5(url));
        }
        return false;
    }

    private boolean saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        long publishTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        try {
            is = response.body().byteStream();

            // Content-Length, or -1 when the server sends none.
            int total = (int) response.body().contentLength();
            long sum = 0;
            FileUtil.mkdirs(target.getParentFile());
            target.createNewFile();
            fos = new FileOutputStream(target);
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                sum += len;
                fos.write(buf, 0, len);
                endTime = System.currentTimeMillis();
                // Progress updates are sent at most once every 400 ms, and only when the length is
                // known (a chunked answer reports -1).
                if (callback != null && total > 0 && (endTime - publishTime) > 400) {
                    // Example: 250,000 of 1,000,000 bytes gives 25.
                    publishProgress((int) (sum * 100.0f / total), total);
                    publishTime = endTime;
                }
            }
            fos.flush();
            // 下载完成
            publishProgress(total > 0 ? (int) (sum * 100.0f / total) : 100, total);
            // Success when the written length equals the Content-Length the server reported, or,
            // with no length reported, when the stream ended.
            return total < 0 || target.length() == total;
        } catch (Exception e) {
            // An exception while reading or writing is reported as false instead of propagating.
            e.printStackTrace();
            return false;
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
    }
}
