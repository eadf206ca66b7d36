package com.cyrivo.dora.business.bean

/**
 * The latest release: its version code, the update notes, the APK's URL and whether the update is forced.
 */
class CheckVersionBean(
    var version: Int = 0,
    var content: String = "",
    var updateUrl: String = "",
    var forceUpdate: Boolean = false
)
