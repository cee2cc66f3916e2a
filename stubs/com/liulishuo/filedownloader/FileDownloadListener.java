// Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.FileDownloadListener (the callbacks the stand-in task makes).
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void error(BaseDownloadTask task, Throwable e);
}
