/*
 * Runs LaunchActivity with consent already stored, against a local VersionServer that answers from
 * a temp JSON file, and checks the update dialog. A newer release shows its notes and holds the
 * applet start until the dialog is dismissed. A forced one can't be cancelled, and it downloads
 * and then installs the APK. The same version, an empty URL and no release all start without a
 * dialog. The last test checks BaseBusinessCallback's filter directly.
 */
package com.cyrivo.dora

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrivo.dora.business.BaseBusinessCallback
import com.cyrivo.dora.business.bean.CheckVersionBean
import com.cyrivo.dora.business.response.CheckVersionResponse
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.InitHelper
import com.cyrivo.dora.net.Api
import com.cyrivo.dora.server.VersionServer
import com.cyrivo.dora.view.activity.LaunchActivity
import com.sun.net.httpserver.HttpServer
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.time.Duration

/** The version check from LaunchActivity, after consent, through the real Api against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own file, and VersionServer
     * rereads it on every request.
     */
    private val releaseFile = File.createTempFile("release", ".json")
    private lateinit var server: HttpServer
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun startServer() {
        // Port 0 takes a free port, which is read back from the server below to build the address.
        server = VersionServer.start(0, releaseFile.toPath())
        // Config reads this property on every call, so Api.getService builds a service for this
        // server's port.
        System.setProperty("dora.server", "http://127.0.0.1:${server.address.port}/")
        // Without stored consent, the consent dialog would be the first dialog and would end
        // launchWith's wait too early.
        InitHelper.allowedPrivacy()
    }

    @After
    fun stopServer() {
        // Cleared so that later tests fall back to the default server URL.
        System.clearProperty("dora.server")
        server.stop(0)
        releaseFile.delete()
    }

    /**
     * In noDialogForSameVersionEmptyUrlOrNoRelease, version 1 is the app's own version and gets no
     * dialog.
     */
    private fun release(version: Int, url: String, force: Boolean) =
        """{"version":$version,"content":"修复若干问题","updateUrl":"$url","forceUpdate":$force}"""

    /** Starts the app and runs the main looper until the update dialog shows or [waitMs] pass. */
    private fun launchWith(release: String, waitMs: Long = 5000): Pair<LaunchActivity, AlertDialog?> {
        // Written before the activity starts, because the check-version request goes out during
        // launch.
        releaseFile.writeText(release)
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + waitMs
        // Real time must pass as well as looper idling, because the HTTP reply arrives on another
        // thread; with waitMs 5000 that is at most about 250 rounds of 20ms.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            looper.idle()
            Thread.sleep(20)
        }
        // Null when no dialog appeared in time; the cast to a nullable AlertDialog lets that
        // through.
        return activity to ShadowDialog.getLatestDialog() as AlertDialog?
    }

    /**
     * An applet start is detected by the FinAppClient log line it writes.
     */
    private fun appletStarts() = ShadowLog.getLogsForTag("FinAppClient").any { it.msg.startsWith("startApplet") }

    @Test
    fun newerVersionHoldsTheStartUntilTheDialogIsDismissed() {
        val (_, dialog) = launchWith(release(2, "http://127.0.0.1/dora-2.apk", false))
        assertEquals("修复若干问题", dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Three seconds of looper time go past the two-second start delay, yet nothing starts
        // while the dialog is open.
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(appletStarts())

        val cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        // A plain idle is enough, so the start follows the dismissal without another two-second
        // wait.
        looper.idle()
        assertTrue(appletStarts())
    }

    @Test
    fun forcedUpdateStaysOpenDownloadsAndInstalls() {
        val (_, dialog) = launchWith(release(3, "http://127.0.0.1/files/dora-3.apk", true))
        // A forced update can't be dismissed by back or an outside tap, and it shows no cancel
        // button.
        assertFalse(shadowOf(dialog!!).isCancelable)
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()

        // A toast reports that the download began, and the dialog stays open.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        val downloads = App.instance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val shadowDownloads = shadowOf(downloads)
        // Exactly one request goes to DownloadManager, for the release URL, saved under the APK's
        // own file name.
        assertEquals(1, shadowDownloads.requestCount)
        val request = shadowOf(shadowDownloads.getRequest(0))
        assertEquals("http://127.0.0.1/files/dora-3.apk", request.uri.toString())
        assertTrue(request.destination.toString().endsWith("/dora-3.apk"))

        // Marking the request successful and broadcasting completion plays the download finishing;
        // the app must then start the package-archive view intent.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        App.instance().sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        looper.idle()
        val install = shadowOf(App.instance()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Even after the installer opens, the applet never starts under a forced update.
        assertFalse(appletStarts())
    }

    @Test
    fun noDialogForSameVersionEmptyUrlOrNoRelease() {
        // Three launches: the same version, a newer version with an empty URL, and no release, for
        // which VersionServer sends a non-OK business code inside an HTTP 200.
        for (release in listOf(release(1, "http://127.0.0.1/dora-1.apk", false), release(2, "", false), "")) {
            // With no dialog expected, every launch waits the whole 1500ms.
            val (activity, dialog) = launchWith(release, waitMs = 1500)
            assertNull(dialog)
            looper.idleFor(Duration.ofSeconds(2))
            assertTrue(activity.isFinishing)
        }
        // ShadowLog accumulates over the loop, so each of the three launches must have started the
        // applet exactly once.
        assertEquals(3, ShadowLog.getLogsForTag("FinAppClient").count { it.msg.startsWith("startApplet") })
    }

    @Test
    fun onlyAnOkBusinessCodeInASuccessfulResponseReachesOnBusinessOk() {
        val reached = mutableListOf<Int>()
        val callback = object : BaseBusinessCallback<CheckVersionResponse>() {
            override fun onBusinessOk(businessResponse: CheckVersionResponse) {
                reached.add(businessResponse.code)
            }
        }
        // The call is never executed; BaseBusinessCallback only reads its request URL for logging.
        val call = Api.getService().checkVersion()
        for (code in listOf(200, 500)) {
            // Business codes 200 and 500, both inside an HTTP 200 response: only 200 may reach
            // onBusinessOk.
            val body = CheckVersionResponse().apply { this.code = code; data = CheckVersionBean(version = 9) }
            callback.onResponse(call, Response.success(body))
        }
        // An HTTP 500 has no body and is only logged.
        callback.onResponse(call, Response.error(500, ResponseBody.create(null, "")))
        // A transport failure is only logged too, so the list ends as just 200.
        callback.onFailure(call, IOException("offline"))
        assertEquals(listOf(200), reached)
    }
}
