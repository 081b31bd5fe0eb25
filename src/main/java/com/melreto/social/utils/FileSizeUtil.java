/*
 * Sums file lengths under a path recursively and formats the total with
 * DataCleanManager.getFormatSize.
 */
package com.melreto.social.utils;

import java.io.File;

/**
 * 文件或目录的大小，自动选 B、KB、MB、GB
 */
public class FileSizeUtil {

    public static String getAutoFileOrFilesSize(String path) {
        return DataCleanManager.getFormatSize(size(new File(path)));
    }

    private static long size(File file) {
        // A missing path is not a directory, and File.length returns 0 for it, so it reports 0B.
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
