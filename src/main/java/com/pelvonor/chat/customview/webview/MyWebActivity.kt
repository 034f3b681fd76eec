/*
 * onCreate reads the intent extras and hands the WebView to WebViewUtils.initWebViewSet, whose
 * callbacks drive the progress bar, refresh state, title bar and an optional load timeout. The
 * page signals success through onPageLoaded, which cancels that timeout; if the timeout or the
 * close callback fires first, errorDismiss reports the failure. Upload actions open a system
 * picker, and onActivityResult uploads the chosen file and passes its server name back to the
 * page. Resume and pause are also forwarded to the page through onAppPageCallback.
 */
package com.pelvonor.chat.customview.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityMyWebBinding
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.net.uploadlog.UploadLogFileHelper
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadFileUtil
import java.io.File

/**
 * Full-screen web page with a title bar. Links from the skin, pay pages and H5 open here; the page
 * talks back through LKJSObject ("APPJs").
 */
class MyWebActivity : RootActivity(), IWebViewPage {
    private lateinit var binding: ActivityMyWebBinding
    /**
     * Set once by onPageLoaded and never cleared, after which errorDismiss stays silent.
     */
    private var isPageLoaded = false
    /**
     * Taken from the page settings callback; decides whether a load failure also finishes the
     * activity.
     */
    private var isErrorClose = false
    /**
     * The params of the page's last image upload action, handed back with the uploaded file name.
     */
    private var uploadImageParams = "{}"
    /**
     * Kept as one instance so removeCallbacks in onPageLoaded and onDestroy can cancel the delayed
     * post.
     */
    private val closeRunnable = Runnable { errorDismiss() }

    companion object {
        /**
         * Request codes matched in onActivityResult to tell an image upload from a video upload.
         */
        private const val REQUEST_UPLOAD_IMAGE = 1
        private const val REQUEST_UPLOAD_VIDEO = 2

        @JvmStatic
        fun toWebView(context: Context, url: String, isExternalUrl: Boolean) {
            // Opens with an empty title, which the page settings may replace.
            toWebView(context, "", url, null, isExternalUrl)
        }

        /**
         * referer, when given, is sent as the Referer header of the first load.
         */
        @JvmStatic
        fun toWebView(context: Context, title: String?, url: String, referer: String?, isExternalUrl: Boolean) {
            context.startActivity(Intent(context, MyWebActivity::class.java)
                .putExtra("title", title)
                .putExtra("url", url.trim())
                .putExtra("referer", referer)
                .putExtra("is_external_url", isExternalUrl))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = intent.getStringExtra("title")
        binding.backButton.onClick { onBackPressed() }
        // Without a url there is nothing to show, so the activity finishes at once.
        val url = intent.getStringExtra("url") ?: return finish()
        WebViewUtils.initWebViewSet(url, binding.webView, this, intent.getBooleanExtra("is_external_url", false), this,
            intent.getStringExtra("referer"), closeCallback = { errorDismiss() },
            progressCallBack = { binding.progressBar.progress = it },
            loadFinishCallBack = {
                binding.progressBar.visibility = View.GONE
                binding.refreshLayout.isRefreshing = false
            }) { showTitle, title, showProgress, showRefresh, errorClose, timeout, _ ->
            binding.titleLayout.visibility = if (showTitle) View.VISIBLE else View.GONE
            // An empty title keeps the one from the intent extra.
            if (title.isNotEmpty()) binding.title.text = title
            binding.progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
            binding.refreshLayout.isEnabled = showRefresh
            isErrorClose = errorClose
            // A positive timeout, in milliseconds as postDelayed takes it, schedules errorDismiss;
            // onPageLoaded removes it if the page gets there first.
            if (timeout > 0) binding.webView.postDelayed(closeRunnable, timeout)
        }
        // Pull to refresh reloads the current page; loadFinishCallBack then stops the spinner.
        binding.refreshLayout.setOnRefreshListener { binding.webView.reload() }
    }

    private fun errorDismiss() {
        // Only a page that has not loaded yet is reported, and closed when it asked for that.
        if (!isPageLoaded) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_failed_to_load_and_heck_network))
            hideProgress()
            if (isErrorClose) finish()
        }
    }

    override fun hideProgress() {
        // Posted to the WebView so the view change runs on the UI thread whichever thread calls
        // it.
        binding.webView.post { binding.progressBar.visibility = View.GONE }
    }

    override fun onPageLoaded() {
        isPageLoaded = true
        binding.webView.post {
            hideProgress()
            // Stops a pending timeout from running errorDismiss.
            binding.webView.removeCallbacks(closeRunnable)
        }
    }

    override fun loadUrl(url: String) {
        // Like the other page methods, posted onto the UI thread before touching the WebView or
        // finishing.
        binding.webView.post { binding.webView.loadUrl(url) }
    }

    override fun close() {
        binding.webView.post { finish() }
    }

    fun uploadImage(params: String) {
        uploadImageParams = params
        pick("image/*", REQUEST_UPLOAD_IMAGE)
    }

    fun uploadVideo() {
        pick("video/*", REQUEST_UPLOAD_VIDEO)
    }

    /**
     * Zips today's logs, uploads the zip and tells the server its file name.
     */
    fun uploadLog() {
        UploadLogFileHelper.getUploadLogZipPath { path ->
            UploadFileUtil.newUploadTask().addFile(File(path)).start { result ->
                File(path).delete()
                // The zip is deleted whether or not the upload worked; only a returned name is
                // reported.
                result?.data?.firstOrNull()?.let { UploadLogFileHelper.requestFileName(it) }
            }
        }
    }

    private fun pick(type: String, requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode)
    }

    /**
     * The picked file is copied into the cache, uploaded, and its server name handed to the page
     * through onAppPageCallback, e.g. {action:'upload/image',filename:'a.jpg',params:{...}}.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, empty results and other request codes are ignored.
        if (resultCode != RESULT_OK || uri == null || (requestCode != REQUEST_UPLOAD_IMAGE && requestCode != REQUEST_UPLOAD_VIDEO)) return
        // A timestamped name in the cache dir keeps copies from different picks apart.
        val file = File(FileDirs.cacheDir, "web_upload_" + System.currentTimeMillis())
        // If the content cannot be opened, nothing is uploaded.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        UploadFileUtil.newUploadTask().addFile(file).start { result ->
            file.delete()
            // Without a returned file name the page is told nothing.
            val filename = result?.data?.firstOrNull() ?: return@start
            WebViewUtils.onAppPageCallback(this, if (requestCode == REQUEST_UPLOAD_IMAGE)
                "{action:'upload/image',filename:'$filename',params:$uploadImageParams}"
            else "{action:'upload/video',filename:'$filename'}")
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        // The page hears about resume and pause after the WebView itself is resumed or paused.
        WebViewUtils.onAppPageCallback(this, WebViewUtils.ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        WebViewUtils.onAppPageCallback(this, WebViewUtils.ON_PAUSE)
    }

    override fun onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is none.
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Removed before destroy so a timeout still pending cannot run errorDismiss on a closed
        // page.
        binding.webView.removeCallbacks(closeRunnable)
        binding.webView.destroy()
        super.onDestroy()
    }
}
