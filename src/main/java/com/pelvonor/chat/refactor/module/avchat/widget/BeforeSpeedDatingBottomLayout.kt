/*
 * A ConstraintLayout panel shown before speed dating starts, with a cover preview, a beauty button
 * and a start button. On attach it points the view at the current AV chat activity and requests
 * "dating/start-info". It repeats that request whenever videoChatJiaLiveData emits, until detach
 * removes the observer. Each response goes through showDatingCover, which sets hasCover;
 * startSpeedDating and dating read hasCover to decide whether a "room/start-dating" request may be
 * sent. A successful start begins the CDN push, broadcasts the room change, moves both status
 * LiveData values to speed dating and subscribes to the server topics.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutBeforeSpeedDatingBottomBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.manager.putSpValue
import com.pelvonor.chat.refactor.model.StartDatingModel
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.MyDatingCoverActivity
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.AlertDialog

class BeforeSpeedDatingBottomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with this view as its parent, so the layout's views live inside this
     * ConstraintLayout.
     */
    private val binding = LayoutBeforeSpeedDatingBottomBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set to true when the server reports check state "1" or "3", or any non-empty datingCover. It
     * is set to false only when the state is "0" or "2" and the cover is empty. dating() refuses
     * to start while it is false.
     */
    private var hasCover = false

    /**
     * Kept in a field so that onDetachedFromWindow removes the same instance that
     * onAttachedToWindow registered. Any emitted string triggers a full refetch, and the value
     * itself is ignored.
     */
    private val observer = Observer<String> {
        initData()
    }

    init {

        // Memory is read once at construction, so the start-button check below uses this snapshot.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        //设置封面宽高
        binding.coverLayout.run {
            layoutParams = layoutParams.also {
                // The height is derived from the current width in integer math, for example width
                // 300 gives 300 * 4 / 3 = 400.
                it.height = binding.coverLayout.layoutParams.width * 4 / 3
            }
        }

        //上传封面
        binding.coverLayout.onClick {
            uploadDatingCover()
        }

        //美颜
        binding.actionBeforeSpeedBeauty.onClick {
            AVChatManager.beautySettingsDialog?.show()
        }

        // 开始速配
        binding.actionBeforeSpeedStart.onClick {
            // The threshold is 1024 * 1024 * 1024 = 1,073,741,824 bytes. Devices reporting less
            // total RAM get the dialog and never reach startSpeedDating.
            if (memoryInfo.totalMem < (1024 * 1024 * 1024)) {
                showDeviceErrorDialog()
            } else
                startSpeedDating()
        }

        //速配按钮文字
        binding.actionBeforeSpeedStart.text = TranslateResource.getStringResources(R.string.index_start_order)

    }

    /**
     * 弹出设备不足对话框
     *
     */
    private fun showDeviceErrorDialog() {
        // Because the dialog is built non-cancelable, dismissing it depends on its single button.
        AlertDialog.Builder(context)
            .setMessage(TranslateResource.getStringResources(R.string.device_has_low))
            .setButtonText(TranslateResource.getStringResources(R.string.text_i_know))
            .setCancelable(false)
            .build()
            .show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //修改Context
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        initData()
        // The beauty label depends only on the wtEnabled flag, which is read on each attach.
        if (RefactorLibrary.wtEnabled) {
            binding.beforeSpeedBeautyText.text = TranslateResource.getStringResources(R.string.text_beauty)
        } else {
            binding.beforeSpeedBeautyText.text = TranslateResource.getStringResources(R.string.beauty_not_active)
        }
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.videoChatJiaLiveData.observe(it, observer)
        }
        PressEffectUtil.addPressEffect(
            binding.coverLayout,
            binding.actionBeforeSpeedBeauty,
            binding.actionBeforeSpeedStart
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with the observe call in onAttachedToWindow, so a detached panel stops
        // issuing start-info requests.
        AVChatManager.videoChatJiaLiveData.removeObserver(observer)
        PressEffectUtil.removePressEffect(
            binding.coverLayout,
            binding.actionBeforeSpeedBeauty,
            binding.actionBeforeSpeedStart
        )

    }

    /**
     * 请求速配信息
     *
     */
    private fun initData() {
        // Each call sends a new request. When the error code is not NO_ERROR, the callback leaves
        // the UI untouched.
        post("dating/start-info").start(TRTCSDKConfig::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val data = it.parsedData.data
                showDatingCover(data)
                binding.datingCoverHint.text = data.datingCoverHint
                if (data.videoChatJiaIsShow == 1) {
                    binding.videoChatJia.visibility = View.VISIBLE
                    binding.videoChatJiaToSet.visibility = View.VISIBLE
                    // The click listener is reassigned on every successful response, which
                    // replaces the previous one.
                    binding.videoChatJiaToSet.onClick {
                        context?.let { it1 -> RefactorLibrary.iBridgeListener?.toFeeSettingActivity(it1) }
                    }
                    // The price label is the localized prefix followed directly by the server
                    // text, with no separator.
                    binding.videoChatJia.text = TranslateResource.getStringResources(R.string.text_price) + data.videoChatJiaText
                } else {
                    binding.videoChatJia.visibility = View.GONE
                    binding.videoChatJiaToSet.visibility = View.GONE
                }
                // For check state "3", a per-user flag keyed by userId is written as 1, but only
                // while its stored value is still the default 0. Later responses leave it
                // unchanged.
                if (data.datingCoverCheckState == "3") {
                    val key = "show_dating_cover_pass_uid_${PreferenceManager.getInstance().userId}"
                    if (RefactorLibrary.application.getSpValue(key, 0) == 0) {
                        // The write happens only when the view still has a context.
                        context?.run {
                            RefactorLibrary.application.putSpValue(key, 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示速配封面
     *
     * @param data
     */
    private fun showDatingCover(data: TRTCSDKConfig.Data) {
        // State "1" shows auditCover with the checking hint, and "3" shows datingCover with the
        // change hint. States "0" and "2" show either the camera placeholder or datingCover. Any
        // other state leaves the image as it was. Image callbacks ignore a null bitmap, so a
        // failed load keeps the previous image and hint.
        when (data.datingCoverCheckState) {
            "1" -> {
                hasCover = true
                ImageLoader.loadImage(this, data.auditCover) {
                    if (it != null) {
                        // The old bitmap is cleared before the scale type changes, then the new
                        // bitmap is set.
                        binding.cover.setImageBitmap(null)
                        binding.cover.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.cover.setImageBitmap(it)
                        binding.uploadCoverHint.setText(R.string.checking)
                    }
                }
            }
            "3" -> {
                hasCover = true
                ImageLoader.loadImage(this, data.datingCover) {
                    if (it != null) {
                        binding.cover.setImageBitmap(null)
                        binding.cover.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.cover.setImageBitmap(it)
                        binding.uploadCoverHint.setText(R.string.change_cover)
                    }
                }
            }
            "0", "2" -> {
                if (data.datingCover.isEmpty()) {
                    hasCover = false
                    binding.cover.setImageBitmap(null)
                    binding.cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    binding.cover.setImageResource(R.drawable.ic_upload_cover_camera)
                    binding.uploadCoverHint.text = resToString(R.string.add_cover)
                } else {
                    hasCover = true
                    ImageLoader.loadImage(this, data.datingCover) {
                        if (it != null) {
                            binding.cover.setImageBitmap(null)
                            binding.cover.scaleType = ImageView.ScaleType.CENTER_CROP
                            binding.cover.setImageBitmap(it)
                            binding.uploadCoverHint.setText(R.string.change_cover)
                        }
                    }
                }
            }
        }
        // Any non-empty datingCover forces hasCover to true whatever the state. For unlisted
        // states with an empty cover, the previous value is kept.
        if (data.datingCover.isNotEmpty()) {
            hasCover = true
        }
    }

    /**
     * 开始速配
     *
     */
    private fun startSpeedDating() {
        // A cover already known locally skips the network round trip.
        if (hasCover) {
            dating()
        } else {
            // The request refetches the cover state so that a cover uploaded since the last load
            // is seen. If the request fails, nothing happens and the tap has no visible effect.
            post("dating/start-info").start(TRTCSDKConfig::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val data = it.parsedData.data
                    showDatingCover(data)
                    dating()
                }
            }
        }
    }

    /**
     * 开始速配
     *
     */
    private fun dating() {
        // When the manager is not idle, the tap is silently ignored.
        if (AVChatManager.isIdle()) {
            if (hasCover) {
                UploadActionUtils.addAction("dating:start", "速配-开始速配", "click")
                post("room/start-dating").start(StartDatingModel::class.java) { response ->
                    if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                        // The push target is livePushPrefix + streamId + livePushSuffix
                        // concatenated in that order. If no service is available, the push is
                        // skipped, but the status updates below still run.
                        AVChatManager.getAVChatService()?.startPublishCDNStream(
                            response.parsedData.livePushPrefix
                                    + response.parsedData.streamId
                                    + response.parsedData.livePushSuffix
                        )
                        // The broadcast carries the manager's current roomId.
                        MsgCenter.sendIntent(
                            Intent(
                                "speedDatingChanged"
                            ).putExtra("room_id", AVChatManager.roomId)
                        )
                        // LiveData.setValue is main-thread only, so this callback must be
                        // delivered on the main thread.
                        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.SPEED_DATING
                        AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.SPEED_DATING
                        // Every topic in datingServerTopic is subscribed in a single call through
                        // the spread operator.
                        MsgCenter.subscribe(*response.parsedData.datingServerTopic.toTypedArray())
                        AVChatStatusLogHelper.writerLog("startSpeedDating开始速配")
                    } else {
                        // If the start request fails, the status returns to IDLE and
                        // datingStatusLiveData is left unchanged.
                        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                    }
                }
            } else {
                // This is reached only when hasCover is still false after the refetch in
                // startSpeedDating.
                ToastUtils.showToast(resToString(R.string.dating_no_cover))
            }
        }
    }

    /**
     * 打开速配封面页面
     *
     */
    private fun uploadDatingCover() {
        UploadActionUtils.addAction("dating:cover_change", "速配-开始速配-更换封面", "click")
        // The activity is started from this view's context, and the action is logged before it
        // opens.
        context.startActivity(Intent(context, MyDatingCoverActivity::class.java))
    }

}
