/*
 * Static file helpers for recursive delete, selective delete, copy, JPEG saving, MIME lookup and
 * turning a content or file uri into a path. Failures come back as return values (false, null, 0
 * or a default MIME type) with warnings through DebugTool, rather than as exceptions. saveBitmap
 * and saveBitmapAndInsertImage share writeBitmap, which creates the target directory first.
 */
package com.melreto.social.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.melreto.social.base.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. The result reflects
     * only the top entry, so a failed child delete shows up here as false.
     */
    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 删除目录下不在 keepPaths 里的文件
     */
    public static void deleteFiltrationFile(String dirPath, List<String> keepPaths) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Keep paths are matched exactly against getAbsolutePath, so they must be absolute and
            // spelled the same way; a null list deletes everything in the directory.
            if (keepPaths == null || !keepPaths.contains(file.getAbsolutePath())) {
                deleteFile(file);
            }
        }
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    public static String getMimeType(String path) {
        // A path with no known extension ends up with the generic binary type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    /**
     * 复制到 dirPath/fileName
     */
    public static boolean copyFile(String srcPath, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // The mkdirs result is ignored; if the directory cannot be made, opening the output throws
        // and the method returns false.
        dir.mkdirs();
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks, and an existing target file is overwritten.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            DebugTool.warn("FileUtils", "copyFile: " + e);
            return false;
        }
    }

    /**
     * 存成 Constant.IMAGE_SAVE_PATH 下的 jpg，返回路径，失败时为 null
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = writeBitmap(bitmap, Constant.IMAGE_SAVE_PATH, fileName);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 存成 dirPath/name.jpg 并登记到系统相册
     */
    public static boolean saveBitmapAndInsertImage(Context context, Bitmap bitmap, String name, String dirPath) {
        File file = writeBitmap(bitmap, dirPath, name + ".jpg");
        if (file == null) {
            return false;
        }
        // Registering in MediaStore is best effort: a failure is logged, but the method still
        // returns true because the file itself was written.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            DebugTool.warn("FileUtils", "insertImage: " + e);
        }
        return true;
    }

    private static File writeBitmap(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail. The name is used as given with no extension
            // added, unlike saveBitmapAndInsertImage, which appends .jpg.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            DebugTool.warn("FileUtils", "saveBitmap: " + e);
            return null;
        }
    }

    /**
     * content:// 或 file:// 的 uri 转成文件路径
     */
    public static String getUriRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri without a scheme is treated as a plain path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // If the provider gives no row or the query throws, the result is null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            DebugTool.warn("FileUtils", "getUriRealFilePath: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getVideoPathFromUri(Uri uri) {
        return getUriRealFilePath(AppUtil.getApplicationContext(), uri);
    }
}
