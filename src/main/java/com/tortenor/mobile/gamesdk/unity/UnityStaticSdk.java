/*
 * Bridges Unity scripts and the native game SDK. Unity calls the static methods, and most of them
 * hand the work to OverseasSdkProxy. Results travel back through sdkListener and the share and
 * product-query callbacks. Each one wraps a code and message or a result object as JSON and sends
 * it with UnityPlayer.UnitySendMessage to the GameObject named in gameObjectName, which is the one
 * piece of shared state and must be set first through setUnityListener. JSON from Unity is parsed
 * into SDK entities with JsonBox. Calls that show UI are posted to the main thread through
 * ThreadProxy, while getters and the role methods run on the calling thread.
 */
package com.tortenor.mobile.gamesdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.supportlib.JsonBox;
import com.tortenor.mobile.commonbase.thread.ThreadProxy;
import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.commonbase.utils.StringUtils;
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult;
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig;
import com.tortenor.mobile.overseas.frame.OverseasSdkProxy;
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform;
import com.tortenor.mobile.overseas.frame.entity.GamePayInfo;
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo;
import com.tortenor.mobile.overseas.frame.entity.Product;
import com.tortenor.mobile.overseas.frame.entity.QueryProductDetailEntity;
import com.tortenor.mobile.overseas.frame.entity.ShareMedia;
import com.tortenor.mobile.overseas.frame.http.openApi.OnGameSdkListener;
import com.tortenor.mobile.overseas.frame.listener.QueryProductDetailsCallback;
import com.tortenor.mobile.overseas.frame.listener.ShareListenerImpl;
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;

public class UnityStaticSdk {
    /**
     * Name of the Unity GameObject that receives every native callback. It stays null until
     * setUnityListener runs, and each later call replaces it, so only the most recently registered
     * object gets messages.
     */
    private static String gameObjectName;

    public static void setUnityListener(String gameObject) {
        TortenorLogger.d("gameObject set Success ："+gameObject);
        UnityStaticSdk.gameObjectName = gameObject;
    }

    /**
     * The method argument is the receiving method on the registered GameObject and result is its
     * single string argument. When no name is set (null or empty), the message is logged as an
     * error and dropped rather than queued, so callbacks that fire before setUnityListener never
     * reach Unity.
     */
    private static void callUnityFunc(String method, String result) {
        if (TextUtils.isEmpty(UnityStaticSdk.gameObjectName)) {
            TortenorLogger.e( method + ":" + result + " - gameObject is null, please set gameObject first");
            return;
        }
        UnityPlayer.UnitySendMessage(UnityStaticSdk.gameObjectName, method, result);
    }

    /**
     * Each callback logs, then forwards its code and message unchanged to a Unity method of its
     * own, wrapped in an ApiResult and serialized to JSON. For example, onLogin(0, "ok") sends the
     * JSON form of ApiResult(0, "ok") to nativeLoginCallBack. What a given code means is left to
     * the SDK and the Unity side.
     */
    protected static OnGameSdkListener sdkListener = new OnGameSdkListener() {
        @Override
        public void onInit(int i, String s) {
            TortenorLogger.d("sdkListener - init result : " + s);
            UnityStaticSdk.callUnityFunc("nativeInitCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onLogin(int i, String s) {
            TortenorLogger.d( "sdkListener - login result : " + s);
            UnityStaticSdk.callUnityFunc("nativeLoginCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onLogout(int i, String s) {
            TortenorLogger.d( "sdkListener - logout result : " + s);
            UnityStaticSdk.callUnityFunc("nativeLogoutCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onExit(int i, String s) {
            TortenorLogger.d( "sdkListener - onExit result : " + s);
            UnityStaticSdk.callUnityFunc("nativeExitCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onPay(int i, String s) {
            TortenorLogger.d( "sdkListener - onPay code : " + i+ "\tonPay result : " + s);
            UnityStaticSdk.callUnityFunc("nativePayCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onAuthRealName(int i, String s) {
            TortenorLogger.d( "sdkListener - onAuthRealName result : " + s);
            UnityStaticSdk.callUnityFunc("nativeRealNameCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onVisitorUpgrade(int i, String s) {
            TortenorLogger.d( "sdkListener - onVisitorUpgrade result : " + s);
            UnityStaticSdk.callUnityFunc("nativeVisitorUpGradeCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onScreenShot(int i, String s) {
            TortenorLogger.d( "sdkListener - onScreenShot result : " + s);
            UnityStaticSdk.callUnityFunc("nativeScreenShotCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onEarphoneStatusChange(int i, String s) {
            TortenorLogger.d("onEarphoneStatusChange -  result i: "+i+"\ts: "+s);
            UnityStaticSdk.callUnityFunc("nativeEarphoneStatusChangeCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(i, s)));
        }

        @Override
        public void onWindowsChange(int statusCode, String s) {
            TortenorLogger.d( "sdkListener - onWindowsChange statusCode: "+statusCode+"\t,s: "+s);
            callUnityFunc("nativeWindowsChangeCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(statusCode, s)));
        }

        @Override
        public void onDataPropertiesChange(int statusCode, String s) {
            TortenorLogger.d("sdkListener - onDataPropertiesChange statusCode: "+statusCode+"\t,s: "+s);
            callUnityFunc("nativeDataPropertiesChangeCallBack", JsonBox.Companion.get().toJsonString(new ApiResult(statusCode, s)));
        }
    };

    /**
     * Runs on the calling thread, unlike loginSdk and the dialog methods, which are posted to the
     * main thread.
     */
    public static void initSdk() {
        OverseasSdkProxy.Companion.get().initSdk();
    }

    public static boolean isSdkInit() {
        return OverseasSdkProxy.Companion.get().isSdkInit();
    }


    public static void loginSdk() {
        // Posted to the main thread, so loginSdk returns before the proxy's login call has run,
        // and Unity receives no return value from it.
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.Companion.get().loginSdk();
            }
        });
    }

    public static String  getSessionId(){
        return OverseasSdkProxy.Companion.get().getSessionId();
    }

    public static String getUserId() {
        return OverseasSdkProxy.Companion.get().getUserInfo().getUserId();
    }

    public static String getChannelId() {
        return SdkLocalConfig.Companion.get().getXfChannelId(ContextUtils.Companion.get().getContext());
    }

    public static String getSubChannelId() {
        return BaseSdkLocalConfig.Companion.get().getSubChannelId();
    }

    public static String getGameCode() {
        return BaseSdkLocalConfig.Companion.get().getGameCode();
    }

    /**
     * String concatenation turns the configured id into text whatever its numeric type, so an id
     * of 7 is returned to Unity as "7".
     */
    public static String getGameId() {
        return BaseSdkLocalConfig.Companion.get().getGameId() + "";
    }

    /**
     * Serializes the whole user-info object to JSON, while getUserId returns only the id field of
     * the same object.
     */
    public static String getUserInfo() {
        return JsonBox.Companion.get().toJsonString(OverseasSdkProxy.Companion.get().getUserInfo());
    }

    /**
     * Returns the int type of the configured runtime environment rather than the environment
     * object itself, so Unity receives a primitive.
     */
    public static int getRunEvnType() {
        return BaseSdkLocalConfig.Companion.get().getRuntimeEnv().getType();
    }


    public static boolean isLogin() {
        return OverseasSdkProxy.get().isLogin();
    }

    public static boolean isShowPcLoginButton() {
        return  OverseasSdkProxy.Companion.get().isShowPcLoginButton();
    }

    public static void pcLoginForQrcode() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.get().pcLoginForQrcode();
            }
        });
    }

    public static boolean getUserRealNameStatus() {
        return OverseasSdkProxy.Companion.get().getUserRealNameStatus();
    }

    public static int getUserType() {
        return OverseasSdkProxy.Companion.get().getUserType();
    }

    public static boolean isAdult() {
        return OverseasSdkProxy.get().isAdult();
    }

    public static void showMinorPlayTimeOutDialog() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.Companion.get().showMinorPlayTimeOutDialog("");
            }
        });
    }

    public static void showMinorLimitLoginTimeDialog() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.Companion.get().showMinorLimitLoginTimeDialog();
            }
        });
    }

    public static void showMinorLoginTipDialog() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TortenorLogger.d( "unity调用——showMinorLoginTipDialog");
                OverseasSdkProxy.Companion.get().showMinorLoginTipDialog();
            }
        });
    }

    public static boolean isShowAgreementButton() {
        return OverseasSdkProxy.Companion.get().isShowAgreementButton();
    }

    public static void showAgreement() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TortenorLogger.d( "unity调用——showAgreement");
                OverseasSdkProxy.Companion.get().showAgreement();
            }
        });
    }

    /**
     * createRole, enterGame, logoutRole, upgradRole and updateRole share one pattern: parse the
     * JSON into GameRoleInfo on the caller's thread, and if the parse gives null, log and return
     * without calling the proxy. In that case Unity receives no error message.
     */
    public static void createRole(String roleJson) {
        TortenorLogger.d("unity createRole - roleJson = " + roleJson);

        GameRoleInfo roleInfo = JsonBox.Companion.get().jsonStringToObject(roleJson, GameRoleInfo.class);
        if (roleInfo == null) {
            TortenorLogger.d("roleInfo == null" );
            return;
        }

        OverseasSdkProxy.Companion.get().createRole(roleInfo);
    }

    /**
     * Follows the same parse-and-guard steps as createRole and also logs the parsed role id before
     * handing the role to the proxy.
     */
    public static void enterGame(String roleJson) {
        TortenorLogger.d("unity enterGame - roleJson = " + roleJson);

        GameRoleInfo roleInfo = JsonBox.Companion.get().jsonStringToObject(roleJson, GameRoleInfo.class);
        if (roleInfo == null) {
            TortenorLogger.d("roleInfo == null" );
            return;
        }
        TortenorLogger.d("enterGame - roleJson.Id = " + roleInfo.getRoleId());
        OverseasSdkProxy.Companion.get().enterGame(roleInfo);
    }

    public static void logoutRole(String roleJson) {
        TortenorLogger.d("unity logoutRole - roleJson = " + roleJson);

        GameRoleInfo roleInfo = JsonBox.Companion.get().jsonStringToObject(roleJson, GameRoleInfo.class);
        if (roleInfo == null) {
            TortenorLogger.d("roleInfo == null" );
            return;
        }
        TortenorLogger.d("logoutRole - roleJson.Id = " + roleInfo.getRoleId());
        OverseasSdkProxy.Companion.get().logoutRole(roleInfo);
    }

    public static void upgradRole(String roleJson) {
        TortenorLogger.d("unity upgradRole - roleJson = " + roleJson);

        GameRoleInfo roleInfo = JsonBox.Companion.get().jsonStringToObject(roleJson, GameRoleInfo.class);
        if (roleInfo == null) {
            TortenorLogger.d("roleInfo == null" );
            return;
        }

        OverseasSdkProxy.Companion.get().upgradRole(roleInfo);
    }

    public static void updateRole(String roleJson) {
        TortenorLogger.d("unity updateRole - roleJson = " + roleJson);

        GameRoleInfo roleInfo = JsonBox.Companion.get().jsonStringToObject(roleJson, GameRoleInfo.class);
        if (roleInfo == null) {
            TortenorLogger.d("roleInfo == null" );
            return;
        }

        OverseasSdkProxy.Companion.get().updateRole(roleInfo);
    }

    public static boolean isShowUserCenterButton() {
        return OverseasSdkProxy.Companion.get().isShowUserCenterButton();
    }

    public static void showUserCenter() {
        OverseasSdkProxy.Companion.get().showUserCenter();
    }

    public static void openAccountBind() {
        OverseasSdkProxy.Companion.get().openAccountBind();
    }

    public static boolean isShowCostumerServiceButton() {
        return OverseasSdkProxy.Companion.get().isShowCostumerServiceButton();
    }

    public static void openCostumerService(String initParamString) {
        OverseasSdkProxy.get().openCostumerService(initParamString);
    }

    public static boolean isShowShareButton() {
        return OverseasSdkProxy.Companion.get().isShowShareButton();
    }

    /**
     * The JSON is parsed and checked on the calling thread, while platform mapping and the share
     * itself run on the main thread. The outcome reaches Unity through nativeSocialShareCallBack.
     */
    public static void doShare(String shareInfo) {
        TortenorLogger.d("doShare - shareInfo : " + shareInfo);

        ShareMedia shareMedia = JsonBox.Companion.get().jsonStringToObject(shareInfo, ShareMedia.class);
        // A missing object or a missing platform id returns silently, and no share callback
        // reaches Unity.
        if (shareMedia == null || shareMedia.getSharePlatform() == null) {
            return;
        }

        TortenorLogger.d( "SharePlatform : " + shareMedia.getSharePlatform() + ", ImagePath : " + shareMedia.getImagePath());

        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SharePlatform sharePlatform = null;
                // The null check above comes before this unboxing of the platform id into an int,
                // so the unboxing here cannot hit a null value.
                int platform = shareMedia.getSharePlatform();
                // The id from Unity is compared with getPlatformId of seven SharePlatform
                // constants in turn. For example, an id equal to
                // SharePlatform.LINE.getPlatformId() matches the third branch and selects LINE. An
                // id that matches none of them returns with no share and no Unity callback.
                if (platform == SharePlatform.FACEBOOK.getPlatformId()) {
                    sharePlatform = SharePlatform.FACEBOOK;
                } else if (platform == SharePlatform.TWITTER.getPlatformId()) {
                    sharePlatform = SharePlatform.TWITTER;
                } else if (platform == SharePlatform.LINE.getPlatformId()) {
                    sharePlatform = SharePlatform.LINE;
                } else if (platform == SharePlatform.WHATSAPP.getPlatformId()) {
                    sharePlatform = SharePlatform.WHATSAPP;
                }else if (platform == SharePlatform.INSTAGRAM.getPlatformId()) {
                    sharePlatform = SharePlatform.INSTAGRAM;
                }else if (platform == SharePlatform.DISCORD.getPlatformId()) {
                    sharePlatform = SharePlatform.DISCORD;
                }else if (platform == SharePlatform.NAVERCAFE.getPlatformId()) {
                    sharePlatform =SharePlatform.NAVERCAFE;
                }else {
                    return;
                }
                TortenorLogger.d( "doShare getShareContentType:" + shareMedia.getShareContentType());
                // Each override first runs the ShareListenerImpl behaviour and then sends one JSON
                // ApiResult to Unity: 200 on completion, -2 on cancel, and -1 on error with the
                // SDK's error code embedded in the message. For example, error code 5 gives a
                // message ending in "(5)".
                ShareListenerImpl callback = new ShareListenerImpl() {
                    @Override
                    public void onComplete(SharePlatform platform) {
                        super.onComplete(platform);
                        TortenorLogger.d(" doShare onComplete, platform:" + platform);
                        UnityStaticSdk.callUnityFunc("nativeSocialShareCallBack", JsonBox.Companion.get().toJsonString(new ApiResult<String>(200, "分享完成")));
                    }

                    @Override
                    public void onError(SharePlatform platform, Integer code, String msg) {
                        super.onError(platform, code, msg);
                        TortenorLogger.d( " doShare onError, "+" platform:" + platform+"\t code:"+code+"\t msg:"+msg);
                        UnityStaticSdk.callUnityFunc("nativeSocialShareCallBack", JsonBox.Companion.get().toJsonString(new ApiResult<String>(-1, "分享出错:("+code+")")));
                    }

                    @Override
                    public void onCancel(SharePlatform platform) {
                        super.onCancel(platform);
                        TortenorLogger.d( " doShare onCancel, platform:" + platform);
                        UnityStaticSdk.callUnityFunc("nativeSocialShareCallBack", JsonBox.Companion.get().toJsonString(new ApiResult<String>(-2, "分享取消")));
                    }
                };
                OverseasSdkProxy.get().doShare(sharePlatform, shareMedia, callback);
            }
        });
    }

    public static void saveImage(final String imagePath) {
        TortenorLogger.d( "unity saveImage - imagePath : " + imagePath);
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.get().saveImage(imagePath);
            }
        });
    }

    //是否有安装平台客户端
    public static boolean isPlatformClientValid(String sharePlatform) {
        // The platform arrives from Unity as a decimal string and is parsed twice, once for the
        // log and once for the query. A null or non-numeric string makes Integer.parseInt throw
        // NumberFormatException before the proxy is asked. The answer is returned synchronously.
        TortenorLogger.d( "unity  isPlatformClientValid - sharePlatform : " + Integer.parseInt(sharePlatform));
        return OverseasSdkProxy.get().isPlatformClientValid(Integer.parseInt(sharePlatform));
    }

    public static void doPay(final String payInfoJson) {
        TortenorLogger.d( "unity doPay : " + payInfoJson);
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike queryProductList, the pay JSON is parsed inside the runnable on the main
                // thread, and the parsed object is handed to doPay as it is.
                GamePayInfo payInfo = JsonBox.Companion.get().jsonStringToObject(payInfoJson, GamePayInfo.class);
                OverseasSdkProxy.get().doPay(payInfo);
            }
        });
    }

    public static void queryProductList(final String queryProductDetailEntityJson) {
        TortenorLogger.d( "unity queryProductDetailEntityJson : " + queryProductDetailEntityJson);
        // Parsing happens on the calling thread and the runnable captures the final result. A null
        // entity is therefore detected and only logged once the task runs on the main thread.
        final QueryProductDetailEntity queryProductDetailEntity = JsonBox.Companion.get().jsonStringToObject(queryProductDetailEntityJson, QueryProductDetailEntity.class);
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (queryProductDetailEntity == null) {
                    TortenorLogger.d( "查询商品详情失败，queryProductDetailEntity为null");
                    return;
                }
                // Success and failure results are both serialized as they are and sent to the same
                // Unity method, so the Unity side tells them apart by the contents of the
                // ApiResult.
                QueryProductDetailsCallback callback = new QueryProductDetailsCallback() {
                    @Override
                    public void success(ApiResult<List<Product>> result) {
                        UnityStaticSdk.callUnityFunc("nativeQueryProductDetailsCallback", JsonBox.Companion.get().toJsonString(result));
                        TortenorLogger.d("收到查询商品详情结果，成功 : " + JsonBox.Companion.get().toJsonString(result));
                    }

                    @Override
                    public void fail(ApiResult<Object> result) {
                        UnityStaticSdk.callUnityFunc("nativeQueryProductDetailsCallback", JsonBox.Companion.get().toJsonString(result));
                        TortenorLogger.d("收到查询商品详情结果，失败 : " + JsonBox.Companion.get().toJsonString(result));
                    }
                };
                // The callback is attached to the entity before the query starts, so the proxy
                // receives the request and its result handler as one object.
                queryProductDetailEntity.setCallback(callback);
                OverseasSdkProxy.get().queryProductList(queryProductDetailEntity);
                TortenorLogger.d("开始查询商品详情");
            }
        });
    }

    //获取商品信息
    public static String getProductList() {
        // Synchronous, unlike queryProductList: the proxy's current product list is serialized to
        // JSON and returned directly. It is fetched and serialized once for the log and again for
        // the return value.
        TortenorLogger.d( "unity  获取商品详情："+ JsonBox.Companion.get().toJsonString(OverseasSdkProxy.get().getProductList()));
        return JsonBox.Companion.get().toJsonString(OverseasSdkProxy.get().getProductList());
    }

    public static void logoutSdk() {
        OverseasSdkProxy.Companion.get().logoutSdk();
    }

    public static void unregisterSdk() {
        OverseasSdkProxy.Companion.get().unregisterSdk();
    }

    public static boolean isShowUnregisterButton() {
        return OverseasSdkProxy.Companion.get().isShowUnregisterButton();
    }

    /**
     * Posted to the main thread; exitSdk returns before the proxy's exit call has run.
     */
    public static void exitSdk() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OverseasSdkProxy.Companion.get().exitSdk();
            }
        });
    }

    public static void destroyGame() {
        ThreadProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Launching the home screen (ACTION_MAIN with CATEGORY_HOME) before System.exit(0)
                // puts the launcher in front as the process ends. FLAG_ACTIVITY_NEW_TASK starts
                // that activity in a task of its own. getActivity must return a live activity
                // here, because a null one throws before exit is reached.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Activity activity = ContextUtils.Companion.get().getActivity();
                activity.startActivity(startMain);
                System.exit(0);
            }
        });
    }

    public static boolean isEarphoneContact() {
        return OverseasSdkProxy.Companion.get().isEarphoneContact();
    }

    public static String queryTaskStateWithDownloadUrl(String downloadUrl) {
        return "";
    }

    public static void stopDownLoadTaskWithDownloadUrl(String downloadUrl) {

    }

    public static int startDownLoadFilesWithJson(String downloadInfoJson) {
        return 0;
    }

    public static void stopAllDownLoadTasks() {
    }

    //是否为模拟器
    public static int isEmulator(){
        return OverseasSdkProxy.Companion.get().isEmulator();
    };

    //更新手游包
    public static boolean updateGame(){
        return OverseasSdkProxy.Companion.get().updateGame();
    }

    //是否是手柄
    public static boolean isGamePad(){
        return OverseasSdkProxy.Companion.get().isGamePad();
    };

    //应用评价
    public static void appReview(String appReviewInfoJson){
        TortenorLogger.d( "unity - appReview:" + appReviewInfoJson);
        // A null or empty string reaches appReview as null rather than as an empty map.
        if(StringUtils.isEmptyOrNull(appReviewInfoJson)) {
            OverseasSdkProxy.Companion.get().appReview(null);
            return;
        }
        // The cast requires JsonBox's parser to be a Gson instance, otherwise a ClassCastException
        // is thrown. The anonymous TypeToken subclass keeps the HashMap<String, Object> type at
        // runtime, and Gson reads untyped JSON numbers as Double, so {"level":3} yields the value
        // 3.0.
        Gson mGson = (Gson) JsonBox.Companion.get().getJsonParser();
        HashMap appReviewGamePropertiesMap = mGson.fromJson(appReviewInfoJson,new TypeToken<HashMap<String, Object>>(){}.getType());
        OverseasSdkProxy.Companion.get().appReview(appReviewGamePropertiesMap);
    }

    //客户端切换语言
    public static void setLanguage(String language){
        TortenorLogger.d( "unity - setLanguage:" + language);
        OverseasSdkProxy.Companion.get().setLanguage(language);
    }

    public static void openSoJump(String url){
        TortenorLogger.d( "unity - openSoJump:" + url);
        OverseasSdkProxy.Companion.get().openSoJump(url);
    }

    public static void stopService(){
        TortenorLogger.d( "unity - stopService");
        OverseasSdkProxy.Companion.get().stopService();
    }
}
