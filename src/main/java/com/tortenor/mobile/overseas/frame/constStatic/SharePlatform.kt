/*
 * Gives the share platforms ids from 11 to 17. NAVERCAFE, which is 16, is declared after DISCORD,
 * which is 17, so ordinal order differs from id order.
 */
package com.tortenor.mobile.overseas.frame.constStatic

enum class SharePlatform constructor(
    /**
     * 平台id
     */
    val platformId: Int,

    /**
     * 平台名称
     */
    val platform: String
){

    FACEBOOK(11, "Facebook"),
    TWITTER(12, "Twitter"),
    LINE(13, "Line"),
    WHATSAPP(14, "Whatsapp"),
    INSTAGRAM(15, "Instagram"),
    DISCORD(17, "Discord"),
    NAVERCAFE(16, "NaverCafe"),

}
