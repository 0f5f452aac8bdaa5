package com.dalvevo.common.pf.bean;

/**
 * Platform points left to the member.
 */
public class PointSurplus extends CommonResult {
    /**
     * Kept as the string the server sends; it is never parsed to a number here.
     */
    private String sumPoint;

    public String getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(String sumPoint) {
        this.sumPoint = sumPoint;
    }
}
