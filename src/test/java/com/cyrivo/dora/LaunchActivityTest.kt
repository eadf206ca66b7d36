/*
 * Exercises LaunchActivity's start through Robolectric: the splash background, the consent dialog
 * and its decline follow-up, the stored consent flag, the FinAppClient log lines and the delayed
 * applet start. Robolectric gives each test fresh preferences, so only laterStartSkipsTheDialog
 * starts with consent stored. Dialog text is read from the custom view inside AlertDialog, and
 * every tap is followed by idling the main looper so that posted work runs before the assertions.
 */
package com.cyrivo.dora

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.InitHelper
import com.cyrivo.dora.view.activity.LaunchActivity
import com.cyrivo.dora.view.activity.PrivacyWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Starts the app as the launcher does and drives the consent dialogs. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Test
    fun firstStartShowsSplashAndConsentThenStartsTheMiniProgram() {
        val activity = launch()
        val splash = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // createdFromResId shows which drawable the splash root's background was loaded from.
        assertEquals(R.drawable.launch_bg, shadowOf(splash.background).createdFromResId)
        val dialog = latestDialog()
        // The consent text sits in a TextView set as the dialog's custom view, not in the standard
        // message view.
        assertEquals(activity.getString(R.string.privacy_auth_content), content(dialog).text.toString())

        click(dialog, AlertDialog.BUTTON_POSITIVE)

        assertTrue(InitHelper.isAllowPrivacy())
        // The first FinAppClient line must be the init with the package name, logged before any
        // applet start.
        assertEquals("init com.cyrivo.dora", ShadowLog.getLogsForTag("FinAppClient").first().msg)
        assertAppletStartedAfterTwoSeconds(activity)
    }

    @Test
    fun laterStartSkipsTheDialog() {
        // Storing consent before launch makes this a later start.
        InitHelper.allowedPrivacy()
        val activity = launch()
        // Null means no dialog of any kind was shown in this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertAppletStartedAfterTwoSeconds(activity)
    }

    @Test
    fun declineThenNotNowFinishesWithoutConsent() {
        val activity = launch()
        // Declining opens a second dialog with its own text; declining that too must finish
        // without storing consent.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE)
        val tips = latestDialog()
        assertEquals(activity.getString(R.string.privacy_auth_disagree_tips), content(tips).text.toString())

        click(tips, AlertDialog.BUTTON_NEGATIVE)

        assertTrue(activity.isFinishing)
        assertFalse(InitHelper.isAllowPrivacy())
    }

    @Test
    fun declineThenAgreeAndContinueStarts() {
        val activity = launch()
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE)
        // The follow-up dialog's positive button stores consent and starts just as the first
        // dialog's does.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE)

        assertTrue(InitHelper.isAllowPrivacy())
        assertAppletStartedAfterTwoSeconds(activity)
    }

    @Test
    fun eachHighlightInEitherDialogOpensItsPolicyPage() {
        launch()
        // The links are listed in the order they appear in the text, and both dialogs must carry
        // the same two.
        val expected = listOf(
            "用户服务协议" to "https://docs.example/policy/new?id=54",
            "隐私政策" to "https://docs.example/policy/new?id=53"
        )
        assertEquals(expected, openedPages(latestDialog()))
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE)
        assertEquals(expected, openedPages(latestDialog()))
    }

    private fun launch(): LaunchActivity {
        val app = App.instance()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks that the manifest's launcher entry is LaunchActivity before building it from that
        // intent.
        assertEquals(LaunchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
    }

    private fun assertAppletStartedAfterTwoSeconds(activity: LaunchActivity) {
        // The start is delayed: the activity is not yet finishing right after consent, it is
        // finishing after two seconds of looper time, and startApplet in single-process mode is
        // the last FinAppClient line.
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
        assertEquals(
            "startApplet dora-mini-program singleProcess=true",
            ShadowLog.getLogsForTag("FinAppClient").last().msg
        )
    }

    /** Taps each highlighted link in the dialog's text, in text order, and reads the page each opens. */
    private fun openedPages(dialog: AlertDialog): List<Pair<String?, String?>> {
        val text = content(dialog)
        val spanned = text.text as Spanned
        // Sorting by start offset puts the links in reading order, whatever order getSpans
        // returns.
        return spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .sortedBy { spanned.getSpanStart(it) }
            .map {
                // onClick is called directly on the TextView holding the span, so no touch event
                // or movement method is involved.
                it.onClick(text)
                // Typing the value as a non-null Intent makes a click that started nothing fail
                // right here with a NullPointerException.
                val intent: Intent = shadowOf(App.instance()).nextStartedActivity
                assertEquals(PrivacyWebActivity::class.java.name, intent.component!!.className)
                intent.getStringExtra(PrivacyWebActivity.ARG_TITLE) to intent.getStringExtra(PrivacyWebActivity.ARG_URL)
            }
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * androidx.appcompat.R.id.custom is the frame that holds the view set on the AlertDialog, and
     * its first child is the TextView that tests read.
     */
    private fun content(dialog: AlertDialog) =
        dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as TextView

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Idling runs what the click posted, such as the follow-up dialog or the finish.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
