/*
 * Drives the frame's activities under Robolectric: splash screens that read files listed in
 * assets, the permission request before the game starts, the maintenance screen, the survey web
 * page, token refresh and image saving. idleFor moves the main looper's clock so timers fire
 * without real waiting. await polls in real time for work done on other threads, such as replies
 * from the local SdkBackend server. Tests that start that server rely on the @After hook to stop
 * it and clear its state.
 */
package com.tortenor.mobile.overseas.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tortenor.mobile.gamesdk.unity.UnityPlayerproxyActivity;
import com.tortenor.mobile.gamesdk.unity.UnityStaticSdk;
import com.tortenor.mobile.overseas.frame.activity.AppStartUpActivity;
import com.tortenor.mobile.overseas.frame.activity.NewAppStartUpActivity;
import com.tortenor.mobile.overseas.frame.activity.SoJumpActivity;
import com.tortenor.mobile.overseas.frame.activity.StopServiceActivity;
import com.tortenor.mobile.overseas.frame.controller.XfSdkInfoManager;
import com.tortenor.mobile.overseas.frame.entity.GameSdkUserInfo;
import com.tortenor.mobile.overseas.frame.http.response.LoginVerifyResultInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash folder lists the names a test gives; files are read as packaged. */
    @Implements(AssetManager.class)
    public static class SplashFolder extends ShadowArscAssetManager14 {
        /**
         * Static so the shadow's static nativeList can read it. Each test sets it before building
         * the activity, and a value from an earlier test stays until overwritten.
         */
        static String[] names;

        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Only the exact path sdkfile is faked, and a null names gives a null listing for it;
            // every other path uses the framework's own listing.
            return "sdkfile".equals(path) ? names : ShadowArscAssetManager10.nativeList(ptr, path);
        }
    }

    @After
    public void stopBackend() {
        // Runs after every test, including those that never started the backend; with no server
        // running, stop only clears the stored state.
        SdkBackend.stop();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the span and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls for up to ten seconds of wall-clock time. It idles the main looper between checks, so
     * callbacks posted to it from other threads get run before the condition is read again.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(shadows = SplashFolder.class)
    public void aSplashFileOfAnotherTypeIsSkippedAndTheGameStarts() {
        // The gif is of another type, so only the png should be shown before the game activity
        // starts.
        SplashFolder.names = new String[]{"splash_1.png", "splash_2.gif"};
        NewAppStartUpActivity splash = Robolectric.buildActivity(NewAppStartUpActivity.class).setup().get();
        // 5000 ms is well past the 1500 ms one image takes, so the game must have been started by
        // then.
        idleFor(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UnityPlayerproxyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(shadows = SplashFolder.class)
    public void eachSplashImageOfTheAssetsIsShownInTurn() {
        // The same packaged file listed twice gives two images in a row. This shows the screen
        // goes through each listed entry rather than stopping after one.
        SplashFolder.names = new String[]{"splash_1.png", "splash_1.png"};
        NewAppStartUpActivity splash = Robolectric.buildActivity(NewAppStartUpActivity.class).setup().get();
        idleFor(2000); // the first image takes 1500 ms with its fades
        // At 2000 ms the first image is over and the second is on screen, so nothing has been
        // started yet and the image view holds a drawable.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(((ImageView) splash.findViewById(R.id.frame_account_startup_image_id)).getDrawable());
        idleFor(2000);
        // At 4000 ms both 1500 ms images are over, so the next activity must have been started.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(shadows = SplashFolder.class)
    public void theSplashVideoPlayerIsReleasedWhenTheScreenCloses() {
        SplashFolder.names = new String[]{"splash_1.mp4"};
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // The listener captures the shadow of the MediaPlayer the splash creates, so its state can
        // still be read after the activity is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        ActivityController<AppStartUpActivity> splash = Robolectric.buildActivity(AppStartUpActivity.class).setup();
        idleFor(100);
        assertNotNull(created[0]);
        // END is the state a MediaPlayer enters after release, so reaching it shows the player was
        // released, not just stopped or paused.
        splash.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }

    @Test
    @Config(shadows = SplashFolder.class)
    public void aLaterSplashImageThatCannotBeReadLeavesNoRecycledBitmapShown() {
        SplashFolder.names = new String[]{"splash_1.png", "splash_2.png"}; // splash_2.png is not packaged
        AppStartUpActivity splash = Robolectric.buildActivity(AppStartUpActivity.class).setup().get();
        idleFor(2000);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) splash.findViewById(R.id.frame_account_startup_image_id)).getDrawable();
        // Passes when nothing is shown or when the shown bitmap is not recycled; it fails only if
        // the view still holds a recycled bitmap.
        assertFalse(shown != null && shown.getBitmap().isRecycled());
    }

    @Test
    public void grantingTheSplashPermissionStartsTheGameOnce() {
        // Adds the flag to the existing meta-data bundle, which makes the splash ask for storage
        // permission before it starts the game.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("tortenor_permission_request", true);
        ActivityController<AppStartUpActivity> controller = Robolectric.buildActivity(AppStartUpActivity.class).setup();
        AppStartUpActivity splash = controller.get();
        idleFor(2000);
        // RxPermissions asks through a fragment added under this tag to the activity's framework
        // fragment manager, so finding it shows the request was made.
        RxPermissions.PermissionsFragment asking = (RxPermissions.PermissionsFragment)
                splash.getFragmentManager().findFragmentByTag("RxPermissionsFragment");
        assertNotNull(asking);
        // the permission dialog pauses the screen; the answer arrives before it resumes
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer is delivered by hand to the fragment with request code 42. The grant just
        // before it makes later permission checks agree with this answer.
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        idleFor(100);
        int games = 0;
        // Drains every started intent and counts only those aimed at the game activity. Both a
        // missing start and a second start caused by the resume make the count differ from 1.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(UnityPlayerproxyActivity.class.getName())) games++;
        }
        assertEquals(1, games);
    }

    @Test
    public void aMaintenanceWithoutLinesStillShowsTheScreen() throws Exception {
        SdkBackend.start();
        // Maintenance ends an hour from now, so /login/barrier reports inMaintenance with an end
        // time and a countdown.
        SdkBackend.setMaintenance(System.currentTimeMillis() + 3_600_000, Collections.emptyList());
        Field lines = SdkBackend.class.getDeclaredField("maintenanceLines");
        lines.setAccessible(true);
        // setMaintenance copies its list into a new ArrayList, and that copy would throw on null.
        // Reflection is the only way to make barrier serialise a null lines value.
        lines.set(null, null); // the answer carries "lines":null
        ActivityController<StopServiceActivity> controller = Robolectric.buildActivity(StopServiceActivity.class).setup();
        View panel = controller.get().findViewById(R.id.frame_stopservice_main_content_cl_id);
        // Waits in real time because the maintenance data arrives over HTTP; an alpha of 1 means
        // the panel has faded fully in.
        await(() -> panel.getAlpha() == 1f);
        RecyclerView rows = controller.get().findViewById(R.id.frame_stopservice_content_rv_id);
        // With null lines the list is expected to be empty but present: an adapter is set and
        // holds zero rows.
        assertEquals(0, rows.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedImageOfTheSurveyPageLeavesThePageShown() {
        Intent intent = new Intent(app, SoJumpActivity.class).putExtra("url", "https://survey.example/s/1");
        SoJumpActivity survey = Robolectric.buildActivity(SoJumpActivity.class, intent).setup().get();
        WebView web = survey.findViewById(R.id.frame_sojumpactivity_webview_id);
        // A hand-built sub-resource request: isForMainFrame returning false marks the error as
        // belonging to an image, not to the page itself.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://survey.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // The client's callbacks are driven by hand in page-load order, so the image error arrives
        // after the page has already finished.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://survey.example/s/1", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://survey.example/s/1");
        shadowOf(web).getWebViewClient().onReceivedError(web, image, error);
        // The failed image must not hide the web view.
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void aFailingTokenRefreshIsNotRepeatedAtOnce() throws Exception {
        SdkBackend.start();
        LoginVerifyResultInfo info = new LoginVerifyResultInfo();
        info.setUserInfo(new GameSdkUserInfo());
        info.getUserInfo().setUserId("100999"); // unknown to the backend: every refresh fails
        info.setRefreshToken("expired");
        info.setExpiresIn(600L);
        try {
            // Storing the login info triggers the refresh. The backend answers 1002 because no
            // user with this id exists there.
            XfSdkInfoManager.Companion.get().setUserVerifyInfo(info);
            await(() -> SdkBackend.requests("/token/refresh").size() >= 1);
            // The first refresh has failed, and one further second must pass with no second
            // request, so the failure is not retried straight away.
            Thread.sleep(1000);
            assertEquals(1, SdkBackend.requests("/token/refresh").size());
        } finally {
            // Logs out in finally so the stored login does not carry over to later tests, even
            // when an assertion fails.
            XfSdkInfoManager.Companion.get().logoutAccount();
        }
    }

    @Test
    public void savingAnImageOnAnOlderAndroidAsksForWritePermission() throws Exception {
        // The game activity is built first, and the permission request is later found as an
        // activity it started.
        Activity game = Robolectric.buildActivity(UnityPlayerproxyActivity.class).setup().get();
        File png = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only read permission is granted, so write permission is the one the save still lacks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Q (API 29) for the call and restored in finally, so other tests see
        // the real value even if saveImage throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            UnityStaticSdk.saveImage(png.getPath());
            // Runs any main-thread steps of the save while SDK_INT still reads Q.
            idleFor(100);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent asked = shadowOf(game).getNextStartedActivity(); // the permission dialog
        assertNotNull(asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // No DCIM folder exists for the package, so nothing was written without the permission.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.getPackageName()).exists());
    }
}
