/*
 * Drives CameraRegistry's proxies with counting sessions to pin the handler's rules. Calls go to
 * the current session. Closing through the proxy closes the previous session and releases the
 * current one. The device's close report then clears what the released session left behind.
 */
package com.cyrivo.dora

import com.syvonix.lib.applet.media.CameraRegistry
import com.syvonix.lib.applet.media.CameraSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraInvocationHandlerTest {

    /** Plays the host's device session. */
    class DeviceSession(override val key: String) : CameraSession {
        var closed = 0
        var released = 0

        override fun close() {
            closed++
        }

        override fun release() {
            released++
        }
    }

    @Test
    fun forwardsToTheCurrentSessionAndCloseRetiresSessions() {
        val first = DeviceSession("first")
        val second = DeviceSession("second")
        CameraRegistry.obtain("back", first)
        val proxy = CameraRegistry.obtain("back", second)
        assertEquals("second", proxy.key)
        // Equality through the proxy is forwarded too, so the proxy equals the current session and
        // not the previous one.
        assertTrue(proxy == second)
        assertFalse(proxy == first)
        CameraRegistry.getCallbacks("back", "first").add(Any())
        CameraRegistry.getCallbacks("back", "second").add(Any())

        // Afterwards first is closed and dropped at once along with its callbacks, while second is
        // only released and stays in the session map.
        proxy.close()

        assertEquals(1, first.closed)
        assertEquals(0, second.closed)
        assertEquals(1, second.released)
        assertTrue(CameraRegistry.getCallbacks("back", "first").isEmpty())
        assertEquals(setOf("second"), CameraRegistry.getSessionMap("back").keys)

        // Plays the device's close report for second; the listener kept when second was released
        // runs here.
        CameraRegistry.onSessionClosed("back", "second")

        // Only now are second's callbacks and map entry gone.
        assertTrue(CameraRegistry.getCallbacks("back", "second").isEmpty())
        assertTrue(CameraRegistry.getSessionMap("back").isEmpty())
    }

    @Test(expected = IllegalStateException::class)
    fun callWithoutASessionThrows() {
        val proxy = CameraRegistry.obtain("front", DeviceSession("front"))
        // The proxy keeps no camera of its own, so pointing the registry at a camera with no
        // session makes its next call throw.
        CameraRegistry.cameraId = "external"
        proxy.release()
    }
}
