/*
 * Implements the applet SDK's handler interface. Most overrides return a fixed value or do
 * nothing; the real behaviour is two extra "more" menu entries. getRegisteredMoreMenuItems
 * registers both entries under the companion-object ids. When the user taps one,
 * onRegisteredMoreMenuItemClicked receives that id back as menuItemId and opens the matching web
 * page through PageForwarder. The ids are the link between the two methods.
 */
package com.cyrivo.dora.listener

import android.graphics.Bitmap
import android.os.Bundle
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.PageForwarder
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuType
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import org.json.JSONObject

class AppletMenuHandler : IAppletHandler {

    override fun chooseAvatar(callback: IAppletHandler.IAppletCallback) {

    }

    override fun getJSSDKConfig(json: JSONObject, callback: IAppletHandler.IAppletCallback) {

    }

    override fun contact(json: JSONObject): Boolean {
        return false
    }

    override fun getGrayAppletVersionConfigs(appId: String): MutableList<GrayAppletVersionConfig>? {
        return null
    }

    override fun getPhoneNumber(callback: IAppletHandler.IAppletCallback) {

    }

    override fun feedback(bundle: Bundle): Boolean {
        return false
    }

    override fun getUserInfo(): MutableMap<String, String>? {
        return null
    }

    override fun getWebViewCookie(appId: String): Map<String, String>? {
        return null
    }

    override fun launchApp(appParameter: String?): Boolean {
        return true
    }

    override fun shareAppMessage(
        appInfo: String,
        bitmap: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {
    }

    override fun onNavigationBarCloseButtonClicked(appId: String) {

    }

    /**
     * Builds a new list on every call. It holds the same two COMMON items whatever appId is
     * passed. Their ids are the same constants the click handler matches against.
     */
    override fun getRegisteredMoreMenuItems(appId: String): MutableList<MoreMenuItem>? {
        return mutableListOf(
            MoreMenuItem(MENU_ID_PRIVACY_POLICY, "隐私政策", MoreMenuType.COMMON),
            MoreMenuItem(MENU_ID_USER_AGREEMENT, "用户服务协议", MoreMenuType.COMMON)
        )
    }

    override fun onRegisteredMoreMenuItemClicked(
        appId: String,
        path: String,
        menuItemId: String,
        appInfo: String?,
        bitmap: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {
        // Only menuItemId is used to choose the page; appId, path, appInfo and bitmap are ignored.
        // An id other than the two constants matches no branch, so no page opens.
        when (menuItemId) {
            MENU_ID_PRIVACY_POLICY -> {
                // Uses the App singleton's application context, so no activity from the applet
                // page is needed to launch the web page.
                PageForwarder.goPrivacyWebActivity(
                    App.instance().applicationContext,
                    "隐私政策",
                    "https://docs.example/policy/new?id=53"
                )
            }

            MENU_ID_USER_AGREEMENT -> {
                PageForwarder.goPrivacyWebActivity(
                    App.instance().applicationContext,
                    "用户服务协议",
                    "https://docs.example/policy/new?id=54"
                )
            }
        }
        // Runs after the when block, so success with a null result is reported for every id,
        // including unrecognised ones and even though no page opened.
        callback.onSuccess(null)
    }

    /**
     * Both menu methods read these private ids, so changing a value changes registration and
     * matching together.
     */
    companion object {
        private const val MENU_ID_PRIVACY_POLICY = "privacyPolicy"
        private const val MENU_ID_USER_AGREEMENT = "userAgreement"
    }

}
