/*
 * Supplies one metadata key name as a compile-time companion constant.
 */
package com.tortenor.mobile.overseas.datatrack.properties

class ManifestParams {

  //清单文件Appsflyer开发者key
  companion object {
    const val TORTENOR_APPSFLYER_DEVKEY = "tortenor_appsflyer_devkey"
  }
}
