package com.bravira.beautyimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.bravira.beautyimage.base.JFTBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app: downloaded sets under files/movie/download/, the viewer's cached images under
 * files/movie/pic/, and images saved to the gallery folder.
 */
public class FileUtil {

    /**
     * Ends in "/", so callers append names such as "unzip/" directly.
     */
    public static String getMovieDownloadPath() {
        return MediaHelper.getFileDir(JFTBaseApplication.instance) + "/movie/download/";
    }

    /**
     * The last path segment: "http://host/zip/set1.zip" gives "set1.zip".
     */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The downloaded file for this url, or null when it is not on disk.
     */
    public static File checkMovieDownloadFile(String url) {
        File file = new File(getMovieDownloadPath(), getFileNameFromUrl(url));
        return file.isFile() ? file : null;
    }

    public static void deleteMovieFile(String url) {
        new File(getMovieDownloadPath(), getFileNameFromUrl(url)).delete();
    }

    public static void deleteCacheImgFile() {
        File[] files = new File(MediaHelper.getFileDir(JFTBaseApplication.instance) + "/movie/pic/").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Writes the bitmap into the gallery folder under name and tells the media scanner of it.
     * False for a null bitmap or a failed write.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(MediaHelper.getCameraFile(), name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, 100, out);
            out.close();
            if (!written) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
