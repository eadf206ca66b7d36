/*
 * Follows the real start path and prints what it sees instead of asserting, so it runs only on
 * demand. Without stored consent, the consent dialog is the first dialog, and any later dialog is
 * taken to be the update dialog.
 */
package com.cyrivo.dora

import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.view.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Starts the app under Robolectric, its host here, as the launcher does, taps "同意" and prints what
 * shows (not part of `mvn test`): mvn test -Dtest=AppStart [-Ddora.server=http://127.0.0.1:8080/]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Sends Robolectric's log to stdout, so the app's Log lines appear among the printed ones.
        ShadowLog.stream = System.out
        val app = App.instance()
        // The launcher intent comes from the manifest's launcher entry, so the printed class shows
        // what the launcher would open.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        println("launcher opens ${intent!!.component!!.className}")
        // setup() creates, starts, resumes and shows the activity, so the consent dialog is
        // already up.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        println("splash: ${activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)}")
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        val text = consent.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as TextView
        println("consent dialog: ${text.text}\ntapping 同意")
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // About two seconds of real time, idling after each 20ms wait, so a reply from another
        // thread posted to the main looper gets handled.
        repeat(100) {
            looper.idle()
            Thread.sleep(20)
        }
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        // With no update dialog, the latest dialog is still the consent one, so an identity check
        // tells them apart.
        if (update !== consent) {
            println("update dialog: ${update.findViewById<TextView>(android.R.id.message)!!.text}; dismissing it")
            update.dismiss()
        }
        // Two more seconds of looper time cover the delayed start that LaunchActivityTest expects
        // two seconds after consent.
        looper.idleFor(Duration.ofSeconds(2))
        println("LaunchActivity finishing: ${activity.isFinishing}")
    }
}
