package com.tortenor.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.commonbase.utils.DecodeUtils;
import com.tortenor.mobile.commonbase.utils.GzipUtils;
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils;
import com.tortenor.mobile.commonbase.widget.toast.style.ToastBlackStyle;
import com.tortenor.mobile.http.callback.ApiResultSilentCallback;
import com.tortenor.mobile.http.callback.ApiResultToastCallback;
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilTest {

    /**
     * The data type the callback parses the response's data object into; orderId is matched by
     * name.
     */
    public static class Order {
        public String orderId;
    }

    /** Collects what the callback hands on. */
    static class Result extends ApiResultSilentCallback<Order> {
        final CountDownLatch done = new CountDownLatch(1);
        ApiResult<Order> success;
        ApiResult<Object> error;

        Result() {
            super(Order.class);
        }

        @Override
        public void onSuccess(ApiResult<Order> apiResult) {
            success = apiResult;
            done.countDown();
        }

        @Override
        public void onError(ApiResult<Object> apiResult) {
            error = apiResult;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails after 10 seconds if neither callback has run.
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("no callback");
            return this;
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.Companion.get().initApplication(app);
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; the requests read it back from
        // server.getPort().
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Replaces the application's whole metadata bundle, so this one flag is the only metadata
     * entry after the call. It must be called before the request is sent.
     */
    private static void setHttpDebug(boolean debug) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean("tortenor_http_isHttpDebug", debug);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * Builds a response in the non-debug wire format: UTF-8 bytes, each pair swapped in place (for
     * example 7B 22 becomes 22 7B), and then gzipped.
     */
    private static byte[] encode(String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        DecodeUtils.swapEach2Bytes(bytes);
        return GzipUtils.compress(bytes);
    }

    private Result post(String json) throws Exception {
        Result result = new Result();
        OkhttpUtil.getInstance().sendOkHttpPostRequest("http://127.0.0.1:" + server.getPort() + "/sdk/init", json, result);
        // Blocks until one of the callbacks has run.
        return result.await();
    }

    @Test
    public void debugRequestIsPlainJsonWithDebugHeader() throws Exception {
        setHttpDebug(true);
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"orderId\":\"o-1\"}}"));

        Result result = post("{\"userId\":\"u1\"}");

        // The recorded request gives the exact header and body that went out.
        RecordedRequest request = server.takeRequest();
        assertEquals("1", request.getHeader("debug"));
        assertEquals("{\"userId\":\"u1\"}", request.getBody().readUtf8());
        assertNull(result.error);
        assertEquals("o-1", result.success.data.orderId);
    }

    @Test
    public void normalRequestIsSwappedAndGzippedBothWays() throws Exception {
        setHttpDebug(false);
        // Non-ASCII text checks that the byte swapping survives multi-byte UTF-8 in both
        // directions.
        String answer = "{\"code\":200,\"msg\":\"成功\",\"data\":{\"orderId\":\"o-22\"}}";
        server.enqueue(new MockResponse().setBody(new Buffer().write(encode(answer))));

        Result result = post("{\"userId\":\"用户1\"}");

        RecordedRequest request = server.takeRequest();
        assertNull(request.getHeader("debug"));
        // Reverses the encoding in the opposite order: uncompress first, then swap the pairs back.
        byte[] body = GzipUtils.uncompress(new ByteArrayInputStream(request.getBody().readByteArray()));
        DecodeUtils.swapEach2Bytes(body);
        assertEquals("{\"userId\":\"用户1\"}", new String(body, StandardCharsets.UTF_8));
        assertEquals("成功", result.success.msg);
        assertEquals("o-22", result.success.data.orderId);
    }

    @Test
    public void toastCallbackShowsMessageAndCode() throws Exception {
        setHttpDebug(true);
        Application app = RuntimeEnvironment.getApplication();
        // With this style the toast's view is a TextView, which the cast below relies on.
        ToastUtils.init(app, new ToastBlackStyle(app));
        server.enqueue(new MockResponse().setBody("{\"code\":4001,\"msg\":\"token expired\"}"));
        final CountDownLatch done = new CountDownLatch(1);
        OkhttpUtil.getInstance().sendOkHttpPostRequest("http://127.0.0.1:" + server.getPort() + "/login/verify", "{}",
                new ApiResultToastCallback<Order>(Order.class) {
                    @Override
                    public void onSuccess(ApiResult<Order> apiResult) {
                        done.countDown();
                    }

                    @Override
                    public void onError(ApiResult<Object> apiResult) {
                        done.countDown();
                    }
                });
        done.await(10, TimeUnit.SECONDS);
        // The toast is posted to the main looper, so the looper must run before the latest toast
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is the message followed by the code in parentheses.
        assertEquals("token expired(4001)", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void failuresGiveTheirErrorCodes() throws Exception {
        setHttpDebug(true);
        // HTTP error
        server.enqueue(new MockResponse().setResponseCode(500));
        // A non-2xx HTTP status gives error code 10008.
        assertEquals(10008, post("{}").error.code);
        // the backend's own failure code, data missing
        server.enqueue(new MockResponse().setBody("{\"code\":4001,\"msg\":\"token expired\"}"));
        Result business = post("{}");
        assertEquals(4001, business.error.code);
        assertEquals("token expired", business.error.msg);
        // a body that is not the envelope
        server.enqueue(new MockResponse().setBody("<html>gateway</html>"));
        // A body that cannot be parsed as the envelope gives 10019.
        assertEquals(10019, post("{}").error.code);
        // nothing listens
        server.shutdown();
        Result unreachable = post("{}");
        assertNotNull(unreachable.error);
        assertEquals(10015, unreachable.error.code);
    }
}
