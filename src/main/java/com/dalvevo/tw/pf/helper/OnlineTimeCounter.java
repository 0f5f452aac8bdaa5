/*
 * Tracks how long the app is in use by storing milliseconds in the twpf.db preferences under three
 * keys: the previous user id, the running total, and FIRST_TIME, the start of the span not yet
 * added. getPreviousOnlineTime reports the last session and then calls start. start zeroes the
 * total and launches a timer that each minute adds the elapsed span to the total and moves
 * FIRST_TIME to now. stop makes a final add and cancels the timer, while continueCount moves
 * FIRST_TIME to now, so paused time is skipped, and restarts the timer. start, stop and each tick
 * lock the class.
 */
package com.dalvevo.tw.pf.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 在线时长统计
 */
public class OnlineTimeCounter {

    private static final String LOG_TAG = "OnlineTimeCounter";

    private static final String PREVIOUS_UID = "previous_uid";

    private static final String TOTAL_TIME = "total_time";

    private static final String FIRST_TIME = "first_time";
    private static ScheduledExecutorService mScheduledExecutorService;
    private static ScheduledFuture<?> mScheduledFuture;
    /**
     * Set by start and changeCountingState. stop never clears it, so continueCount resumes after a
     * pause. changeCountingState(context, false) stops and clears it, so later continueCount calls
     * do nothing.
     */
    private static boolean isCounting;

    /**
     * 获取上次在线用户信息、在线时长
     *
     * @param context 获取、存储在线时长
     * @param uid     当前用户，存下来作为下次的上次用户
     * @return 上次登陆的用户信息、在线时长
     */
    public static String getPreviousOnlineTime(Context context, String uid) {
        // Read before start() runs, because start zeroes TOTAL_TIME; calling start first would
        // make this report 0.
        long totalTime = SPUtil.getLong(context, "twpf.db", TOTAL_TIME);
        // Integer division floors milliseconds to whole minutes: 150000 ms gives 2.
        totalTime = totalTime / 60000;
        LogUtil.d(LOG_TAG, "上次登录统计的时间：totalTime===>" + totalTime + "分");
        String pUid = SPUtil.getString(context, "twpf.db", PREVIOUS_UID);
        SPUtil.putString(context, "twpf.db", PREVIOUS_UID, uid);
        start(context);
        if (TextUtils.isEmpty(pUid)) {
            // The format is previousUid_minutes_0-currentUid. Example: stored uid u1 with 150000
            // ms and current uid u2 give "u1_2_0-u2". With no stored uid, the current uid fills
            // both places with 0 minutes: "u2_0_0-u2".
            return uid + "_" + 0 + "_" + 0 + "-" + uid;
        } else {
            return pUid + "_" + totalTime + "_" + 0 + "-" + uid;
        }
    }

    /**
     * 开始统计在线时长
     *
     * @param context 用于存储在线时长统计
     */
    public static synchronized void start(Context context) {
        LogUtil.d(LOG_TAG, "start:开始计算在线时长");
        isCounting = true;
        long startTime = System.currentTimeMillis();
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, startTime);
        LogUtil.d(LOG_TAG, "start:开始记录的时间:" + SPUtil.getLong(context, "twpf.db", FIRST_TIME));
        // Zeroing the total here means the figure read by the next getPreviousOnlineTime covers
        // only time since this start.
        SPUtil.putLong(context, "twpf.db", TOTAL_TIME, 0);
        startOnlineTimer(context);
    }

    /**
     * 重新启动继续统计在线时长
     *
     * @param context 用于存储在线时长统计
     */
    public static void continueCount(Context context) {
        if (!isCounting)
            return;
        LogUtil.d(LOG_TAG, "continue:重新启动继续统计用户在线时长");
        LogUtil.d(LOG_TAG, "continue:重新开始记时的当前已有的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
        long startTime = System.currentTimeMillis();
        // Moving FIRST_TIME to now drops the span since the last stop, so time spent paused is not
        // counted.
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, startTime);
        LogUtil.d(LOG_TAG, "continue:重新开始记录的时间:" + SPUtil.getLong(context, "twpf.db", FIRST_TIME));
        LogUtil.d(LOG_TAG, "continue:重新开始启动定时任务");
        startOnlineTimer(context);
    }

    /**
     * 改变统计状态
     *
     * @param context Context
     * @param counting whether to count
     */
    public static void changeCountingState(Context context, boolean counting) {
        // Passing true only sets the flag. The timer does not run again until start or
        // continueCount is called.
        if (!counting)
            stop(context);
        isCounting = counting;
    }

    /**
     * 暂停在线时长统计
     *
     * @param context 用于存储在线时长统计
     */
    public static synchronized void stop(Context context) {
        if (!isCounting) return;
        LogUtil.d(LOG_TAG, "stop:暂停统计用户在线时长");
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之前的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
        long firstTime = SPUtil.getLong(context, "twpf.db", FIRST_TIME);
        // A stored value of 0 means no start time, so the span counts as 0 rather than the full
        // current time in milliseconds.
        if (firstTime == 0) {
            firstTime = System.currentTimeMillis();
        }
        long thisTime = System.currentTimeMillis() - firstTime;
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时当次的统计时间==>" + thisTime);
        SPUtil.putLong(context, "twpf.db", TOTAL_TIME, thisTime + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
        LogUtil.d(LOG_TAG, "stop:暂停、停止记录时之后的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
        // FIRST_TIME moves to now so that a later tick or stop does not add this span again.
        SPUtil.putLong(context, "twpf.db", FIRST_TIME, System.currentTimeMillis());
        stopOnlineTimer();
    }

    /**
     * 开始启动在线时长定时任务-间隔1分钟
     */
    private static void startOnlineTimer(Context context) {
        LogUtil.d(LOG_TAG, "ScheduledExecutorService:用户在线时长定时统计启动");
        // Each call makes a new executor, so a timer still running is stopped first.
        stopOnlineTimer();
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Runs once at once, with delay 0, and then every 60000 ms on the executor's single
        // thread, using the captured context. Example: FIRST_TIME 1000 and a current time of 61000
        // add 60000 ms to the total and set FIRST_TIME to 61000.
        mScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Locked like stop(), so the two never add the same span or lose an update.
                synchronized (OnlineTimeCounter.class) {
                    LogUtil.d(LOG_TAG, "ScheduledExecutorService:定时统计用户在线时长");
                    LogUtil.d(LOG_TAG, "ScheduledExecutorService:定时记录时之前的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
                    long firstTime = SPUtil.getLong(context, "twpf.db", FIRST_TIME);
                    if (firstTime == 0) {
                        firstTime = System.currentTimeMillis();
                    }
                    long thisTime = System.currentTimeMillis() - firstTime;
                    LogUtil.d(LOG_TAG, "ScheduledExecutorService:定时记录时当次的统计时间==>" + thisTime);
                    SPUtil.putLong(context, "twpf.db", TOTAL_TIME, thisTime + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
                    LogUtil.d(LOG_TAG, "ScheduledExecutorService:定时记录时之后的统计时间==>" + SPUtil.getLong(context, "twpf.db", TOTAL_TIME));
                    SPUtil.putLong(context, "twpf.db", FIRST_TIME, System.currentTimeMillis());
                }
            }
        }, 0, 60000, TimeUnit.MILLISECONDS);
    }

    /**
     * 停止在线时长定时任务
     */
    private static void stopOnlineTimer() {
        LogUtil.d(LOG_TAG, "ScheduledExecutorService:用户在线时长定时统计停止");
        if (mScheduledFuture != null) {
            // cancel(true) interrupts a tick in progress, and shutdown lets the executor's thread
            // end. Nulling both fields makes a second call skip these steps.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }
}
