/*
 * Hosts a WebView in a fragment and loads either a URL or an inline HTML string from the
 * arguments, with a bottom progress bar shown while a page loads. The static builders put the link
 * or HTML into a Bundle or an activity intent. An optional JavaScript interface object and a list
 * of raw certificate resource ids go into companion maps under a random UUID, and only that key is
 * stored in the arguments. At view creation, loadUrl applies the settings hooks, installs both
 * clients and the JS interfaces, then loads the content. The SSL handler accepts an untrusted
 * server certificate only if it verifies against one of the stored raw certificates, and onDestroy
 * drops the UUID entries once the fragment is really leaving.
 */
package soft.eac.appmvptemplate.common.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import java.io.File
import java.security.GeneralSecurityException
import java.util.UUID

import javax.security.cert.CertificateException
import javax.security.cert.X509Certificate

import soft.eac.appmvptemplate.common.IPermissionAndResultProvider
import soft.eac.appmvptemplate.common.Photo
import soft.eac.appmvptemplate.common.Tools
import soft.eac.appmvptemplate.views.ABaseFragment

open class WebFragment : ABaseFragment() {

    companion object {
        const val ARG_LINK = "ARG_LINK"
        const val ARG_HTML = "ARG_HTML"

        private const val ARG_USER_API_KEY = "ARG_USER_API_KEY"
        private const val ARG_USER_CERT_LIST = "ARG_USER_CERT_LIST"
        /**
         * Keyed by the UUID saved under ARG_USER_API_KEY; first is the JS interface name, second
         * the object. Kept statically because an arbitrary object cannot be put into a Bundle, and
         * entries stay until onDestroy removes them.
         */
        private val userApi: MutableMap<String, Pair<String, Any>> = mutableMapOf()
        /**
         * Raw resource ids of certificates, keyed by the UUID saved under ARG_USER_CERT_LIST.
         */
        private val userCert: MutableMap<String, List<Int>> = mutableMapOf()

        @JvmStatic
        @JvmOverloads
        fun linkBundle(link: String, api: Pair<String, Any>? = null, certs: List<Int>? = null): Bundle {
            val b = Bundle()
            b.putString(ARG_LINK, link)

            // The same UUID keys both maps, which do not clash because they are separate; when api
            // and certs are both null nothing is stored and the UUID goes unused.
            val uuid = UUID.randomUUID().toString()

            api?.also { userAPI ->
                b.putString(ARG_USER_API_KEY, uuid)
                userApi[uuid] = userAPI
            }

            certs?.also { list ->
                b.putString(ARG_USER_CERT_LIST, uuid)
                userCert[uuid] = list
            }
            return b
        }

        @JvmStatic
        @JvmOverloads
        fun contentBundle(html: String, api: Pair<String, Any>? = null, certs: List<Int>? = null): Bundle {
            val b = Bundle()
            b.putString(ARG_HTML, html)

            val uuid = UUID.randomUUID().toString()
            api?.also { userAPI ->
                b.putString(ARG_USER_API_KEY, uuid)
                userApi[uuid] = userAPI
            }
            certs?.also { list ->
                b.putString(ARG_USER_CERT_LIST, uuid)
                userCert[uuid] = list
            }
            return b
        }

        /**
         * Builds a string map of arguments for FragmentContainerActivity instead of a Bundle,
         * using the same UUID scheme as linkBundle.
         */
        @JvmStatic
        @JvmOverloads
        fun intent(context: Context, link: String, api: Pair<String, Any>? = null, certs: List<Int>? = null) =
            FragmentContainerActivity.intent(
                context,
                WebFragment::class.java,
                hashMapOf<String, String?>(ARG_LINK to link).also {
                    val uuid = UUID.randomUUID().toString()

                    api?.also { userAPI ->
                        it[ARG_USER_API_KEY] = uuid
                        userApi[uuid] = userAPI
                    }

                    certs?.also { list ->
                        it[ARG_USER_CERT_LIST] = uuid
                        userCert[uuid] = list
                    }

                })

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, link: String, api: Pair<String, Any>? = null, certs: List<Int>? = null) {
            context.startActivity(intent(context, link, api, certs))
        }

        /**
         * Reads the raw resource as an X.509 certificate and checks that the server certificate is
         * signed by its public key. The result is true only when verify does not throw. On Q and
         * later the certificate is read directly; below that, its encoded bytes come from the
         * saveState bundle.
         */
        @JvmStatic
        fun checkCert(context: Context, error: SslError, certs: Int): Boolean {
            try {
                return context.resources.openRawResource(certs).use { caInput ->
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        val serverCert = error.certificate.x509Certificate ?: throw CertificateException()
                        val localCert = X509Certificate.getInstance(caInput.readBytes())

                        serverCert.verify(localCert.publicKey)
                        true
                    }
                    else -> {
                        val serverBytes = SslCertificate.saveState(error.certificate)
                            ?.getByteArray("x509-certificate") ?: throw CertificateException()
                        val serverCert = X509Certificate.getInstance(serverBytes)
                        val localCert = X509Certificate.getInstance(caInput.readBytes())

                        serverCert.verify(localCert.publicKey)
                        true
                    }
                }
                }
            } catch (e: CertificateException) {
                e.printStackTrace()
                return false
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                return false
            }
        }

        @JvmStatic
        fun checkCerts(context: Context, error: SslError?, certs: List<Int>): Boolean {
            // With a null error nothing can be checked, so the answer is false; an empty id list
            // also ends in false.
            error ?: return false

            for (i in 0 until certs.size) {

                // Ids are tried in list order and the first one that verifies wins, so later
                // resources are never opened.
                if (checkCert(context, error, certs[i])) {
                    return true
                }
            }
            return false
        }

        /** Разбить параметры сертификата, подобно ```CN=...,O=ИмяОрганизации,L=...,C=...```
         * @return пары ключ-значение
         */
        private fun String.certSplit(): List<Pair<String, String>> {
            val list = arrayListOf<Pair<String, String>>()
            split(',').forEach {
                val pair = it.split('=')
                // Example: "CN=a,O=b,X" gives (CN,a), (O,b), (X,""); a value that itself contains
                // '=' or ',' is cut at that character.
                list.add(Pair(pair[0], if (pair.size > 1) pair[1] else ""))
            }
            return list
        }

        /**Получить параметр сертификата по ключу. Разбить параметры сертификата, подобно ```CN=...,O=ИмяОрганизации,L=...,C=...```
         * @return значение
         */
        private fun String.certParam(key: String) = certSplit().firstOrNull { it.first == key }?.second ?: ""
    }

    /**
     * Assigned in onCreateView; subclasses can read it but cannot replace it.
     */
    protected lateinit var webView: WebView
        private set
    private lateinit var loading: ProgressBar


    /**
     * The layout is built in code: a frame holding a full-size WebView, with an indeterminate
     * horizontal ProgressBar pinned to the bottom on top of it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val wrapper = FrameLayout(inflater.context)
        wrapper.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        webView = WebView(wrapper.context)
        wrapper.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        loading = ProgressBar(
            wrapper.context,
            null,
            android.R.attr.progressBarStyleHorizontal)

        loading.isIndeterminate = true
        // Starts hidden; the WebViewClient shows it in onPageStarted and hides it in
        // onPageFinished.
        gone(loading)
        wrapper.addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            .apply {
                gravity = Gravity.BOTTOM
            })
        return wrapper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A link argument takes priority, and HTML is tried only when there is no link. A present
        // but blank link makes loadUrl return early, and the HTML is then not tried.
        getLink()?.also { link ->
            loadUrl(link, false)
        } ?: getHtml()?.also { html ->
            loadUrl(html, true)
        }
    }

    /** Реализация слушателя WebViewClient
     * Обрабатывает сертификаты (вызывает диалог при ошибке)
     */
    open fun provideWebViewClient(context: Context): WebViewClient = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            visible(loading)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            gone(loading)
        }

        // The bundled certificates are consulted only when the primary error is SSL_UNTRUSTED and
        // there is no hostname or date problem. For example, a server with a self-signed
        // certificate that is shipped as a raw resource verifies and proceeds. Any other case, or
        // a failed check, falls through to the default handling, which cancels the load; a failed
        // check also shows the certificate text in a dialog.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            if (error != null && error.primaryError == SslError.SSL_UNTRUSTED &&
                !error.hasError(SslError.SSL_IDMISMATCH) && !error.hasError(SslError.SSL_EXPIRED) &&
                !error.hasError(SslError.SSL_NOTYETVALID) && !error.hasError(SslError.SSL_DATE_INVALID)) {
                if (checkCerts(context, error, getUserCerts())) {
                    //оба сертификата предоставлены одним центом и, таким образом, доверяют друг другу.
                    handler?.proceed()
                    // Returning here keeps the super call from cancelling the handler that was
                    // just allowed to proceed.
                    return
                } else {
                    //let WebView chop the connection
                    AlertDialog.Builder(context)
                        .setTitle("Ошибка сертификата")
                        .setMessage(error.certificate.toString())
                        .show()
                }
            }
            super.onReceivedSslError(view, handler, error)
        }

        // Each navigation the WebView asks about is handed to an external ACTION_VIEW activity.
        // True means the WebView does not load it itself. If starting the activity throws, for
        // example when no app handles the URI, false lets the WebView load it in place.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            return try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
    }

    /** Реализация WebChromeClient
     * обрабатывает js-диалоги.
     * Обрабатывает выбор файла и выполняет запрос разрешений, если необходимо.
     * Выводит в System.out логи js.log
     */
    open fun provideWebChromeClient(context: Context): WebChromeClient =
        object : WebChromeClient() {
            // Returning true tells the WebView the app owns the JsResult. Cancel, whether by
            // button or by dismissing the dialog, and ok settle the pending JS alert.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AlertDialog.Builder(context)
                    .setTitle("Alert")
                    .setMessage(message ?: "Ошибка: Текст сообщения не передан")
                    .setOnCancelListener { result?.cancel() }
                    .setPositiveButton("ok") { _, _ ->
                        result?.confirm()
                    }.setNegativeButton("cancel") { _, _ ->
                        result?.cancel()
                    }.show()
                return true
            }

            // The same dialog flow as onJsAlert; confirm makes JS confirm() return true and cancel
            // makes it return false.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AlertDialog.Builder(context)
                    .setTitle("Confirm")
                    .setMessage(message ?: "Ошибка: Текст сообщения не передан")
                    .setOnCancelListener { result?.cancel() }
                    .setPositiveButton("ok") { _, _ ->
                        result?.confirm()
                    }.setNegativeButton("cancel") { _, _ ->
                        result?.cancel()
                    }.show()
                return true
            }

            // The requested WebView resources go to runRequestPermissions. When its callback
            // reports granted, all of them are granted together; otherwise the whole request is
            // denied.
            override fun onPermissionRequest(request: PermissionRequest?) {
                request ?: return
                runRequestPermissions(request.resources) { granted ->
                    when {
                        granted -> request.grant(request.resources)
                        else -> request.deny()
                    }
                }
            }

            // filePathCallback must receive exactly one value or the page cannot open a chooser
            // again. The dialog cannot be cancelled, so only an item or Отмена closes it. Images
            // without a path are dropped, and a null image list is passed on as null.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                //Обработчик получения файла
                val resultCallback: (List<Photo.Image>?) -> Unit = { images ->
                    images?.also { list ->
                        filePathCallback?.onReceiveValue(list.mapNotNull { it.path?.let { p -> Uri.fromFile(File(p)) } }.toTypedArray())
                    } ?: filePathCallback?.onReceiveValue(null)
                }

                //Запрос файла
                val provider = activity as? IPermissionAndResultProvider
                // Without an IPermissionAndResultProvider activity no picker can be shown, so the
                // callback gets an empty array and false is returned.
                return if (null != provider)
                    AlertDialog.Builder(activity!!)
                        .setTitle("Прикрепить файл")
                        .setCancelable(false)
                        .setItems(arrayOf("С камеры", "Из галереи")) { _, which ->
                            when (which) {
                                0 -> Photo.fromCamera(provider, resultCallback)
                                1 -> Photo.fromGallery(provider, resultCallback)
                            }
                        }
                        .setNegativeButton("Отмена") { _, _ ->
                            filePathCallback?.onReceiveValue(arrayOf())
                        }
                        .show().let { true }
                else {
                    filePathCallback?.onReceiveValue(arrayOf())
                    false
                }

            }

            // Prints each JS console line with its source and line number; returning true
            // suppresses the WebView's own console logging.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage ?: return false

                val msg = "js.log[${consoleMessage.sourceId()} (${consoleMessage.lineNumber()})]: ${consoleMessage.message()}"
                println(msg)

                return true
            }
        }


    /** Реализация слушателя NativeAPI для WebView
     * @property onCloseListener вызывается при вызове функции close() из JS
     */
    open class NativeAPI(private val context: Context) {
        @JavascriptInterface
        fun openUrl(url: String) = Tools.openUrl(context, url)

        @JavascriptInterface
        fun close() {
            // Runs on the WebView's JS bridge thread, so a listener that touches UI must switch
            // threads itself.
            onCloseListener?.invoke()
        }

        /**
         * Null means a JS close() call does nothing.
         */
        var onCloseListener: (() -> Unit)? = null
    }


    /** переопределяем в конечном фрагменте, чтобы отключить javascript
     *
     */
    open fun javaScriptEnabled() = true

    /** переопределяем в конечном фрагменте, чтобы отключить DOM storage webview
     *
     */
    open fun domStorageEnabled() = true

    /** переопределяем в конечном фрагменте, чтобы запретить использовать внутреннюю базу webview
     *
     */
    open fun databaseEnabled() = false


    /** Реализация слушателя NativeAPI для WebView
     * переопределяем в конечном фрагменте, чтобы добавить свои методы нативного api для JS
     */
    open fun provideNativeAPI(): NativeAPI = NativeAPI(requireContext()).apply {
        // The default close() finishes the hosting activity.
        onCloseListener = {
            activity?.finish()
        }
    }

    private fun loadUrl(data: String, isHtml: Boolean) {
        // Returns without loading when the fragment is detached or the data is blank.
        val appContext = context ?: return
        if (data.isBlank())
            return

        // Settings are applied before any content loads, so the open hooks decide how the first
        // page runs.
        webView.settings.run {
            javaScriptEnabled = javaScriptEnabled()
            domStorageEnabled = domStorageEnabled()
            databaseEnabled = databaseEnabled()
        }
        // New client objects are made on every call; they capture this context for dialogs and
        // activity starts.
        webView.webViewClient = provideWebViewClient(appContext)
        webView.webChromeClient = provideWebChromeClient(appContext)
        // Interfaces are registered before the load because addJavascriptInterface only takes
        // effect for pages loaded afterwards; a user API is added under its own name alongside
        // Native.
        webView.addJavascriptInterface(provideNativeAPI(), "Native")
        getUserApi()?.also { userApi ->
            webView.addJavascriptInterface(userApi.second, userApi.first)
        }

        when (isHtml) {
            // A null base URL makes the HTML load as about:blank, so relative links in it have no
            // origin to resolve against.
            true -> webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            else -> webView.loadUrl(data)
        }
    }

    /**
     * Back first steps through the WebView history and only falls back to the fragment default
     * when there is none.
     */
    override fun onBackPressed() = when {
        webView.canGoBack() -> {
            webView.goBack()
            true
        }
        else -> super.onBackPressed()
    }

    override fun onDestroy() {
        // Entries are kept across a configuration change, because the recreated fragment reads the
        // same UUID from its restored arguments; they are removed only on real removal or when the
        // activity is finishing.
        if (isRemoving || activity?.isFinishing == true) {
            arguments?.getString(ARG_USER_API_KEY)?.let { userApi.remove(it) }
            arguments?.getString(ARG_USER_CERT_LIST)?.let { userCert.remove(it) }
        }
        super.onDestroy()
    }

    private fun getLink() = arguments?.getString(ARG_LINK)
    private fun getHtml() = arguments?.getString(ARG_HTML)
    /**
     * Null when no API was given or its entry has already been removed.
     */
    private fun getUserApi() = arguments?.getString(ARG_USER_API_KEY)?.let { userApi[it] }
    /**
     * An empty list when no certificates were given, so checkCerts then returns false.
     */
    private fun getUserCerts(): List<Int> = arguments?.getString(ARG_USER_CERT_LIST)?.let { userCert[it] } ?: emptyList()
}
