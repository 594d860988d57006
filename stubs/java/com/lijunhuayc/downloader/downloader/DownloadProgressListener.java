// Replacement for the downloader library's listener; every call arrives on the main thread.
package com.lijunhuayc.downloader.downloader;

public interface DownloadProgressListener {
    void onDownloadTotalSize(int totalSize);

    void updateDownloadProgress(int total_progress, float downloadSpeed, float percent);

    void onDownloadSuccess(String savePath);

    void onDownloadFailed();

    void onPauseDownload();

    void onStopDownload();
}
