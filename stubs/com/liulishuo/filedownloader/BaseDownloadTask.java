// Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.BaseDownloadTask: the members the app calls.
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {
    /** With pathAsDirectory the file is saved in that directory under the URL's last path segment. */
    BaseDownloadTask setPath(String path, boolean pathAsDirectory);

    BaseDownloadTask setAutoRetryTimes(int autoRetryTimes);

    BaseDownloadTask setListener(FileDownloadListener listener);

    /** Starts the download on a background thread; the listener is called on the main thread. Returns the task id. */
    int start();

    String getUrl();

    String getTargetFilePath();
}
