/*
 * Filled by CameraRegistry.obtain, which shifts current into previous; both start null.
 */
package com.syvonix.lib.applet.media

/**
 * The previous and the current session of one camera.
 */
class SessionHolder {
    var previous: CameraSession? = null
    var current: CameraSession? = null
}
