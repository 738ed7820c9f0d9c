package com.pelrofen.zdao.util

/**
 * Where the last finger-down on a screen was, in raw screen coordinates; screens record it in
 * dispatchTouchEvent so a popup can open at the touch. reset() when a screen resumes.
 */
object TouchPointTracker {
    var rawX: Float = 0f
    var rawY: Float = 0f

    fun reset() {
        rawX = 0f
        rawY = 0f
    }
}
