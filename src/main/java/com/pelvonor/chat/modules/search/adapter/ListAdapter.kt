/*
 * Renders search result users as rows, each showing avatar, nickname, gender and age, country
 * flag, ID and a status dot, plus an action button. Every row root shares one click listener from
 * the caller. Each ViewHolder puts itself in its root's tag and keeps the bound bean in model, so
 * that listener can find the tapped user. The button opens a chat for users whose is_online is "0"
 * and starts a video call for all others. NearListModel and NearBean describe the response that
 * supplies these users.
 */
package com.pelvonor.chat.modules.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ItemRecentSearchBinding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class ListAdapter(
    val datas: List<NearListModel.NearBean>,
    val rootOnClickListener: View.OnClickListener,
) :
    RecyclerView.Adapter<ListAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, and used later by
     * the button click handlers.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        var binding: ItemRecentSearchBinding =
            ItemRecentSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The same listener serves every row; it tells rows apart through the root tag set in
        // ViewHolder.
        binding.root.setOnClickListener(rootOnClickListener)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = datas.get(position)
        // Updated on each bind so a recycled row's tag leads to the bean it shows now.
        holder.model = bean

        holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(bean.avatar))
        holder.binding.nickname.text = bean.nickname

        val genderAgeView = holder.binding.genderAgeView
        // The ints are passed as text, so an age of 25 becomes "25".
        genderAgeView.setGenderAge(bean.gender.toString(), bean.age.toString())

        holder.binding.tvCountryFlag.text =
            OtherUtil.getCountryFlagEmoji(bean.country_number)
        // A null uid prints as "ID:null".
        holder.binding.tvUserId.text = ("ID:" + bean.uid)


        // Reset first because a recycled row may have been hidden by status "0"; a null or other
        // status keeps the row's previous dot image.
        holder.binding.dot.visibility = View.VISIBLE
        when (bean.user_status) {
            "0" -> {
                holder.binding.dot.visibility = View.INVISIBLE
            }

            "1" -> {
                holder.binding.dot.setImageResource(R.drawable.shape_white_border_green_solid_dot)
            }

            "2" -> {
                holder.binding.dot.setImageResource(R.drawable.shape_white_border_red_solid_dot)
            }

            "3" -> {
                holder.binding.dot.setImageResource(R.drawable.shape_white_border_purple_solid_dot)
            }
        }

        // Only the exact string "0" counts as offline; null or any other value shows the video
        // chat icon.
        holder.binding.ivButton.setImageResource(
            if (bean.is_online == "0") R.drawable.icon_accost_with_bg
            else R.drawable.icon_video_chat_with_bg

        )

        // The listener is replaced on each bind so a recycled row never keeps the previous user's
        // action.
        if (bean.is_online == "0") {
            holder.binding.ivButton.clickWithTrigger {
                ChatActivity.toChat(
                    context,
                    bean.uid!!,
                    bean.nickname ?: "",
                    bean.avatar ?: ""
                )
            }
        } else {
            //在线--> 发起视频通话
            holder.binding.ivButton.clickWithTrigger {
                AVChatManager.call(
                    context,
                    bean.uid?.toInt() ?: 0,
                    bean.dating_cover ?: "",
                    bean.avatar ?: "",
                    bean.nickname ?: "",
                    (bean.age).toString(),
                    (bean.gender).toString(),
                    bean.country_number ?: "",
                    "video",
                    CreateInType.HIT_ON_SEARCH.value,
                    CreateInType.HIT_ON_SEARCH.value
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Storing itself in the root tag lets the shared root listener go from the clicked view to
     * this holder and its model.
     */
    class ViewHolder(val binding: ItemRecentSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.tag = this
        }

        var model: NearListModel.NearBean? = null
    }

    /**
     * Response holding two optional user lists, one under live_list_history and one under near.
     */
    class NearListModel : BaseResponseMode() {
        var live_list_history: List<NearBean>? = null
        var near: List<NearBean>? = null

        class NearBean {
            var job: String? = null
            var sign: String? = null
            var country_number: String? = null
            var uid: String? = null
            var nickname: String? = null
            var age: Int = 0
            var gender = 0
            var city: String? = null
            var is_fav: String? = null
            var avatar: String? = null
            var is_in_live: String? = null
            var is_accost_city: String? = null
            var accost_msg_content: String? = null
            var is_in_dating: String? = null
            var room_cover: String? = null
            var room_enter_cover: String? = null
            var dating_cover: String? = null

            var live_level: Int = 0
            var wealth_level: Int = 0

            var in_room: String? = null
            var is_online: String? = null
            var user_status: String? = null

            var distance_text: String? = null

            /**
             * Equality depends only on uid, so two beans with null uids are equal whatever their
             * other fields hold.
             */
            override fun equals(obj: Any?): Boolean {
                return if (obj is NearBean) this.uid == obj.uid else false
            }

            class UserStateTipButton {
                val state: String? = null
                private val tip_text: String? = null
                private val button_text: String? = null
                val action: String? = null
                val uid: String? = null
            }

            class DynamicPhotoList {
                var filename: String? = null
            }
        }
    }
}
