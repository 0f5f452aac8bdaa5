package com.tortenor.mobile.commonbase.utils

class ReflectUtils {
    companion object {
        /** Class.forName; throws ClassNotFoundException when the class is absent. */
        @JvmStatic
        fun forName(name: String): Class<*> {
            return Class.forName(name)
        }

        /** A new instance through the no-arg constructor, null when it can't be made. */
        @JvmStatic
        fun createDefaultInstance(name: String?): Any? {
            // A null or empty name returns null without any class lookup.
            if (name.isNullOrEmpty()) return null
            return try {
                val constructor = Class.forName(name).getDeclaredConstructor()
                // Lets a private no-arg constructor be called; a class without one throws
                // NoSuchMethodException and returns null.
                constructor.isAccessible = true
                constructor.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
