package com.zennoria.videodownloader.ui.customview.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zennoria.videodownloader.R

/**
 * Rounded rectangle background built from layout attributes; fields are read once at inflation, so
 * changes made later need an explicit updateBackground call.
 */
open class ShapeConstraintLayout : ConstraintLayout {

    @JvmField var radius: Int = 0
    @JvmField var leftTopRadius: Int = 0
    @JvmField var rightTopRadius: Int = 0
    @JvmField var rightBottomRadius: Int = 0
    @JvmField var leftBottomRadius: Int = 0
    @JvmField var solidColor: Int = 0
    @JvmField var strokeWidth: Int = 0
    @JvmField var strokeColor: Int = 0

    /**
     * Code-only construction skips attribute loading, so all fields stay 0 and no background is
     * installed.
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

    /**
     * Radius fields hold pixel offsets, so a value of 0 also means "unset" for the corner fallback
     * below.
     */
    fun loadAttributes(attrs: AttributeSet?) {
        // Recycling in finally keeps the typed array returned to the pool even if a read throws.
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

        // GradientDrawable expects x and y radius pairs clockwise from top-left; equal pairs give
        // circular corners.
        drawable.cornerRadii = floatArrayOf(
            leftTopRadiusF, leftTopRadiusF,
            rightTopRadiusF, rightTopRadiusF,
            rightBottomRadiusF, rightBottomRadiusF,
            leftBottomRadiusF, leftBottomRadiusF
        )

        // A zero width skips the stroke entirely, so strokeColor has no effect then.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }

        // A solidColor of 0 is fully transparent, leaving only the stroke visible.
        drawable.setColor(solidColor)
        background = drawable
    }
}
