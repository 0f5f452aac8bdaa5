/*
 * Holds callback method names as compile-time string constants, one for each native event such as
 * init, login, pay, share, screenshot, exit and window changes. Receivers must match these names
 * exactly, including case.
 */
package com.tortenor.mobile.gamesdk.unity

class UnityMethodName {
    companion object {
        public const val INIT_CALLBACK: String = "nativeInitCallBack"
        public const val LOGIN_CALLBACK: String = "nativeLoginCallBack"
        public const val LOGOUT_CALLBACK: String = "nativeLogoutCallBack"
        public const val PAY_CALLBACK: String = "nativePayCallBack"
        public const val SocialShare_CALLBACK: String = "nativeSocialShareCallBack"
        public const val ScreenShot_CALLBACK: String = "nativeScreenShotCallBack"
        public const val RealName_CALLBACK: String = "nativeRealNameCallBack"
        public const val Exit_CALLBACK: String = "nativeExitCallBack"
        public const val DataPropertiesChange_CALLBACK: String = "nativeDataPropertiesChangeCallBack"
        public const val EarphoneStatusChange_CALLBACK: String = "nativeEarphoneStatusChangeCallBack"
        public const val WindowsChange_CALLBACK: String = "nativeWindowsChangeCallBack"
        /**
         * Unlike the other names, this value ends in "Callback" with a lowercase b, and receivers
         * must use that exact spelling.
         */
        public const val QueryProductDetails_CALLBACK: String = "nativeQueryProductDetailsCallback"
        public const val VisitorUpGrade_CALLBACK: String = "nativeVisitorUpGradeCallBack"
    }

}
