/*
 * Reads CameraRegistry.cameraId once, when built, so onClosed works on that camera even if
 * cameraId changes later.
 */
package com.syvonix.lib.applet.media

/**
 * Kept for a released session: when the device reports it closed, its callbacks are dropped and it
 * leaves the session map of the camera it was released on.
 */
class SessionCloseListener(private val session: CameraSession) {
    private val cameraId = CameraRegistry.cameraId

    fun onClosed() {
        CameraRegistry.getCallbacks(cameraId, session.key).clear()
        CameraRegistry.getSessionMap(cameraId).remove(session.key)
    }
}
