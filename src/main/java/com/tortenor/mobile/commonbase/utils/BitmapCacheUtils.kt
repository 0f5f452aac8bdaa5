/*
 * Builds rounded, colour-filled backgrounds that change colour while pressed. It is reached
 * through one shared instance. getStateListDrawableColor builds one shape for each state through
 * shape and combines them in a StateListDrawable.
 */
package com.tortenor.mobile.commonbase.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

class BitmapCacheUtils private constructor() {

    /**
     * A rounded background: pressedColor while pressed, normalColor otherwise. strokeWidth 0
     * means no border (the border takes the pressed colour).
     */
    fun getStateListDrawableColor(normalColor: Int, pressedColor: Int, cornerRadius: Int, strokeWidth: Int): Drawable {
        val drawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the catch-all entry.
        drawable.addState(intArrayOf(android.R.attr.state_pressed), shape(pressedColor, pressedColor, cornerRadius, strokeWidth))
        // An empty state set matches every state. If it came first, the pressed colour would never
        // be shown.
        drawable.addState(intArrayOf(), shape(normalColor, pressedColor, cornerRadius, strokeWidth))
        return drawable
    }

    /**
     * The fill and stroke colours are passed separately, so the normal state can keep its own fill
     * with a pressed-colour border.
     */
    private fun shape(color: Int, strokeColor: Int, cornerRadius: Int, strokeWidth: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.cornerRadius = cornerRadius.toFloat()
        // A zero or negative width adds no stroke at all, instead of an invisible one.
        if (strokeWidth > 0) shape.setStroke(strokeWidth, strokeColor)
        return shape
    }

    companion object {
        /**
         * The instance is created on the first getInstance call. Kotlin's lazy is synchronized by
         * default, so only one instance is made.
         */
        private val INSTANCE by lazy { BitmapCacheUtils() }

        @JvmStatic
        fun getInstance(): BitmapCacheUtils = INSTANCE
    }
}
