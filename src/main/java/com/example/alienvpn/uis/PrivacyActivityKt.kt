/*
 * Builds clickable text spans: clickSpan creates a ClickableSpan with an optional color and
 * underline, and appendClickable appends text to a builder with that span covering it.
 */
@file:JvmName("PrivacyActivityKt")

package com.example.alienvpn.uis

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

fun SpannableStringBuilder.appendClickable(
    text: CharSequence?,
    @ColorInt color: Int? = null,
    isUnderlineText: Boolean = true,
    onClick: (View) -> Unit
): SpannableStringBuilder {
    val clickSpan = clickSpan(color, isUnderlineText, onClick)
    // start is read before append so the span covers exactly the new text; for example, a builder
    // of length 5 plus "Terms" gets a span from 5 to 10.
    val start = length
    append(text)
    // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, while text added at its
    // end does not.
    setSpan(clickSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun clickSpan(
    @ColorInt color: Int? = null,
    isUnderlineText: Boolean = true,
    onClick: (View) -> Unit
): ClickableSpan = object : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // A null color falls back to the paint's linkColor.
        ds.color = color ?: ds.linkColor
        ds.isUnderlineText = isUnderlineText
    }
}
