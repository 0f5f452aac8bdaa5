// Stand-in for the ThinkingData analytics SDK's TDDataUtils (cn.thinkingdata.android.utils).
package cn.thinkingdata.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class TDDataUtils {
    private TDDataUtils() {
    }

    /** A new object with the keys of source, then those of dest (dest wins); either may be null. */
    public static JSONObject mergeSuperJSONObject(JSONObject source, JSONObject dest) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject json : new JSONObject[]{source, dest}) {
                if (json == null) continue;
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, json.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }
}
