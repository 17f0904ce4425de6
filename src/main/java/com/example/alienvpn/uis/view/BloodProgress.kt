/*
 * Draws a horizontal bar inside the view's padding: a filled background rectangle, with a second
 * rectangle on top whose width is the current percent of the background width. ObjectAnimator
 * drives the percent through the reflective "percent" property, so setPercent is called on every
 * animation frame. Each frame also reports the rounded whole percentage to the update callback.
 * startPlay must run before quickly, which reads objAnimator without a guard, while rePlay,
 * pausePlay and resumePlay swallow any exception, including the one thrown when objAnimator is not
 * yet assigned.
 */
package com.example.alienvpn.uis.view

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.clorisblue.proxy.R

/**
 * @Des: 血条模拟器
 */
class BloodProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    @ColorInt
    private var bgColor: Int = context.resources.getColor(R.color.color_bar)
    /**
     * Starts at 0.01, the same value the animation in startPlay starts from.
     */
    private var percent = 0.01f
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = bgColor
    }
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = context.resources.getColor(R.color.white)
    }
    private val backgroundRectF = RectF()
    private val progressRectF = RectF()
    /**
     * Replaced by an empty lambda once it runs in onDraw, so it fires once for each
     * setFinishCallBack.
     */
    private var onFinishCallBack = {}
    private var onUpdateValue: (String) -> Unit = {}
    // 为了解决多次加速问题，添加标志位
    private var quickTag = false

    /**
     * Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0. An unchanged value skips invalidate, so
     * there is no redraw and the finish check in onDraw does not run.
     */
    fun setPercent(percent: Float) {
        // 边界判断
        val nPercent: Float = when {
            percent < 0 -> 0f
            percent > 1 -> 1f
            else -> percent
        }
        // 百分比是否与之前一样，一样则不更新
        if (nPercent != this.percent) {
            this.percent = nPercent
            invalidate()
        }
    }

    lateinit var objAnimator: ObjectAnimator

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The callback fires the first time a frame is drawn at full percent, before the bar
        // itself is painted.
        if (percent >= 1f) {
            onFinishCallBack()
            onFinishCallBack = {}
        }
        // 对画布进行透明处理
        val saveCount = canvas.saveLayer(0f, 0f,
            width.toFloat(), height.toFloat(), null)
        // 设置背景左、上、右、下
        backgroundRectF.left = paddingStart.toFloat()
        backgroundRectF.top = paddingTop.toFloat()
        backgroundRectF.right = width.toFloat() - paddingEnd
        backgroundRectF.bottom = height.toFloat() - paddingBottom
        canvas.drawRect(backgroundRectF, backgroundPaint)

        // 设置前景左、上、右、下
        progressRectF.left = paddingStart.toFloat()
        progressRectF.top = backgroundRectF.top
        // Example: a width of 200 with 10 px padding on each side gives a background from 10 to
        // 190, and at percent 0.5 the bar ends at 10 + 180 × 0.5 = 100.
        progressRectF.right = backgroundRectF.left + backgroundRectF.width() * percent
        progressRectF.bottom = backgroundRectF.bottom
        canvas.drawRect(progressRectF, progressPaint)

        // 恢复透明度
        canvas.restoreToCount(saveCount)
    }

    // <editor-fold defaultstate="collapsed" desc="对外调用">
    /**
     * 开始加载
     */
    fun startPlay(timeInterpolator: TimeInterpolator? = AccelerateInterpolator(),duration: Long ){
        objAnimator = ObjectAnimator.ofFloat(this, "percent", 0.01f, 1f)
        // With auto-cancel set, this animator is cancelled when another ObjectAnimator on this view
        // starts for the same property (the one in quickly).
        objAnimator.setAutoCancel(true)
        objAnimator.interpolator = timeInterpolator
        objAnimator.duration = duration
        objAnimator.addUpdateListener {
            // 获取当前进度
            val animatedValue = it.animatedValue as Float
            // Rounds to a whole number using the default locale, so 0.456 gives "46".
            val value = String.format("%.0f", animatedValue * 100)
            onUpdateValue(value)
        }
        objAnimator.start()
    }

    /**
     * Restarts the animator built by startPlay from its start value, and does nothing if startPlay
     * never ran.
     */
    fun rePlay() {
        try {
            objAnimator.start()
        }catch (e:Exception){

        }

    }
    fun pausePlay(){
        try {
            objAnimator.pause()
        }catch (e:Exception){

        }


    }
    /**
     * Resumes only when paused; as in pausePlay, an unassigned objAnimator is silently ignored.
     */
    fun resumePlay(){
        try {
            if (objAnimator.isPaused) {
                objAnimator.resume()
            }
        }catch (e:Exception){

        }
    }


    /**
     * 动画完成回调
     */
    fun setFinishCallBack(callBack: () -> Unit) {
        onFinishCallBack = callBack
    }

    /**
     * 更新百分比
     */
    fun setUpdateValueCallBack(callBack: (String) -> Unit) {
        onUpdateValue = callBack

    }

    /**
     * 加快100%
     */
    fun quickly(){
        // quickTag is set only after a speed-up starts and is never cleared, so the speed-up runs
        // at most once per view.
        if(quickTag){
            return
        }
        // Example: a duration of 10000 ms with 7000 ms played leaves 3000 ms, so the rest of the
        // bar instead fills linearly in 2000 ms. With under 1000 ms left nothing happens, and a
        // later call may still try.
        val surTime = objAnimator.duration - objAnimator.currentPlayTime
        if(surTime<1000){
            return
        }
        val curValue = (objAnimator.animatedValue as Float)
        val player = ObjectAnimator.ofFloat(this, "percent", curValue, 1f)
        player.interpolator = LinearInterpolator()
        player.duration = 2000
        player.addUpdateListener {
            // 获取当前进度
            val animatedValue = it.animatedValue as Float
            val value = String.format("%.0f", animatedValue * 100)
            onUpdateValue(value)
        }
        player.start()
        quickTag = true
    }
    // </editor-fold>
}
