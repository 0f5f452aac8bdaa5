/*
 * Runs the download as a WorkManager job without doing any work of its own. startWork looks up the
 * WorkCallback that DownloadHelper stores in ConfigUtil and returns that callback's future, so the
 * job stays running until the download queue sets the future; with no callback stored, the job
 * fails at once. enqueue schedules a one-time request that needs a connected network. The static
 * isUsing flag copies the worker's isUsed() state when it starts and stops, and cancelWork acts
 * only while the flag is true.
 */
package com.dalvevo.common.feature.download.manager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.dalvevo.common.feature.download.utils.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.google.common.util.concurrent.ListenableFuture;

public class DownloadWorker extends ListenableWorker {

    private static final String TAG = DownloadWorker.class.getSimpleName();
    /**
     * Read by DownloadHelper to decide between resuming the current run and enqueuing a new
     * worker.
     */
    private static boolean isUsing = false;

    public DownloadWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        LogUtil.i(TAG, "startWork is called!");
        // Records that a worker instance is active before the callback runs, so connected() can
        // resume with resumeTask.
        isUsing = isUsed();

        WorkCallback callback = ConfigUtil.getCallback();

        if (callback == null) {
            LogUtil.e(TAG, "startWork callback == null!");
            SettableFuture<Result> future = SettableFuture.create();
            future.set(Result.failure());
            return future;
        }

        // WorkManager keeps the job running until the download queue sets this future.
        return callback.doWork();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        LogUtil.i(TAG, "onStopped is called!");
        // Updates the flag when WorkManager stops the job, for example after cancelAllWork or when
        // a constraint is no longer met.
        isUsing = isUsed();
    }

    public static void enqueue(Context context) {
        LogUtil.i(TAG, "enqueue is called!");

        // Only a connected network is required; the battery and charging settings are set to false
        // explicitly.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(false)
                .setRequiresCharging(false)
                .build();

        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setConstraints(constraints)
                .build();

        // Not unique work, so each call adds another request to WorkManager.
        WorkManager.getInstance(context).enqueue(myWorkRequest);
    }

    public static void cancelWork(Context context) {
        LogUtil.i(TAG, "cancelWork is called!");
        LogUtil.i(TAG, "cancelWork isUsing: " + isUsing);
        // cancelAllWork cancels every request in the app's WorkManager, not only this worker's,
        // and pruneWork then removes the records of finished work.
        if (isUsing) {
            isUsing = false;
            WorkManager.getInstance(context).cancelAllWork();
            WorkManager.getInstance(context).pruneWork();
        }
    }

    public static boolean isUsing() {
        return isUsing;
    }


    /**
     * Sets the flag directly, bypassing the worker's own state.
     */
    public static void changeUsed(boolean isUsed) {
        isUsing = isUsed;
    }

    /**
     * The single entry point startWork calls; its future becomes the job's outcome.
     */
    public interface WorkCallback {
        SettableFuture<Result> doWork();
    }
}
