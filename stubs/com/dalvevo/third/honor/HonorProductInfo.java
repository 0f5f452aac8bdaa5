// Stand-in for the Honor vendor module's product record (com.dalvevo.third.honor).
package com.dalvevo.third.honor;

public class HonorProductInfo {

    private String currency;
    private String productId;
    private long microsPrice;
    private String price;
    private String productDesc;
    private String productName;
    private int status;
    private int priceType;
    private long originalMicroPrice;
    private String originalLocalPrice;

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public int getStatus() {
        return status;
    }

    public int getPriceType() {
        return priceType;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }
}
