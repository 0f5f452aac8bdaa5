package com.dalvevo.common.pf.bean;

/**
 * Answer of an image upload: code "1000" and the URL the image is served from.
 */
public class ImageUpLoad extends CommonResult {
    /**
     * Set with code "1000". With other codes it may stay null.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
