/*
 * Shows a URL in a WebView and can catch a target URL when a page finishes loading. Callers start
 * it through the companion show functions, which put the URL, an optional target substring and, in
 * the activity variant, a for-result flag into the intent extras. When a finished page's URL
 * contains the target, a for-result launch returns that URL and closes; any other launch only
 * shows a toast. Back steps through WebView history before it leaves the screen.
 */
package info.talvelia.presentation.common.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import info.talvelia.databinding.ActivityWebViewBinding
import soft.eac.appmvptemplate.views.ABaseActivity

class WebViewActivity : ABaseActivity(ActivityWebViewBinding::class.java) {

    private val binding: ActivityWebViewBinding
        get() = viewBinding as ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the Uri extra there is nothing to load, so the activity closes at once.
        val openUrl = getOpenUrl()
        if (openUrl == null) {
            finish()
            return
        }

        val baseUrl = openUrl.trim('/')
        val interceptionTarget = getInterceptionTarget()

        // Pages get JavaScript, and their scripts may open windows without a user gesture.
        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                println("onPageFinished: $url")
                if (url != null) {
                    // The progress bar is hidden when the first page finishes, and nothing here
                    // shows it again.
                    binding.pbLoading.visibility = View.GONE

                    // This is a plain substring match. A target of "callback" matches a finished
                    // page whose URL ends in "/callback?code=1".
                    if (interceptionTarget != null && url.contains(interceptionTarget)) {
                        onIntercepted(url)
                    }
                }
            }
        }

        binding.webView.loadUrl(openUrl)
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack())
            binding.webView.goBack()
        else
            super.onBackPressed()
    }

    private fun getOpenUrl(): String? {
        val uri = intent.getParcelableExtra<Uri>(ARG_OPEN_URL)
        return uri?.toString()
    }

    private fun isForResult(): Boolean {
        return intent.getBooleanExtra(ARG_FOR_RESULT, false)
    }

    private fun getInterceptionTarget(): String? {
        return intent.getStringExtra(ARG_INTERCEPTION_TARGET)
    }

    /**
     * Loading stops before the result is set, so the WebView does not carry on with the matched
     * page.
     */
    private fun onIntercepted(url: String) {
        if (isForResult()) {
            binding.webView.stopLoading()
            val intent = Intent()
            intent.putExtra(RESULT_INTERCEPTED_URL, url)
            // The caller reads the URL with getInterceptedUrl. Leaving by back without a match
            // gives the default cancelled result.
            setResult(RESULT_OK, intent)
            finish()
        } else {
            Toast.makeText(this, "Intercepted: $url", Toast.LENGTH_SHORT).show()
        }
    }


    companion object {

        private const val ARG_OPEN_URL = "ARG_OPEN_URL"
        private const val ARG_FOR_RESULT = "ARG_FOR_RESULT"
        private const val ARG_INTERCEPTION_TARGET = "ARG_INTERCEPTION_TARGET"

        /**
         * This key is public because callers read the result extra through getInterceptedUrl.
         */
        val RESULT_INTERCEPTED_URL = "RESULT_INTERCEPTED_URL"


        /**
         * Plain launch: a null context does nothing, and an empty or null target leaves out the
         * extra, so nothing is caught. With no for-result flag, a match only shows a toast.
         */
        fun show(context: Context?, openUrl: Uri, interceptionTarget: String? = null) {
            println("WebViewActivity.show(context)")

            context?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.putExtra(ARG_OPEN_URL, openUrl)
                if (!interceptionTarget.isNullOrEmpty()) {
                    intent.putExtra(ARG_INTERCEPTION_TARGET, interceptionTarget)
                }
                it.startActivity(intent)
            }
        }

        /**
         * Launch for a result that comes back under requestCode. An empty target leaves out the
         * extra, so no page is caught and no URL is returned.
         */
        fun show(activity: Activity?, requestCode: Int, openUrl: Uri, interceptionTarget: String) {
            println("WebViewActivity.show(activity)")

            activity?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.putExtra(ARG_OPEN_URL, openUrl)
                intent.putExtra(ARG_FOR_RESULT, true)
                if (interceptionTarget.isNotEmpty()) {
                    intent.putExtra(ARG_INTERCEPTION_TARGET, interceptionTarget)
                }
                it.startActivityForResult(intent, requestCode)
            }
        }

        fun getInterceptedUrl(intent: Intent?): String? {
            return intent?.getStringExtra(RESULT_INTERCEPTED_URL)
        }
    }
}
