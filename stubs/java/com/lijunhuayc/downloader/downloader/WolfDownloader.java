// Replacement for the downloader library's downloader: one background thread fetches the URL with
// HttpURLConnection into saveDir/<last URL path segment>; every callback is posted to the main thread.
package com.lijunhuayc.downloader.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WolfDownloader {
    private final DownloaderConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    WolfDownloader(DownloaderConfig config) {
        this.config = config;
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "WolfDownloader").start();
    }

    private void download() {
        final DownloadProgressListener listener = config.downloadListener;
        HttpURLConnection conn = null;
        File part = null;
        try {
            URL url = new URL(config.downloadUrl);
            String path = url.getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            config.saveDir.mkdirs();
            final File target = new File(config.saveDir, name);
            // Written under a temporary name and renamed at the end, so a partial file is never
            // taken for a finished one.
            part = new File(config.saveDir, name + ".part");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + config.downloadUrl);
            }
            final int total = conn.getContentLength();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadTotalSize(total);
                }
            });
            long start = System.currentTimeMillis();
            int done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = done;
                    // Speed in KB per second; percent from 0 to 100 (0 while the size is unknown).
                    final float speed = done / 1024f / Math.max(1, System.currentTimeMillis() - start) * 1000f;
                    final float percent = total > 0 ? progress * 100f / total : 0f;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.updateDownloadProgress(progress, speed, percent);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part + " to " + target);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess(target.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (part != null) {
                part.delete();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed();
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
