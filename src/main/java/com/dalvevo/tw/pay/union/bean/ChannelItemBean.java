/*
 * Holds one payment channel's display and routing data as plain fields with getters and setters.
 * The channel list adapter reads only the name, content, icon and corner; icon and corner are
 * image URLs, and an empty one hides its image.
 */
package com.dalvevo.tw.pay.union.bean;

/**
 * One row of the payment-channel list.
 */
public class ChannelItemBean {

    private String name;
    /**
     * An image URL that the adapter loads with Glide; null or empty hides the row's icon.
     */
    private String icon;
    private String content;
    private String currencyInChannel;
    /**
     * An image URL for the row's corner badge; null or empty hides the badge, so a channel without
     * a badge needs no placeholder image.
     */
    private String corner;
    private String topChannel;
    private String secondChannel;
    private boolean isNative;
    private boolean pointCard;
    private String pcdLab;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCurrencyInChannel() {
        return currencyInChannel;
    }

    public void setCurrencyInChannel(String currencyInChannel) {
        this.currencyInChannel = currencyInChannel;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getTopChannel() {
        return topChannel;
    }

    public void setTopChannel(String topChannel) {
        this.topChannel = topChannel;
    }

    public String getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public boolean isPointCard() {
        return pointCard;
    }

    public void setPointCard(boolean pointCard) {
        this.pointCard = pointCard;
    }

    public String getPcdLab() {
        return pcdLab;
    }

    public void setPcdLab(String pcdLab) {
        this.pcdLab = pcdLab;
    }
}
