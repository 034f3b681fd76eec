/*
 * Sets up a WebView for one page load: it reads display flags from the URL's query string, hands
 * them to the caller, installs the page and chrome clients, applies settings and cookies, then
 * loads the URL. The private flag fields are scratch state that handelUrlAction overwrites and
 * initWebViewSet reads straight after, and showSSLDialog is shared by every WebView set up here.
 * Navigation goes through shouldOverrideUrlLoading, which sends custom schemes and payment links
 * to other apps and calls trustPage before in-WebView loads. trustPage switches the APPJs bridge,
 * file access and mixed content on or off by host.
 */
package com.pelvonor.chat.customview.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ishumei.smantifraud.SmAntiFraud
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.modules.widgets.SelectDialog
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.util.DownloadManager
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.NativeUtil
import com.pelvonor.chat.utils.OtherUtils
import java.io.File
import java.net.URLDecoder
import java.util.HashMap

object WebViewUtils {

    /**
     * Shared by every WebView set up through this object; initWebViewSet resets it so that the
     * first SSL error of each new setup shows the dialog again.
     */
    internal var showSSLDialog = false
    //url参数
    const val ON_BACK = "{action:'back'}"
    /**
     * Passed as lifeCycle to onAppPageCallback, which turns ON_RESUME into the script
     * javascript:onAppPageCallback({action:'resume'}).
     */
    const val ON_RESUME = "{action:'resume'}"
    const val ON_PAUSE = "{action:'pause'}"


    //show_title_bar               // 是否显示标题
    //title
    //show_progress                // 是否显示加载动画
    //enable_pull_to_refresh       // 是否启用下拉刷新
    //error_close_page             // 是否启用加载失败时关闭网页
    //timeout //页面加载超时时长
    //transparent

    private var showTitle = true    //show_title_bar false 不显示title
    /**
     * Filled by handelUrlAction from the URL's query and passed to urlActionCallBack right after,
     * in the order of that callback's parameters.
     */
    private var titleValue = ""     //title
    private var showLoadAnim = true    //show_progress
    private var showRefresh = false     //enable_pull_to_refresh
    private var errorClose = false     // error_close_page
    private var timeOut: Long = 0//timeout
    private var isTransparent = false


    /**
     * Resets every flag to its default first, so values from an earlier URL don't carry over. A
     * key that is present gives true only for "1", and a missing key keeps the default. For
     * example, ?show_title_bar=1&title=My%20Page gives showTitle true and titleValue "My Page",
     * while show_title_bar=0 ignores title.
     */
    private fun handelUrlAction(url: String) {
        showTitle = true
        titleValue = ""
        showLoadAnim = true
        showRefresh = false
        errorClose = false
        timeOut = 0
        isTransparent = false
        val mapValue = NativeUtil.getMapParams(url)
        mapValue["show_title_bar"]?.let {
            showTitle = it == "1"
            if (it == "1") {
                mapValue["title"]?.let { tValue ->
                    titleValue = URLDecoder.decode(tValue, "UTF-8")
                }
            }
        }

        mapValue["show_progress"]?.let { showLoadAnim = it == "1" }
        mapValue["enable_pull_to_refresh"]?.let { showRefresh = it == "1" }
        mapValue["error_close_page"]?.let { errorClose = it == "1" }
        // toLong throws NumberFormatException for a non-numeric value such as "5s", and that
        // exception leaves initWebViewSet before anything is loaded.
        mapValue["timeout"]?.let { timeOut = it.toLong() }
        mapValue["transparent"]?.let { isTransparent = it == "1" }
    }

    /**
     * 设置WebView相关信息
     *
     * @param url 要加载的url
     * @param isExternalUrl 是否跳转的外链
     * @param urlActionCallBack 处理URL中需要进行操作的回调
     */
    @JvmOverloads
    fun initWebViewSet(
            url: String,
            webView: WebView,
            context: Context,
            isExternalUrl: Boolean,
            webViewPage: IWebViewPage,
            httpHeader: String?,
            closeCallback: () -> Unit,
            progressCallBack: ((Int) -> Unit)? = null,
            errorCallback: (() -> Unit)? = null,
            loadFinishCallBack: (() -> Unit)? = null,
            urlActionCallBack: (Boolean, String, Boolean, Boolean, Boolean, Long, Boolean) -> Unit){

        Log.e("zlj", url)
        // Reset here so an SSL dialog shown for an earlier page doesn't make errors on this page
        // cancel without a dialog.
        showSSLDialog = false
        handelUrlAction(url)
        urlActionCallBack(showTitle, titleValue, showLoadAnim, showRefresh, errorClose, timeOut, isTransparent)
        // Loads a blank document first, which clears any earlier page before the new clients and
        // settings take effect.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        // The APPJs bridge, file access and mixed content are for the app's own pages only: those
        // on the server's host, and on the first page's host unless that is an external link.
        val ownHosts = listOfNotNull(Uri.parse(ApiUtils.getHost()).host, if (isExternalUrl) null else Uri.parse(url).host)
        // One bridge instance, which trustPage adds or removes as navigation moves between hosts.
        val appJs = LKJSObject(context, webViewPage)
        // Called before each load that the WebView itself performs. A URL without a host, such as
        // one with an opaque scheme, parses to a null host, and null is never in ownHosts, so that
        // page gets no bridge, no file access and NEVER_ALLOW for mixed content.
        fun trustPage(pageUrl: String) {
            val own = Uri.parse(pageUrl).host in ownHosts
            webView.settings.allowFileAccess = own
            // mixedContentMode exists only from API 21, so older devices keep the WebView default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.settings.mixedContentMode = if (own) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            if (own) webView.addJavascriptInterface(appJs, "APPJs") else webView.removeJavascriptInterface("APPJs")
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Forwards the WebView's 0–100 load progress to the caller, if a callback was
                // given.
                progressCallBack?.invoke(newProgress)
            }
        }
        //设置状态回调
        webView.webViewClient = object : WebViewClient() {
            // Branch order matters: the specific schemes and hosts are matched before the
            // catch-all non-http branch and the final in-WebView load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("zlj", url)
                when {
                    url.startsWith("poppo://") -> {
                        NAURLRouter.routeUrl(context, url)
                        return true
                    }
                    url.startsWith("https://www.epay.com/") -> {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }

                    //手机网页支付需要进行浏览器间的跳转
                    url.startsWith("weixin://wap/pay?") -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            return true
                        }
                        // Closes the page 5 seconds after handing off to WeChat. This runs only
                        // when startActivity succeeded, because the catch above returns early.
                        webView.postDelayed({
                            closeCallback()
                        }, 5000L)
                        return true
                    }

                    url.startsWith("mqqapi://forward/url?") -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            return true
                        }
                        return true
                    }

                    // Any scheme that doesn't begin with "http" goes to toLoadInnerApp, which
                    // swallows every failure, and the WebView never loads it.
                    !url.startsWith("http") && !url.startsWith("https") -> {
                        toLoadInnerApp(url, context)
                        return true
                    }

                    // Hands the link to toLoadInnerApp without its scheme, then returns false so
                    // the WebView also loads the original URL after trustPage has updated its
                    // settings.
                    url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?") -> {
                        //微信支付重定向浏览器方式调用微信
                        val newUrl = when {
                            //去掉http/https协议头
                            url.startsWith("https://") -> url.substring(8)
                            url.startsWith("http://") -> url.substring(7)
                            else -> url
                        }
                        toLoadInnerApp(newUrl, context)
                        trustPage(url)
                        return false
                    }

                    else -> {
                        // The rewritten URL is checked by trustPage and loaded directly. Returning
                        // true stops the WebView from also loading the unrewritten one.
                        val loadUrl = OtherUtils.replaceUrlStr(url)
                        trustPage(loadUrl)
                        view.loadUrl(loadUrl)
                        return true
                    }
                }

                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (loadFinishCallBack != null) {
                    // Runs on every finished load, including the blank documents loaded at setup
                    // and after errors.
                    loadFinishCallBack()
                }
                Log.e("zlj", "$url ${view?.title} ")
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The dialog's listener calls handler.cancel() for either button. After the dialog
                // has been shown, later SSL errors in any WebView are cancelled at once until
                // initWebViewSet runs again.
                if (!showSSLDialog) {
                    val defaultDialog = SelectDialog.Builder(view.context)
                            .setTitle(TranslateResource.getStringResources(R.string.hint))
                            .setMessage(TranslateResource.getStringResources(R.string.dialog_msg_ssl_failed))
                            .setCancelable(false)
                            .setNegativeButtonText(TranslateResource.getStringResources(R.string.cancel))
                            .setPositiveButtonText(TranslateResource.getStringResources(R.string.text_continue))
                            .setOnSelectedListener { which, isChickPositive ->
                                handler.cancel()

                            }
                            .build()
                    defaultDialog.show()
                    showSSLDialog = true
                } else {
                    handler.cancel()
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                //重新加载空白页
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            }

        }

        webView.setDownloadListener { url, _, _, _, _ ->
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.start_download))
            url?.let {
                // Files go under cacheDir/download. Only the SUCCESS status shows a toast, with
                // the file path, and every other status is ignored.
                DownloadManager.download(it, File(FileDirs.cacheDir, "download")) { status, total, current, file ->
                    when (status) {
                        DownloadManager.DownloadStatus.SUCCESS -> ToastUtils.showToast(TranslateResource.getStringResources(R.string.download_success) + file?.absolutePath)
                        else -> {

                        }
                    }
                }
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.domStorageEnabled = true
        // 6 * 4 * 1024 * 1024 = 25,165,824 bytes (24 MiB).
        webView.settings.setAppCacheMaxSize(6 * 4 * 1024 * 1024L)
        webView.settings.setAppCachePath(context.cacheDir.absolutePath)
        // Cookies are set only when the first page is not an external link, and setCookie first
        // clears every cookie the WebView holds.
        if (!isExternalUrl) {
            setCookie(url, context)
        }
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Applied before the first load so the initial page gets its bridge and file-access
        // settings.
        trustPage(url)
        //需要注入的headers
        val loadUrl = if (httpHeader != null) {
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = httpHeader
            webView.loadUrl(url, extraHeaders)
            Unit
        } else null

        loadUrl ?: webView.loadUrl(url)
    }

    /**
     * 对应js中的onAppPageCallback函数
     */
    fun onAppPageCallback(webView: IWebViewPage, lifeCycle: String){
        // lifeCycle is inserted as it stands, so it must already be valid JavaScript, such as the
        // ON_BACK literal.
        webView.loadUrl("javascript:onAppPageCallback($lifeCycle)")
    }

    /**
     * 关闭页面
     */
    fun closePage(webView: IWebViewPage){
        // Runs the given script in the page that webView points to.
        webView.loadUrl("javascript:closePage")
    }

    /**
     * 设置Cookie
     */
    private fun setCookie(url: String, context: Context) {
        // A URL without a host sets no cookies and clears nothing.
        val host = Uri.parse(url)?.host
        host?.let {
            CookieSyncManager.createInstance(context)
            CookieManager.getInstance().run {
                setAcceptCookie(true)
                removeSessionCookie()
                // Removes the cookies of every site, not just this host, before the app values are
                // written.
                removeAllCookie()

                setCookie(it, "p=android")
                setCookie(it, "v=${MyApplication.VERSION_CODE}")
                setCookie(it, "c=${MyApplication.CHANNEL_NAME}")
                setCookie(it, "vs=${MyApplication.VERSION_NAME}")
                setCookie(it, "real_v=177")
                setCookie(it, "n=${MyApplication.getInstance().packageNameEnum.n}")
                setCookie(it, "_uid=${PreferenceManager.getInstance().userId}")
                setCookie(it, "token=${PreferenceManager.getInstance().userToken}")
                setCookie(it, "Authorization=Bearer ${PreferenceManager.getInstance().accessToken}")
                setCookie(it, "_mtime=${System.currentTimeMillis()}")
                // sm_id and smei_id are empty strings unless agreeAgreement is set.
                setCookie(it, "sm_id=${if (PreferenceManager.getInstance().agreeAgreement) ApiUtils.getSMID(PreferenceManager.getInstance().userId.toString()) else ""}")
                setCookie(it, "smei_id=${if (PreferenceManager.getInstance().agreeAgreement) SmAntiFraud.getDeviceId() else ""}")
                setCookie(it, "x=${PreferenceManager.getInstance().latitude}")
                setCookie(it, "y=${PreferenceManager.getInstance().longitude}")
                setCookie(it, "device_id=${MyApplication.getOAID()}")
                // env is "build" only when online equals 2, and "dev" for any other value.
                setCookie(it, "env=${if (PreferenceManager.getInstance().online == 2) "build" else "dev"}")
                // Both bar heights are converted from px to dp before they are sent.
                setCookie(it, "status_bar_height=${ScreenUtil.px2dp(ScreenUtil.getStatusBarHeight(MyApplication.getInstance()))}")
                setCookie(it, "bottom_bar_height=${ScreenUtil.px2dp(ScreenUtil.getNavBarHeight(MyApplication.getInstance()))}")

            }

            // Flushes the cookies written above so that the first load sees them.
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * 处理页面跳转
     */
    internal fun toLoadInnerApp(url: String, context: Context) {
        // Any exception is swallowed, such as no activity matching the URI, and callers then
        // return true so the WebView doesn't try to load the URL.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {

        }
    }
}
