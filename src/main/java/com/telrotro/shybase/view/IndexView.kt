/*
 * A vertical index strip of A to Z plus '#'. Its width comes from the bounds of the letter W, and
 * its height is split into equal slots, one letter per slot. onTouchEvent turns the touch y into a
 * slot, stores it in selectedIndex and reports the letter when the slot changes. onDraw reads
 * selectedIndex to draw a circle behind that letter. Releasing the touch clears the selection
 * while auto-cancel is on. setIndex selects a letter from code without calling either listener.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import io.openim.android.ouicore.R
import kotlin.math.min

class IndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Called only when the touched slot changes, with a one-character string such as "C"; setIndex
     * does not call it.
     */
    var onLetterSelectedListener: ((String) -> Unit)? = null// 回调：选中某个字母
    /**
     * Called on up or cancel, and only while auto-cancel is on.
     */
    var onSelectionReleasedListener: (() -> Unit)? = null

    /**
     * 27 entries. onDraw and onTouchEvent both divide the height by this count, so the slots they
     * use line up.
     */
    private val letters =
        ('A'..'Z').toMutableList().apply { add('#') } // 所有的字母 (A-Z) + #
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 文字画笔配置工具
    private val selectedBgPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 选中状态那个圆底色的画笔配置
    private var selectedIndex = -1 // 当前选中的索引 说明：-1 代表谁都没选中（比如刚进来，或者手指刚放开）

    // 一些颜色的变量占位符
    private var textSize: Float = 45f
    /**
     * These zero values are placeholders; init overwrites all three colors before any drawing.
     */
    private var textColor: Int = 0
    private var selectedTextColor: Int = 0
    private var selectedBackgroundColor: Int = 0

    // 预先申请一个矩形框空间，用来测量字母宽度
    private val textBounds = Rect()

    /**
     * Starts false, but init sets it to true, so a new view clears its selection on release unless
     * setAutoCancel(false) is called.
     */
    private var isAutoCancel = false

    init {
        // 先给他们分配一下默认值，以防XML里面没配置它
        textColor = ContextCompat.getColor(context, R.color.color_8E9AB0)
        selectedTextColor = ContextCompat.getColor(context, R.color.color_FFFFFF)
        selectedBackgroundColor = ContextCompat.getColor(context, R.color.brand_primary)

        // 解析XML里面写的属性
        attrs?.let {
            // XML attributes override the defaults, and textSize stays at 45 px when
            // android:textSize is absent. The typed array is recycled once all four values are
            // read.
            context.obtainStyledAttributes(it, com.telrotro.shybase.R.styleable.IndexView, 0, 0).apply {
                textColor =
                    getColor(com.telrotro.shybase.R.styleable.IndexView_android_textColor, textColor)
                textSize =
                    getDimension(com.telrotro.shybase.R.styleable.IndexView_android_textSize, textSize)
                selectedTextColor =
                    getColor(com.telrotro.shybase.R.styleable.IndexView_selectedTextColor, selectedTextColor)
                selectedBackgroundColor =
                    getColor(com.telrotro.shybase.R.styleable.IndexView_selectedBackgroundColor, selectedBackgroundColor)
                recycle()
            }
        }

        // 给画笔装上刚才读到的参数
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER // 关键：字全是居中的，为了后续写 x 轴坐标方便
        selectedBgPaint.color = selectedBackgroundColor

        isAutoCancel = true
    }

    // 测量：宽度按字母 W 的宽度加左右 padding，高度按建议最小高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super result is replaced by setMeasuredDimension. Width is the W bounds plus
        // padding, for example 30 + 15 + 15 = 60 when unconstrained; under an exact spec the
        // parent's size wins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 测量字母 W 的边界
        textPaint.getTextBounds("W", 0, 1, textBounds)
        val width =
            textBounds.width() // 字母W的宽度
        // 设定自己的宽度 = 左padding + 字宽 + 右padding
        setMeasuredDimension(
            resolveSize(paddingLeft + paddingRight + width, widthMeasureSpec),
            resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    // 画字：在画布上画出所有字母，选中字母的时候画颗圆
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 1. 算出每个字母在Y轴应该占多高的空间 (有效高度÷字母个数)
        val letterHeight =
            (height - paddingTop - paddingBottom).toFloat() / letters.size
        // 2. 算出自己水平方向的正中间在哪里
        val centerX = width / 2f
        // 3. 圆形半径：取内容宽度一半的 0.8 倍与字母格高度 / 2.2 中的较小值
        val cHorizontal =
            (width - paddingLeft - paddingRight) / 2f * 0.8f
        val cVertical =
            letterHeight / 2.2f
        // Example: width 60 and height 1080 with no padding give letterHeight 1080 / 27 = 40,
        // cHorizontal 60 / 2 * 0.8 = 24 and cVertical 40 / 2.2 ≈ 18.2, so the radius is about
        // 18.2.
        val circleRadius = min(cHorizontal, cVertical)
        // 4. 把所有字母全画上去
        letters.forEachIndexed { index, char ->
            val letter = char.toString()
            // 5. 算这个字母的位置：
            //  - top = paddingTop + (当前的index × 每个字母的高度)
            //  - centerY = top + letterHeight/2 + ((字底-字顶)÷2-字底)，使文字垂直居中
            val top =
                paddingTop + index * letterHeight
            val centerY =
                top + letterHeight / 2 + (textPaint.fontMetrics.let { metrics ->
                    // 因为 Canvas绘制文字时传的y轴坐标 是基线(Baseline)，需要多一步偏移量运算才能让文字垂直居中
                    (metrics.bottom - metrics.top) / 2 - metrics.bottom
                })
            // The circle is drawn before the text so the letter sits on top of it. Its centre
            // moves up by half the ascent, which is negative, so it sits over the glyph body
            // rather than the baseline.
            if (index == selectedIndex) { // 6. 当前是选中的字母：
                // - 画底圆
                canvas.drawCircle(
                    centerX,
                    centerY + textPaint.fontMetrics.ascent / 2,
                    circleRadius,
                    selectedBgPaint
                )
                // - 字换成选中颜色
                textPaint.color = selectedTextColor
            } else {
                // The paint is shared by all letters, so its color is set for each one; otherwise
                // letters after the selected one would keep the selected color.
                textPaint.color = textColor
            }
            // - 画字母，水平居中在 centerX 上
            canvas.drawText(letter, centerX, centerY, textPaint)
        }
    }

    // 按下和滑动时返回 true，持续接管后续的触摸事件
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Down 和 Move 干的是同一件事
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // 1. 有效高度 (height - paddingTop - paddingBottom) 除以字母个数，得到每个格子的高度
                val letterHeight =
                    (height - paddingTop - paddingBottom).toFloat() / letters.size
                // 2. 手指相对于第一个格子顶部的距离除以格子高度，得到手指所在格子的索引
                var newIndex = ((event.y - paddingTop) / letterHeight).toInt()
                // 3. 越界时限制到第一个或最后一个格子
                newIndex =
                    newIndex.coerceIn(0, letters.size - 1)
                // 4. 手指到了新格子才更新
                if (newIndex != selectedIndex) {
                    selectedIndex = newIndex
                    // 通知当前选中的字母
                    onLetterSelectedListener?.invoke(letters[selectedIndex].toString())
                    invalidate() // 请求重绘
                }
                // Returning true for DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true
            }

            // 手指抬起 (Up) 或者 是取消 (Cancel)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isAutoCancel) {
                    selectedIndex = -1 // 清除选中态
                    // 通知选中已释放
                    onSelectionReleasedListener?.invoke()
                    invalidate() // 恢复到未按下的样子
                    return true
                }
                // With auto-cancel off, the highlight stays and false is returned, so the release
                // goes to default handling.
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    fun setAutoCancel(isCancel: Boolean) {
        this.isAutoCancel = isCancel
    }

    /**
     * The whole string is compared with each single character, so only inputs such as "A" or "#"
     * match. Any other input leaves the selection and the drawing unchanged, and no listener is
     * called here.
     */
    fun setIndex(word: String) {
        letters.forEachIndexed { index, c ->
            if (c.toString() == word) {
                selectedIndex = index
                invalidate()
                return
            }
        }
    }
}
