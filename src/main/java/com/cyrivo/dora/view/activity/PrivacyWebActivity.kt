/*
 * Shows a titled web page in a WebView, taking the URL and the toolbar title from intent extras.
 * BaseActivity calls initArguments before initView, so both fields are set before the page loads
 * and the title is applied. A progress bar tracks loading, and back navigation walks the WebView
 * history before closing the activity.
 */
package com.cyrivo.dora.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyrivo.dora.databinding.ActivityPrivacyWebBinding
import com.cyrivo.dora.framework.Config
import com.cyrivo.dora.net.XApi

class PrivacyWebActivity : BaseActivity<ActivityPrivacyWebBinding>() {

    companion object {
        /**
         * Extra keys set by callers. Either may be absent, which leaves the matching field null.
         */
        const val ARG_TITLE = "argTitle"
        const val ARG_URL = "argUrl"
    }

    private var title: String? = null
    private var url: String? = null

    override fun createViewBinding(): ActivityPrivacyWebBinding =
        ActivityPrivacyWebBinding.inflate(layoutInflater)

    override fun initArguments(intent: Intent, savedInstanceState: Bundle?) {
        super.initArguments(intent, savedInstanceState)
        url = intent.getStringExtra(ARG_URL)
        title = intent.getStringExtra(ARG_TITLE)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        viewBinding.toolBar.setNavigationOnClickListener {
            this.finish()
        }
        viewBinding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                textZoom = 100
                mediaPlaybackRequiresUserGesture = false
                // File access is allowed for direct loads, but script in file URLs cannot reach
                // other files or cross-origin content.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                // Puts the app's own agent text in front of the default agent string, separated by
                // a space.
                userAgentString =
                    "${XApi.getHeaderRequestUserAgent()} $userAgentString"
                defaultTextEncodingName = "UTF-8"
                setSavePassword(false)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                // Content debugging is turned on only outside the product and pre environments.
                // This static switch applies to every WebView in the process, not just this one.
                WebView.setWebContentsDebuggingEnabled(!Config.isEnvironmentProductOrPre())
            }
            // An empty client keeps link navigation inside this WebView instead of passing it to
            // another app.
            webViewClient = object : WebViewClient() {}
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The bar hides at 100 and otherwise shows the current value; for example, 40
                    // shows the bar at 40.
                    if (newProgress == 100) {
                        viewBinding.progressBar.visibility = View.GONE
                    } else {
                        viewBinding.progressBar.apply {
                            progress = newProgress
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
            loadUrl(this@PrivacyWebActivity.url ?: "")
        }
        viewBinding.toolBar.title = title
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes to the previous page while the WebView has history, and leaves the activity
        // only when there is none.
        if (viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
