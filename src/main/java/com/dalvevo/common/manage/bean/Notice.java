package com.dalvevo.common.manage.bean;

/**
 * Config group "notice": the announcement page and its window size as fractions of the screen.
 */
public class Notice {
    private String gameUrl;
    /**
     * These are fractions of the screen: 0.8 means 80%. They are 0 when left out.
     */
    private double width;
    private double height;

    public String getGameUrl() {
        return gameUrl;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
