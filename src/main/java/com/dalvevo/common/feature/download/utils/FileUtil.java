/*
 * Helpers for downloaded files: take a file name from a URL's last path segment, test whether that
 * name is a regular file in a directory, and delete a regular file.
 */
package com.dalvevo.common.feature.download.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int index = url.lastIndexOf("/");
        if (index == -1 || index >= url.length() - 1) {
            return "";
        }

        return url.substring(index + 1); // /.../test	-> test
    }

    public static boolean isExists(String dir, String url) {
        String fileName = getFileName(url);
        // Only a file counts: for a name of "" this is dir itself, which is no download.
        File file = new File(dir, fileName);
        return file.isFile();
    }

    /**
     * Returns false for a missing path, for a directory, or when the delete fails.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
