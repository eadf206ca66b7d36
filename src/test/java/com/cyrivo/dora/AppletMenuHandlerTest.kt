/*
 * Checks the more-menu handler that InitHelper.init registers with FinAppClient: each registered
 * item opens PrivacyWebActivity with its own title and URL, an unknown id opens nothing, and every
 * click reports success to the callback, whether the id is known or not.
 */
package com.cyrivo.dora

import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.InitHelper
import com.cyrivo.dora.view.activity.PrivacyWebActivity
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppletMenuHandlerTest {

    @Test
    fun moreMenuItemsOpenPolicyPagesAndEveryClickReportsSuccess() {
        // Calling init directly bypasses the consent flow; the handler is then read back from
        // FinAppClient as the SDK would find it.
        InitHelper.init()
        // The test plays the SDK's part: its more menu calls the handler that the app registered.
        val handler = FinAppClient.appletHandler!!
        var successes = 0
        val callback = object : IAppletHandler.IAppletCallback {
            override fun onSuccess(result: JSONObject?) {
                successes++
            }
        }
        // map keeps the menu's order, so the expected list also fixes which item comes first and
        // that no other items are registered.
        val opened = handler.getRegisteredMoreMenuItems("app")!!.map {
            handler.onRegisteredMoreMenuItemClicked("app", "pages/index", it.id, null, null, callback)
            // nextStartedActivity takes the intent off Robolectric's queue, so each click is
            // matched with the one activity it started.
            val intent = shadowOf(App.instance()).nextStartedActivity
            Triple(it.title, intent.getStringExtra(PrivacyWebActivity.ARG_TITLE), intent.getStringExtra(PrivacyWebActivity.ARG_URL))
        }
        assertEquals(
            listOf(
                Triple("隐私政策", "隐私政策", "https://docs.example/policy/new?id=53"),
                Triple("用户服务协议", "用户服务协议", "https://docs.example/policy/new?id=54")
            ),
            opened
        )

        // An id that no item has must still answer the callback, but must start no activity.
        handler.onRegisteredMoreMenuItemClicked("app", "pages/index", "unknown", null, null, callback)
        assertNull(shadowOf(App.instance()).nextStartedActivity)
        // Two known items and one unknown id give three successes.
        assertEquals(3, successes)
    }
}
