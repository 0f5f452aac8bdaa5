/*
 * Posts through EsdkHttp to the local ChannelBackend and turns each callback into a string in an
 * AtomicReference, either "ok <answer>" or "failed <message>", so outcomes compare as text. await
 * polls up to 250 × 20 ms, about 5 s, with the main looper idled, and stops once a callback has
 * written. The test shows that an unknown path, reported as HTTP 404, and a page that is not JSON
 * both end in onFailed rather than onSuccess.
 */
package com.dalvevo.common.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.stub.ChannelBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EsdkHttpTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ChannelBackend.start();
    }

    @After
    public void tearDown() {
        ChannelBackend.stop();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Generic over the bean type, so one helper can report any call; a successful answer is
     * appended after "ok " through its toString.
     */
    static <T> EsdkHttp.Callback<T> into(AtomicReference<String> result) {
        return new EsdkHttp.Callback<T>() {
            @Override
            public void onSuccess(T answer) {
                result.set("ok " + answer);
            }

            @Override
            public void onFailed(String message) {
                result.set("failed " + message);
            }
        };
    }

    @Test
    public void anAnswerThatIsNoSuccessOrNoBeanIsAFailure() throws Exception {
        AtomicReference<String> unknownPath = new AtomicReference<>();
        EsdkHttp.post(context, DomainHelper.LOGIN, "no/such/path", null, Object.class, into(unknownPath));
        await(unknownPath);
        assertEquals("failed HTTP 404", unknownPath.get());

        AtomicReference<String> notJson = new AtomicReference<>();
        // notice.html exists but is not JSON, so it cannot become a bean. Only the first word is
        // checked, which leaves the parser's message free.
        EsdkHttp.post(context, DomainHelper.CONFIG, "web/notice.html", null, Object.class, into(notJson));
        await(notJson);
        assertEquals("failed", notJson.get().split(" ")[0]);
    }
}
