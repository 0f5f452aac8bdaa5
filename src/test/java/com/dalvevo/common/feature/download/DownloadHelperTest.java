/*
 * Runs DownloadHelper end to end under Robolectric against a MockWebServer that serves two seeded
 * random files from whatever offset the Range header asks for, and records every Range, result and
 * progress value. setUp clears the helper's and DatabaseManager's singletons by reflection and
 * installs an in-memory WorkManager on single-thread executors. It also sets a default network
 * that has INTERNET and VALIDATED, so each test starts from the same state. start() arms the
 * latches, queues the URLs and can announce the network to registered callbacks; await() idles the
 * main looper between short waits. The tests cover a full batch, one bad URL, resuming after a
 * stop, an application context, waiting for a validated network, and releasing the network
 * callback.
 */
package com.dalvevo.common.feature.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dalvevo.common.feature.download.bean.ProgressInfo;
import com.dalvevo.common.feature.download.bean.ResultInfo;
import com.dalvevo.common.feature.download.bean.TableInfo;
import com.dalvevo.common.feature.download.callback.DownloadListener;
import com.dalvevo.common.feature.download.manager.DatabaseManager;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write lists because the server thread and the download threads append to them while
     * the test thread reads them.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<ResultInfo> results = new CopyOnWriteArrayList<>();
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    /**
     * Seeded, so both files have the same contents on every run. At the throttle of 10 KiB per 300
     * ms, the 30 KiB a.bin takes three periods, about 900 ms, which leaves time to stop it; the 25
     * KiB b.bin comes unthrottled.
     */
    private final byte[] fileA = bytes(30 * 1024, 1);
    private final byte[] fileB = bytes(25 * 1024, 2);
    /**
     * Counted down once for each result flagged finished; start() makes a new one with count 1 for
     * every batch.
     */
    private CountDownLatch finished;
    /**
     * Counted down by every progress callback. Only the first count matters, because countDown on
     * a latch already at zero does nothing.
     */
    private CountDownLatch firstProgress;
    private Activity activity;
    /**
     * Context passed to startDownload. It is the activity unless a test swaps it before calling
     * start().
     */
    private Context host;
    /**
     * Kept so theWorkerWaitsForAValidatedNetwork can restore these capabilities after blanking
     * them.
     */
    private NetworkCapabilities validated;
    private File dir;

    /**
     * Fills n bytes from a Random seeded with seed, so fileA and fileB differ yet are identical
     * across runs.
     */
    private static byte[] bytes(int n, long seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    /**
     * Replaces a private static field by reflection and returns its previous value. setUp passes
     * null to clear the singletons, and the stop test uses the return value to read the running
     * executor.
     */
    private static Object staticField(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    /**
     * Records every callback. A result counts toward the finished latch only when isFinished is
     * true; in a two-URL batch the first result is not finished and the second is.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(ProgressInfo progressInfo) {
            progress.add(progressInfo.getProgress());
            firstProgress.countDown();
        }

        @Override
        public void result(ResultInfo resultInfo) {
            results.add(resultInfo);
            if (resultInfo.isFinished()) {
                finished.countDown();
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        // Cleared so each test gets its own DownloadHelper and DatabaseManager rather than one
        // left behind by an earlier test.
        staticField(DownloadHelper.class, "instance", null);
        staticField(DatabaseManager.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = activity;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Downloads land in files/res under the name of the URL's last path segment, which is
        // where the assertions read a.bin and b.bin back.
        dir = new File(activity.getFilesDir(), "res");
        // WorkManager in memory, on its own background threads as in the app
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(activity.getPackageName()).build();
        Trackers.setInstance(null); // each test's network, not the first one's
        // The delegate makes WorkManager.getInstance return this instance to any caller, the
        // helper included.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(activity, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // a validated default network meets the worker's CONNECTED constraint
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both capabilities are set; theWorkerWaitsForAValidatedNetwork removes them to hold the
        // worker back.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);

        // Serves a.bin or b.bin by path suffix and answers 404 for any other path. A request for a
        // known file must carry an open-ended Range such as bytes=0-.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] data = request.getPath().endsWith("a.bin") ? fileA : request.getPath().endsWith("b.bin") ? fileB : null;
                if (data == null) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                ranges.add(range);
                // Takes the digits between "bytes=" and the trailing "-", so "bytes=12288-" gives
                // from = 12288.
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                // Offset 0 gets 200 with the whole file; any other offset gets 206 with the rest.
                // For fileA at 12288 that is 30720 − 12288 = 18432 bytes.
                MockResponse response = new MockResponse().setResponseCode(from == 0 ? 200 : 206)
                        .setBody(new Buffer().write(data, from, data.length - from));
                // a.bin trickles, so a run can be stopped part-way
                return request.getPath().endsWith("a.bin") ? response.throttleBody(10 * 1024, 300, TimeUnit.MILLISECONDS) : response;
            }
        });
        // Port 0 picks a free port, so url() can build addresses only after this call.
        server.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the server's port and threads before the next test starts its own server.
        server.shutdown();
    }

    /**
     * The latches are created before startDownload because, with a direct executor, results can
     * arrive inside that call. With systemReportsNetwork set, it plays the system's part by
     * announcing the active network to every callback registered so far.
     */
    private void start(List<String> urls, boolean systemReportsNetwork) {
        finished = new CountDownLatch(1);
        firstProgress = new CountDownLatch(1);
        DownloadHelper.getInstance().startDownload(host, urls, dir.getAbsolutePath(), listener);
        if (systemReportsNetwork) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onAvailable(cm.getActiveNetwork());
            }
        }
    }

    /** Waits for the latch while running the main looper, where WorkManager posts startWork. */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        return await(latch, 400);
    }

    /**
     * Waits at most rounds × 50 ms: the default 400 rounds is about 20 s and 40 rounds is about 2
     * s. Each round first runs whatever has been posted to the main looper.
     */
    private static boolean await(CountDownLatch latch, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Absolute URL under /res/ on the mock server; the dispatcher looks only at the file-name
     * suffix.
     */
    private String url(String name) {
        return server.url("/res/" + name).toString();
    }

    /**
     * Exactly two results means one per URL with no separate batch-end event. A last progress of
     * 100 and an existing notification channel show the helper ran the whole path.
     */
    @Test
    public void downloadsTwoFilesWithProgressAndFinalResult() throws Exception {
        start(Arrays.asList(url("a.bin"), url("b.bin")), true);
        assertTrue(await(finished));

        assertArrayEquals(fileA, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertArrayEquals(fileB, Files.readAllBytes(new File(dir, "b.bin").toPath()));
        assertEquals(2, results.size());
        assertEquals(url("a.bin"), results.get(0).getUrl());
        assertFalse(results.get(0).isFinished());
        assertEquals(0, results.get(1).getCode());
        assertEquals(new File(dir, "b.bin").getAbsolutePath(), results.get(1).getPath());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("esdk_work_channel_id"));
    }

    @Test
    public void aFirstUrlFailingAtOnceLeavesTheRestOfTheBatch() throws Exception {
        // downloads run on the thread that queues them, so the first URL has failed before the next is queued
        staticField(DownloadHelper.class, "executorService", MoreExecutors.newDirectExecutorService());
        // The field is set back to null afterwards, so the direct executor does not carry over
        // into later tests.
        try {
            // "not a url" fails at once with code -1, yet b.bin is still fetched and saved, so one
            // bad URL does not end the batch.
            start(Arrays.asList("not a url", url("b.bin")), true);
            assertTrue(await(finished));
        } finally {
            staticField(DownloadHelper.class, "executorService", null);
        }
        assertEquals(-1, results.get(0).getCode());
        assertEquals(url("b.bin"), results.get(1).getUrl());
        assertArrayEquals(fileB, Files.readAllBytes(new File(dir, "b.bin").toPath()));
    }

    /**
     * Starts a.bin, stops it through onDestroy after the first progress, then checks that the
     * database kept a partial offset and that a second run asks the server only for the rest.
     */
    @Test
    public void stoppedRunResumesFromTheRecordedOffset() throws Exception {
        start(Collections.singletonList(url("a.bin")), true);
        assertTrue(await(firstProgress));
        // Swapping in null only reads the running executor; putting it straight back means
        // onDestroy still finds it and shuts it down.
        ExecutorService running = (ExecutorService) staticField(DownloadHelper.class, "executorService", null);
        staticField(DownloadHelper.class, "executorService", running);
        DownloadHelper.getInstance().onDestroy(activity);
        // awaitTermination can return true only after a shutdown, so this checks that onDestroy
        // shut the executor down and its task ended within 10 s.
        assertTrue(running.awaitTermination(10, TimeUnit.SECONDS));
        // Every result reported during the stop must be non-zero; a code 0 here would mean a.bin
        // finished before it was stopped.
        for (ResultInfo r : results) {
            assertTrue(r.getCode() != 0);
        }
        results.clear();

        // The stored row has status 1 and a byte count strictly between 0 and fileA's 30720; that
        // count is the offset the resumed run must request.
        TableInfo recorded = DatabaseManager.getInstance(activity).query();
        assertEquals(1, recorded.getDownloadStatus());
        assertTrue(recorded.getFinished() > 0 && recorded.getFinished() < fileA.length);

        // onDestroy released the network callback; the system answers the new one with the network
        start(Collections.singletonList(url("a.bin")), true);
        assertTrue(await(finished));
        // Exactly two requests in total: the first from byte 0 and the second from the stored
        // count, for example bytes=12288- if 12288 bytes were written.
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + recorded.getFinished() + "-"), new ArrayList<>(ranges));
        // One result, because the resumed batch holds only a.bin.
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getCode());
        assertArrayEquals(fileA, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void anApplicationContextDownloadsToo() throws Exception {
        // host is read by start(), so the swap has to happen before that call.
        host = activity.getApplicationContext();
        start(Collections.singletonList(url("b.bin")), true);
        assertTrue(await(finished));
        assertEquals(0, results.get(0).getCode());
    }

    /**
     * Blank capabilities hold the download back: within about 2 s nothing finishes and the server
     * sees no request. Restoring the validated set lets it complete. start() still announces the
     * network, so the wait comes from the capabilities, not from the helper's callback.
     */
    @Test
    public void theWorkerWaitsForAValidatedNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        start(Collections.singletonList(url("b.bin")), true);
        assertFalse(await(finished, 40));
        assertTrue(ranges.isEmpty());
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        assertTrue(await(finished));
    }

    @Test
    public void onDestroyStopsWatchingTheNetwork() throws Exception {
        start(Collections.singletonList(url("b.bin")), true);
        assertTrue(await(finished));
        DownloadHelper.getInstance().onDestroy(activity);
        // a network drop after that shows no dialog on the finished screen
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Walks whatever callbacks remain after onDestroy. If none remain the loop does nothing,
        // and the assertion still holds.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onLost(cm.getActiveNetwork());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyParamsAndFailedUrlAreReported() throws Exception {
        // The listener counts finished results down on this latch, so it must exist before the
        // empty-list call reports one; it is never awaited.
        finished = new CountDownLatch(2);
        DownloadHelper.getInstance().startDownload(null, Collections.singletonList(url("a.bin")), null, listener);
        DownloadHelper.getInstance().startDownload(activity, new ArrayList<String>(), null, listener);
        // These results are read straight after the calls, so both argument checks report on the
        // calling thread, before any download is queued.
        assertEquals("param empty!", results.get(0).getMsg());
        assertFalse(results.get(0).isFinished());
        assertEquals("param empty!", results.get(1).getMsg());
        assertTrue(results.get(1).isFinished());
        results.clear();

        // A 404 answer yields exactly one result, so the failure is also the batch's final event,
        // and nothing is written for missing.bin.
        start(Collections.singletonList(url("missing.bin")), true);
        assertTrue(await(finished));
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getCode());
        assertEquals("response error!", results.get(0).getMsg());
        assertFalse(new File(dir, "missing.bin").exists());
    }
}
