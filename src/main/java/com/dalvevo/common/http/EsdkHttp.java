/*
 * Sends form-encoded POSTs to a backend domain chosen by key and hands back a typed result or a
 * message. post builds the URL and the body on the caller's thread and queues the call on one
 * shared OkHttp client. The body is parsed with parse on OkHttp's thread. Every outcome, success
 * or failure, reaches the callback through a post to MAIN, so callers always handle it on the main
 * thread. A null callback is allowed and simply receives nothing.
 */
package com.dalvevo.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The channel module's one way to talk to the channel backend: form posts to a domain + path,
 * answers parsed by Gson and handed back on the main thread.
 */
public class EsdkHttp {
    private static final String TAG = "EsdkHttp";
    /**
     * Shared by all calls, so onSuccess and onFailed both run on the main thread whichever thread
     * finished the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One client for every post shares its connection and thread pools; 15 s limits the connect
     * and each read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailed(String message);
    }

    public static <T> void post(Context context, String domainKey, String path, Map<String, ?> params,
                                final Class<T> type, final Callback<T> callback) {
        // Domain and path are joined as they are, so any slash between them must be in one of the
        // two.
        final String url = DomainHelper.getDomain(context, domainKey) + path;
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are left out rather than sent as the text "null"; any other value
                // goes through String.valueOf, so 5 becomes "5".
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request;
        try {
            // OkHttp rejects a URL without an http or https scheme with IllegalArgumentException;
            // catching it turns that into onFailed instead of a crash in the caller.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            failed(callback, "bad url: " + url);
            return;
        }
        LogUtil.d(TAG, "post: " + url);
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(TAG, "post failed: " + url + " " + e);
                // getMessage may be null; String.valueOf turns it into "null", so onFailed always
                // gets a string.
                failed(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                try {
                    // A non-2xx status fails with a message such as "HTTP 500", and the body is
                    // not read.
                    if (!response.isSuccessful()) {
                        failed(callback, "HTTP " + response.code());
                        return;
                    }
                    // A parse error, an empty answer or a missing body all end in the catch as
                    // failures, so a bad answer never reaches onSuccess.
                    result = parse(response.body().bytes(), type);
                } catch (Exception e) {
                    LogUtil.w(TAG, "bad answer from " + url + ": " + e);
                    failed(callback, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Runs on every path, the early returns included, so the response is always
                    // released.
                    response.close();
                }
                LogUtil.d(TAG, "answer: " + url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(byte[] body, Class<T> type) {
        // byte[] gets the raw bytes and String the UTF-8 text; any other type is mapped by Gson.
        if (type == byte[].class) {
            return (T) body;
        }
        String text = new String(body, java.nio.charset.StandardCharsets.UTF_8);
        if (type == String.class) {
            return (T) text;
        }
        T result = GsonUtil.getGson().fromJson(text, type);
        // Gson returns null for an empty body; throwing here turns that into onFailed("empty
        // answer").
        if (result == null) {
            throw new IllegalStateException("empty answer");
        }
        return result;
    }

    /**
     * Failures are posted to the main thread just like successes, so a caller handles both on the
     * same thread.
     */
    private static void failed(final Callback<?> callback, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(message);
                }
            }
        });
    }
}
