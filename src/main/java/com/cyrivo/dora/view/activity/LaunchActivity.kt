/*
 * Splash screen that waits until the privacy terms are accepted, then runs app initialization and
 * checks for a newer version. After two seconds it launches the mini-program applet in a single
 * process and finishes. A shared main-thread handler holds that delayed launch: an available
 * update cancels the delay and reposts the launch when the update dialog closes. If privacy is
 * declined, the activity finishes without initializing.
 */
package com.cyrivo.dora.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cyrivo.dora.R
import com.cyrivo.dora.databinding.ActivityLaunchBinding
import com.cyrivo.dora.business.bean.CheckVersionBean
import com.cyrivo.dora.framework.InitHelper
import com.cyrivo.dora.util.DialogManager
import com.cyrivo.dora.util.VersionManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest

class LaunchActivity : BaseActivity<ActivityLaunchBinding>() {

    private lateinit var handler: Handler
    /**
     * Delay in milliseconds before the applet starts when no update dialog intervenes.
     */
    private val loadTime = 2_000L
    private val runnable = {
        FinAppClient.appletApiManager.startApplet(
            this,
            IFinAppletRequest.fromAppId(getString(R.string.mini_program_id)).setSingleProcess(true)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An instance brought to the front of an existing task closes at once instead of starting
        // the applet again.
        if (isBroughtToFront()) {
            finish()
            return
        }
        if (InitHelper.isAllowPrivacy()) {
            init()
        } else {
            DialogManager.showPrivacyAuthDialog(this, {
                InitHelper.allowedPrivacy()
                init()
            }, { finish() })
        }
    }

    override fun createViewBinding(): ActivityLaunchBinding =
        ActivityLaunchBinding.inflate(layoutInflater)

    override fun onDestroy() {
        // handler is created only in init(), so it is missing if privacy was never accepted.
        // Otherwise pending launches are dropped so the applet cannot start after destruction.
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun isBroughtToFront(): Boolean = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0

    private fun init() {
        handler = Handler(Looper.getMainLooper())
        InitHelper.init()
        checkAppVersion()
        handler.postDelayed(runnable, loadTime)
    }

    private fun checkAppVersion() {
        VersionManager.checkVersion(object : VersionManager.OnCheckVersionListener {
            override fun onCheckVersion(checkVersionBean: CheckVersionBean) {
                // Example: if the response arrives 2500 ms after init, the runnable has already
                // called finish(), so isFinishing is true and no dialog appears. An update also
                // needs a server version above the installed code (e.g. 42 > 41) and a non-empty
                // URL.
                if (!isFinishing &&
                    checkVersionBean.version > VersionManager.getAppVersionCode() &&
                    !TextUtils.isEmpty(checkVersionBean.updateUrl)) {
                    // Hold the applet launch until the update dialog is dismissed
                    handler.removeCallbacksAndMessages(null)
                    // The reposted launch waits for a dismissal, which neither button of a
                    // forced-update dialog triggers.
                    VersionManager.showUpdateVersionDialog(this@LaunchActivity, checkVersionBean)
                        .setOnDismissListener { handler.post(runnable) }
                }
            }
        })
    }
}
