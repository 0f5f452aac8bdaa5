/*
 * String values for the two screen orientations, landscape and portrait.
 */
package com.tortenor.mobile.overseas.commonsdk.setting

class Screenorientation {
    companion object{
        const val LANDSCAPE = "landscape"
        const val PORTRAIT = "portrait"
    }
}
