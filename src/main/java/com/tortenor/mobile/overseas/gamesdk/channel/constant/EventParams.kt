/*
 * String keys for event parameters: one for the event name, and the rest for user, server and role
 * details. Being compile-time constants, they are inlined wherever they are used.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.constant

class EventParams {
    companion object {
        /**
         * 事件名称
         */
        const val EVENT_NAME = "eventName"

        /**
         * 事件参数：用户id
         */
        const val USER_ID = "userId"

        /**
         * 事件参数：区服名称
         */
        const val SERVER_NAME = "serverName"

        /**
         * 事件参数：区服code
         */
        const val SERVER_CODE = "serverCode"

        /**
         * 事件参数：角色名称
         */
        const val ROLE_NAME = "roleName"

        /**
         * 事件参数：角色id
         */
        const val ROLE_ID = "roleId"

        /**
         * 事件参数：角色等级
         */
        const val ROLE_LEVEL = "roleLevel"
    }
}
