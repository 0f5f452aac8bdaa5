// Stand-in for the ThinkingData analytics SDK's TDPresetProperties (cn.thinkingdata.android): the
// properties the SDK adds to every event, read from the device.
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    public final String os;
    public final String osVersion;
    public final String deviceId;
    public final String deviceModel;
    public final String manufacturer;
    public final int screenWidth;
    public final int screenHeight;

    TDPresetProperties(String os, String osVersion, String deviceId, String deviceModel, String manufacturer,
                       int screenWidth, int screenHeight) {
        this.os = os;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.manufacturer = manufacturer;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /** The preset properties as event properties ("#" keys). */
    public JSONObject toEventPresetProperties() {
        JSONObject json = new JSONObject();
        try {
            json.put("#os", os);
            json.put("#os_version", osVersion);
            json.put("#device_id", deviceId);
            json.put("#device_model", deviceModel);
            json.put("#manufacturer", manufacturer);
            json.put("#screen_width", screenWidth);
            json.put("#screen_height", screenHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
