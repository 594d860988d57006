// Replacement for the downloader library's settings; builds a working single-thread HTTP downloader.
package com.lijunhuayc.downloader.downloader;

import android.content.Context;

import java.io.File;

public class DownloaderConfig {
    int threadNum = 1;
    String downloadUrl;
    File saveDir;
    DownloadProgressListener downloadListener;

    /** Kept, but the download always runs on one thread. */
    public DownloaderConfig setThreadNum(int threadNum) {
        this.threadNum = threadNum;
        return this;
    }

    public DownloaderConfig setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloaderConfig setSaveDir(File saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public DownloaderConfig setDownloadListener(DownloadProgressListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public WolfDownloader buildWolf(Context context) {
        return new WolfDownloader(this);
    }
}
