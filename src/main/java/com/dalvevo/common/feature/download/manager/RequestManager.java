package com.dalvevo.common.feature.download.manager;

import com.dalvevo.common.feature.download.bean.TableInfo;
import com.dalvevo.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Opens the connection of one download. The call is synchronous, so downloads stay serial on
 * the caller's thread; the response is closed once the callback returns.
 */
public class RequestManager {

    private static final String TAG = RequestManager.class.getSimpleName();
    /**
     * Partial Content: the server honoured the Range header.
     */
    private static final int HTTP_PARTIAL_CONTENT = 206;
    /**
     * One shared client, so all downloads share its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * GETs info's URL from its finished offset. Code 0 with the body on success, -1 with no body
     * otherwise. A server that ignores the range sends the whole file, so the offset is reset to 0.
     */
    public static void startConnected(TableInfo info, RequestCallback callback) {
        LogUtil.i(TAG, "startConnected: " + info.getUrl() + " from " + info.getFinished());
        Response response;
        try {
            Request request = new Request.Builder()
                    .url(info.getUrl())
                    .header("Range", "bytes=" + info.getFinished() + "-")
                    .build();
            response = client.newCall(request).execute();
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(TAG, "startConnected: " + e.getMessage());
            callback.onResult(-1, null);
            return;
        }
        try {
            if (!response.isSuccessful()) {
                LogUtil.w(TAG, "startConnected: HTTP " + response.code());
                callback.onResult(-1, null);
                return;
            }
            // Any other success, usually 200, carries the file from byte 0, so resuming at the old
            // offset would misplace the bytes.
            if (response.code() != HTTP_PARTIAL_CONTENT) {
                info.setFinished(0);
            }
            // The body is closed once this returns, so the callback must read it fully first.
            callback.onResult(0, response.body());
        } finally {
            response.close();
        }
    }

    public interface RequestCallback {
        void onResult(int code, ResponseBody responseBody);
    }
}
