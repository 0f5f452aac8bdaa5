package com.dalvevo.common.feature.download.utils;

import com.dalvevo.common.feature.download.manager.DownloadWorker;

/**
 * Hands the work of the current download run from DownloadHelper to the DownloadWorker that
 * WorkManager starts.
 */
public class ConfigUtil {

    /**
     * Holds one run's callback only; a new set replaces it, and it stays until replaced.
     */
    private static DownloadWorker.WorkCallback callback;

    public static void setCallback(DownloadWorker.WorkCallback workCallback) {
        callback = workCallback;
    }

    public static DownloadWorker.WorkCallback getCallback() {
        return callback;
    }
}
