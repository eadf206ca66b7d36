// Stand-in for the applet SDK's app handler: the hooks that the app implements.
package com.syvonix.lib.applet.sdk.api

import android.graphics.Bitmap
import android.os.Bundle
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import org.json.JSONObject

interface IAppletHandler {
    fun chooseAvatar(callback: IAppletCallback)
    fun getJSSDKConfig(json: JSONObject, callback: IAppletCallback)
    fun contact(json: JSONObject): Boolean
    fun getGrayAppletVersionConfigs(appId: String): MutableList<GrayAppletVersionConfig>?
    fun getPhoneNumber(callback: IAppletCallback)
    fun feedback(bundle: Bundle): Boolean
    fun getUserInfo(): MutableMap<String, String>?
    fun getWebViewCookie(appId: String): Map<String, String>?
    fun launchApp(appParameter: String?): Boolean
    fun shareAppMessage(appInfo: String, bitmap: Bitmap?, callback: IAppletCallback)
    fun onNavigationBarCloseButtonClicked(appId: String)
    fun getRegisteredMoreMenuItems(appId: String): MutableList<MoreMenuItem>?
    fun onRegisteredMoreMenuItemClicked(
        appId: String,
        path: String,
        menuItemId: String,
        appInfo: String?,
        bitmap: Bitmap?,
        callback: IAppletCallback
    )

    interface IAppletCallback {
        fun onSuccess(result: JSONObject?)
    }
}
