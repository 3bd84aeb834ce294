package unnamed

import android.widget.TextView

/**
 * Sets the TextView's text to what [init] builds.
 */
fun TextView.buildSpannableString(init: DslSpannableStringBuilder.() -> Unit) {
    val dsl = DslSpannableStringBuilder(context)
    dsl.init()
    // The builder itself becomes the text, spans included.
    text = dsl.builder
}
