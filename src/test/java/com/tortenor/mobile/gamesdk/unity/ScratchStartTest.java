package com.tortenor.mobile.gamesdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tortenor.mobile.overseas.frame.activity.NewAppStartUpActivity;
import com.tortenor.mobile.overseas.frame.application.OverseasApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = OverseasApplication.class)
public class ScratchStartTest {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        NewAppStartUpActivity splash = Robolectric.buildActivity(NewAppStartUpActivity.class).setup().get();
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("NEXT: " + next);
    }
}
