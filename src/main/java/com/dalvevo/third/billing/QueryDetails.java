/*
 * Holds the store's product details and converts them for Sku. toString copies productId, type,
 * title, name and description by name. It flattens the one-time offer's formatted price, micros
 * and currency code into price, price_amount_micros and price_currency_code.
 */
package com.dalvevo.third.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product-details JSON of the store, read with Gson.
 */
public class QueryDetails {

    private String productId;
    private String type;
    private String title;
    private String name;
    private String description;
    private OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public static class OneTimePurchaseOfferDetails {
        private long priceAmountMicros;
        private String priceCurrencyCode;
        private String formattedPrice;
    }

    /**
     * The product as the JSON {@link Sku} reads.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
            object.put("type", type);
            object.put("title", title);
            object.put("name", name);
            object.put("description", description);
            // Without an offer the three price keys are left out, and Sku then reads empty price
            // text and 0 micros.
            if (oneTimePurchaseOfferDetails != null) {
                object.put("price", oneTimePurchaseOfferDetails.formattedPrice);
                object.put("price_amount_micros", oneTimePurchaseOfferDetails.priceAmountMicros);
                object.put("price_currency_code", oneTimePurchaseOfferDetails.priceCurrencyCode);
            }
        } catch (JSONException e) {
            // A put failure is only printed. The JSON built up to that point is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
