package com.zennoria.videodownloader.ui.customview.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zennoria.videodownloader.R

/**
 * AppCompatTextView with a rounded rectangle background from layout attributes; later field
 * changes need updateBackground.
 */
open class ShapeTextView : AppCompatTextView {

    @JvmField var radius: Int = 0
    @JvmField var leftTopRadius: Int = 0
    @JvmField var rightTopRadius: Int = 0
    @JvmField var rightBottomRadius: Int = 0
    @JvmField var leftBottomRadius: Int = 0
    @JvmField var solidColor: Int = 0
    @JvmField var strokeWidth: Int = 0
    @JvmField var strokeColor: Int = 0

    /**
     * Code-only construction loads no attributes and installs no background.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        loadAttributes(attrs)
        updateBackground()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        loadAttributes(attrs)
        updateBackground()
    }

    fun loadAttributes(attrs: AttributeSet?) {
        // Recycling in finally returns the typed array even if a read throws.
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView)
        try {
            radius = array.getDimensionPixelOffset(R.styleable.ShapeView_radius, 0)
            leftTopRadius =
                array.getDimensionPixelOffset(R.styleable.ShapeView_left_top_radius, 0)
            rightTopRadius =
                array.getDimensionPixelOffset(R.styleable.ShapeView_right_top_radius, 0)
            rightBottomRadius =
                array.getDimensionPixelOffset(R.styleable.ShapeView_right_bottom_radius, 0)
            leftBottomRadius =
                array.getDimensionPixelOffset(R.styleable.ShapeView_left_bottom_radius, 0)

            solidColor = array.getColor(R.styleable.ShapeView_solidColor, 0)
            strokeWidth = array.getDimensionPixelOffset(R.styleable.ShapeView_strokeWidth, 0)
            strokeColor = array.getColor(R.styleable.ShapeView_strokeColor, 0)

            // Corners without their own radius fall back to the common radius
            if (leftTopRadius == 0)
                leftTopRadius = radius
            if (rightTopRadius == 0)
                rightTopRadius = radius
            if (rightBottomRadius == 0)
                rightBottomRadius = radius
            if (leftBottomRadius == 0)
                leftBottomRadius = radius
        } finally {
            array.recycle()
        }
    }

    fun updateBackground() {
        val drawable = GradientDrawable()

        drawable.shape = GradientDrawable.RECTANGLE

        val leftTopRadiusF = leftTopRadius.toFloat()
        val rightTopRadiusF = rightTopRadius.toFloat()
        val rightBottomRadiusF = rightBottomRadius.toFloat()
        val leftBottomRadiusF = leftBottomRadius.toFloat()

        // Radii go as x and y pairs clockwise from top-left.
        drawable.cornerRadii = floatArrayOf(
            leftTopRadiusF, leftTopRadiusF,
            rightTopRadiusF, rightTopRadiusF,
            rightBottomRadiusF, rightBottomRadiusF,
            leftBottomRadiusF, leftBottomRadiusF
        )

        // With zero width no stroke is set, so strokeColor is ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }

        // A solidColor of 0 is fully transparent.
        drawable.setColor(solidColor)
        background = drawable
    }
}
