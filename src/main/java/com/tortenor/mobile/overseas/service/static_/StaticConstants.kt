/*
 * Holds string keys for the customer-service code. AiHelpSdkManager reads the appKey, domain,
 * appId and debug keys through ManifestUtils, and ROLE_ID, CHANNEL_ID and SUBCHANNEL_ID name
 * fields in the user's custom JSON.
 */
package com.tortenor.mobile.overseas.service.static_

class StaticConstants {

    companion object {
        const val TORTENOR_COSTUMER_SERVICE = "tortenor_costumer_service"
        const val TORTENOR_COSTUMER_SERVICE_APPKEY = "tortenor_costumer_service_appKey"
        const val TORTENOR_COSTUMER_SERVICE_DOMAIN = "tortenor_costumer_service_domain"
        const val TORTENOR_COSTUMER_SERVICE_APPID = "tortenor_costumer_service_appId"
        const val TORTENOR_COSTUMER_SERVICE_DEBUG = "tortenor_costumer_service_debug"
        const val TORTENOR_COSTUMER_SERVICE_IS_LANDSCAPE =
            "tortenor_costumer_service_isLandscape"
        const val TORTENOR_COSTUMER_SERVICE_LANGUAGE = "tortenor_costumer_service_language"
        const val KEY = "key"
        const val USER_ID = "user_id"
        const val REAL_NAME = "real_name"
        const val VALUE = "value"
        const val LABEL = "label"
        /**
         * These three strings become the JSON keys in setUserInfo's custom data, so changing one
         * changes the field name the SDK receives.
         */
        const val ROLE_ID = "role_id"
        const val CHANNEL_ID = "channelId"
        const val SUBCHANNEL_ID = "subchannelId"
    }
}
