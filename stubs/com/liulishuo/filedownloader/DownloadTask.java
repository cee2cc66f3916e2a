// Stand-in for liulishuo FileDownloader's download task: a plain HTTP GET on a thread of its own, written to the target
// file, with progress, completion and error reported on the main thread (as the library does).
package com.liulishuo.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadTask implements BaseDownloadTask {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final String url;
    private final int id = IDS.incrementAndGet();
    private String path;
    private boolean pathAsDirectory;
    private int retries;
    private FileDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadTask(String url) {
        this.url = url;
    }

    @Override public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    @Override public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        this.retries = autoRetryTimes;
        return this;
    }

    @Override public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    @Override public String getUrl() {
        return url;
    }

    @Override public String getTargetFilePath() {
        if (path == null) return null;
        return pathAsDirectory ? new File(path, Uri.parse(url).getLastPathSegment()).getAbsolutePath() : path;
    }

    @Override public int start() {
        new Thread(() -> {
            Throwable last = null;
            for (int i = 0; i <= retries; i++) {
                try {
                    fetch();
                    main.post(() -> listener.completed(this));
                    return;
                } catch (Throwable e) {
                    last = e;
                }
            }
            Throwable error = last;
            main.post(() -> listener.error(this, error));
        }, "FileDownloader-" + id).start();
        return id;
    }

    private void fetch() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode() + " for " + url);
            int total = c.getContentLength();
            File target = new File(getTargetFilePath());
            target.getParentFile().mkdirs();
            int so = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; so += n) out.write(buf, 0, n);
            }
            int soFar = so;
            main.post(() -> listener.progress(this, soFar, total));
        } finally {
            c.disconnect();
        }
    }
}
