/*
 * Reads the installed app's version name and code once and caches them, asks the server for the
 * latest version, and handles an optional update. The update dialog's positive button enqueues the
 * APK with DownloadManager, and a broadcast receiver launches the package installer when that
 * download succeeds. The download id and the receiver-registered flag are shared between
 * downloadApk and the receiver, so only the most recently enqueued download is followed. Callers
 * are expected to call checkVersion, compare the returned bean with getAppVersionCode, and only
 * then call showUpdateVersionDialog.
 */
package com.cyrivo.dora.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cyrivo.dora.R
import com.cyrivo.dora.business.BaseBusinessCallback
import com.cyrivo.dora.business.bean.CheckVersionBean
import com.cyrivo.dora.business.response.CheckVersionResponse
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.net.Api
import java.util.UUID

object VersionManager {

    /**
     * An empty name and a code of -1 mean the value has not been read yet. If the package lookup
     * fails they stay that way, so the next call tries again.
     */
    private var appVersionName = ""
    private var appVersionCode = -1
    /**
     * Id of the latest enqueued APK download. It is -1 until downloadApk runs and is overwritten
     * by every later download.
     */
    private var apkDownloadId: Long = -1
    /**
     * Ensures repeated downloads register the completion receiver only once. The receiver resets
     * it when the tracked download completes.
     */
    private var receiverRegistered = false

    @JvmStatic
    fun getAppVersionName(): String {
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                val packageInfo = App.instance().packageManager.getPackageInfo(
                    App.instance().packageName,
                    0
                )
                appVersionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error("getPackageInfo", e)
            }
        }
        return appVersionName
    }

    /**
     * Cuts the name at the first underscore, so "2.3.1_beta_2" becomes "2.3.1". A name with no
     * underscore is returned unchanged.
     */
    @JvmStatic
    fun getAppVersionNameNoSuffix(): String {
        var versionName = getAppVersionName()
        if (versionName.contains("_")) {
            versionName = versionName.substring(0, versionName.indexOf("_"))
        }
        return versionName
    }

    @JvmStatic
    fun getAppVersionCode(): Int {
        if (appVersionCode == -1) {
            try {
                appVersionCode = App.instance().packageManager.getPackageInfo(
                    App.instance().packageName,
                    0
                ).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error("getPackageInfo", e)
            }
        }
        return appVersionCode
    }

    @JvmStatic
    fun checkVersion(onCheckVersionListener: OnCheckVersionListener) {
        // Enqueues a clone of the returned call rather than the service's own call object. The
        // listener fires only when the business response succeeds and carries non-null data; on
        // failure nothing is reported.
        Api.getService().checkVersion().clone().enqueue(object : BaseBusinessCallback<CheckVersionResponse?>() {
            override fun onBusinessOk(businessResponse: CheckVersionResponse?) {
                super.onBusinessOk(businessResponse)
                businessResponse?.data?.apply {
                    onCheckVersionListener.onCheckVersion(this)
                }
            }
        })
    }

    fun showUpdateVersionDialog(activity: AppCompatActivity, checkVersionBean: CheckVersionBean): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.version_update_title)
        builder.setMessage(checkVersionBean.content)
        builder.setPositiveButton(R.string.version_update_okay, null)
        // A forced update removes both the cancel button and back or outside-tap cancellation.
        // That leaves the positive button, which never dismisses, as the only control.
        if (checkVersionBean.forceUpdate) {
            builder.setCancelable(false)
        } else {
            builder.setNegativeButton(R.string.version_update_cancel) { _, _ -> }
        }
        val dialog = builder.show()
        // getButton only returns the button once the dialog has been shown, which is why this
        // follows builder.show().
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Listener set after show() so a forced update keeps the dialog open
        positiveButton.setOnClickListener {
            ToastUtil.showToast(App.instance().applicationContext, "开始下载")
            // Every tap enqueues another download. A forced-update dialog stays up, so it can be
            // tapped again.
            downloadApk(checkVersionBean.updateUrl)
            if (!checkVersionBean.forceUpdate) {
                dialog.dismiss()
            }
        }
        // Returned so callers can attach a dismiss listener, as LaunchActivity does.
        return dialog
    }

    private fun downloadApk(downloadUrl: String) {
        if (TextUtils.isEmpty(downloadUrl)) return
        // The file name is the text after the last slash, e.g. ".../app-release.apk" gives
        // "app-release.apk". With no slash, lastIndexOf gives -1 and the whole URL is kept. The
        // random ".apk" name is used only if substring throws.
        val fileName = try {
            downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
        } catch (e: Exception) {
            e.printStackTrace()
            UUID.randomUUID().toString() + ".apk"
        }
        val downloadManager = App.instance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
        // Saved directly in the app's external files directory, with no subdirectory type.
        request.setDestinationInExternalFilesDir(App.instance().applicationContext, null, fileName)
        request.setTitle("版本更新")
        request.setDescription("下载中...")
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Overwriting the id means the receiver follows only this newest download.
        apkDownloadId = downloadManager.enqueue(request)
        if (!receiverRegistered) {
            App.instance().registerReceiver(
                downloadCompleteReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
            receiverRegistered = true
        }
    }

    /**
     * Receives every download-complete broadcast while registered, and -1 means nothing was ever
     * enqueued. It unregisters only when the broadcast's id matches the tracked download, but it
     * checks the status of the tracked download on every broadcast.
     */
    private val downloadCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (apkDownloadId == -1L) return
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == apkDownloadId) {
                App.instance().unregisterReceiver(this)
                receiverRegistered = false
            }
            val downloadManager =
                App.instance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query()
            query.setFilterById(apkDownloadId)
            try {
                // The installer starts only if the first row reports STATUS_SUCCESSFUL. An empty
                // cursor or any other status does nothing, and any exception is only printed.
                downloadManager.query(query).use { cursor ->
                    if (cursor.moveToFirst() &&
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_SUCCESSFUL
                    ) {
                        // Launch the package installer for the downloaded APK
                        val uri = downloadManager.getUriForDownloadedFile(apkDownloadId)
                        val install = Intent(Intent.ACTION_VIEW)
                        install.setDataAndType(uri, "application/vnd.android.package-archive")
                        // Read permission lets the installer open the downloaded file's uri.
                        // NEW_TASK is required because the start goes through the application
                        // context rather than an activity.
                        install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                        App.instance().startActivity(install)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Callback for checkVersion. It is invoked only on a successful response with non-null data.
     */
    interface OnCheckVersionListener {
        fun onCheckVersion(checkVersionBean: CheckVersionBean)
    }

}
