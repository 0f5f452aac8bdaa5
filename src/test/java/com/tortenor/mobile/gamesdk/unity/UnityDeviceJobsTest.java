/*
 * Exercises the SDK's device jobs as Unity sees them: sharing, saving to the gallery, screenshot
 * detection, earphone status, the multi-window size and the customer-service panel. Before each
 * test a fresh GameRunning starts the SDK backend, grants the image-media permission and resets
 * the singletons that hold an earlier application context. It also creates the Unity activity and
 * waits for SDK init, while stopGame only stops the backend. Results are read from the last
 * UnitySendMessage for each callback name, the latest toast, started intents, sent broadcasts and
 * the log. Because answers are posted to the main looper, await pumps it for up to ten seconds.
 */
package com.tortenor.mobile.gamesdk.unity;

import static com.tortenor.mobile.gamesdk.unity.GameRunning.await;
import static com.tortenor.mobile.gamesdk.unity.GameRunning.message;
import static com.tortenor.mobile.gamesdk.unity.GameRunning.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;


import com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils;
import com.tortenor.mobile.overseas.frame.R;
import com.tortenor.mobile.overseas.frame.service.EarphoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;


@RunWith(RobolectricTestRunner.class)
public class UnityDeviceJobsTest {
    /**
     * A new instance is created for every test in startGame, so no SDK state carries over through
     * this field.
     */
    private GameRunning game;

    @Before
    public void startGame() throws Exception {
        game = new GameRunning(true);
    }

    @After
    public void stopGame() {
        game.stop();
    }

    /**
     * Writes a 4x4 ARGB PNG into the cache directory and returns its path. Calls with the same
     * name overwrite one file, so the share test passes the same image three times.
     */
    private String png(String name) throws Exception {
        File file = new File(game.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Registers an activity in package pkg whose filter takes ACTION_SEND with any image type in
     * the default category, so that the package manager can resolve an image share aimed at that
     * package.
     */
    private void installSendTarget(String pkg) throws Exception {
        ComponentName target = new ComponentName(pkg, pkg + ".ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(game.app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(game.app.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    @Test
    public void doShareHandsTheImageToTheChosenApp() throws Exception {
        assertTrue(UnityStaticSdk.isShowShareButton());
        installSendTarget("com.facebook.katana");
        // a share without a content type shares nothing and does not crash the game
        UnityStaticSdk.doShare("{\"sharePlatform\":11,\"imagePath\":\"" + png("share.png") + "\"}");
        // Lets the first, typeless share finish on the main looper before the typed share starts.
        shadowOf(Looper.getMainLooper()).idle();
        UnityStaticSdk.doShare("{\"sharePlatform\":11,\"shareContentType\":2,\"imagePath\":\"" + png("share.png") + "\"}");
        await(() -> message("nativeSocialShareCallBack") != null);
        // The share intent is read from the Unity activity and must be addressed to the installed
        // target package, with the image attached as a stream.
        Intent sent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(message("nativeSocialShareCallBack").contains("\"code\":200"));

        // no app takes an Instagram share here
        UnityStaticSdk.doShare("{\"sharePlatform\":15,\"shareContentType\":2,\"imagePath\":\"" + png("share.png") + "\"}");
        // message() returns only the newest share callback, so this wait passes once the Instagram
        // reply with code -1 has replaced the earlier one with code 200.
        await(() -> message("nativeSocialShareCallBack").contains("\"code\":-1"));
    }

    @Test
    public void saveImageWritesAPngToTheGalleryAndRefusesANonImage() throws Exception {
        // The gallery folder is DCIM/<package name> under external storage, and every check below
        // expects exactly the one file from the first save.
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/" + game.app.getPackageName());
        UnityStaticSdk.saveImage(png("photo.png"));
        await(() -> toast() != null);
        assertEquals(game.app.getString(R.string.frames_save_img_success), toast());
        assertEquals(1, gallery.listFiles().length);
        assertTrue(gallery.listFiles()[0].getName().endsWith(".png"));
        // The newest broadcast must be a media-scanner request for a single file.
        Intent scan = shadowOf(game.app).getBroadcastIntents().get(shadowOf(game.app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        File text = new File(game.app.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // With lenient decoding off, the text bytes fail to decode, which drives saveImage down
        // its failure path.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as the device does
        UnityStaticSdk.saveImage(text.getPath());
        // toast() reports the latest toast, which is still the success text until the failed save
        // shows its own. The wait therefore compares against the failure string.
        await(() -> game.app.getString(R.string.frames_save_img_fail).equals(toast()));
        UnityStaticSdk.saveImage(new File(game.app.getCacheDir(), "missing.png").getPath());
        // Neither the non-image nor the missing path adds a file, so the count stays at the one
        // PNG saved first.
        assertEquals(1, gallery.listFiles().length);
    }

    @Test
    public void aNewScreenshotReachesUnity() throws Exception {
        String path = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        // One row with the screenshot path, the current time as time taken, and a 1080x1920 size.
        row.addRow(new Object[]{path, System.currentTimeMillis(), 1080, 1920});
        MediaStoreRows.rows = row;
        // Registers the provider under the media store authority, so the SDK's query after the
        // change notice reaches MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // The change notice on the external images URI prompts the SDK to look at the media store,
        // and the path it finds must appear in the message sent to Unity.
        game.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        await(() -> message("nativeScreenShotCallBack") != null);
        assertTrue(message("nativeScreenShotCallBack").contains(path));
    }

    /** The device's media store, holding the rows a test gives it. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates returns the cursor the test put
         * here. query ignores its URI and filters and hands back this same cursor.
         */
        static Cursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void earphoneChangesReachUnity() throws Exception {
        // Before any broadcast the earphone counts as disconnected.
        assertFalse(UnityStaticSdk.isEarphoneContact());
        game.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        await(() -> message("nativeEarphoneStatusChangeCallBack") != null);
        // A wired plug broadcast with state 1 must produce exactly this JSON and flip
        // isEarphoneContact to true.
        assertEquals("{\"code\":1,\"msg\":\"2\"}", message("nativeEarphoneStatusChangeCallBack"));
        assertTrue(UnityStaticSdk.isEarphoneContact());
        game.app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        // The wait compares the newest message, so it passes only once the Bluetooth disconnect
        // has replaced the plug message with code 0.
        await(() -> message("nativeEarphoneStatusChangeCallBack").equals("{\"code\":0,\"msg\":\"1\"}"));

        // the service registers the receiver when started
        EarphoneReceiverUtils.Companion.unregisterEarphoneReceiver();
        // The service is created and then started with flags 0 and start id 1.
        Robolectric.buildService(EarphoneService.class).create().startCommand(0, 1);
        game.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Success is read from the receiver utils' own state, not from a Unity message.
        await(EarphoneReceiverUtils.Companion::isEarphoneContact);
    }

    @Test
    public void multiWindowReachesUnityWithTheSize() throws Exception {
        game.activity.onMultiWindowModeChanged(true, new Configuration());
        int width = game.activity.getResources().getDisplayMetrics().widthPixels;
        int height = game.activity.getResources().getDisplayMetrics().heightPixels;
        // The expected size is taken from the activity's display metrics, so the message must
        // report the same width and height the resources give.
        assertEquals("{\"code\":1,\"msg\":\"width:" + width + ",height:" + height + "\"}", message("nativeWindowsChangeCallBack"));
    }

    @Test
    public void openCostumerServiceShowsTheInitialisedService() throws Exception {
        assertTrue(UnityStaticSdk.isShowCostumerServiceButton());
        // Clearing the log means only lines written by this openCostumerService call are checked.
        ShadowLog.clear();
        UnityStaticSdk.openCostumerService("Help");
        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AIHelp")) {
            // Any AIHelp line starting with this prefix counts, and the |= keeps shown true once a
            // match is found.
            shown |= item.msg.startsWith("show E001 lang="); // not "show E001: not initialized"
        }
        assertTrue(shown);
    }
}
