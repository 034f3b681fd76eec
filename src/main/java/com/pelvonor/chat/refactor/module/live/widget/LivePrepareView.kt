/*
 * Runs the host's pre-broadcast screen, where the host sets a room cover, switches camera, opens
 * beauty settings, accepts an agreement and goes live. When the view is attached it asks the
 * server for the user's room cover and sets hasCover from the answer. Picking and uploading a new
 * cover also sets hasCover. Going live needs the agreement box ticked and hasCover true. It then
 * calls start-live, starts the CDN push from LiveRoomManager's room info and posts the LIVE
 * status. The view is shown only while the status is BEFORE_LIVE.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutLivePrepareBinding
import com.pelvonor.chat.refactor.model.StartLiveBean
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.LiveStatusLogHelper
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker
import java.io.File
import java.io.FileNotFoundException

/**
 * cxt is kept for the image picker and the loading popup. The cast at the picker means the view
 * must be created with an Activity context, or the cast throws.
 */
class LivePrepareView @JvmOverloads constructor(
    private val cxt: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
): BaseLiveView(cxt, attributeSet, defStyle) {

    /**
     * Passing this as the parent attaches the inflated layout to this view straight away.
     */
    private val binding = LayoutLivePrepareBinding.inflate(LayoutInflater.from(cxt), this)
    /**
     * Gates onStartLive. It starts false, so going live is blocked until the cover fetch returns a
     * non-empty cover or an upload succeeds.
     */
    private var hasCover = false

    init {
        binding.actionBeforeLiveStart.text = TranslateResource.getStringResources(R.string.go_live)

        binding.switchCamera.onClick {
            LiveRoomManager.liveRoomService?.switchCamera()
        }

        binding.coverLayout.onClick {
            uploadDatingCover()
        }
        binding.actionBeforeLiveBeauty.onClick {
            LiveRoomManager.beautySettingsDialog?.show()
        }

        // The agreement is checked before the cover, so an unticked box shows the agreement toast
        // even when no cover exists.
        binding.actionBeforeLiveStart.onClick {
            if (binding.checkboxAgreement.isChecked) {
                onStartLive()
            } else {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.protocol_poppo))
            }
        }

        binding.tvAgreement.onClick {
            H5.agreementGirl()
        }
    }

    /**
     * Only BEFORE_LIVE shows the view; any other status, such as LIVE, hides it.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        visibility = if (status == LiveRoomManager.Status.BEFORE_LIVE) VISIBLE else GONE
    }

    /**
     * The cover is fetched again on every attach, so a re-attached view shows the latest server
     * value.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        PressEffectUtil.addPressEffect(
            binding.switchCamera,
            binding.actionBeforeLiveBeauty,
            binding.actionBeforeLiveStart,
            binding.coverLayout,
            binding.tvAgreement
        )
    }

    /**
     * Removes press effects from the same five views that got them on attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(
            binding.switchCamera,
            binding.actionBeforeLiveBeauty,
            binding.actionBeforeLiveStart,
            binding.coverLayout,
            binding.tvAgreement
        )
    }

    private fun onStartLive() {
        if (!hasCover) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.please_upload_photo))
            return
        }

        val params = mapOf("video" to "1")
        RetrofitManager.getService(BaseApiService::class.java)?.startLive(params)?.let { observable ->
            RetrofitManager.performRequest(observable, object : NetSubscriber<BaseResponse<StartLiveBean>>() {
                override fun onNextEvent(t: BaseResponse<StartLiveBean>) {
                    val data = t.data
                    // A response with no data ends here without a status change, so the view stays
                    // in BEFORE_LIVE.
                    if (data == null) {
                        return
                    }
                    // Tells other listeners which room went live, using the room id from
                    // LiveRoomManager.
                    MsgCenter.sendIntent(Intent("speedDatingChanged").putExtra("room_id", LiveRoomManager.roomId))

                    val roomInfo = LiveRoomManager.getRoomInInfo()
                    // The push path is prefix, stream id and suffix joined in that order. For
                    // example "p/" + "123" + "?s" gives "p/123?s".
                    val cdnPath = roomInfo?.livePushPrefix + roomInfo?.streamId + roomInfo?.livePushSuffix
                    LiveRoomManager.liveRoomService?.startPublishCDNStream(cdnPath)
                    // postValue hands the value to the main thread, so it can be called from
                    // inside the response callback.
                    LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE)

                    LiveStatusLogHelper.writerLog("开播成功 start-live")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Failures write a log entry that includes the exception text; the status is
                    // not changed.
                    LiveStatusLogHelper.writerLog("开播失败，原因：room/start-live异常 $e")
                }
            }, true, null, Lifecycle.Event.ON_DESTROY, false)
        }
    }

    private fun initData() {
        val params = mapOf("infos" to "room_cover")
        RetrofitManager.getService(BaseApiService::class.java)?.getUserInfo(params)?.let { observable ->
            RetrofitManager.performRequest(observable, object : NetSubscriber<BaseResponse<UserInfo>>() {
                override fun onNextEvent(t: BaseResponse<UserInfo>) {
                    // Skips the UI update when the host is not a LiveActivity or the activity is
                    // finishing or destroyed.
                    if (context !is LiveActivity || (context as Activity).isFinishing || (context as Activity).isDestroyed) {
                        return
                    }

                    val data = t.data
                    if (data == null) {
                        return
                    }

                    // An empty roomCover counts as no cover. For example "" sets hasCover false
                    // and shows the camera placeholder and the add-cover label.
                    hasCover = data.roomCover.isNotEmpty()
                    if (hasCover) {
                        binding.uploadCoverHint.text = TranslateResource.getStringResources(R.string.change_cover)
                        ImageLoader.displayImage(this@LivePrepareView, data.roomCover, binding.liveCover)
                    } else {
                        binding.liveCover.setImageResource(R.drawable.ic_upload_cover_camera)
                        binding.uploadCoverHint.text = TranslateResource.getStringResources(R.string.add_cover)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }, true, null, Lifecycle.Event.ON_DESTROY, false)
        }
    }

    private fun uploadDatingCover() {
        // The callback receives the cropped bitmap; the second callback argument is ignored.
        AndroidImagePicker.getInstance().pickAndCrop(cxt as Activity?, false, 0) { bitmap, _ ->
            // 压缩背景图
            PopLoading.setText(TranslateResource.getStringResources(R.string.pop_is_uploading))
                .isColours(false)
                .show(cxt)
            // Only FileNotFoundException is caught here; it hides the loading popup that was just
            // shown.
            try {
                // The millisecond timestamp gives each pick its own file in the app cache folder.
                val file = File(cxt.cacheDir, "temp_dating_cover${System.currentTimeMillis()}.jpg")
                file.let {
                    // Passes 2 * 1024 * 1024 = 2,097,152 as the size argument when writing the
                    // bitmap to the file.
                    ImageUtil.storeImage(bitmap, 2 * 1024 * 1024, it.absolutePath)
                    UploadFileUtil.newUploadTask()
                        .addFile(it)
                        .start { uploadResult ->
                            it.let { file ->
                                if (file.exists()) {
                                    // The temp file is deleted when the upload ends, before the
                                    // result is checked, so it is removed on failure too.
                                    file.delete()
                                }
                            }

                            // A null result ends the flow: the popup is hidden and the cover and
                            // hasCover stay as they were.
                            if (uploadResult == null) {
                                PopLoading.hide()
                                return@start
                            }
                            // Only one file was added, so the first entry is the uploaded cover.
                            val cover = uploadResult.data[0]
                            // The same cover value is sent both as room_cover and as a key/value
                            // pair.
                            val params = mapOf(
                                "room_cover" to cover,
                                "key" to "room_cover",
                                "value" to cover
                            )
                            RetrofitManager.getService(BaseApiService::class.java)?.updateUserInfo(params)?.let { observable ->
                                RetrofitManager.performRequest(observable, object : NetSubscriber<BaseResponse<String>>() {
                                    override fun onNextEvent(t: BaseResponse<String>) {
                                        // Only after the server accepts the cover does the view
                                        // mark hasCover and store the cover in
                                        // LiveRoomManager.roomCover.
                                        PopLoading.hide()
                                        hasCover = true
                                        binding.uploadCoverHint.text = TranslateResource.getStringResources(R.string.change_cover)
                                        ImageLoader.displayImage(this@LivePrepareView, cover, binding.liveCover)
                                        LiveRoomManager.roomCover = cover
                                    }

                                    override fun onError(e: Throwable) {
                                        super.onError(e)
                                        // The popup is hidden on failure as well, and hasCover
                                        // keeps its earlier value.
                                        PopLoading.hide()
                                        LiveStatusLogHelper.writerLog("更新直播封面失败，原因：user/update异常")
                                    }
                                }, true, null, Lifecycle.Event.ON_DESTROY, false)
                            }
                        }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                PopLoading.hide()
            }
        }
    }
}
