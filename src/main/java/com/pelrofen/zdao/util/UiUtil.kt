/*
 * Turns counts into short labels and reads colors, drawables and strings through the application
 * context.
 */
package com.pelrofen.zdao.util

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.pelrofen.zdao.ZDaoApplicationLike
import java.math.BigDecimal

object UiUtil {
    @JvmStatic
    fun formatLabel(count: Number): String {
        return when {
            // Below 0 gives 0, and up to 99999 prints as is. Up to 9999999, the value is divided
            // by 10000 and rounded half-up to one decimal, so 123456 gives 12.3w and 150000 gives
            // 15.0w. Int-sized values from 10000000 cap at 9999w.
            count.toInt() < 0 -> "0"
            count.toLong() in (0..99999) -> count.toString()
            count.toLong() in (100000 until 10000000) -> {
                val decimal: BigDecimal = BigDecimal(count.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                "${decimal.toDouble()}w"
            }
            count.toInt() >= 10000000 -> "9999w"
            else -> ""
        }
    }

    @JvmStatic
    fun showLabel(strength: Number): String {
        return when {
            // Values up to 0 give 0. 12345 gives 1.2万 with one decimal, 1234567 gives 123万 rounded
            // to a whole number, and 9990000 or more caps at 999万.
            strength.toInt() <= 0 -> "0"
            strength.toLong() in (1..9999) -> strength.toString()
            strength.toLong() in (10000 until 1000000) -> {
                val decimal: BigDecimal = BigDecimal(strength.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                "${decimal.toDouble()}万"
            }
            strength.toLong() in (1000000 until 9990000) -> {
                val decimal: BigDecimal = BigDecimal(strength.toDouble() / 10000).setScale(0, BigDecimal.ROUND_HALF_UP)
                "${decimal.toInt()}万"
            }
            else -> {
                "999万"
            }
        }
    }

    @JvmStatic
    fun getColor(resId: Int): Int {
        // Resolves the color through the application's resources, without a theme.
        return ZDaoApplicationLike.getAppContext().resources.getColor(resId)
    }

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? {
        return ContextCompat.getDrawable(ZDaoApplicationLike.getAppContext(), resId)
    }

    @JvmStatic
    fun getString(resId: Int): String {
        return ZDaoApplicationLike.getAppContext().getString(resId)
    }

    @JvmStatic
    fun px2dp(pxValue: Number): Int {
        return CommonUtil.pxToDp(pxValue.toFloat())
    }

    @JvmStatic
    fun dp2px(dpValue: Number): Int {
        return CommonUtil.dp2px(dpValue.toFloat())
    }
}
