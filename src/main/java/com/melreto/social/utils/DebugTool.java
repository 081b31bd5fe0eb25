/*
 * Thin wrappers over android.util.Log with a default tag; pushLog also appends a timestamped line
 * to a file under Constant.PIC_UPLOAD_LOG_PATH.
 */
package com.melreto.social.utils;

import android.util.Log;

import com.melreto.social.base.Constant;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志。pushLog 另外写进当天的日志文件（Constant.PIC_UPLOAD_LOG_PATH），供上传排查问题。
 */
public class DebugTool {

    private static final String TAG = "melreto";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text null, because Log rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /**
     * Synchronized so that two threads cannot interleave writes to the same file. The writer opens
     * in append mode, and any I/O failure is only logged as a warning, never thrown.
     */
    public static synchronized void pushLog(String msg) {
        info(TAG, msg);
        File dir = new File(Constant.PIC_UPLOAD_LOG_PATH);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, StringUtil.getLogFileName()), true)) {
            writer.write(BasicTool.getFormatDate(System.currentTimeMillis()) + " " + msg + "\n");
        } catch (Exception e) {
            Log.w(TAG, "pushLog: " + e);
        }
    }
}
