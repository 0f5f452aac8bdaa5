/*
 * Integer result codes for the third-party integrations. The hundreds digit groups them by area:
 * 1xx general, 2xx login, 3xx share, 4xx pay. The last digits pick a more specific cause within
 * that area, so 302 is a share failure because the image is too large.
 */
package com.dalvevo.third.constant;

public class ThirdResultCode {

    /**
     * 第三方平台版本号
     */
    private static final String VERSION = "2.5.3";


    public static final int THIRD_EXCEPTION = 101;//通用第三方异常
    public static final int THIRD_EXCEPTION_UNAVAILABLE = 102;//通用第三方异常，不可用
    public static final int THIRD_EXCEPTION_NO_INSTALL_APP = 103;//通用第三方异常,没有安装应用
    public static final int THIRD_LOGIN_FAIL = 201;//第三方登录错误
    public static final int THIRD_LOGIN_FAIL_NO_DATA= 202;//第三方登录错误，无数据
    public static final int THIRD_SHARE_FAIL = 301;//第三方分享错误
    public static final int THIRD_SHARE_FAIL_IMG_TOO_LARGE = 302;//第三方分享错误,图片过大
    public static final int THIRD_SHARE_FAIL_UNSPORT_FUNCTION = 303;//第三方分享错误，不支持的功能
    public static final int THIRD_SHARE_FAIL_PARAM_ERROR = 304;//第三方分享错误,参数错误
    /**
     * 305 falls in the 3xx share group even though it marks a user cancel rather than an error.
     */
    public static final int THIRD_SHARE_CANCEL = 305;//用户取消分享
    public static final int THIRD_PAY_FAIL = 401;//第三方支付错误
}
