/*
 * Passes string-based calls from the Unity side to DataTrackManager. JSON property strings are
 * parsed with the shared Gson parser into HashMap<String, Object> before being handed on. Role
 * login records the login event and then writes channel-related user properties. The remaining
 * calls read the tracking properties or the logger's debug switch. All methods are static and
 * share no state.
 */
package com.tortenor.mobile.gamesdk.unity.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.supportlib.JsonBox;
import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig;
import com.tortenor.mobile.overseas.datatrack.DataTrackManager;
import com.tortenor.mobile.overseas.frame.OverseasSdkProxy;
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

// datatrack 的接口调用层
class UnityDataTrackProxy {


    // 角色登陆成功后调用，不承担“切换账号登陆”的调用使用， 该接口会自动设置 app_channel 相关的用户属性
    public static void roleLogin(String paramRoleId) {
        // A null or empty role id skips both the login event and the profile update.
        if(TextUtils.isEmpty(paramRoleId)) {
            return;
        }

        TortenorLogger.dInModule("module_overseas_frame", "roleId :" +  paramRoleId);
        DataTrackManager.Companion.get().trackUserlogin(paramRoleId);

        // The two channel ids are always written, while first-join time is added only when user
        // info is present, so this profile update can go out without it.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("app_subchannelid", BaseSdkLocalConfig.Companion.get().getSubChannelId());
        paramHashMap.put("app_channelid", SdkLocalConfig.Companion.get().getXfChannelId(ContextUtils.Companion.get().getContext()));

        if(OverseasSdkProxy.get().getUserInfo() != null) {
            paramHashMap.put("account_firstlogin_time", OverseasSdkProxy.get().getUserInfo().getFirstJoinTime());
        }

        DataTrackManager.Companion.get().profileSet(paramHashMap);
    }




    // 埋点接口封装
    public static void track(String paramTrackEventName, String paramPropertiesJsonString) {
        TortenorLogger.dInModule("module_overseas_frame", "trackEventName :" +  paramTrackEventName + ", propertiesStringJson : " + paramPropertiesJsonString);

        // The TypeToken keeps the generic map type so Gson builds a HashMap; under Gson's default
        // handling, JSON numbers in the values come back as Double.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        HashMap<String, Object> propertiesJsonHashMap = ((Gson) JsonBox.Companion.get().getJsonParser()).fromJson(paramPropertiesJsonString, type); // 用泛型
        DataTrackManager.Companion.get().track(paramTrackEventName, propertiesJsonHashMap);
    }


    // 获取 DataTrack相关的属性
    public static String getDataTrackProperties() {
        return DataTrackManager.Companion.get().getDataTrackProperties();
    }

    // 设置用户属性
    public static void profileSet(String paramPropertyStringJson) {
        // Same parsing as track, and the resulting map is passed straight to profileSet.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        HashMap<String, Object> propertiesJsonHashMap = ((Gson) JsonBox.Companion.get().getJsonParser()).fromJson(paramPropertyStringJson, type); // 用泛型
        DataTrackManager.Companion.get().profileSet(propertiesJsonHashMap);
    }

    /**
     * Reports the logger's debug switch, not the HTTP debug setting used by the network layer.
     */
    public static boolean getDebugFlag() {
        return TortenorLogger.Companion.isDebugLog();
    }


}
