/*
 * Reads one product from a JSON string and keeps both the string and its fields, all final once
 * built. Parsing happens in the constructor, so a malformed string throws there. Missing keys give
 * empty strings and 0 micros instead of failing.
 */
package com.dalvevo.third.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product, read from the JSON that {@link QueryDetails#toString()} writes.
 */
public class Sku {

    private final String originalJson;
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    public Sku(String json) throws JSONException {
        originalJson = json;
        JSONObject object = new JSONObject(json);
        // The JSON key is productId; its value is stored as sku.
        sku = object.optString("productId");
        type = object.optString("type");
        price = object.optString("price");
        // These underscore keys match what QueryDetails.toString writes. A camelCase key would be
        // missed and read as 0 or empty.
        priceAmountMicros = object.optLong("price_amount_micros");
        priceCurrencyCode = object.optString("price_currency_code");
        title = object.optString("title");
        description = object.optString("description");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
