/*
 * Shows a dialog with a daily check-in grid, and lets the user check in from it. initView sets up
 * a 4-column grid, wires the button and close icon, logs a show action, and requests
 * "task/check-in-info". The returned Data sets the title and button state and refills the list
 * that the Adapter shares. The grid then scrolls to a chosen entry. On a successful check-in, the
 * dialog runs the optional callback and fetches the info again to redraw, and every dismissal
 * posts a "system/skin-mark" request.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogSignInBinding
import com.pelvonor.chat.databinding.ItemSignInBinding
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils

/**
 * actionPrefix goes in front of every action name sent through UploadActionUtils, and the
 * companion constants give alternatives to the default "pop". roomId is sent as the room_id
 * parameter when checking in.
 */
class SignInDialog(private val actionPrefix: String = "pop", private val roomId: String = "", private val checkInCallback: (()->Unit)? = null) : BaseDialogFragment() {

    companion object{
        const val ACTION_PREFIX_LIVE = "live"
        const val ACTION_PREFIX_VOICE = "voice"
    }

    /**
     * The Adapter is given this same list object at construction, so setData changes it in place
     * instead of replacing it; a new list would leave the adapter showing stale items.
     */
    private val list = mutableListOf<CheckIn>()
    private lateinit var binding: DialogSignInBinding
    private lateinit var adapter: Adapter
    private var dataLiveData = MutableLiveData<Data>()

    override fun touchOutCancel() = true

    override fun getRootView(): View {
        binding = DialogSignInBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * This runs on every dismissal, including the dismiss() calls that setData makes on failure,
     * so the skin-mark request is posted in those cases too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        post(this, "system/skin-mark")
            .addParam("position", "index.pop.0")
            .start()
    }

    override fun initView() {
        val layoutManager = GridLayoutManager(context, 4)
        // Only the last item is widened, to fill the rest of its row. With 7 items, 7 % 4 = 3, so
        // the last row holds items 5, 6 and 7 with spans 1, 1 and 2. With 8 items, every span is
        // 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // adapter is lateinit and is assigned further down in initView; the lookup is only
                // called during layout, after that assignment.
                with(adapter) {
                    return if (position == itemCount - 1) {//最后一个
                        when (itemCount % 4) {
                            1 -> 4
                            2 -> 3
                            3 -> 2
                            else -> 1
                        }
                    } else
                        1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        adapter = Adapter(layoutInflater, list)
        binding.recyclerView.adapter = adapter
        binding.btn.onClick { checkIn() }
        binding.ivClose.onClick{dismiss()}
        UploadActionUtils.addAction(
            "$actionPrefix:check_in_show",
            "弹窗-签到",
            "browse"
        )
        initData()
    }

    private fun initData(){
        post(this, "task/check-in-info")
            .start(CheckInInfoModel::class.java){
                // Failed requests are ignored, so the dialog keeps whatever it last showed.
                if (it.requestErrorCode == ErrorCode.NO_ERROR){
                    setData(it.parsedData.data)
                }
            }
    }

    private fun setData(data: Data){
        try {
            // The response can arrive before the view exists, so the dialog closes instead of
            // touching an uninitialised binding. Any exception while binding also closes it.
            if (::binding.isInitialized) {
                binding.title.text = TranslateResource.getStringResources(R.string.sign_in_title, data.check_in_day)
                val haveSign = data.is_check_in == 1
                binding.btn.isEnabled = !haveSign
                binding.btn.text = (if (haveSign) TranslateResource.getStringResources(R.string.signed_in) else TranslateResource.getStringResources(R.string.sign_in_immediately))
                list.clear()
                list.addAll(data.check_in_list)
                adapter.notifyDataSetChanged()
                //滚动到最近的一个签到项
                var position = -1
                // Status 0 entries take priority over status 1 entries, and each pass picks the
                // one nearest the end. For statuses [2,1,0,0] this gives 3; for [2,2,1] the first
                // pass finds nothing and the second gives 2.
                for (i in list.indices.reversed()){//先从后往前找第一个未领取
                    if (list[i].check_in_status == 0){
                        position = i
                        break
                    }
                }
                if (position == -1){//然后从后往前找第一个可领取
                    for (i in list.indices.reversed()){
                        if (list[i].check_in_status == 1){
                            position = i
                            break
                        }
                    }
                }
                binding.recyclerView.scrollToPosition(position)
            }else{
                dismiss()
            }
        }catch (e: Exception){
            dismiss()
            e.printStackTrace()
        }
    }

    private fun checkIn(){
        UploadActionUtils.addAction(
            "$actionPrefix:check_in_click", "弹窗-签到-签到",
            "click"
        )
        // The callback runs before the refetch, and the refetch rebuilds the button and grid from
        // the server's new state.
        post(this, "task/check-in")
            .addParam("room_id", roomId)
            .start{
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    checkInCallback?.invoke()
                    initData()
                }
            }
    }

    data class CheckInInfoModel(val data: Data): BaseResponseMode()

    data class Data(val is_check_in: Int, val check_in_day: String, val check_in_list: List<CheckIn>)

    /**
     * check_in_status drives both the item's look and the scroll target in setData.
     */
    data class CheckIn(val check_in_status: Int, val title: String, val prize: Prize){
        data class Prize(val prize_name: String, val prize_icon: String, val draw_prize_icon: String, val prize_value: String)
    }


    class Adapter(val layoutInflater: LayoutInflater, val list: List<CheckIn>): RecyclerView.Adapter<ViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemSignInBinding.inflate(layoutInflater, parent, false))
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The last item, which is also the widened grid cell, shows only the big icon and no
            // prize name.
            val isLastOne = position == itemCount - 1
            holder.binding.smallIcon.visibility = if (isLastOne) View.GONE else View.VISIBLE
            holder.binding.smallText.visibility = if (isLastOne) View.GONE else View.VISIBLE
            holder.binding.bigIcon.visibility = if (isLastOne) View.VISIBLE else View.GONE
            var canCheckIn = false
            val sign = list[position]
            // Every branch sets the alpha and the visibility of checkIcon and dayText, so a
            // recycled holder never keeps state from an earlier item.
            when (sign.check_in_status) {
                1 -> {//可领取
                    holder.binding.root.alpha = 1f
                    canCheckIn = true
                    holder.binding.checkIcon.visibility = View.VISIBLE
                    holder.binding.dayText.visibility = View.GONE
                }
                0 -> {//未领取
                    holder.binding.root.alpha = 1f
                    holder.binding.checkIcon.visibility = View.GONE
                    holder.binding.dayText.visibility = View.VISIBLE
                    holder.binding.dayText.text = sign.title
                }
                else -> {//已过期
                    holder.binding.root.alpha = 0.4f
                    holder.binding.checkIcon.visibility = View.GONE
                    holder.binding.dayText.visibility = View.VISIBLE
                    holder.binding.dayText.text = sign.title
                }
            }
            // Items that can be checked in show draw_prize_icon; all other items show prize_icon.
            val imageUrl = if (canCheckIn) sign.prize.draw_prize_icon else sign.prize.prize_icon
            if (isLastOne){
                ImageLoader.displayImage(holder.binding.bigIcon, imageUrl, holder.binding.bigIcon)
            }else{
                ImageLoader.displayImage(holder.binding.smallIcon, imageUrl, holder.binding.smallIcon)
                holder.binding.smallText.text = sign.prize.prize_name
            }
        }

    }

    class ViewHolder(val binding: ItemSignInBinding): RecyclerView.ViewHolder(binding.root)

}
