/*
 * Holds one lazily created OkHttp client and Gson instance, plus the helpers for a JSON POST round
 * trip. sendOkHttpPostRequest encodes and queues the request, analyseHttpResponse checks the
 * status, and responseBodyToString and getApiResultByResponse decode the body into an ApiResult.
 * Outside HTTP debug mode, the outgoing body is byte-pair swapped and then gzip-compressed. The
 * incoming body is gunzipped and then swapped back. For this reason, both directions depend on the
 * same StarHttpSetting.isHttpDebug() value. The static language value is sent with every request.
 */
package com.tortenor.mobile.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.commonbase.utils.DecodeUtils;
import com.tortenor.mobile.commonbase.utils.GzipUtils;
import com.tortenor.mobile.http.error.ErrorCode;
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult;
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkhttpUtil {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OkhttpUtil mInstance;

    /**
     * These static fields are assigned only by the private constructor, so they stay null until
     * getInstance first runs.
     */
    private static OkHttpClient mOkHttpClient;
    private static Gson gson;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType mediaType=MediaType.parse("application/json; charset=utf-8");

    /**
     * Sent as the lang header on every POST; it is public, mutable and shared by all callers.
     */
    public static String language = "en";
    private OkhttpUtil(){

        //为client添加Cookie管理器
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    // Cookies are kept per exact HttpUrl, so a request only gets cookies saved
                    // from a response to that same URL, and a later response replaces the earlier
                    // list.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        // An unknown URL yields an empty list rather than null.
                        if (cookies == null) {
                            cookies = new ArrayList<>();
                        }
                        return cookies;
                    }
                })
                // 连接阶段失败时自动重连, 而非写或读阶段
                .retryOnConnectionFailure(true)
                .build();

        GsonBuilder gsonB = new GsonBuilder();
        //不对 HTML 字符（如 &）进行转义
        gsonB.disableHtmlEscaping();
        gson = gsonB.create();

    }

    public static OkhttpUtil getInstance(){
        if(mInstance == null) {
            synchronized (OkhttpUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (mInstance == null) mInstance = new OkhttpUtil();
            }
        }
        return mInstance;
    }

    /**
     * Returns null instead of throwing when serialization fails, so callers must handle a null
     * string.
     */
    public String toJson(Object bean) {
        try {
            return gson.toJson(bean);
        } catch (Exception  | Error e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     *  okhttp异步post数据,传入BODY.
     * @param url
     * @param json
     */
    public void sendOkHttpPostRequest(final String url, final String json,  Callback okHttpCallBack) {
        try {
            TortenorLogger.d("url:" + url + "\ncontent:" + json);
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = null;
            Request request = null;
            // Debug mode sends the plain JSON and marks it with the debug header; otherwise the
            // body is transformed before sending.
            if (StarHttpSetting.isHttpDebug()) {
                requestBody = RequestBody.create(mediaType, json);
                request = new Request.Builder()
                        .header("Connection", "close")
                        .addHeader("lang", language)
                        .addHeader(StarHttpSetting.HEADER_DEBUG_FLAG,"1")
                        .url(url).post(requestBody)
                        .build();
            } else {
                // Order matters: UTF-8 bytes, then an in-place swap of each byte pair, then gzip;
                // responseBodyToString undoes these steps in reverse.
                byte[] jsonBytes = json.getBytes(UTF8);
                DecodeUtils.swapEach2Bytes(jsonBytes);
                byte[] jsonBytesAfterTransform = GzipUtils.compress(jsonBytes);
                requestBody = RequestBody.create(mediaType, jsonBytesAfterTransform);
                //如果关闭debug模式，则使用加密算法处理数据以及使用Gzip压缩数据
                request = new Request.Builder()
                        .header("Connection", "close")
                        .addHeader("lang", language)
                        .url(url).post(requestBody)
                        .build();
            }
            // enqueue returns at once and the callback runs later on an OkHttp thread; if building
            // the request throws, the error is only logged and reported and the callback is never
            // invoked.
            Call call = client.newCall(request);
            call.enqueue(okHttpCallBack);

        } catch (Exception | Error e) {
            e.printStackTrace();
            CrashSightUtils.Companion.get().postHttpJavaException(e.getMessage(), Arrays.toString(e.getStackTrace()));
        }
    }


    // 解析决定请求是否成功的依据
    public ApiResult<Object> analyseHttpResponse(Response response) {
        // 服务器连接失败
        if (!response.isSuccessful()) {
            // Each error code is a pair: index 0 is the code and index 1 a string resource
            // resolved through the app context.
            return new ApiResult<Object>(ErrorCode.HTTP_RESPONSE_ERROR[0],
                    ContextUtils.Companion.get().getContext().getString(ErrorCode.HTTP_RESPONSE_ERROR[1]));
        }

        // 数据为空
        else if (response.body() == null) {
            return new ApiResult<Object>(ErrorCode.HTTP_RESPONSE_NULLDATA[0],
                    ContextUtils.Companion.get().getContext().getString(ErrorCode.HTTP_RESPONSE_NULLDATA[1]));
        }

        else if (response.code() != 200) {
            // isSuccessful accepts any 2xx, so this branch catches responses such as 201 or 204
            // and reports them as no data.
            return new ApiResult<Object>(ErrorCode.HTTP_RESPONSE_NULLDATA[0],
                    ContextUtils.Companion.get().getContext().getString(ErrorCode.HTTP_RESPONSE_NULLDATA[1]));
        }

        return new ApiResult<Object>().initSuccessResult();

    }

    // 将请求的RequestBody转换成String
    public String requestBodyToString(RequestBody requestBody) throws IOException {
        if (requestBody == null) {
            return "";
        }
        Buffer buffer = new Buffer(); // okio的类
        requestBody.writeTo(buffer);
        // The buffer receives the exact bytes of the body, so a body built in non-debug mode reads
        // back as gzip bytes, not JSON.
        String requestJsonString = buffer.readString(UTF8);


        TortenorLogger.d("http requestJsonString : " + requestJsonString);
        return requestJsonString;
    }


    // 将返回的response的数据转换成String
    public String responseBodyToString(ResponseBody responseBody) {
        // A null body returns null, an empty decompressed result returns null, and any exception
        // returns the empty string.
        String responseJsonString = null;

        if(responseBody == null) {
            return responseJsonString;
        }

        try {
            if (StarHttpSetting.isHttpDebug()) {
                responseJsonString = responseBody.string();
            } else {
                // Gunzip first, then swap the byte pairs back, which reverses the send path.
                byte[] jsonBytes = GzipUtils.uncompress(responseBody.byteStream());

                if (jsonBytes == null || jsonBytes.length == 0) {
                    return responseJsonString;
                }

                DecodeUtils.swapEach2Bytes(jsonBytes);
                responseJsonString = new String(jsonBytes);
            }



            TortenorLogger.d("http responseJsonString : " + responseJsonString);

            return responseJsonString;

        } catch (Exception e) {
            e.printStackTrace();
            CrashSightUtils.Companion.get().postHttpJavaException(e.getMessage(), Arrays.toString(e.getStackTrace()));

        }

        return "";
    }


    public <T> ApiResult<T> getApiResultByResponse(Response response, Class<T> dataClazz) {
        ApiResult apiResult = null;

        try {

            // The body is consumed here and an OkHttp body can be read only once, so callers must
            // not read it beforehand.
            String respJsonString = responseBodyToString(response.body());
            apiResult = new Gson().fromJson(respJsonString, ApiResult.class);
            //对data数据进行处理
            if (apiResult.data != null && apiResult.data.toString().contains("{") && apiResult.data.toString().contains("}")) {
                apiResult.data = new Gson().fromJson(getInstance().toJson(apiResult.data), dataClazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
            apiResult = new ApiResult(ErrorCode.DATA_PARSING_FAILED[0],
                    ContextUtils.Companion.get().getContext().getString(ErrorCode.DATA_PARSING_FAILED[1]));
            TortenorLogger.e("http 数据解析出错，Exception：" + e.getMessage());
        } catch (Error error) {
            error.printStackTrace();
            apiResult = new ApiResult(ErrorCode.DATA_PARSING_FAILED[0],
                    ContextUtils.Companion.get().getContext().getString(ErrorCode.DATA_PARSING_FAILED[1]));
            TortenorLogger.e("http 数据解析出错，Error：" + error.getMessage());
        }
        return apiResult;
    }
}
