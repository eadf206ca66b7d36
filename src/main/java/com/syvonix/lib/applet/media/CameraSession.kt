/*
 * CameraRegistry keeps each camera's sessions and callbacks under key; equal keys share one entry.
 */
package com.syvonix.lib.applet.media

/**
 * A session on one of the host's cameras. The proxy that CameraRegistry.obtain returns stands for it
 * and forwards each call to the camera's current session.
 */
interface CameraSession {
    val key: String

    fun close()

    fun release()
}
