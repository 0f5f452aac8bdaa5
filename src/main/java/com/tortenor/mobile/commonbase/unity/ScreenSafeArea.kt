package com.tortenor.mobile.commonbase.unity

/** The safe area sent to the engine as JSON {x, y, width, height} in pixels. */
class ScreenSafeArea private constructor(val x: Int, val y: Int, val width: Int, val height: Int) {

    /**
     * Fields left unset stay 0; create() can be called again, and each call gives a new value.
     */
    class Builder {
        private var x = 0
        private var y = 0
        private var width = 0
        private var height = 0

        fun x(x: Int): Builder { this.x = x; return this }
        fun y(y: Int): Builder { this.y = y; return this }
        fun width(width: Int): Builder { this.width = width; return this }
        fun height(height: Int): Builder { this.height = height; return this }
        fun create(): ScreenSafeArea = ScreenSafeArea(x, y, width, height)
    }
}
