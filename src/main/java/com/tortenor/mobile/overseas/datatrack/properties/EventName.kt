/*
 * Collects tracking event names as compile-time string constants on the companion object, so
 * callers write EventName.REGISTER and the value is inlined at the call site. The constants fall
 * into groups for login, creation, startup, hot update and SDK steps. Nothing here records or
 * sends events; it only supplies the names.
 */
package com.tortenor.mobile.overseas.datatrack.properties

class EventName {

  companion object{

    //登陆
    const val REGISTER = "register"//注册
    const val ROLE_LOGIN = "role_login"//玩家进行登陆游戏内
    /**
     * The day suffixes 1, 3, 7, 8, 14 and 30 match the counts in LoginDayParams. Each value is the
     * constant name in lower case, without the underscore before the number.
     */
    const val LOGIN_DAY_1 = "login_day1"
    const val LOGIN_DAY_3 = "login_day3"
    const val LOGIN_DAY_7 = "login_day7"
    const val LOGIN_DAY_8 = "login_day8"
    const val LOGIN_DAY_14 = "login_day14"
    const val LOGIN_DAY_30 = "login_day30"
    /**
     * These are device-based counterparts of the login day events above, using the same six day
     * suffixes.
     */
    const val LOGIN_DEVICE_DAY_1 = "login_device_day1"
    const val LOGIN_DEVICE_DAY_3 = "login_device_day3"
    const val LOGIN_DEVICE_DAY_7 = "login_device_day7"
    const val LOGIN_DEVICE_DAY_8 = "login_device_day8"
    const val LOGIN_DEVICE_DAY_14 = "login_device_day14"
    const val LOGIN_DEVICE_DAY_30 = "login_device_day30"

    //创建
    const val FIRST_OPEN = "first_open"//首次打开app
    const val CREATING_ROLE = "creating_role"//角色创建成功

    //定义
    const val START_GAME = "start_game"//正常启动游戏
    const val FIRST_SOCKET_CONNECT = "first_socket_connect"//首次Socket连接成功（仅首次）

    //热更新
    const val HOTUPDATE_CHECK = "hotupdate_check"//传入json、之前是否有json、检查传入json与之前json对应文件是否大小一致
    const val HOTUPDATE_DOWNLOAD = "hotupdate_download"//下载的资源存放目录
    /**
     * Downloads are split into five progress bands. By these names, 20 percent falls in 0_20 and
     * 21 percent falls in 21_40.
     */
    const val HOTUPDATE_0_20 = "hotupdate_0_20"  //下载进度0-20%
    const val HOTUPDATE_21_40 = "hotupdate_21_40"//下载进度21-40%
    const val HOTUPDATE_41_60 = "hotupdate_41_60"//下载进度41-60%
    const val HOTUPDATE_61_80 = "hotupdate_61_80"//下载进度61-80%
    const val HOTUPDATE_81_100 = "hotupdate_81_100"//下载进度81-100%
    /**
     * These values use unzip_ and resource_ prefixes rather than hotupdate_, so HOTUPDATE_FINISH
     * sends unzip_finish.
     */
    const val HOTUPDATE_FINISH = "unzip_finish"//解压成功
    const val HOTUPDATE_START = "unzip_start"//开始解压
    const val HOTUPDATE_FINISH_FAIL = "unzip_finish_fail"//解压失败
    const val HOTUPDATE_LOAD = "resource_load"//资源加载中
    const val HOTUPDATE_LOAD_FINISH = "resource_load_finish"//资源加载完成
    const val HOTUPDATE_FILES_CHECK = "hotupdate_files_check"//下载之后检查MD5地址
    const val HOTUPDATE_FILES_CHECK_FAIL = "hotupdate_files_check_fail"//下载之后检查MD5地址失败
    /**
     * This is the failure counterpart of HOTUPDATE_LOAD_FINISH.
     */
    const val HOTUPDATE_LOAD_FINISH_FAIL = "resource_load_finish_fail"

    //sdk相关
    const val SDK_INIT_START = "sdk_init_start"//SDK初始化
    const val SDK_INIT_FINISH = "sdk_init_finish"//SDK初始化完成
    const val SDK_LOGIN_START = "sdk_login_start"//lg.onClick开始
    const val SDK_LOGIN_FINISH = "sdk_login_finish"//onSuccess(用户登录SDK)
    const val SDK_LOGIN_FAIL = "sdk_login_fail"//onError(用户登录SDK失败)
    const val SDK_SESSION_GET = "sdk_session_get"//获取Session(拿到session,GC_SSID)
    const val SDK_SESSION_GET_FAIL = "sdk_session_get_fail"//获取Session失败(失败的提示)
    const val SDK_CAPTCHA_FINISH = "sdk_captcha_finish"//登陆输入账号触发验证码画面,点击确定按钮之后走的验证方法
    const val SDK_CAPTCHA_FAIL = "sdk_captcha_fail"//点击确定录入数据失败触发CaptchaFailed
    const val SDK_PWD_SET = "sdk_pwd_set"//通过验证码提交方法名称LoginTab.CommitVerifyCode,设置密码成功后
    const val SDK_PWD_SET_FAIL = "sdk_pwd_set_fail"//提交验证码之后设置密码错误
    /**
     * Third-party sign-in has a finish and fail pair each for FB, GOOGLE and TW.
     */
    const val SDK_FB_AUTH_FINISH = "sdk_fb_auth_finish"
    const val SDK_FB_AUTH_FAIL = "sdk_fb_auth_fail"
    const val SDK_GOOGLE_AUTH_FINISH = "sdk_google_auth_finish"
    const val SDK_GOOGLE_AUTH_FAIL = "sdk_google_auth_fail"
    const val SDK_TW_AUTH_FINISH = "sdk_tw_auth_finish"
    const val SDK_TW_AUTH_FAIL = "sdk_tw_auth_fail"
    const val SDK_SPLASHPAGE_DISMISS = "sdk_splashpage_dismiss"
    const val SDK_SPLASHPAGE_SHOW = "sdk_splashpage_show"
    /**
     * There is one click event per sign-in option, each valued sdk_click_<option>_btn.
     */
    const val SDK_CLICK_FB_BTN = "sdk_click_fb_btn"
    const val SDK_CLICK_GOOGLE_BTN = "sdk_click_google_btn"
    const val SDK_CLICK_BLUEPOCH_BTN = "sdk_click_bluepoch_btn"
    const val SDK_CLICK_CAPTCHA_BTN = "sdk_click_captcha_btn"
    const val SDK_CLICK_TW_BTN = "sdk_click_tw_btn"
    const val SDK_CLICK_GUEST_BTN = "sdk_click_guest_btn"
    const val SDK_CLICK_YINJI_BTN = "sdk_click_yinji_btn"

  }


}
