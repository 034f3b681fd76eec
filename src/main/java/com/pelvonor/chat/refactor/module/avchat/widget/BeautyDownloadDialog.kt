/*
 * Shows the download progress for the beauty material and reports the result through the callback
 * passed to the companion show. It observes the LiveDataBus key "beauty_download_progress" for Int
 * values in 0..100, or -1 on failure. Each value updates the percent text, the bar and the label's
 * horizontal offset. At 100 it calls callback(true) and dismisses. At -1 it opens a SelectDialog
 * whose buttons either call callback(false) and close, or request the asset again so fresh
 * progress arrives on the same bus.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.os.Build
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.databinding.DialogBeautyDownloadBinding
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.SelectDialog

class BeautyDownloadDialog(val callback: ((Boolean) -> Unit)? = null) :
    BaseBindingDialogFragment<DialogBeautyDownloadBinding>() {

    companion object {
        fun show(manager: FragmentManager, callback: (Boolean) -> Unit) {
            BeautyDownloadDialog(callback).show(manager, "BeautyDownloadDialog")
        }
    }

    /**
     * Overridden with an empty body, so the back key runs no code here.
     */
    override fun onKeyBack() {}

    override fun initView() {
        // Re-created by the system the dialog has lost its callback, so it closes; the screen shows
        // a new one while the download lasts.
        val callback = callback ?: return dismissAllowingStateLoss()
        binding.tvTitle.text = TranslateResource.getStringResources(R.string.beauty_material_download)
        binding.progressText.typeface = FontsUtil.getDDINExpBold()
        // Observing with this dialog as owner ties updates to its lifecycle; retried downloads
        // report through this same observer.
        LiveDataBus.get().with("beauty_download_progress", Int::class.java)
            .observe(this) { progress ->
                AsyncTaskUtil.executeMainIntensiveTask {
                    // The work is queued through AsyncTaskUtil, so the binding may be gone by the
                    // time it runs; in that case the update is skipped.
                    if (bindingValue == null) return@executeMainIntensiveTask
                    // 下载进度取值范围是[0,100], 加载错误时是[-1]
                    if (progress == -1) {
                        showErrorDialog()
                    } else {
                        binding.progressText.text = "$progress%"
                        // animate是有进度弹性动画效果的, 但有兼容性问题
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            binding.progressBar.setProgress(progress, true)
                        } else {
                            binding.progressBar.progress = progress
                        }
                        val totalWidth = binding.progressBar.width
                        // Width is 0 before layout, so the label stays where it is until the bar
                        // has been measured.
                        if (totalWidth > 0) {
                            // Float division keeps fractions, e.g. a width of 600 at progress 40
                            // gives 600 / 100 * 40 = 240 px.
                            binding.progressText.translationX = totalWidth / 100F * progress
                        }
                        // Callback runs before dismiss, so the caller learns of success while the
                        // dialog is still attached.
                        if (progress == 100) {
                            callback.invoke(true)
                            dismiss()
                        }
                    }
                }
            }
    }

    // 显示下载失败的提示对话框
    private fun showErrorDialog() {
        activity?.let {
            SelectDialog.Builder(it)
                .setMessage(TranslateResource.getStringResources(R.string.beauty_material_download_failed))
                .setPositiveButtonText(TranslateResource.getStringResources(R.string.re_download))
                .setCancelable(false)
                .setListener { which, _ ->
                    if (which == -1) {
                        callback?.invoke(false)
                        dismiss()
                    } else if (which == 0) {
                        reDownload()
                    }
                }
                .build().show()
        }
    }

    private fun reDownload() {
        // Only the form with a callback fetches a missing asset; progress arrives on the bus.
        AssetsPreLoader.getAsset("douyin_beauty") {}
    }
}
