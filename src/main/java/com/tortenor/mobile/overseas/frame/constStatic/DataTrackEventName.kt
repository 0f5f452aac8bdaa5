/*
 * Names two tracking events as const strings: one for the flash page finishing its load and one
 * for a first install.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class DataTrackEventName {

    companion object {

        /**
         * flash页面加载结束，这个事件表明flash页完成统一数据的缓存，
         * 维护CommonParam、Parter数据的内容为最新值
         */
        const val TRACK_FLASH_PAGE = "flash_page_loading"

        /**
         * 是否是第一次安装
         */
        const val IS_FIRST_TIME = "is_first_time"

    }

}
