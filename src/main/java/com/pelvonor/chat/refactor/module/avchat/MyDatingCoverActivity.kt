/*
 * Shows the user's dating cover with its review status and lets them replace it. On create, a tap
 * on the cover image is wired to the upload flow, and the current status is fetched from
 * "dating/start-info" to render one of four states. An upload goes from picker and crop, to a JPEG
 * in the cache directory, to a file upload, to a "user/update" request, and then shows the
 * under-review state. A loading popup covers the span from the picked image to the update
 * response.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ActivityDatingCoverBinding
import com.pelvonor.chat.refactor.dialog.StartOrderDialog
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker
import java.io.File
import java.io.FileNotFoundException

class MyDatingCoverActivity : AppBarActivity() {
    private lateinit var binding: ActivityDatingCoverBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDatingCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(resToString(R.string.my_dating_cover))
        onClick(binding.coverImage) {
            uploadDatingCover()
        }
        binding.datingCoverHint.text = resToString(R.string.upload_dating_cover_tips)
        // The views keep their layout defaults until this response arrives.
        getCoverStatus()
    }

    private fun getCoverStatus() {
        post("dating/start-info").start(TRTCSDKConfig::class.java) {
            // An error code leaves the views unchanged, as does any state string outside "0" to
            // "3".
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val dc = it.parsedData.data
                // "0": no cover yet, "1": under review, "2": rejected, "3": approved
                when (dc.datingCoverCheckState) {
                    "0" -> {
                        binding.apply {
                            // Resource id 0 clears any image, leaving addImage as the only prompt
                            // to upload.
                            coverImage.setImageResource(0)
                            bottomShape.visibility = View.GONE
                            addImage.visibility = View.VISIBLE
                            coverState.setTextColor(0xFF969FAB.toInt())
                            coverState.text = resToString(R.string.upload_dating_cover)
                            // Only this branch and a successful upload set the label background.
                            // The other states keep whatever background the label already had.
                            coverState.background = null
                        }
                    }
                    "1" -> {
                        binding.apply {
                            // While under review, the pending image auditCover is shown rather
                            // than datingCover.
                            ImageLoader.displayImage(this@MyDatingCoverActivity, dc.auditCover, coverImage)
                            bottomShape.visibility = View.VISIBLE
                            addImage.visibility = View.GONE
                            coverState.setTextColor(ContextCompat.getColor(this@MyDatingCoverActivity, R.color.white))
                            coverState.text = resToString(R.string.checking)
                        }
                    }
                    "2" -> {
                        binding.apply {
                            // A rejected cover shows the latest submitted image. addImage becomes
                            // visible again with icon_add_cover2, so the user can tap to retry
                            // over it.
                            ImageLoader.displayImage(this@MyDatingCoverActivity, dc.toCheckDatingCoverLatest, coverImage)
                            bottomShape.visibility = View.VISIBLE
                            addImage.visibility = View.VISIBLE
                            addImage.setImageResource(R.drawable.icon_add_cover2)
                            coverState.setTextColor(0xFFFF2A2A.toInt())
                            coverState.text = resToString(R.string.audit_reject)
                        }
                    }
                    "3" -> {
                        binding.apply {
                            ImageLoader.displayImage(this@MyDatingCoverActivity, dc.datingCover, coverImage)
                            bottomShape.visibility = View.VISIBLE
                            addImage.visibility = View.GONE
                            coverState.setTextColor(0xFF45F327.toInt())
                            coverState.text = resToString(R.string.audit_pass)
                        }
                    }
                }
            }
        }
    }

    private fun uploadDatingCover() {
        AndroidImagePicker.getInstance().pickAndCrop(this, false, 0, 3, 4) { imgBitmap, _ ->
            PopLoading.setText(TranslateResource.getStringResources(R.string.pop_is_uploading)).isColours(false).show(this)
            try {
                // The timestamp gives each attempt its own file name in the cache directory.
                val fileDir = File(cacheDir, "temp_dating_cover" + System.currentTimeMillis() + ".jpg")
                // The size argument 2097152 equals 2 × 1024 × 1024. A FileNotFoundException from
                // writing to this path is caught below.
                ImageUtil.storeImage(imgBitmap, 2097152, fileDir.absolutePath)
                UploadFileUtil.newUploadTask().addFile(fileDir).start { response ->
                    fileDir.delete()
                    // Only the first returned entry is used. A null or empty response just hides
                    // the loading popup.
                    if (response != null && response.data.isNotEmpty()) {
                        val img = response.data[0]
                        // The same uploaded value is sent both as "dating_cover" and as a
                        // "key"/"value" pair.
                        post("user/update").addParam("dating_cover", img)
                            .addParam("key", "dating_cover").addParam("value", img)
                            .start {
                                // The popup is hidden before the result is checked, so a failed
                                // update also dismisses it without changing the views.
                                PopLoading.hide()
                                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                                    binding.apply {
                                        ImageLoader.displayImage(this@MyDatingCoverActivity, img, coverImage)
                                        bottomShape.visibility = View.VISIBLE
                                        addImage.visibility = View.GONE
                                        coverState.setTextColor(ContextCompat.getColor(this@MyDatingCoverActivity, R.color.white80))
                                        coverState.text = resToString(R.string.checking)
                                        coverState.background = ResourcesCompat.getDrawable(resources, R.drawable.shape_corners_radius_toast_grey, null)
                                        // After a successful upload the cover stops accepting
                                        // taps. Nothing in this activity enables it again, so a
                                        // second upload needs a fresh screen.
                                        coverImage.isClickable = false
                                        coverImage.isEnabled = false
                                        // The dialog appears only when the launching intent set
                                        // "showDialog" to true. Confirming it opens
                                        // AVChatNewActivity.
                                        if (intent.getBooleanExtra("showDialog", false)) {
                                            StartOrderDialog.show(supportFragmentManager) {
                                                AVChatNewActivity.start(this@MyDatingCoverActivity)
                                            }
                                        }
                                    }
                                }
                            }
                    } else {
                        PopLoading.hide()
                    }
                }
            } catch (e: FileNotFoundException) {
                // On this path only the stack trace is printed, and the upload request is never
                // made.
                e.printStackTrace()
            }
        }
    }

}
