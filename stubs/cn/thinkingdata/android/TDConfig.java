// Stand-in for the ThinkingData analytics SDK's TDConfig (cn.thinkingdata.android): one config per app id.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> configs = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** The config of appId; the first call for an app id fixes its server url. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = configs.get(appId);
        if (config == null) {
            config = new TDConfig(context.getApplicationContext(), appId, serverUrl);
            configs.put(appId, config);
        }
        return config;
    }
}
