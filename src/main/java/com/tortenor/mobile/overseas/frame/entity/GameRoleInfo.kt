package com.tortenor.mobile.overseas.frame.entity

import com.google.gson.Gson

/**
 * @param roleType 角色职业
 * @param currentLevel 玩家等级
 * @param power 战力
 * @param currencyNum 仅供游戏内查看的角色手中的虚拟币数量
 * @param giveCurrencyNum 玩家虚拟币赠送的数量
 * @param paidCurrencyNum 玩家已付费的虚拟币数量
 * @param gameRoleBalance 仅供游戏内查看的角色手中的虚拟币数量
 * @param currentProgress 当前进度
 * @param roleVipLvl vip等级
 * @param guildId 公会id
 * @param guildName 公会名称
 * @param guildLevel 公会等级
 * @param guildLeader 公会会长
 * @param roleId 角色id
 * @param roleName 玩家角色名
 * @param roleExp 角色经验值
 * @param expGain 当前等级的总经验
 * @param roleEstablishTime 角色创建时间，时间戳-秒
 * @param accountRegisterTime 玩家注册游戏账号的时间，时间戳-秒
 * @param loginTime 玩家登录游戏的时间，时间戳-秒
 * @param logoutTime 玩家登出游戏的时间，时间戳-秒
 *
 */

class GameRoleInfo {
    /**必传参数，在游戏内部服务器ID*/
    var serverId: String? = null
    /**必传参数，在游戏内部服务器名称*/
    var serverName: String? = null
    /**场景，必选参数，如果非必选则请传空串*/
    var scene: String?= ""
    /***操作流程，必选参数，如果非必选则请传空串*/
    var lastOperation: String ?= ""
    /**角色ID，必选参数*/
    var roleId: String? = null
    /**角色名称，必选参数*/
    var roleName: String? = null
    /**游戏币*/
    var gameRoleBalance: String ?= ""
    /**角色VIP*/
    var roleVip: Int = 0
    /**帮会id，必选参数，请填只需渠道方填写，如果非必选则请传空串*/
    var guildId: String ?= ""
    /**帮会名称，如果渠道方有创建角色时已拼接帮会名称。必选参数，如果非必选则请传空串*/
    var guildName: String ?= ""

    /**帮会权职，帮会职位，user为普通玩家，leader为帮主，deputy_leader为副帮主。必选参数，如果非必选则请传空串*/
    var guildLeader: String ?= ""
    /**角色职业，必选参数，如果非必选则请传空串*/
    var  roleType: String ?= ""
    /**玩家虚拟币赠送的数量，必选参数，如果非必选则无需传递*/
    var giveCurrencyNum: Int ?= 0
    /**实付1分钱付款的游戏币数量，必选参数，如果非必选则无需传递*/
    var paidCurrencyNum: Int ?= 0
    /**游戏货币数量，必选参数，如果非必选则无需传递*/
    var currencyNum: Int ?= 0
    /**当前进度，必选，没有传空字符串*/
    var currentProgress: String ?= ""

    //需要渠道传递
    /**角色经验值，必传参数，如果没有传递为0*/
    var roleExp: Long = 0
    /**角色创建时间，时间戳-秒，必传参数*/
    var roleEstablishTime: Long = 0
    /**当前等级的总经验， 必传参数，如果没有传递为0*/
    var expGain: Long = 0
    /**玩家登录游戏的时间，时间戳-秒，必传参数*/
    var loginTime: Long = 0
    /**玩家注册游戏账号的时间，时间戳-秒，必传参数*/
    var accountRegisterTime: Long = 0
    /**帮会等级，必选参数，如果非必选则无需传递*/
    var guildLevel: Int = 0
    /**角色战力，必选参数，如果非必选则无需传递*/
    var power: Long = 0
    /**用户等级，必选参数，整型，创建角色为新区必传*/
    var currentLevel: Int = 0
    /**玩家登出游戏的时间，时间戳-秒，必传参数*/
    var logoutTime: Long = 0
    /**VIP等级 必传参数，如果没有传递为0*/
    var roleVipLvl: Int = 0

    /**
     * Serializes the whole object with a new Gson instance on every call, so log output includes
     * every field, including currency and guild values.
     */
    override fun toString(): String {
        return "[GameRoleInfo]  " + Gson().toJson(this)
    }
}
