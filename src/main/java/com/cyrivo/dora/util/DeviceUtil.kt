/*
 * Converts dp to whole pixels, rounding half up: 1dp at density 1.5 gives 2.
 */
package com.cyrivo.dora.util

import android.content.Context

object DeviceUtil {

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
