// Stand-in for the applet SDK's client (a mini-program runtime, not served by any registry).
package com.syvonix.lib.applet.client

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest

object FinAppClient {
    private const val TAG = "FinAppClient"

    /** The app's handler, which the runtime's more menu calls. */
    var appletHandler: IAppletHandler? = null
        private set

    val appletApiManager = AppletApiManager()

    fun init(application: Application, appletHandler: IAppletHandler) {
        this.appletHandler = appletHandler
        FinAppTrace.d(TAG, "init ${application.packageName}")
    }

    class AppletApiManager {
        /** Logs the mini-program asked for; the stand-in runs none. */
        fun startApplet(context: Context, request: IFinAppletRequest) {
            FinAppTrace.d(TAG, "startApplet ${request.appId} singleProcess=${request.isSingleProcess()}")
        }
    }
}
