/*
 * Opens the in-app web page for a policy, passing its title and URL as extras under
 * PrivacyWebActivity's keys.
 */
package com.cyrivo.dora.framework

import android.content.Context
import android.content.Intent
import com.cyrivo.dora.view.activity.PrivacyWebActivity

object PageForwarder {

    /**
     * Callers hand in the application context, so the page starts in a new task.
     */
    @JvmStatic
    fun goPrivacyWebActivity(context: Context, title: String, url: String) {
        val intent = Intent(context, PrivacyWebActivity::class.java)
            .putExtra(PrivacyWebActivity.ARG_TITLE, title)
            .putExtra(PrivacyWebActivity.ARG_URL, url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Android requires NEW_TASK when an activity is started from a non-Activity context, and
        // throws without it.
        context.startActivity(intent)
    }
}
