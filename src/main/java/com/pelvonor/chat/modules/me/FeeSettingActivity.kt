/*
 * Lets the user view and change their per-minute video chat price. On creation it moves the header
 * below the status bar and fetches the current price, the allowed prices and an explanation text
 * from user/video-jia-info, keeping the result in data. Tapping the price row opens a BottomDialog
 * built from that cached data. Choosing a different price posts it to user/set under the key
 * video_chat_jia, and the label is updated once that request succeeds.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityFeeSettingBinding
import com.pelvonor.chat.modules.me.task.BottomDialog
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.common.utils.clickWithTrigger

class FeeSettingActivity : RootActivity() {

    private lateinit var binding:ActivityFeeSettingBinding
    /**
     * Stays null until the info request succeeds, so taps on the price row before then do nothing.
     */
    private var data:Model.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()
    }

    private fun initView(){
        val topLine = binding.topLine
        val params = topLine.layoutParams as ConstraintLayout.LayoutParams
        // Uses the status bar height as the top margin so the header row starts below the status
        // bar.
        params.topMargin = ScreenUtil.statusBarHeight
        topLine.layoutParams = params
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.videoPriceSetting.clickWithTrigger {
            clickVideoPriceSetting();
        }
        initData()
    }

    fun initData(){
        post(this,"user/video-jia-info").start(Model::class.java){
            if(it.requestErrorCode == ErrorCode.NO_ERROR){
               // The parsed body is assigned even when it is null, but the labels are only written
               // when it is not.
               data = it.parsedData.data
                if(data != null){
                    // The label shows the raw price with the translated per-minute unit appended
                    // directly, with no separator.
                    binding.jiaView.text = data!!.jia+TranslateResource.getStringResources(R.string.unit_per_min)
                    binding.textView.text = data!!.text

                }
            }
        }
    }
    private fun clickVideoPriceSetting() {
        data?.let {
            showDialog(it.jia_arr, it.jia)
        }
    }
    private fun showDialog(list: List<String>, content: String) {
        // If the current price is not among the choices, indexOf returns -1, and that value is
        // passed to the dialog unchanged.
        val selectedIndex = list.indexOf(content)
        val dialog = BottomDialog(
            this,
            R.style.BottomDialog,
            list,
            content,
            selectedIndex,
            TranslateResource.getStringResources(R.string.choose_video_price)
        )
        dialog.setOnDialogClickListener { info ->
            dialog.dismiss()
            // Picking the price that was already set only closes the dialog and sends no request.
            if (content != info) setVideoChatJia(info)
        }
        dialog.show()
    }
    private fun setVideoChatJia(info: String) {
        post(this, "user/set")
            .addParam("key", "video_chat_jia")
            .addParam("value", info)
            .start {
                // Show the newly chosen price once the server accepted it
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // Only the label changes here; data still holds the fetched price, so the next
                    // dialog is built and compared against that value.
                    binding.jiaView.text = info + TranslateResource.getStringResources(R.string.unit_per_min)
                }
            }
    }

    /**
     * Describes the info response: the allowed prices, the current price and the explanation text,
     * all nested under data.
     */
    data class Model(val data: Data) : BaseResponseMode(){
        data class Data(
            val jia_arr : List<String>,
            val jia : String,
            val text : String,
        )
    }

}
