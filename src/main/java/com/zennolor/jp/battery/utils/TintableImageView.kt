package com.zennolor.jp.battery.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose image is tinted with the colour that a ColorStateList gives for the view's current state.
 */
class TintableImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var tint: ColorStateList? = null

    fun setColorFilter(tint: ColorStateList) {
        this.tint = tint
        super.setColorFilter(tint.getColorForState(drawableState, tint.defaultColor))
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        tint?.let { super.setColorFilter(it.getColorForState(drawableState, it.defaultColor)) }
    }
}
