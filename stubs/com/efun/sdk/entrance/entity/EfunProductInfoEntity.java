// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// one product's details.
package com.efun.sdk.entrance.entity;

public class EfunProductInfoEntity {
    private final String productId;
    private final String priceType;
    private final String productDesc;
    private final String productName;
    private final String price;
    private final long microsPrice;
    private final String currency;

    public EfunProductInfoEntity(String productId, String priceType, String productDesc, String productName,
                                 String price, long microsPrice, String currency) {
        this.productId = productId;
        this.priceType = priceType;
        this.productDesc = productDesc;
        this.productName = productName;
        this.price = price;
        this.microsPrice = microsPrice;
        this.currency = currency;
    }

    public String getProductId() { return productId; }

    public String getPriceType() { return priceType; }

    public String getProductDesc() { return productDesc; }

    public String getProductName() { return productName; }

    public String getPrice() { return price; }

    public long getMicrosPrice() { return microsPrice; }

    public String getCurrency() { return currency; }
}
