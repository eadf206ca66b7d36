/*
 * Serves as the handler for reflective proxy calls aimed at the camera whose id is
 * CameraRegistry.cameraId. A "close" call first closes and unregisters the previous session, then
 * releases the current session and registers a close listener for it. Every other call is
 * forwarded to the current session.
 */
package com.syvonix.lib.applet.media

import com.syvonix.lib.applet.client.FinAppTrace
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

object CameraInvocationHandler : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        val tag = CameraRegistry.getTag(CameraRegistry.cameraId)
        FinAppTrace.d(tag, "onProxy method(${method.name})")
        return if (method.name == "close") {
            //如果有前一个Session就清除之前的Session
            CameraRegistry.getHolder(CameraRegistry.cameraId).run {
                // The previous session's callbacks and session-map entry are dropped by its key,
                // after the session itself is closed.
                previous?.let {
                    it.close()
                    CameraRegistry.getCallbacks(
                        CameraRegistry.cameraId,
                        it.key
                    ).clear()
                    CameraRegistry.getSessionMap(CameraRegistry.cameraId).remove(it.key)
                }
            }
            //释放当前的Session
            CameraRegistry.getHolder(CameraRegistry.cameraId).current?.let {
                // The current session is released, not closed, and stays in the holder.
                it.release()
                //添加关闭监听
                CameraRegistry.putCloseListener(
                    CameraRegistry.cameraId, it.key,
                    SessionCloseListener(it)
                )
            }
        } else {
            // 其余调用都转发给当前的Session
            val session = CameraRegistry.getHolder(CameraRegistry.cameraId).current
                ?: throw IllegalStateException("You must obtain a camera before use it.")
            session.run {
                // A proxy passes null args for a no-argument method, so this calls the method with
                // no arguments.
                if (args != null && args.isNotEmpty()) {
                    method(this, *args)
                } else {
                    method(this)
                }
            }
        }
    }
}
