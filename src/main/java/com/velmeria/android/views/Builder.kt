/*
 * Collects tooltip settings for an anchor view, first from a style resource and then through
 * fluent setters, and passes itself to Tooltip. The init block runs after every property
 * initializer, so styled values replace the hard-coded defaults. A dimension of -1 means it has
 * not been set yet. build() rejects a gravity with no horizontal or vertical bits and replaces an
 * unset arrow size, margin or padding with a default dimension resource.
 */
package com.velmeria.android.views

import android.content.Context
import android.view.Gravity
import android.view.View
import com.velmeria.android.R

/**
 * Create custom tooltip.
 *
 * @see com.velmeria.android.views.Tooltip
 * @see com.velmeria.android.R.styleable.Tooltip
 */

class Builder(anchorView: View, resId: Int) {
  var context: Context = anchorView.context
  var anchorView: View = anchorView
  private var resId = 0
  var contentView: View? = null
  var topLimit: Float? = null
  var bottomLimit: Float? = null
  var isCancelable = false
  var isDismissOnClick = false
  var backgroundColor = -0x777778
  var cornerRadius = -1.0f
  var arrowHeight = -1.0f
  var arrowWidth = -1.0f
  var margin = -1.0f
  var padding = -1.0f
  var gravity = 0

  /**
   * Uses resource id 0 as the style.
   */
  constructor(view: View) : this(view, 0) {}

  fun build(): Tooltip {
    // The default Gravity.BOTTOM passes this check, but a gravity of 0, for example from
    // setGravity(0), has neither bit group and throws.
    if (!Gravity.isHorizontal(gravity) && !Gravity.isVertical(gravity)) {
      throw IllegalArgumentException("Gravity must have be START, END, TOP or BOTTOM.")
    }
    // -1 is the not-set marker left by the init block, so a style without an arrow height leaves
    // -1 here and the default dimension is used instead.
    if (arrowHeight == -1.0f) {
      arrowHeight = context.resources.getDimension(R.dimen.default_tooltip_arrow_height)
    }
    if (arrowWidth == -1.0f) {
      arrowWidth = context.resources.getDimension(R.dimen.default_tooltip_arrow_width)
    }
    if (margin == -1.0f) {
      margin = context.resources.getDimension(R.dimen.default_tooltip_margin)
    }
    if (padding == -1.0f) {
      padding = context.resources.getDimension(R.dimen.default_tooltip_padding)
    }
    // The Tooltip receives this builder after the gravity check and the dimension defaults above
    // have been applied.
    return Tooltip(this)
  }

  /**
   * Builds and displays the tooltip in one call and returns the shown instance.
   */
  fun show(): Tooltip {
    val tooltip = build()
    tooltip.show()
    return tooltip
  }

  /**
   * Kotlin already generates a JVM setter named setCancelable for isCancelable, so the renamed JVM
   * name avoids a platform declaration clash. Java callers see this fluent form as
   * setCancelable_2.
   */
  @JvmName("setCancelable_2")
  fun setCancelable(cancelable: Boolean): Builder {
    isCancelable = cancelable
    return this
  }

  @JvmName("setDismissOnClick_2")
  fun setDismissOnClick(isDismissOnClick: Boolean): Builder {
    this.isDismissOnClick = isDismissOnClick
    return this
  }

  @JvmName("setBackgroundColor_2")
  fun setBackgroundColor(color: Int): Builder {
    this.backgroundColor = color
    return this
  }

  /**
   * Converts a dimension resource to pixels with getDimension and delegates to the Float overload.
   * This overload keeps its JVM name because its Int parameter does not clash with the property
   * setter.
   */
  fun setCornerRadius(resId: Int): Builder {
    return setCornerRadius(context.resources.getDimension(resId))
  }

  @JvmName("setCornerRadius_2")
  fun setCornerRadius(radius: Float): Builder {
    this.cornerRadius = radius
    return this
  }

  @JvmName("setContentView_2")
  fun setContentView(view: View): Builder {
    this.contentView = view
    return this
  }

  fun setArrowHeight(resId: Int): Builder {
    return setArrowHeight(context.resources.getDimension(resId))
  }

  @JvmName("setArrowHeight_2")
  fun setArrowHeight(height: Float): Builder {
    this.arrowHeight = height
    return this
  }

  fun setArrowWidth(resId: Int): Builder {
    return setArrowWidth(context.resources.getDimension(resId))
  }

  @JvmName("setArrowWidth_2")
  fun setArrowWidth(width: Float): Builder {
    this.arrowWidth = width
    return this
  }

  fun setMargin(resId: Int): Builder {
    return setMargin(context.resources.getDimension(resId))
  }

  @JvmName("setMargin_2")
  fun setMargin(margin: Float): Builder {
    this.margin = margin
    return this
  }

  fun setPadding(resId: Int): Builder {
    return setPadding(context.resources.getDimension(resId))
  }

  @JvmName("setPadding_2")
  fun setPadding(padding: Float): Builder {
    this.padding = padding
    return this
  }

  @JvmName("setGravity_2")
  fun setGravity(gravity: Int): Builder {
    this.gravity = gravity
    return this
  }

  /**
   * This method needs no JVM rename because the setter of the nullable Float property takes a
   * boxed Float, unlike this primitive parameter.
   */
  fun setTopLimit(topLimit: Float): Builder {
    this.topLimit = topLimit
    return this
  }

  fun setBottomLimit(bottomLimit: Float): Builder {
    this.bottomLimit = bottomLimit
    return this
  }

  init {
    this.resId = resId
    // Attributes are read by position in the Tooltip styleable array, and the array must be
    // recycled only after the last read.
    val array = context.obtainStyledAttributes(resId, R.styleable.Tooltip)
    isCancelable = array.getBoolean(16, false)
    isDismissOnClick = array.getBoolean(18, false)
    backgroundColor =
      array.getColor(14, -0x777778) // default: gray
    cornerRadius = array.getDimension(17, -1f)
    // A result of -1 means the style omitted the attribute, so build() fills in the default.
    arrowHeight = array.getDimension(12, -1f)
    arrowWidth = array.getDimension(13, -1f)
    margin = array.getDimension(19, -1f)
    padding = array.getDimension(5, -1f)
    // Defaults to Gravity.BOTTOM, which passes the check in build().
    gravity = array.getInteger(4, Gravity.BOTTOM)
    array.recycle()
  }
}
