package com.bravira.beautyimage.utils;

import java.io.File;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file, or of everything in a folder, in the unit sizeType names (SIZETYPE_*).
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }
}
