/*
 * Chooses the server base URL, read anew on each call so Api notices a changed dora.server
 * property, and tells release builds from debug ones.
 */
package com.cyrivo.dora.framework

import com.cyrivo.dora.BuildConfig

object Config {

    private const val SERVER_URL = "https://api.dora.example/"

    /**
     * The app server's address. The system property dora.server points it elsewhere, such as the
     * version-server stand-in on this machine.
     */
    @JvmStatic
    fun getServerUrl(): String = System.getProperty("dora.server") ?: SERVER_URL

    @JvmStatic
    fun isEnvironmentProductOrPre(): Boolean = !BuildConfig.DEBUG
}
