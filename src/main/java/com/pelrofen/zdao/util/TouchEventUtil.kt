/*
 * Hit-testing helpers for touches. One matches an end point against recorded spots and consumes
 * the first close one. The other tests a point against a view's visible area on screen.
 */
package com.pelrofen.zdao.util

import android.graphics.Rect
import android.util.Pair
import android.view.View
import kotlin.math.abs

object TouchEventUtil {
    /**
     * CommonUtil.dp2px of 8, computed once when the object loads.
     */
    private val touchSlop = CommonUtil.dp2px(8F)

    @JvmStatic
    fun consumeSpot(currentSpots: MutableList<Pair<Float?, Float?>>?, endX: Float, endY: Float): Boolean {
        val iterator = currentSpots?.iterator()
        LogUtil.debug("TouchEventUtil", "checking spots: currentSpotSize ${currentSpots?.size}")
        while (iterator != null && iterator.hasNext()) {
            val pair = iterator.next()
            LogUtil.debug("TouchEventUtil", "checking Specific spots: x: ${pair?.first}, y: ${pair?.second};  And endX: $endX, endY: $endY")
            // Both axes must be within the slop, and a null coordinate counts as 0. With a 16 px
            // slop, spot (100,100) and end (110,95) match, so the spot is removed.
            if (abs((pair?.first ?: 0F) - endX) < touchSlop && abs((pair?.second ?: 0F) - endY) < touchSlop) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isTouchInView(view: View?, startX: Float, startY: Float): Boolean {
        view?.let {
            val rectToView = Rect()
            // The rect is in screen coordinates, so startX and startY must be raw screen
            // positions; they are truncated to ints.
            it.getGlobalVisibleRect(rectToView)
            LogUtil.debug("TouchEventUtil", "checking position, {startX:$startX}, {view.left:${rectToView.left}}")
            if (rectToView.contains(startX.toInt(), startY.toInt())) {
                return true
            }
        }
        return false
    }
}
