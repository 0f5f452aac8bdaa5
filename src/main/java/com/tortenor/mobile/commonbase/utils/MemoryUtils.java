/*
 * Reports device memory as human-readable strings. The total comes from parsing the first line of
 * /proc/meminfo, and the free amount comes from ActivityManager's MemoryInfo. Both are rendered
 * through Formatter.formatFileSize with the given Activity as the context. The two static methods
 * share no state and can be called in any order.
 */
package com.tortenor.mobile.commonbase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机内存检测
 */

public class MemoryUtils {

    /**
     * 获取手机的总内存大小
     */
    public static String getTotalMemory(Activity mActivity) {

        // "unknown" is what comes back whenever opening, reading or parsing fails, for example
        // when readLine returns null on an empty file or Long.parseLong rejects the extracted
        // text.
        String memorysize_str = "unknown";
        BufferedReader localBufferedReader = null;
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(fr);
            // 读取meminfo第一行，系统总内存
            String firstLine = localBufferedReader.readLine();
            // Removes every character except digits, dots and commas, so a line like "MemTotal:
            // 3891236 kB" becomes "3891236"; that value is in kilobytes, hence the multiply by
            // 1024 before formatting.
            String content = firstLine.replaceAll("[^0-9.,]+", "");
            // 可读的字符串
            memorysize_str = android.text.format.Formatter
                    .formatFileSize(mActivity, Long.parseLong(content) * 1024);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return memorysize_str;
    }

    /**
     * 获取手机的剩余内存大小
     */
    public static String getFreeMemory(Activity mActivity) {
        ActivityManager am = (ActivityManager) mActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // If the service lookup returns null, the new MemoryInfo is formatted without being filled
        // in.
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
        }
        // 可读的字符串
        String memoryCapacity = android.text.format.Formatter
                .formatFileSize(mActivity, memoryInfo.availMem);
        return memoryCapacity;
    }
}
