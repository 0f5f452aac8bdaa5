/*
 * Mutable holder for one Xiaomi product's details: id, type, title, description and icon link, the
 * current and original price each as text and as a long micros value, and the currency code and
 * price region. Nothing converts between the text and numeric prices, so each pair must be set
 * separately. The longs are 0 and the strings null until set.
 */
package com.dalvevo.third.bean;

/**
 * One Xiaomi in-app product as returned by a product query.
 */
public class XiaomiSkuDetails {

    private String sku;
    private String description;
    private String iconUrl;
    private String price;
    private String originalPrice;
    /**
     * Numeric form of originalPrice. A value of 0 means either never set or a set zero.
     */
    private long originalPriceAmountMicros;
    private String type;
    private String title;
    private String priceCurrencyCode;
    /**
     * Numeric form of price, read together with priceCurrencyCode for its currency.
     */
    private long priceAmountMicros;
    /**
     * Region string kept beside the currency code and not interpreted here.
     */
    private String priceRegion;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceRegion() {
        return priceRegion;
    }

    public void setPriceRegion(String priceRegion) {
        this.priceRegion = priceRegion;
    }
}
