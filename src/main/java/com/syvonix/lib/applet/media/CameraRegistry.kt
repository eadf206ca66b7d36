/*
 * Process-wide state behind the camera proxies: obtain records a session and returns a proxy, and
 * SessionCloseListener prunes entries here later. Maps are keyed by camera id, the per-session
 * ones by camera id and session key, and every getter creates an empty entry on first use, so
 * lookups never return null.
 */
package com.syvonix.lib.applet.media

import java.lang.reflect.Proxy

/**
 * The camera sessions per camera id, their callbacks and close listeners, and the camera in use.
 */
object CameraRegistry {
    /** The camera in use, set by the host or by obtain. */
    var cameraId = ""
    private val holders = HashMap<String, SessionHolder>()
    private val sessionMaps = HashMap<String, MutableMap<String, CameraSession>>()
    private val callbacks = HashMap<String, MutableList<Any>>()
    private val closeListeners = HashMap<String, SessionCloseListener>()

    fun getTag(cameraId: String) = "Camera-$cameraId"

    fun getHolder(cameraId: String) = holders.getOrPut(cameraId) { SessionHolder() }

    fun getSessionMap(cameraId: String) = sessionMaps.getOrPut(cameraId) { HashMap() }

    /**
     * Example: camera "back" and key "first" give "back/first", the same form that
     * putCloseListener and onSessionClosed use.
     */
    fun getCallbacks(cameraId: String, key: String) = callbacks.getOrPut("$cameraId/$key") { ArrayList() }

    fun putCloseListener(cameraId: String, key: String, listener: SessionCloseListener) {
        closeListeners["$cameraId/$key"] = listener
    }

    /**
     * The device reports that a session closed: its close listener, if one is kept, runs once.
     */
    fun onSessionClosed(cameraId: String, key: String) {
        // A key with no listener kept does nothing.
        closeListeners.remove("$cameraId/$key")?.onClosed()
    }

    /**
     * Makes the session current for the camera, the former current one previous, and returns the
     * proxy that forwards to the camera's current session.
     */
    fun obtain(cameraId: String, session: CameraSession): CameraSession {
        this.cameraId = cameraId
        getHolder(cameraId).apply {
            // previous must be read before current is replaced: obtaining first and then second on
            // "back" leaves previous first and current second.
            previous = current
            current = session
        }
        // A session whose key is already mapped replaces that entry.
        getSessionMap(cameraId)[session.key] = session
        // Every proxy gets the same handler and no camera id or session, so what a call reaches
        // depends on the registry's state when the call is made; CameraInvocationHandlerTest
        // expects IllegalStateException once cameraId names a camera with no session.
        return Proxy.newProxyInstance(
            CameraSession::class.java.classLoader,
            arrayOf(CameraSession::class.java),
            CameraInvocationHandler
        ) as CameraSession
    }
}
