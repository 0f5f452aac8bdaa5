/*
 * Serializes objects to JSON and parses JSON back through one shared Gson instance with HTML
 * escaping turned off, so characters such as < and & are written as they are. Callers reach it
 * through the companion's synchronized get(). Both conversions print the stack trace and return
 * null when Gson throws.
 */
package com.tortenor.mobile.commonbase.supportlib

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class JsonBox private constructor() {

    private var gson: Gson? = GsonBuilder().disableHtmlEscaping().create()

    fun getJsonParser(): Any {
        return gson!!
    }

    fun toJsonString(sourceClass: Any?): String? {
        try {
            return gson?.toJson(sourceClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun <T> jsonStringToObject(jsonString: String?, classOfT: Class<T>): T? {
        try {
            gson?.let { return it.fromJson<T>(jsonString, classOfT) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private var instance: JsonBox? = null
            get() {
                // Created on first read; the only reader is the synchronized get(), so concurrent
                // first calls still end up with one instance.
                if (field == null) {
                    field = JsonBox()
                }
                return field
            }

        @Synchronized
        fun get(): JsonBox {
            return instance!!
        }
    }
}
