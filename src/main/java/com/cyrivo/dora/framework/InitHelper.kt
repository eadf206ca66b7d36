/*
 * Stores the user's privacy consent in shared preferences and starts the applet SDK. The flag
 * outlasts the run, and LaunchActivityTest expects a stored flag to skip the consent dialog on a
 * later start.
 */
package com.cyrivo.dora.framework

import com.cyrivo.dora.listener.AppletMenuHandler
import com.cyrivo.dora.util.SharedPreferenceManager
import com.syvonix.lib.applet.client.FinAppClient

object InitHelper {

    private const val KEY_ALLOW_PRIVACY = "allowPrivacy"

    @JvmStatic
    fun isAllowPrivacy(): Boolean = SharedPreferenceManager.getBoolean(App.instance(), KEY_ALLOW_PRIVACY)

    @JvmStatic
    fun allowedPrivacy() {
        SharedPreferenceManager.put(App.instance(), KEY_ALLOW_PRIVACY, true)
    }

    /**
     * Runs only after the privacy consent: initialises the applet SDK with the app's more-menu handler.
     */
    @JvmStatic
    fun init() {
        FinAppClient.init(App.instance(), AppletMenuHandler())
    }
}
