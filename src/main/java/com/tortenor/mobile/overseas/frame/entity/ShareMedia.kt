/*
 * Describes one share request as nullable properties, set either directly after the no-argument
 * constructor or through the nested Builder. Each chained Builder setter returns the same Builder
 * through apply, and builder() copies its eight fields into a new ShareMedia, so later
 * reassignments on the Builder do not reach an instance already built.
 */
package com.tortenor.mobile.overseas.frame.entity

open class ShareMedia {

    var title: String ?= null
    var content: String?= null

    /**
     * 分享类型见 [com.tortenor.mobile.overseas.frame.constStatic.ShareContentType]
     */
    var shareContentType: Int ?= null

    // 网络图片链接地址
    var imageUrl: String ?= null

    //本地图片本地路径
    var imagePath: String ?= null

    //视频地址
    var webUrl: String ?= null

    // 分享游戏或应用需传此链接地址，邮件分享必须要传
    var targetUrl: String ?= null

    /**
     * 指定分享到哪个平台 见
     * [com.tortenor.mobile.overseas.frame.constStatic.SharePlatform]
     */
    var sharePlatform: Int ?= null

    constructor()

    constructor(builder :Builder) : this() {
        title =builder.title
        content =builder.content
        shareContentType =builder.shareContentType
        imageUrl =builder.imageUrl
        imagePath =builder.imagePath
        webUrl =builder.webUrl
        targetUrl =builder.targetUrl
        sharePlatform =builder.sharePlatform
    }

    class Builder {
        var title: String ?= null
        var content: String ?= null
        var shareContentType: Int ?= null
        var imageUrl: String ?= null
        var imagePath: String ?= null
        var webUrl: String ?= null
        var targetUrl: String ?= null
        var sharePlatform: Int ?= null
        fun title(title: String?) = apply { this.title = title }
        fun content(content: String?) = apply { this.content = content }
        /**
         * Unlike the other setters, this one takes a non-null Int, so null cannot be set through
         * it even though the field is nullable.
         */
        fun shareContentType(shareContentType: Int) = apply { this.shareContentType = shareContentType }
        fun imageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }
        fun imagePath(imagePath: String?) = apply { this.imagePath = imagePath }
        fun webUrl(webUrl: String?) = apply { this.webUrl = webUrl }
        fun targetUrl(targetUrl :String?) = apply { this .targetUrl= targetUrl }
        fun sharePlatform(sharePlatform: Int?) = apply { this.sharePlatform = sharePlatform }
        /**
         * Can be called more than once; each call yields a separate ShareMedia holding the
         * Builder's current values.
         */
        fun builder() :ShareMedia {
            return ShareMedia(this)
        }
    }

}
