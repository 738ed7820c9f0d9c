/*
 * Adds color, and optionally click handling, to every match of a pattern in a text and returns a
 * new SpannableString. The JvmName lets Java call these as static methods of HighlightUtil.
 */
@file:JvmName("HighlightUtil")

package com.pelrofen.zdao.util

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import java.util.regex.Pattern

/**
 * Unless isRegex is set, patternStr is quoted, so "." matches only a dot. Every match gets its
 * own ClickableSpan that hands the click and the look on to the given one.
 */
fun CharSequence.getHighLightSpanned(patternStr: String, color: Int, isRegex: Boolean = false, span: ClickableSpan? = null): Spanned {
    val spannedText = SpannableString(this)
    val regex = if (isRegex) patternStr else Pattern.quote(patternStr)

    // Matches come back in order as start and end pairs, with the end exclusive, and they never
    // overlap.
    val index = findMatches(regex)
    index.forEach {
        spannedText.setSpan(ForegroundColorSpan(color), it.first, it.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (span != null) {
            // Each match needs its own wrapper because setting the same span object again on the
            // same text moves it rather than adding a second range.
            spannedText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = span.onClick(widget)
                override fun updateDrawState(ds: TextPaint) = span.updateDrawState(ds)
            }, it.first, it.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannedText
}

private fun CharSequence.findMatches(regex: String): List<Pair<Int, Int>> {
    val mathchResults = Pattern.compile(regex).matcher(this)
    val indexArray = mutableListOf<Pair<Int, Int>>()
    // Each find resumes after the previous match, so for \\d+ on a1b23 the pairs are (1,2) and
    // (3,5).
    while (mathchResults.find()) {
        indexArray.add(Pair(mathchResults.start(), mathchResults.end()))
    }
    return indexArray
}

fun CharSequence.getNumberHighLightSpanned(color: Int): Spanned {
    // Colors each run of digits, with no click handling.
    return getHighLightSpanned("\\d+", color, true)
}

fun String.toUri(): Uri =
        Uri.parse(this)
