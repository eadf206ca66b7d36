// Stand-in for the applet SDK's request to open a mini-program.
package com.syvonix.lib.applet.sdk.api.request

class IFinAppletRequest private constructor(val appId: String) {
    private var singleProcess = false

    fun setSingleProcess(singleProcess: Boolean) = apply { this.singleProcess = singleProcess }

    fun isSingleProcess() = singleProcess

    companion object {
        @JvmStatic
        fun fromAppId(appId: String) = IFinAppletRequest(appId)
    }
}
