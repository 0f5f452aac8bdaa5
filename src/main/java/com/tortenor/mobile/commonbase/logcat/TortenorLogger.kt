/*
 * Writes messages to Android Logcat through static-callable helpers. The level methods and their
 * InModule variants all funnel into printLog. printLog drops output until initLogger has enabled
 * printing, joins the varargs via getObjectsString and optionally prefixes the caller's class,
 * line and method from getStackTraceInfo. It then wraps the result in a LoggerInfo string with a
 * timestamp and module and dispatches to the matching Log call. The tag and both flags live in the
 * companion and are shared by every caller, so initLogger has to run before any output appears;
 * log and elog bypass that pipeline and the flags.
 */
package com.tortenor.mobile.commonbase.logcat

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 简单Logger工具类
 **/
class TortenorLogger {

    companion object {
        /**
         *  是否输出日志
         * **/
        private var isPrintLog: Boolean = false

        /**
        *  是否输出打印日志堆栈
        * **/
        private var isShowLogStacktrace: Boolean = false

        /**
         *  log tag for filter
         * **/
        private var tortenorTag = ""

        @JvmStatic
        fun v(vararg objects: String){
            // Level methods without a module record DEFAULT_MODULE; the InModule variants below
            // take the module name from the caller.
            printLog(V, DEFAULT_MODULE,*objects)
        }

        @JvmStatic
        fun d(vararg objects: String){
            printLog(D, DEFAULT_MODULE,*objects)
        }

        @JvmStatic
        fun w(vararg objects: String){
            printLog(W, DEFAULT_MODULE,*objects)
        }

        @JvmStatic
        fun i(vararg objects: String){
            printLog(I, DEFAULT_MODULE,*objects)
        }

        @JvmStatic
        fun e(vararg objects: String){
            printLog(E, DEFAULT_MODULE,*objects)
        }

        @JvmStatic
        fun log(vararg objects: String){
            // Unlike the level methods, this ignores isPrintLog and the configured tag, writing
            // the joined text with DEFAULT_TAG and no time, module or level wrapper.
            Log.d(DEFAULT_TAG, getObjectsString(*objects))
        }

        /**
         *  error type external call
         * **/
        @JvmStatic
        fun elog(vararg objects: String){
            Log.e(DEFAULT_TAG, getObjectsString(*objects))
        }

        @JvmStatic
        fun vInModule(logModule: String, vararg objects: String){
            printLog(V, logModule,*objects)
        }

        @JvmStatic
        fun wInModule(logModule: String, vararg objects: String){
            printLog(W, logModule,*objects)
        }

        @JvmStatic
        fun eInModule(logModule: String, vararg objects: String){
            printLog(E, logModule,*objects)
        }

        @JvmStatic
        fun dInModule(logModule: String, vararg objects: String){
            printLog(D, logModule,*objects)
        }

        @JvmStatic
        fun iInModule(logModule: String,vararg objects: String){
            printLog(I, logModule,*objects)
        }

        /**
         *  tortenorLogger config initialized
         *  @param isprintlog [isprintlog] print log info
         *  @param tag [tag] log tag
         *  @param isshowlogstacktrace [isshowlogstacktrace] 是否输出日志堆栈信息
         * **/
        @JvmStatic
        fun initLogger(isprintlog: Boolean,tag : String?, isshowlogstacktrace : Boolean ){
            // A null or blank tag falls back to DEFAULT_TAG; otherwise the tag is appended, e.g.
            // "abc" gives "tortenor-abc".
            tortenorTag = if(tag.isNullOrBlank()){
                DEFAULT_TAG
            } else {
                "$DEFAULT_TAG-$tag"
            }

            // Until this runs, isPrintLog is false, so printLog writes nothing.
            isPrintLog = isprintlog
            isShowLogStacktrace = isshowlogstacktrace
        }

        private fun printLog(logLevel: Int, logModule : String,vararg objects: String){
            // get the name of the class where the log is called, the method name
            val stackTraceInfo : String = getStackTraceInfo()
            /***
             *  output log，set the 'isPrintLog' to false when release build
             * **/
            if(!isPrintLog) {
                return
            }

            // With no arguments a fixed notice goes out at verbose level, whatever level was
            // requested.
            if(objects.isEmpty()){
                Log.v(tortenorTag, NULL_TIPS)
                return
            }

            var objString = getObjectsString(*objects)
            //是否打印堆栈信息
            objString = if (isShowLogStacktrace){
                "$stackTraceInfo $objString"
            }else{
                objString
            }
            // For d("hi") the result looks like {time - [unknowModule] - [4] - [hi]}; the level
            // appears as this class's own number, not Android's priority value.
            val msg = LoggerInfo.Companion.Builder()
                    .logtime(timenow())
                    .logType(logLevel.toString())
                    .logModule(logModule)
                    .logMessage(objString)
                    .build().logInfo

            // Any level outside the five constants logs nothing.
            when(logLevel) {
                V -> Log.v(tortenorTag, msg)
                W -> Log.w(tortenorTag,msg)
                I -> Log.i(tortenorTag,msg)
                D -> Log.d(tortenorTag,msg)
                E -> Log.e(tortenorTag,msg)
            }
        }

        private fun getObjectsString(vararg objects: String): String {

            // No arguments give "null"; one gives that string as-is; several give one line each
            // after a leading newline, e.g. ("a","b") becomes
            // "\nParameter[0]=a\nParameter[1]=b\n".
            var finalString = NULL
            if (objects.size > 1) {
                val finalStringBuilder = StringBuilder()
                finalStringBuilder.append("\n")
                for ((index, objString) in objects.withIndex()) {
                    //output ：Parameter
                    if (objString == null) {
                        finalStringBuilder.append("$PREFIX_PARAMETER[$index]=$NULL\n")
                    } else {
                        finalStringBuilder.append("$PREFIX_PARAMETER[$index]=$objString\n")
                    }
                }
                finalString = finalStringBuilder.toString()
            } else {
                if (objects.size == 1) {
                    val string = objects[0]
                    finalString = string ?: NULL
                }
            }
            return finalString
        }

        private fun getStackTraceInfo(): String {
            // The fixed index relies on the exact call depth from the public logging method
            // through printLog to here; adding or removing a call level changes which frame is
            // reported.
            val stackTrace = Thread.currentThread().stackTrace[STACK_TRACE_INDEX_5]
            var className = stackTrace.className
            val clazz = className.split("\\.".toRegex()).toTypedArray()
            if (clazz.isNotEmpty()) {
                // Keeps only the simple name, then drops any nested or lambda part after $, e.g.
                // com.a.Foo$bar becomes Foo.java, giving (Foo.java:42)#method.
                className = clazz[clazz.size - 1] + SUFFIX
            }
            if (className.contains("$")) {
                className = className.split("$")[0] + SUFFIX
            }
            val methodName = stackTrace.methodName
            var lineNumber = stackTrace.lineNumber
            // Unknown line numbers are negative, so they print as 0.
            if (lineNumber < 0) {
                lineNumber = 0
            }

            return "($className:$lineNumber)#$methodName"
        }


        /**
         * format the time，e.g. 2018-09-04 13:29:10.xxx
         * @return all the string
         */
        @SuppressLint("SimpleDateFormat")
        private fun timenow(): String {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            val formatter = SimpleDateFormat(LOGTIME_FORMAT)
            val curDate = Date()
            return formatter.format(curDate)
        }

        /**
         * 获取当前是否是测试log
         * @return 测试log返回true，
         * **/
        fun isDebugLog(): Boolean{
            // Reports the flag set by initLogger; without @JvmStatic, Java callers reach it
            // through Companion.
            return isPrintLog;
        }

        /**
         *  default module name
         * **/
        private const val DEFAULT_MODULE = "unknowModule"

        /**
         *  flag in log
         * **/
        const val DEFAULT_TAG = "tortenor"
        /**
         * These custom level numbers select the Log method in printLog and are printed inside the
         * message.
         */
        const val V = 1
        const val D = 4
        const val I = 3
        const val W = 2
        const val E = 5
        private const val NULL_TIPS = "Log with nothing"
        private const val NULL = "null"
        private const val PREFIX_PARAMETER = "Parameter"
        private const val SUFFIX = ".java"
        private const val STACK_TRACE_INDEX_5 = 5
        private const val LOGTIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
