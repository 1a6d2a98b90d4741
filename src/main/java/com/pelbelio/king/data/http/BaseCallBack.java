package com.pelbelio.king.data.http;

/**
 * Download tasks call onStarted, then onProgress, then onSuccess or onFailed, then onStopped.
 */
public interface BaseCallBack<T> {
    void onStarted();

    /**
     * on failed
     *
     * @param errorNo error no
     * @param error   error message
     */
    void onFailed(int errorNo, String error, Throwable e);

    /**
     * callback onSuccess
     *
     * @param t result
     */
    void onSuccess(T t);

    void onStopped();

    void onProgress(int progress, int max);
}
