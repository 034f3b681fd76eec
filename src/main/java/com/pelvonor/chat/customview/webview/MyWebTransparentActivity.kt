/*
 * Shows a web page in a transparent activity sized either to a given height or to nearly the full
 * screen. It is launched through the companion's show, which passes the url, an external flag, the
 * height and a marker for whether the caller sits in an AVChatNewActivity. initView sizes the
 * WebView and hands it to WebViewUtils. The url action callback can show a loading popup, decide
 * whether a load failure closes the page, and schedule closeRunnable. onPageLoaded sets
 * isPageLoaded and cancels that runnable; otherwise errorDismiss shows a toast and, when
 * isErrorClose is set, finishes.
 */
package com.pelvonor.chat.customview.webview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.ActivityTransparentWebBinding
import com.pelvonor.chat.refactor.base.BaseTransparentActivity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class MyWebTransparentActivity: BaseTransparentActivity<ActivityTransparentWebBinding>(), IWebViewPage {
    private var isPageLoaded = false
    /**
     * Starts true, so a timeout or close callback that arrives before any url action callback
     * finishes the activity; the callback can overwrite it.
     */
    private var isErrorClose = true
    // 页面在延时内未加载完成时，提示并按需关闭
    private val closeRunnable = Runnable{
        errorDismiss()
    }

    companion object {
        private const val FROM = "from"
        private const val FROM_AVCHAT = "avChat"
        private const val DIALOG_HEIGHT = "dialog_height"
        fun show(url: String, context: Context?, dialogHeight: Int = 0, isExternalUrl: Boolean = false) {
            if (context == null) return
            val intent = Intent(context, MyWebTransparentActivity::class.java)

            val activity = OtherUtil.findContextTargetActivity(context)
            // Lets observeAVChatStatus watch call status only when launched from a call screen;
            // any other caller stores an empty string.
            intent.putExtra(FROM, if (activity is AVChatNewActivity) FROM_AVCHAT else "")

            intent.putExtra("url", url.trim())
            intent.putExtra("is_external_url", isExternalUrl)
            intent.putExtra(DIALOG_HEIGHT, dialogHeight)
            context.startActivity(intent)
        }
    }

    private fun observeAVChatStatus() {
        if (FROM_AVCHAT == intent.getStringExtra(FROM)) {
            var isFirstTime = true
            AVChatManager.avChatStatusLiveData.observe(this) {
                // LiveData replays its latest value to a new observer, so the first emission is
                // skipped and only a later status change closes the page.
                if (isFirstTime) {
                    isFirstTime = false
                    return@observe
                }
                finishAfterTransition()
                return@observe
            }
        }
    }

    override fun isBottomShow(): Boolean {
        return true
    }

    override fun initBinding() {
        observeAVChatStatus()
        binding = ActivityTransparentWebBinding.inflate(layoutInflater)
    }

    override fun initView() {
        hideStatusBar()
        val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
        val dialogHeightParams = intent.getIntExtra(DIALOG_HEIGHT, 0)
        // Zero means display height minus status bar height, e.g. 2400 − 80 = 2320 px; any nonzero
        // extra is used as given.
        params.height = if (dialogHeightParams == 0)
            ScreenUtil.getDisplayHeight() - ScreenUtil.getStatusBarHeight(this)
        else {
            dialogHeightParams
        }
        params.width = ScreenUtil.getDisplayWidth()
        binding.webView.layoutParams = params
        // Touches the root itself receives, such as outside the WebView, finish the activity;
        // returning true consumes them.
        binding.root.setOnTouchListener { _, _ ->
            finish()
            true
        }
        initWebView()
    }

    private fun initWebView() {
        val url = intent.getStringExtra("url")
        val isExternalUrl = intent.getBooleanExtra("is_external_url", false)
        if (url == null) return

        binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        // The url action callback stores isErrorClose and, only for a positive dismissDelay in
        // milliseconds, schedules closeRunnable; zero or less schedules no timeout.
        WebViewUtils.initWebViewSet(url, binding.webView, this, isExternalUrl, this, null, closeCallback = {
            errorDismiss()
        }, urlActionCallBack = {
            _,_,isShow,_,isErrorClose,dismissDelay,isTransParent->
            if (isShow) {
                binding.webView.post {
                    PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(this)
                }
            }
            this.isErrorClose = isErrorClose
            if (dismissDelay > 0) binding.webView.postDelayed(closeRunnable, dismissDelay)
            if (isTransParent) {
                // Transparent mode clears the colour and fades any background drawable so the
                // screen beneath shows through.
                binding.webView.setBackgroundColor(0)
                binding.webView.background?.alpha = 0
            }else{
                binding.webView.setBackgroundColor(Color.WHITE)
            }
        })
    }

    private fun errorDismiss(){
        // Once onPageLoaded has run, a late timeout or close callback does nothing.
        if (!isPageLoaded) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.toast_failed_to_load_and_heck_network))
            hideProgress()
            if (isErrorClose) {
                finish()
            }
        }
    }

    override fun hideProgress() {
        binding.webView.post {
            PopLoading.hide()
        }
    }

    override fun onPageLoaded() {
        isPageLoaded = true
        // isPageLoaded is set before posting, so a closeRunnable that fires before this post runs
        // is already ignored.
        binding.webView.post {
            hideProgress()
            binding.webView.removeCallbacks(closeRunnable)
        }
    }

    override fun loadUrl(url: String) {
        try {
            // Reading binding before initBinding assigns it throws
            // UninitializedPropertyAccessException; the load is then dropped and only the trace is
            // printed.
            binding.webView.post { binding.webView.loadUrl(url) }
        }catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    override fun close() {
        binding.webView.post {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        // Tells the page about the lifecycle change with an action string; onPause sends 'pause'
        // the same way.
        WebViewUtils.onAppPageCallback(this, "{action:'resume'}")
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        WebViewUtils.onAppPageCallback(this, "{action:'pause'}")
    }

    override fun finish() {
        try {
            // Removing the runnable first keeps a pending timeout from running errorDismiss on a
            // destroyed WebView.
            binding.webView.removeCallbacks(closeRunnable)
            binding.webView.destroy()
        }catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
        super.finish()
    }
}
