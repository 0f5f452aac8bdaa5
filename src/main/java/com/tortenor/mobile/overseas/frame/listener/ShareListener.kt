/*
 * Reports how a share to one platform ended: completed, failed with an optional code and message,
 * or cancelled.
 */
package com.tortenor.mobile.overseas.frame.listener

import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform

interface ShareListener {
    fun onComplete(platform: SharePlatform)

    fun onError(platform: SharePlatform, code: Int?, msg: String?)

    fun onCancel(platform: SharePlatform)
}
