// Stand-in for the Google Play Billing library (com.android.billingclient:billing 5.x), which is not served here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A product known to the store, kept as its JSON; toString() has the library's form
 * {@code ProductDetails{jsonString='<json>', parsedJson=<json>, ...}}.
 */
public class ProductDetails {
    private final String jsonString;
    private final JSONObject parsedJson;

    public ProductDetails(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.parsedJson = new JSONObject(jsonString);
    }

    public String getProductId() {
        return parsedJson.optString("productId");
    }

    /** In-app products have no subscription offers. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + jsonString + "', parsedJson=" + parsedJson + ", productId='" + getProductId() + "'}";
    }

    public static final class SubscriptionOfferDetails {
        private String offerToken;

        public String getOfferToken() {
            return offerToken;
        }
    }
}
