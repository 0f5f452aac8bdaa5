/*
 * Downloads a list of URLs one after another into a root folder, pausing when the network drops
 * and resuming when it comes back. startDownload checks its inputs and creates the folder, then
 * doWork merges the URLs into the static queue and stores a WorkCallback in ConfigUtil, which
 * DownloadWorker calls when WorkManager runs the job. The first time through, netWatching
 * registers a network receiver instead of enqueuing the worker directly. enqueueTask reads the
 * saved progress row, decides whether the recorded URL is already done, and submits every queued
 * URL to a single-thread executor that hands each one to DownloadManager. Result callbacks remove
 * finished URLs, pull in URLs that arrived during the run and call finishWork once the queue is
 * empty; onDestroy undoes the setup and resets the flags.
 */
package com.dalvevo.common.feature.download;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

import com.dalvevo.common.feature.download.bean.ProgressInfo;
import com.dalvevo.common.feature.download.bean.ResultInfo;
import com.dalvevo.common.feature.download.bean.TableInfo;
import com.dalvevo.common.feature.download.callback.DownloadListener;
import com.dalvevo.common.feature.download.manager.DatabaseManager;
import com.dalvevo.common.feature.download.manager.DownloadManager;
import com.dalvevo.common.feature.download.manager.DownloadWorker;
import com.dalvevo.common.feature.download.manager.NotifyManager;
import com.dalvevo.common.feature.download.manager.ReceiverManager;
import com.dalvevo.common.feature.download.utils.ConfigUtil;
import com.dalvevo.common.feature.download.utils.FileUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description:
 * 1.网络断开时暂停下载并弹窗告知玩家检查网络，网络恢复后继续下载；
 * 2.支持断点续传
 */

public class DownloadHelper {

    private static final String TAG = DownloadHelper.class.getSimpleName();

    /**
     * 待下载的资源地址
     */
    private static final List<String> urlList = new CopyOnWriteArrayList<>();
    /**
     * URLs passed to startDownload while a run is active; result() moves them into urlList once
     * urlList drains, and they are not de-duplicated.
     */
    private static final List<String> newUrls = new CopyOnWriteArrayList<>();
    /**
     * Created lazily on first getInstance call and kept for the life of the process.
     */
    private static DownloadHelper instance;
    /**
     * Single-thread executor that runs the queued downloads; it is shut down and set to null on
     * disconnect and in onDestroy, so enqueueTask creates a new one.
     */
    private static ExecutorService executorService;
    /**
     * Set true when the worker callback starts a run, cleared by finishWork and onDestroy, and
     * overwritten from DownloadWorker.isUsing() in connected().
     */
    private static boolean isWorking = false;
    /**
     * While false, result callbacks keep the URL in urlList and suppress per-URL callbacks, so an
     * interrupted file is fetched again after reconnecting.
     */
    private static boolean isConnected = false;
    /**
     * Becomes true on the first worker run; together with isWorking it sends later calls to
     * newUrls, and it makes netWatching enqueue the worker instead of registering the receiver
     * again.
     */
    private boolean isNotFirst = false;
    /** Re-queues the current call's run (its folder, future and listener) when the network is back. */
    private Runnable resumeTask;

    // 获取单例
    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * @param context     上下文
     * @param urls        资源地址列表
     * @param rootPath    存放资源根目录
     * @param listener    回调
     */
    public void startDownload(final Context context, List<String> urls, String rootPath, final DownloadListener listener) {
        LogUtil.i(TAG, "startDownload is called!");
        // A null context is reported with code -1 and isFinished false.
        if (context == null) {
            LogUtil.w(TAG, "context == null!");
            callback(listener, -1, "param empty!", "", "", false);
            return;
        }

        // An empty or null URL list is reported with code -1 but isFinished true.
        if (urls == null || urls.isEmpty()) {
            LogUtil.w(TAG, "urlList.isEmpty!");
            callback(listener, -1, "param empty!", "", "", true);
            return;
        }

        if (TextUtils.isEmpty(rootPath)) {
            // The default root is "esdk_download" under the app's internal files directory; mkdir
            // creates only the last directory level.
            String absolutePath = context.getFilesDir().getAbsolutePath();
            File rootDir = new File(absolutePath, "esdk_download");
            if (!rootDir.exists()) {
                rootDir.mkdir();
            }
            rootPath = rootDir.getAbsolutePath();
        } else {
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }

        // Without network only the dialog is shown: the URLs are not queued and the listener is
        // not called, so the caller has to call startDownload again.
        if (NetworkUtil.isNetworkAvailable(context)) {
            doWork(context, urls, rootPath, listener);
        } else {
            showNetErrorDialog(context);
        }
    }

    private void doWork(final Context context, List<String> urls, final String rootPath, final DownloadListener listener) {
        LogUtil.i(TAG, "doWork is called!");
        // Both flags true means a run is in progress, so the URLs wait in newUrls until result()
        // finds urlList empty.
        if (isWorking && isNotFirst) {
            LogUtil.w(TAG, "doWork add task, num: " + urls.size());
            newUrls.addAll(urls);
            return;
        }

        // urlList is static, so URLs from earlier calls that have not finished stay queued with
        // these; a URL already queued is not queued twice.
        for (String url : urls) {
            if (!urlList.contains(url)) {
                urlList.add(url);
            }
        }
        // A run stopped by onDestroy left the read loop paused; the network is available here.
        DownloadManager.reStart();

        // 初始化数据库
        final DatabaseManager db = DatabaseManager.getInstance(context);
        // One future is shared by the worker callback, resumeTask and every download result of
        // this call; a failure sets it to failure and finishWork sets success, but only the first
        // set takes effect.
        final SettableFuture<ListenableWorker.Result> future = SettableFuture.create();
        NotifyManager.createNotification(context);
        // DownloadWorker.startWork calls this; if a run is already active the new worker fails at
        // once, so no second queue runs alongside the first.
        ConfigUtil.setCallback(new DownloadWorker.WorkCallback() {
            @Override
            public SettableFuture<ListenableWorker.Result> doWork() {
                LogUtil.i(TAG, "DownloadWorker doWork is called!");
                if (isWorking) {
                    LogUtil.e(TAG, "startWork is working!");
                    future.set(ListenableWorker.Result.failure());
                    return future;
                }

                isWorking = true;
                isNotFirst = true;
                enqueueTask(context, db, rootPath, future, listener);
                return future;
            }
        });

        // Replaced on each doWork call, so connected() always resumes with the most recent call's
        // folder, future and listener.
        resumeTask = new Runnable() {
            @Override
            public void run() {
                enqueueTask(context, db, rootPath, future, listener);
            }
        };
        // 启动时注册
        netWatching(context);
    }

    private void netWatching(final Context context) {
        LogUtil.i(TAG, "netWatching is called!");
        // After the first worker run the receiver is already registered, so the worker is enqueued
        // directly.
        if (isNotFirst) {
            // WorkManager调用
            DownloadWorker.enqueue(context);
            return;
        }

        // 注册广播监听
        ReceiverManager.register(context, new ReceiverManager.NetworkChangeCallback() {
            @Override
            public void connected() {
                // isConnected is set before any task runs so their results count; reStart clears
                // the pause flag first, otherwise the read loop would stop on its first chunk.
                isConnected = true;
                isWorking = DownloadWorker.isUsing();
                DownloadManager.reStart();
                // A worker that is still active is continued with the same future through
                // resumeTask; otherwise a new worker is enqueued.
                if (DownloadWorker.isUsing()) {
                    resumeTask.run();
                } else {
                    DownloadWorker.enqueue(context);
                }
            }

            @Override
            public void disconnected() {
                // 重新连接网络后会再次调用connected()，实现断点续传
                isConnected = false;
                // onPause makes the running read loop stop, and shutdownNow drops the tasks still
                // waiting, so reconnecting resubmits the remaining queue on a new executor.
                DownloadManager.onPause();
                if (executorService != null) {
                    executorService.shutdownNow();
                    executorService = null;
                }
                showNetErrorDialog(context);
            }
        });
    }

    private void enqueueTask(final Context context, final DatabaseManager db, final String filePath, final SettableFuture<ListenableWorker.Result> future, final DownloadListener listener) {
        LogUtil.i(TAG, "enqueueTask is called!");
        // The table is used as a single row describing the most recent download; download_status
        // is 0 for new or reset, 1 while writing and 2 when complete.
        final TableInfo info = db.query();
        final String url = info.getUrl();
        int downloadStatus = info.getDownloadStatus();

        // With nothing queued, a finished record ends the run; otherwise the recorded URL is
        // queued again so its partial file resumes.
        if (urlList.isEmpty()) {
            // 任务完成
            if (2 == downloadStatus) {
                LogUtil.w(TAG, "enqueueTask urlList.isEmpty!");
                finishWork(context, future, 0, "success", info.getPath(), url, listener);
                return;
            }

            urlList.add(url);
        } else {
            // A recorded URL that is still queued and marked complete is dropped when FileUtil
            // finds its file under filePath; if the file is gone, the offsets are reset so it
            // downloads from byte 0.
            if (urlList.contains(url)) {
                // 完成下载的资源判断是否删除
                if (2 == downloadStatus) {
                    if (FileUtil.isExists(filePath, url)) {
                        urlList.remove(url);
                        LogUtil.w(TAG, "该资源已被下载且存在，不需重新下载!");
                        if (urlList.isEmpty()) {
                            // That URL was the last one queued, so the whole run ends here;
                            // otherwise its success is reported with isFinished false.
                            finishWork(context, future, 0, "success", info.getPath(), url, listener);
                            return;
                        } else {
                            // 通知下载成功
                            callback(listener, 0, "success", info.getPath(), url, false);
                        }
                    } else {
                        LogUtil.w(TAG, "该资源已被删除，需重新下载！");
                        // The reset is made only on this in-memory info, which the task below
                        // passes to DownloadManager.
                        info.setStart(0);
                        info.setFinished(0);
                        info.setSize(0);
                        info.setDownloadStatus(0);
                    }
                }
            }
        }

        // 获取线程池,单条串行下载
        if (executorService == null) {
            // A single thread makes the downloads run strictly one after another, in queue order.
            executorService = Executors.newSingleThreadExecutor();
        }

        // Iterates over a copy, so URLs that result() removes or adds during the loop do not
        // change which tasks are submitted here.
        for (final String queuedUrl : new ArrayList<>(urlList)) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Every URL except the recorded one starts at offset 0; only the recorded
                        // URL reuses info, so with finished = 5000 it resumes at byte 5000 while
                        // the others start fresh.
                        TableInfo taskInfo = new TableInfo(filePath, 0, queuedUrl, "", 0L, 0L, 0L, 0L);
                        if (queuedUrl.equals(url)) {
                            taskInfo = info;
                        }

                        DownloadManager downloadManager = DownloadManager.getInstance();
                        downloadManager.download(taskInfo, db, new DownloadManager.DownloadCallback() {
                            @Override
                            public void onProgress(ProgressInfo progressInfo) {
                                // 回调进度等信息在这里
                                if (listener != null) {
                                    listener.onProgress(progressInfo);
                                }

                                // 更新进度通知栏
                                NotifyManager.setProgress(progressInfo.getProgress());
                            }

                            @Override
                            public void result(ResultInfo resultInfo) {
                                // 下载成功 || 下载失败
                                if (resultInfo.getCode() != 0) {
                                    // A non-zero code fails the shared future, so a later
                                    // finishWork cannot turn this run into a success.
                                    future.set(ListenableWorker.Result.failure());
                                }

                                String url = resultInfo.getUrl();
                                if (isConnected) {
                                    urlList.remove(url);
                                }

                                // 所有资源下载完成
                                if (urlList.isEmpty()) {
                                    // Reached when the last queued URL has reported, whether it
                                    // succeeded or failed.
                                    if (newUrls.isEmpty()) {
                                        LogUtil.i(TAG, "所有资源下载完成: ");
                                        finishWork(context, future, resultInfo.getCode(), resultInfo.getMsg(), resultInfo.getPath(), url, listener);
                                    } else {
                                        // 将在工作期间加入的新资源下载地址加入
                                        urlList.addAll(newUrls);
                                        // The URLs are cleared once copied, and enqueueTask is
                                        // then called on the executor thread to submit them to the
                                        // same executor.
                                        newUrls.clear(); // Clear已经加入的数据

                                        if (isConnected) {
                                            callback(listener, resultInfo.getCode(), resultInfo.getMsg(), resultInfo.getPath(), url, false);
                                        }
                                        enqueueTask(context, db, filePath, future, listener);
                                    }
                                } else {
                                    if (isConnected) {
                                        callback(listener, resultInfo.getCode(), resultInfo.getMsg(), resultInfo.getPath(), url, false);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception thrown while starting a download fails the shared future;
                        // no listener callback is made for that URL.
                        future.set(ListenableWorker.Result.failure());
                    }
                }
            });
        }
    }

    /**
     * Wraps the values in a ResultInfo and skips the call when no listener was given.
     */
    private void callback(DownloadListener listener, int code, String msg, String path, String url, boolean isFinished) {
        if (listener != null) {
            listener.result(new ResultInfo(code, msg, path, url, isFinished));
        }
    }

    private void finishWork(Context context, SettableFuture<ListenableWorker.Result> future, int code, String msg, String path, String url, DownloadListener listener) {
        // 整组资源下载完成，停止工作，通知回调，删除通知
        isWorking = false;
        // isWorking is cleared first so a later worker can start; the final callback carries
        // isFinished true, and cancelWork cancels WorkManager work only while DownloadWorker
        // reports it in use.
        NotifyManager.cancel();
        callback(listener, code, msg, path, url, true);
        future.set(ListenableWorker.Result.success());
        DownloadWorker.cancelWork(context);
    }

    private void showNetErrorDialog(Context context) {
        LogUtil.i(TAG, "showNetErrorDialog is called!");
        // Shows a default dialog with no buttons, so the user can only dismiss it; the context
        // must be able to show a window, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Notice");
        builder.setMessage("Network error, please check whether the network is working!");
        builder.create().show();
    }

    // 对外暴露销毁方法
    public void onDestroy(Context context) {
        LogUtil.i(TAG, "onDestroy is called!");
        // Pauses the read loop, removes the notification, cancels the work, unregisters the
        // receiver and drops the worker callback, so a worker that runs later fails; urlList and
        // newUrls are not cleared, so unfinished URLs are still queued on the next startDownload.
        DownloadManager.onPause();
        NotifyManager.cancel();
        DownloadWorker.cancelWork(context);
        ReceiverManager.unregister(context);
        ConfigUtil.setCallback(null);
        isWorking = false;
        // The next startDownload registers the network receiver again.
        isNotFirst = false;
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
