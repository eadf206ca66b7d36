/*
 * Shows short toasts from any thread and ignores a null context. Calls made on the main thread
 * show the toast immediately. Other threads go through showToastOnMainThread, which posts back to
 * the main looper and re-enters showToast there.
 */
package com.cyrivo.dora.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtil {

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        context?.let {
            val content = context.getString(resId)
            showToast(context, content)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, content: String) {
        context ?: return

        // Comparing the current looper with the main looper decides whether Toast can be created
        // on this thread directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
        } else {
            showToastOnMainThread(context, content)
        }
    }

    private fun showToastOnMainThread(context: Context?, content: String) {
        context ?: return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, content)
        } else {
            // The posted block calls showToast on the main thread, where the looper check now
            // passes and the toast is shown directly.
            Handler(Looper.getMainLooper()).post {
                showToast(context, content)
            }
        }
    }
}
