/*
 * Lets the user set a greeting text and an optional photo, first loading any saved greeting and
 * then saving changes. initView wires the taps and the text counter, then calls query, which fills
 * the fields from "user-msg/detail". Picking a photo writes a JPEG to the cache and stores it in
 * picFile. On save, a local picture is uploaded first; the first returned URL goes into picUrl and
 * request then posts it with the text to "user-msg/create". picFile (a local picture not yet
 * uploaded) and picUrl (a remote image) are shared across these steps, and the save button needs
 * one of them plus non-empty text.
 */
package com.pelvonor.chat.modules.homepage

import android.app.Activity
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentSetSayHelloBinding
import com.pelvonor.chat.refactor.base.BaseBindingFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.refactor.util.resToColor
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class SetSayHelloFragment :BaseBindingFragment<FragmentSetSayHelloBinding>() {

    /**
     * Set by the crop callback and cleared after a successful upload, so a later save sends picUrl
     * instead of uploading again.
     */
    private var picFile: File? =null
    /**
     * Filled either by query with the saved image or by save with the first uploaded URL, and sent
     * as img_url.
     */
    var picUrl: String? =null

    override fun initView() {
        super.initView()
        binding.etHello.hint = resToString(R.string.say_hello_hint)
        binding.tvSendPicHint.text = TranslateResource.getStringResources(R.string.add_photo)
        binding.tvBtnSave.text = resToString(R.string.save)

        binding.vAddPic.onClick {
            choosePic()
        }

        binding.tvBtnSave.onClick {
            // A newly picked local picture must be uploaded before create is called; otherwise the
            // current picUrl, which may be null, is sent as it is.
            if(picFile!=null){
                save(picFile!!,binding.etHello.text.toString())
            }else{
                request(binding.etHello.text.toString())
            }
        }


        binding.ivHello.onClick {
            choosePic()
        }

        binding.etHello.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setBtnEnabled()
                // A null sequence counts as length 0.
                val length = if(s!=null)s.length else 0
                binding.tvNumber.setTextColor(resToColor(if(length>0) R.color.color_blue_5259F7 else R.color.gray_9))
                binding.tvNumber.text = length.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Runs after the watcher is attached, so the setText inside query also updates the counter
        // and the button state.
        query()
    }

    private fun setBtnEnabled(){
        // Example: picUrl loaded and text "hi" gives enabled; clearing the text disables the
        // button even though a picture is set.
        binding.tvBtnSave.isEnabled = (picFile!=null||picUrl!=null)&&binding.etHello.text.toString().length>0
    }

    private fun choosePic() {
        AndroidImagePicker.getInstance().pickAndCrop(
            context as? Activity,
            false,
            0,
            object : AndroidImagePicker.OnImageCropCompleteListener {
                override fun onImageCropComplete(bmp: Bitmap, ratio: Float)  {
                    try {
                        // The timestamp gives every crop its own cache file.
                        picFile = File(
                            context?.cacheDir,
                            "temp_pic" + System.currentTimeMillis() + ".jpg"
                        )
                        val bos = FileOutputStream(picFile)
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                        // Errors from flush or close are ignored, and the preview still updates.
                        try {
                            bos.flush()
                            bos.close()
                        } catch (e: java.lang.Exception) {
                        }
                        binding.ivHello.visibility = View.VISIBLE
                        binding.ivHello.setImageBitmap(bmp)
                        setBtnEnabled()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }

            })
    }

    private fun query(){
        post((this),"user-msg/detail")
            .addParam("state","0")
            .start(SayHelloData::class.java) {
                if(it.requestErrorCode==ErrorCode.NO_ERROR){
                    // Any exception while reading the parsed data stops the remaining field
                    // updates and is only printed.
                    try{
                        binding.ivHello.visibility = View.VISIBLE
                        activity?.let { activity-> ImageLoader.displayImage(activity,it.parsedData.data.img_url,binding.ivHello) }
                        picUrl = it.parsedData.data.img_url
                        binding.etHello.setText(it.parsedData.data.content)

                        // When state is "1", the save button shows the checking text and, like the
                        // text and the image, stops accepting taps.
                        if(it.parsedData.data.state=="1"){
                            // These lines run after setText, so the watcher's setBtnEnabled cannot
                            // enable the button again.
                            binding.tvBtnSave.text = resToString(R.string.checking)
                            binding.tvBtnSave.isEnabled = false
                            binding.etHello.isEnabled = false
                            binding.ivHello.isEnabled = false
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
    }

    /**
     * The local file is deleted once the upload returns at least one URL.
     */
    private fun save(file:File,content:String){
        // This popup is hidden either on upload failure below or in request's callback.
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_is_uploading)).isColours(false).show(context)
// 调用上传图片接口
        UploadFileUtil.newUploadTask().addFile(file)
            .start { uploadResult: UploadFileUtil.UploadTaskResult? ->
                if (uploadResult != null) {
                    val imgList = uploadResult.data
                    // Only the first returned URL is used; with no result or an empty list, no
                    // create request is sent, the loading popup closes and the failure is shown.
                    if (imgList != null && imgList.size > 0) {
                        file.delete()
                        // A newer crop made during the upload replaces picFile, so it is cleared
                        // only if it still refers to the uploaded file.
                        if (picFile == file) picFile = null
                        picUrl = imgList.get(0)
                        // Sends the text captured when save was tapped, not the current field
                        // content.
                        request(content)
                        return@start
                    }
                }
                PopLoading.hide()
                ToastUtils.showToast(R.string.save_error_with_unknow)
            }
    }

    fun request(content:String){
        post(this,"user-msg/create")
            .addParam("content",content)
            .addParam("img_url",picUrl)
            .start {
                // Also called on the path that skips the upload, where no popup was shown here.
                PopLoading.hide()
                if(it.requestErrorCode==ErrorCode.NO_ERROR){
                    // On success the host activity is closed.
                    activity?.finish()
                }else{
                    ToastUtils.showToast(R.string.save_error_with_unknow)
                }
            }
    }
}
