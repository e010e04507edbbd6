/*
 * Shows a registration web page in a WebView. The page address comes from a string resource, with
 * the stored install id filled in. onCreate inflates the binding before it calls setupWebView, and
 * the close button finishes the activity.
 */
package com.lansalix.voicetracer.semblyai

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.databinding.ActivitySemblyRegistrationBinding

class SemblyRegistrationActivity : BaseActivity() {

    private lateinit var binding: ActivitySemblyRegistrationBinding

    /**
     * Built on first access, after the binding exists. Every "{install_id}" placeholder in the
     * resource URL is replaced with the install id from app preferences.
     */
    private val semblyAiRegLink: String by lazy {
        getString(R.string.url_sembly_ai_registration)
            .replace("{install_id}", ComponentRegistry.appPreferences.installId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before setupWebView, because that method reads binding.webView;
        // reading it earlier throws UninitializedPropertyAccessException.
        binding = ActivitySemblyRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWebView()

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.userAgentString = "VoiceTracer Android"

        // Cache (disk files too, because of the true flag), history, find matches, form data and
        // SSL choices are cleared before loading, so each open starts fresh.
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        binding.webView.clearMatches()
        binding.webView.clearFormData()
        binding.webView.clearSslPreferences()
        binding.webView.webViewClient = SemblyWebViewClient()

        binding.webView.loadUrl(semblyAiRegLink)
    }

    /**
     * Empty subclass with default WebViewClient behaviour, which keeps link navigation inside this
     * WebView instead of handing it to another app.
     */
    class SemblyWebViewClient : WebViewClient()

    companion object {
        /**
         * Sends no extras, since the activity builds the URL itself.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SemblyRegistrationActivity::class.java
                )
            )
        }
    }
}
