/*
 * Wraps one store purchase as its raw JSON and signature and reads each field from that JSON when
 * asked. The constructor parses eagerly, so malformed JSON fails there. A Sku for the product can
 * be attached later; it is not taken from the JSON.
 */
package com.dalvevo.third.billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase: its original JSON and signature, read the way the billing library reads them.
 */
public class Pur {

    private final String originalJson;
    private final String signature;
    /**
     * Transient, so a serialized copy comes back with it null. json() then rebuilds it from
     * originalJson, and an unparsable string yields an empty object whose lookups return defaults.
     */
    private transient JSONObject parsedJson;
    private Sku skuDetail;

    public Pur(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.parsedJson = new JSONObject(originalJson);
    }

    private JSONObject json() {
        if (parsedJson == null) {
            try {
                parsedJson = new JSONObject(originalJson);
            } catch (JSONException e) {
                parsedJson = new JSONObject();
            }
        }
        return parsedJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * A productId field wins. Otherwise the first entry of a productIds array is used, and with
     * neither the result is an empty string. Example: {"productIds":["a","b"]} gives "a".
     */
    public String getSku() {
        JSONObject json = json();
        if (json.has("productId")) {
            return json.optString("productId");
        }
        JSONArray productIds = json.optJSONArray("productIds");
        return productIds != null && productIds.length() > 0 ? productIds.optString(0) : "";
    }

    public String getOrderId() {
        return json().optString("orderId");
    }

    /**
     * 1 purchased, 2 pending: the raw JSON state 4 means pending, anything else purchased.
     */
    public int getPurchaseState() {
        // Example: a raw state of 4 gives 2. A raw state of 0, or a missing field read as the
        // default 1, gives 1.
        return json().optInt("purchaseState", 1) != 4 ? 1 : 2;
    }

    public boolean isAcknowledged() {
        // A missing acknowledged field counts as acknowledged.
        return json().optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        JSONObject json = json();
        // token is preferred and purchaseToken is the fallback. With both missing, the result is
        // an empty string.
        return json.optString("token", json.optString("purchaseToken"));
    }

    public Sku getSkuDetail() {
        return skuDetail;
    }

    public void setSkuDetail(Sku skuDetail) {
        this.skuDetail = skuDetail;
    }
}
