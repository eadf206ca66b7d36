/*
 * Opens PrivacyWebActivity through PageForwarder, as the app does, then checks the toolbar title,
 * the loaded URL, the User-Agent prefix, the progress bar following the page's progress, the
 * navigation icon, and a back key that walks the page history before it leaves.
 */
package com.cyrivo.dora

import android.view.View
import android.widget.ImageButton
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.PageForwarder
import com.cyrivo.dora.net.XApi
import com.cyrivo.dora.view.activity.PrivacyWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyWebActivityTest {

    private val url = "https://docs.example/policy/new?id=53"

    private fun open(): PrivacyWebActivity {
        PageForwarder.goPrivacyWebActivity(App.instance(), "隐私政策", url)
        // The intent PageForwarder started is passed to buildActivity, so the activity reads
        // exactly the extras stored under ARG_TITLE and ARG_URL.
        val intent = shadowOf(App.instance()).nextStartedActivity
        return Robolectric.buildActivity(PrivacyWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTitleLoadsUrlFollowsProgressAndBackIconFinishes() {
        val activity = open()
        val toolBar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        val webView = activity.findViewById<android.webkit.WebView>(R.id.web_view)
        val progressBar = activity.findViewById<android.widget.ProgressBar>(R.id.progress_bar)
        assertEquals("隐私政策", toolBar.title)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("Dora/1.0", XApi.getHeaderRequestUserAgent())
        // The page's agent must begin with XApi's value and a space, so the app's part comes first
        // and more text follows it.
        assertTrue(webView.settings.userAgentString.startsWith("Dora/1.0 "))

        val chrome = shadowOf(webView).webChromeClient
        // At 40 the bar shows 40 and stays visible; at 100 it hides.
        chrome.onProgressChanged(webView, 40)
        assertEquals(40, progressBar.progress)
        assertEquals(View.VISIBLE, progressBar.visibility)
        chrome.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progressBar.visibility)

        (0 until toolBar.childCount).map { toolBar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    @Suppress("DEPRECATION")
    fun backGoesBackInHistoryBeforeLeaving() {
        val activity = open()
        val webView = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.web_view))
        // The shadow web view keeps no real history, so setCanGoBack fakes it and
        // goBackInvocations counts the calls.
        webView.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)

        // With no history left, back leaves the page, and goBack is not called again.
        webView.setCanGoBack(false)
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertTrue(activity.isFinishing)
    }
}
