package com.welralia.utils

import java.math.BigDecimal
import java.math.RoundingMode

object CacheUtil {
    private val units = arrayOf("KB", "MB", "GB", "TB")

    // byte count with `scale` decimals: (2, 1536000) -> "1.46MB"
    fun formatSize(scale: Int, size: Long): String {
        // Negative sizes show as "0B".
        if (size < 1024) return "${size.coerceAtLeast(0)}B"
        var value = size / 1024.0
        var unit = 0
        // Stops at TB, so 2048 TB reads "2048.00TB" with scale 2.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }
}
