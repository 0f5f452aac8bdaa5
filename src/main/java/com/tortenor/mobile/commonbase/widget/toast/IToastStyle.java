/*
 * Describes a toast's appearance for whatever code builds its view. It covers position as a
 * gravity plus x and y offsets, a z value, and the background colour with corner radius. It also
 * covers the text colour, size and maximum line count, and four paddings.
 */
package com.tortenor.mobile.commonbase.widget.toast;

/**
 * 自定义Toast样式接口
 */
public interface IToastStyle {

    /**
     * 获取Toast X偏移值
     */
    int getXOffset();

    /**
     * 获取Toast Y偏移值
     *
     */
    int getYOffset();

    /**
     * 获取Toast重心
     */
    int getGravity();

    /**
     * 获取Toast z轴坐标
     *
     */
    int getZ();

    /**
     * 获取Toast背景颜色
     *
     * Color.TRANSPARENT为透明色
     */
    int getBackgroundColor();

    /**
     * 获取Toast圆角大小
     */
    int getCornerRadius();

    /**
     * 获取消息颜色
     */
    int getTextColor();

    /**
     * 获取消息文本大小
     */
    float getTextSize();

    /**
     * 获取TextView的最大行数
     *
     */
    int getMaxLines();

    /**
     * 获取Padding
     */
    int getPaddingStart();
    /**
     * The paddings use start and end rather than left and right, so they follow layout direction.
     */
    int getPaddingTop();
    int getPaddingEnd();
    int getPaddingBottom();
}
