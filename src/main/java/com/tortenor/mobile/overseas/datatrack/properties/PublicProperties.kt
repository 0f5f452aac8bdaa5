package com.tortenor.mobile.overseas.datatrack.properties

/**
 * Field names match the PrivateProperties key strings, so a renamed field no longer lines up with
 * its key.
 */
class PublicProperties {


  // 设备机型
  var os_type: Int = 0

  // ie xlsjb
  var game_name: String? = null

  // 渠道id,100ios ,101android国内，200安卓海外 ，300日本
  var game_id: Int = 0

  // 客户端名称 sj101等
  var game_code: String? = null

  // 包名
  var app_packagename: String? = null

  // xfsdk版本号
  var app_sdk_version: String? = null

  // 包的版本号
  var app_channel_version: String? = null

  // 投放平台
  var app_channelid: Int = 0

  // 投放渠道
  var app_subchannelid: Int = 0

  // 广告平台id
  var cnadid: String? = null

  var oaid: String? = null
  var imsi: String? = null

  var imei: String? = null

  var uuid: String? = null
  var androidid: String? = null

}
