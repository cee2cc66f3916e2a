// Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.FileDownloadSampleListener: a listener whose callbacks do nothing.
package com.liulishuo.filedownloader;

public class FileDownloadSampleListener extends FileDownloadListener {
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }
}
