/*
 * Mutable holder for one product's ids and texts. It holds a current price both as display text
 * and as a long micros value, and an original price the same two ways. The longs default to 0 and
 * the strings to null until set. The two int fields are raw values this class never interprets.
 */
package com.dalvevo.third.bean;

/**
 * One Honor in-app product as returned by a product query.
 */
public class HonorProductInfo {

    private String currency;
    private String productId;
    /**
     * Numeric counterpart of price. Because it is a primitive long that defaults to 0, an unset
     * value cannot be told apart from a set 0.
     */
    private long microsPrice;
    private String price;
    private String productDesc;
    private String productName;
    /**
     * Raw int, 0 when unset. status and priceType hold separate values that nothing here checks or
     * links.
     */
    private int status;
    private int priceType;
    /**
     * The name is originalMicroPrice, not originalMicrosPrice, in the field and both accessors.
     * Callers must use this spelling.
     */
    private long originalMicroPrice;
    /**
     * Display text of the original price. It pairs with originalMicroPrice the way price pairs
     * with microsPrice, and each pair is set separately.
     */
    private String originalLocalPrice;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public void setMicrosPrice(long microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public void setOriginalMicroPrice(long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }
}
