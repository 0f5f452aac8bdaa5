// Stand-in for the Xiaomi vendor module's product record (com.dalvevo.third.xiaomi).
package com.dalvevo.third.xiaomi;

public class Sku {

    private String sku;
    private String description;
    private String iconUrl;
    private String price;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String type;
    private String title;
    private String priceCurrencyCode;
    private long priceAmountMicros;
    private String priceRegion;

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceRegion() {
        return priceRegion;
    }
}
