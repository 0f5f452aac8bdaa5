/*
 * Request parameters that link a game role's id and name to a user id.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * 角色信息上报请求参数
 */
class GameRoleRequestBean : ApiRequestBean() {
    var roleId: String? = null
    var roleName: String? = null
    var userId: String? = null
}
