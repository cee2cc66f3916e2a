// Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.FileDownloader (com.liulishuo.filedownloader:library, not in this build): getImpl().create(url) makes a task.
package com.liulishuo.filedownloader;

public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public BaseDownloadTask create(String url) {
        return new DownloadTask(url);
    }
}
