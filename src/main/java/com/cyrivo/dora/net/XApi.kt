/*
 * Builds the User-Agent from the app's label and version name, read anew on each call.
 */
package com.cyrivo.dora.net

import com.cyrivo.dora.framework.App
import com.cyrivo.dora.util.VersionManager

object XApi {

    /**
     * The app's name and version, for example "Dora/1.0".
     */
    @JvmStatic
    fun getHeaderRequestUserAgent(): String {
        val app = App.instance()
        return "${app.applicationInfo.loadLabel(app.packageManager)}/${VersionManager.getAppVersionName()}"
    }
}
