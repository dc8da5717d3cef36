/*
 * Passes xUtils download callbacks on to a DownInter. Progress is forwarded only while a file is
 * being downloaded, and success and error are forwarded under a lock on the class. cancel() sets a
 * flag and stops the request handle given through setCancelable. onFinished clears the flag again,
 * so isCancelled reports true only between cancel() and the end of the request.
 */
package com.hm.op.HB_TL.Receiver;

import java.io.File;

import org.xutils.common.Callback;

public class DownloadCallback implements Callback.CommonCallback<File>,
        Callback.ProgressCallback<File>,Callback.Cancelable {

    private Callback.Cancelable cancelable;

    public void setCancelable(Callback.Cancelable cancelable){
        this.cancelable = cancelable;
    }

    private DownInter downInter;

    private boolean cancelled = false;

    public DownloadCallback(DownInter downInter) {
        this.downInter = downInter;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        //如果当前是下载文件
        if(isDownloading){
            //通过接口回调,处理显示下载进度
            downInter.onLoading(total,current);
        }
    }

    @Override
    public void onSuccess(File file) {
        // The lock is class-wide, so success and error calls from every instance of this callback
        // run one at a time.
        synchronized (DownloadCallback.class) {
            downInter.onSuccess(file);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            downInter.onError();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        synchronized (DownloadCallback.class) {
        }
    }

    @Override
    public void onFinished() {
        cancelled = false;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Without an earlier setCancelable call, cancel only sets the flag and no request is
        // stopped.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
