/*
 * Writes a file or a whole directory tree into one zip archive. ZipFolder opens the output and zip
 * walks the tree, naming each entry by its path under the source's own name: folder a holding
 * b.txt gives a/ and a/b.txt. Errors reach the caller, and the archive and each input are closed
 * on the way out.
 */
package com.melreto.social.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件或目录
 */
public class ZipUtil {

    public static void ZipFolder(String srcPath, String zipPath) throws Exception {
        File src = new File(srcPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            zip(src, src.getName(), out);
        }
    }

    private static void zip(File file, String name, ZipOutputStream out) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Directories get their own entry ending in a slash so empty ones survive; listFiles
            // gives null for an unreadable directory, which then yields just this entry.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) {
                    zip(child, name + "/" + child.getName(), out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            // Files are streamed in 8 KB blocks and never loaded whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        out.closeEntry();
    }
}
