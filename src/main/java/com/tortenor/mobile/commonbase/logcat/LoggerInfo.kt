/*
 * Formats one log entry: the Builder collects time, level, module and message through chained
 * calls, and build() hands itself to LoggerInfo, whose init joins them into one braced string.
 */
package com.tortenor.mobile.commonbase.logcat

/**
 * 格式化一条日志信息
 **/
class LoggerInfo(builder: Builder) {
 /**
  * 获取log信息
  * @return logInfo
  * **/
 val logInfo: String
 init {
  // Unset fields print as null; time t, module m, type 1 and message hi give {t - [m] - [1] -
  // [hi]}.
  logInfo = "{" + builder.logtime + " - [" + builder.logModule + "] - [" + builder.logtype + "] - [" + builder.logMessage+ "]}"
 }
 companion object {
  class Builder {
   var logtime: String? = null
    private set
   var logtype: String? = null
    private set
   var logMessage: String? = null
    private set
   var logModule: String? = null
    private set

   fun logtime(`val`: String): Builder {
    logtime = `val`
    return this
   }

   fun logType(`val`: String): Builder {
    logtype = `val`
    return this
   }

   fun logMessage(`val`: String): Builder {
    logMessage = `val`
    return this
   }

   fun logModule(`val`: String): Builder {
    logModule = `val`
    return this
   }

   fun build(): LoggerInfo {
    return LoggerInfo(this)
   }
  }

 }
}
