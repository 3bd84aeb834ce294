package unnamed

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Builds a text of plain parts and inline images for buildSpannableString.
 */
class DslSpannableStringBuilder(private val context: Context) {
    val builder = SpannableStringBuilder()

    // appends text; a non-null span (e.g. a ForegroundColorSpan) covers just this part
    fun addText(text: CharSequence, span: Any? = null) {
        val start = builder.length
        builder.append(text)
        // EXCLUSIVE_EXCLUSIVE keeps later appended text out of this span.
        if (span != null) builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // appends an image; sizes in px, 0 keeps the drawable's own size
    fun addImage(
        @DrawableRes res: Int,
        marginStart: Int = 0,
        width: Int = 0,
        height: Int = 0,
        marginEnd: Int = 0
    ) {
        // A missing drawable appends nothing.
        val image = ContextCompat.getDrawable(context, res) ?: return
        // At least 1 px, since drawables without an intrinsic size report -1.
        val w = if (width > 0) width else image.intrinsicWidth.coerceAtLeast(1)
        val h = if (height > 0) height else image.intrinsicHeight.coerceAtLeast(1)
        // Margins are insets inside the bounds, so the width adds them: 10 + 24 + 10 = 44 px.
        val drawable = InsetDrawable(image, marginStart, 0, marginEnd, 0)
        drawable.setBounds(0, 0, marginStart + w + marginEnd, h)
        val start = builder.length
        // A space is the character the ImageSpan draws over.
        builder.append(" ")
        builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
