/*
 * Constants for the agreement request code and the extra that carries whether the user agreed.
 */
package com.tortenor.mobile.overseas.commonsdk.setting

/*****
 * activity的上下行参数定义
 */
class ActivityResultParam {
    companion object {
        const val CODE_AGREEMENT: Int = 1000
        const val EXTRA_IS_AGREE_PROTOCOL: String = "is_agree_protocl"
    }
}
