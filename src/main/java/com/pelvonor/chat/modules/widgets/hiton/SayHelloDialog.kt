/*
 * Shows the user's saved greeting (text and picture) fetched from the server, and hands either
 * that greeting or a random one from the server to the caller's callback. initView fills the
 * texts, wires the buttons and starts query, whose reply fills sayHelloBean and the preview views.
 * The hello button reads sayHelloBean, and the random button calls randomSayHello; both pass
 * content and image to callback and then dismiss. The two set buttons open SetSayHelloActivity and
 * close the dialog.
 */
package com.pelvonor.chat.modules.widgets.hiton

import android.view.View
import androidx.fragment.app.FragmentManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogSayHelloBinding
import com.pelvonor.chat.modules.homepage.SayHelloBean
import com.pelvonor.chat.modules.homepage.SayHelloData
import com.pelvonor.chat.modules.homepage.SetSayHelloActivity
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.resToString
import org.json.JSONObject

/**
 * 弹窗消息
 */
class SayHelloDialog(
    var callback: ((content: String, img: String) -> Unit)? = null
) : BaseBindingDialogFragment<DialogSayHelloBinding>() {

    /**
     * Stays null until query gets a reply with state "2" and a non-empty img_url; while it is null
     * the hello button only shows the R.string.set_say_hello toast.
     */
    private var sayHelloBean: SayHelloBean? = null

    override fun initView() {
        binding.tvTitle.text = resToString(R.string.say_hello)
        binding.tvSetHello.text = resToString(R.string.set_say_hello)
        binding.tvSendPicHint.text = resToString(R.string.say_hello_send_pic_hint)
        binding.tvBtnHello.text = resToString(R.string.say_hello)
        binding.tvBtnRandomHello.text = resToString(R.string.random_say_hello)

        // The dialog closes right after starting the activity, so the edited greeting is only seen
        // through a new dialog and a new query.
        binding.vAddPic.onClick {
            activity?.let { SetSayHelloActivity.open(it) }
            dismiss()
        }
        binding.tvBtnRandomHello.onClick {
            randomSayHello()
        }
        binding.tvBtnHello.onClick {
            sayHelloBean?.let {
                // A stored greeting whose state is "1" is not sent; the R.string.checking toast is
                // shown and the dialog stays open.
                if (it.state == "1") {
                    ToastUtils.showToast(resToString(R.string.checking))
                } else {
                    callback?.invoke(it.content, it.img_url)
                    dismiss()
                }
            }
                ?: ToastUtils.showToast(resToString(R.string.set_say_hello))
        }
        binding.tvSetHello.onClick {
            activity?.let { SetSayHelloActivity.open(it) }
            dismiss()
        }

        query()
    }

    private fun query() {
        post(this, "user-msg/detail")
            .addParam("state", "2")
            .start(SayHelloData::class.java) { response ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    try {
                        // The reply is used only when its state is "2". If state is "2" but
                        // img_url is empty, the text and image views are still shown, yet
                        // sayHelloBean stays null. Any exception while reading the parsed data or
                        // touching the views is printed, and the dialog is left as it is.
                        if (response.parsedData.data.state == "2") {
                            if (response.parsedData.data.img_url.isNotEmpty()) {
                                sayHelloBean = response.parsedData.data
                            }
                            binding.ivHello.visibility = View.VISIBLE
                            activity?.let {
                                ImageLoader.displayImage(
                                    it,
                                    response.parsedData.data.img_url,
                                    binding.ivHello
                                )
                            }
                            binding.tvHello.visibility = View.VISIBLE
                            binding.tvHello.text = response.parsedData.data.content
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    private fun randomSayHello() {
        post(this, "user/info")
            .addParam("infos", "accost_msg_content")
            .start { response ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    try {
                        // The raw response is parsed as JSON; if accost_msg_content is missing,
                        // getString throws, the error is printed, and neither the callback nor
                        // dismiss runs. A random greeting is always sent with an empty image
                        // string.
                        val jsonObject = JSONObject(response.responseData)
                        callback?.invoke(jsonObject.getString("accost_msg_content"), "")
                        dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    override fun touchOutCancel(): Boolean {
        return true
    }

    companion object {
        fun show(
            manager: FragmentManager,
            callback: (content: String, img: String) -> Unit
        ) {
            SayHelloDialog(callback).show(manager, "SayHelloDialog")
        }
    }
}
