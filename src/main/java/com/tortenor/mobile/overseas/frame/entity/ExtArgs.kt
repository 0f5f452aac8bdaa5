package com.tortenor.mobile.overseas.frame.entity

/**
 * Plain holder of nine nullable string slots that all start as null; each slot's meaning comes
 * only from its doc comment, so keep the numbering stable.
 */
class ExtArgs {
    /**角色等级*/
    var arg1: String? = null
    /**
     * 角色帮会
     *必传值，角色如果无角色帮会，填无即可，不允许填写其他字段
     *示例值：鬼王殿*/
    var arg2: String? = null
    /**充值等级*/
    var arg3:String? = null
    /**
     * 角色战力
     *必传值，填写需要的字符串格式的数字*/
    var arg4: String? = null
    /**下单的游戏服id*/
    var arg5: String? = null
    /**传入渠道charge json 内容base64编码后的字符串*/
    var arg6: String? = null
    /**VIP等级*/
    var arg7: String? = null
    /**服务器名称*/
    var arg8: String? = null
    /**角色名*/
    var arg9: String? = null

}
