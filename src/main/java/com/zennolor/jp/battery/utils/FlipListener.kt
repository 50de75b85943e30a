package com.zennolor.jp.battery.utils

import android.animation.ValueAnimator
import android.view.View

/**
 * Turns a card with the animator's value from 0 (front) to 1 (back): the front shows for the first half of the turn
 * and the back for the second.
 */
class FlipListener(private val front: View, private val back: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val frontShows = value < 0.5f
        front.visibility = if (frontShows) View.VISIBLE else View.GONE
        back.visibility = if (frontShows) View.GONE else View.VISIBLE
        front.rotationY = 180f * value
        back.rotationY = 180f * value - 180f
    }
}
