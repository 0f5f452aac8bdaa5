/*
 * Static bridge that turns JSON strings into maps and hands them to the DataTrackManager
 * singleton, using the Gson instance from JsonBox for every parse. Most entry points return early
 * on null or empty input; profileSet does not. Two input shapes are accepted: track and trackOnce
 * read an outer map whose propertiesStringJson value is itself a JSON string parsed a second time,
 * while the media and channel methods read one flat map that carries eventName alongside the
 * properties. roleLogin instead records a login and sets profile properties taken from SDK config.
 */
package com.tortenor.mobile.gamesdk.unity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.supportlib.JsonBox;
import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.commonbase.utils.StringUtils;
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig;
import com.tortenor.mobile.overseas.datatrack.DataTrackManager;
import com.tortenor.mobile.overseas.frame.OverseasSdkProxy;
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig;

import java.util.HashMap;

public class UnityStaticDataTrack {

    /**
     * Key holding the event name in both the envelope format and the flat format.
     */
    public static final String EVENTNAME_KEY="eventName";
    public static final String PROPERTIES_KEY="propertiesStringJson";

    public static void roleLogin(String roleId) {

        // An empty or null role id skips both the login track and the profile update.
        if (TextUtils.isEmpty(roleId)) {
            return;
        }
        TortenorLogger.dInModule("module_overseas_frame", "roleId :" + roleId);
        DataTrackManager.Companion.get().trackUserlogin(roleId);

        HashMap<String, Object> propertiesMap = new HashMap<String, Object>();
        propertiesMap.put("app_subchannelid", BaseSdkLocalConfig.Companion.get().getSubChannelId());
        propertiesMap.put("app_channelid", SdkLocalConfig.Companion.get().getXfChannelId(ContextUtils.Companion.get().getContext()));
        // The register time is added only when the proxy currently has user info; the channel ids
        // are always set.
        if (OverseasSdkProxy.get().getUserInfo()!=null){
            propertiesMap.put("account_register_time", OverseasSdkProxy.get().getUserInfo().getRegisterTime());
        }
        DataTrackManager.Companion.get().profileSet(propertiesMap);
    }

    public static void track(String propertiesStringJson) {
        TortenorLogger.d("unity - track :"+propertiesStringJson);
        if (StringUtils.isEmptyOrNull(propertiesStringJson)){
            return;
        }
        // The cast requires JsonBox's parser to be a Gson instance; any other type throws
        // ClassCastException.
        Gson gson = (Gson) JsonBox.Companion.get().getJsonParser();
        java.lang.reflect.Type typeOfT = new TypeToken<HashMap<String, String>>(){}.getType();
        // Parsing into String values means propertiesStringJson must be an escaped JSON string,
        // not a nested object. Example:
        // {"eventName":"level_up","propertiesStringJson":"{\"level\":3}"} gives eventName level_up
        // and, after the second parse, a map with level mapped to 3.0, because Gson reads untyped
        // numbers as Double.
        HashMap<String, String> propertiesMap = gson.fromJson(propertiesStringJson, typeOfT);
        String eventName = propertiesMap.get(EVENTNAME_KEY);
        String stringJson = propertiesMap.get(PROPERTIES_KEY);
        TortenorLogger.d( "trackEventName :"+eventName+", propertiesStringJson : "+stringJson);
        java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String, Object> gsonMap = gson.fromJson(stringJson, eventTypeOfT);
        DataTrackManager.Companion.get().track(eventName,gsonMap);
    }

    public static void trackOnce(String propertiesStringJson) {
        TortenorLogger.d("unity - trackOnce :"+propertiesStringJson);
        if (StringUtils.isEmptyOrNull(propertiesStringJson)){
            return;
        }
        Gson gson =  (Gson) JsonBox.Companion.get().getJsonParser();
        java.lang.reflect.Type typeOfT = new TypeToken<HashMap<String, String>>(){}.getType();
        // Uses the same two-step parse as track; only the final call differs and goes to
        // trackOnce.
        HashMap<String, String> propertiesMap = gson.fromJson(propertiesStringJson, typeOfT);
        String eventName = propertiesMap.get(EVENTNAME_KEY);
        String stringJson = propertiesMap.get(PROPERTIES_KEY);
        TortenorLogger.d( "trackEventName :"+eventName+", propertiesStringJson : "+stringJson);
        java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String, Object> gsonMap = gson.fromJson(stringJson, eventTypeOfT);
        DataTrackManager.Companion.get().trackOnce(eventName,gsonMap);
    }


    public static String getDataTrackProperties() {
        TortenorLogger.d("unity - getDataTrackProperties");
        // Returns DataTrackManager's property string unchanged.
        return DataTrackManager.Companion.get().getDataTrackProperties();
    }

    public static void profileSet(String propertiesStringJson) {
        TortenorLogger.d("unity - profileSet:"+propertiesStringJson);
        // This method has no emptiness check; the whole string is read as one flat property map,
        // with no eventName envelope, and passed straight to profileSet.
        Gson gson = (Gson) JsonBox.Companion.get().getJsonParser();
        java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String, Object> gsonMap = gson.fromJson(propertiesStringJson, eventTypeOfT);
        DataTrackManager.Companion.get().profileSet(gsonMap);
    }

    public static boolean getDebugFlag() {
       // Reports the logger's debug setting, not a data-tracking option.
       return TortenorLogger.Companion.isDebugLog();
   }

    public static void trackMediaEvent(String mediaEventStringJson) {
        TortenorLogger.d("unity - trackMediaEvent:"+mediaEventStringJson);
        if (StringUtils.isEmptyOrNull(mediaEventStringJson)){
            return;
        }
        Gson gson = (Gson) JsonBox.Companion.get().getJsonParser();
        java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
        HashMap<String, Object> gsonMap = gson.fromJson(mediaEventStringJson, eventTypeOfT);
        // eventName is read from the same map that is forwarded, so the key also stays among the
        // properties; its JSON value must be a string, or the cast fails.
        String eventName = (String) gsonMap.get(EVENTNAME_KEY);
        DataTrackManager.Companion.get().trackMediaEvent(eventName,gsonMap);
    }

   public static void trackMediaPayEvent(String mediaPayEvent) {
       TortenorLogger.d("unity - trackMediaPayEvent:"+mediaPayEvent);
       if (StringUtils.isEmptyOrNull(mediaPayEvent)){
           return;
       }
       Gson gson = (Gson) JsonBox.Companion.get().getJsonParser();
       java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
       HashMap<String, Object> gsonMap = gson.fromJson(mediaPayEvent, eventTypeOfT);
       // Uses the same flat format as trackMediaEvent, routed to the pay-event call.
       String eventName = (String) gsonMap.get(EVENTNAME_KEY);
       DataTrackManager.Companion.get().trackMediaPayEvent(eventName,gsonMap);
   }

   public static void trackChannelEvent(String channelEvent) {
       TortenorLogger.d("unity - trackChannelEvent:"+channelEvent);
       if (StringUtils.isEmptyOrNull(channelEvent)){
           return;
       }
       Gson gson = (Gson) JsonBox.Companion.get().getJsonParser();
       java.lang.reflect.Type eventTypeOfT = new TypeToken<HashMap<String, Object>>(){}.getType();
       HashMap<String, Object> gsonMap = gson.fromJson(channelEvent, eventTypeOfT);
       // Uses the same flat format, routed to the channel-event call; a missing eventName key
       // yields null here.
       String eventName = (String) gsonMap.get(EVENTNAME_KEY);
       DataTrackManager.Companion.get().trackChannelEvent(eventName,gsonMap);
   }

}
