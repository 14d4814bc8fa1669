/*
 * Wraps the package's Builder: most settings pass straight through to it. Padding, text and text
 * colour go to a TextView made from the anchor's context, which show() hands over as the content
 * view.
 */
package com.velmeria.android.views

import android.view.View
import android.widget.TextView

/**
 * A text tooltip: a Tooltip whose content is a TextView with the given text and text colour.
 */
object GrowthTooltip {
    class Builder(anchorView: View) {
        private val builder = com.velmeria.android.views.Builder(anchorView)
        private val textView = TextView(anchorView.context)

        fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }
        fun setDismissOnClick(dismissOnClick: Boolean) = apply { builder.setDismissOnClick(dismissOnClick) }
        fun setGravity(gravity: Int) = apply { builder.setGravity(gravity) }
        fun setCornerRadius(radius: Float) = apply { builder.setCornerRadius(radius) }
        fun setArrowHeight(height: Float) = apply { builder.setArrowHeight(height) }
        fun setArrowWidth(width: Float) = apply { builder.setArrowWidth(width) }
        /**
         * Padding is truncated to whole pixels and applied equally to all four sides.
         */
        fun setPadding(padding: Float) = apply { padding.toInt().let { textView.setPadding(it, it, it, it) } }
        fun setTextColor(color: Int) = apply { textView.setTextColor(color) }
        fun setBackgroundColor(color: Int) = apply { builder.setBackgroundColor(color) }
        fun setText(text: String?) = apply { textView.text = text }

        /**
         * The same TextView instance configured by the setters above becomes the content here,
         * just before showing.
         */
        fun show(): Tooltip = builder.setContentView(textView).show()
    }
}
