/*
 * Draws a horizontal row of tappable stars read from the AlienRate attributes. Tapping a star sets
 * the rating to its position, and setStar redraws the row and reports the new rating to the block
 * given to setOnRatingBlock. Stars up to the rating show the full drawable, and the rest play a
 * looping Lottie animation.
 */
package com.example.alienvpn.uis.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.clorisblue.proxy.R
import kotlin.math.roundToInt

@SuppressLint("CustomViewStyleable")
class AlienRateView @JvmOverloads constructor(context: Context?, attr: AttributeSet?) :
    LinearLayout(context, attr) {
    private var starCount = 0
    private var starSize = 0f
    private var marginStart = 0f
    private var defaultCount = 0
    private var onRatingBlocks: ((Int) -> Unit)? = null

    private lateinit var emptyStar: Drawable
    private lateinit var fullStar: Drawable

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // A null context throws here, as do missing starEmpty or starFull attributes at the !!
        // below.
        val ta = context!!.obtainStyledAttributes(attr, R.styleable.AlienRate)
        starCount = ta.getInt(R.styleable.AlienRate_starCount, 5)
        starSize = ta.getDimension(R.styleable.AlienRate_starSize, 20F)
        emptyStar = ta.getDrawable(R.styleable.AlienRate_starEmpty)!!
        fullStar = ta.getDrawable(R.styleable.AlienRate_starFull)!!
        defaultCount = ta.getInt(R.styleable.AlienRate_defaultStar, 3)
        marginStart = ta.getDimension(R.styleable.AlienRate_starMargin, 0F)
        ta.recycle()
        // Each star's rating is its child index plus one, so tapping the third star (index 2)
        // gives 3.
        for (i in 0 until starCount) {
            val star = getEmptyStar(i)
            star.setOnClickListener {
                if (indexOfChild(it) > defaultCount) {
                    setStar(indexOfChild(it) + 1)
                } else {
                    setStar(indexOfChild(it) + 1)
                }
            }
            addView(star)
        }
        // No rating block is set yet during init, so this first rating is not reported to anyone.
        setStar(defaultCount)

    }

    private fun getEmptyStar(index: Int): LottieAnimationView {
        val star = LottieAnimationView(getContext())
        val ll = LayoutParams(starSize.roundToInt(), starSize.roundToInt())
        // The last star gets no end margin, so the gap appears only between stars; the vertical
        // margins of 10 are raw pixels.
        if (index == starCount - 1) {
            ll.setMargins(0, 10, 0, 10)
        } else {
            ll.setMargins(0, 10, marginStart.toInt(), 10)
        }
        star.layoutParams = ll
        star.scaleType = ImageView.ScaleType.CENTER_CROP
        star.setImageDrawable(emptyStar)
        return star
    }

    /**
     * The block is called before redrawing, so it sees the new count even though the stars have
     * not changed yet.
     */
    private fun setStar(count: Int) {
        onRatingBlocks?.invoke(count)
        for (i in 0 until count) {
            (getChildAt(i) as LottieAnimationView).setImageDrawable(fullStar)
        }
        // the remaining stars play a looping animation
        for (i in count until starCount) {
            (getChildAt(i) as LottieAnimationView).apply {
                setAnimation("anim/score.json")
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }

    }

    /**
     * The block is only called on later ratings, never for the rating already shown.
     */
    fun setOnRatingBlock(block: (Int) -> Unit) {
        onRatingBlocks = block
    }
}
