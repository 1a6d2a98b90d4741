package com.pelbelio.king.data.http;

/**
 * Every method does nothing, so subclasses override only the events they handle.
 */
public abstract class HttpCallBack<T> implements BaseCallBack<T> {
    @Override
    public void onStarted() {

    }

    /**
     * on failed
     *
     * @param errorNo error no
     * @param error   error message
     */
    @Override
    public void onFailed(int errorNo, String error, Throwable e) {

    }

    /**
     * callback onSuccess
     *
     * @param t result
     */
    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }
}
