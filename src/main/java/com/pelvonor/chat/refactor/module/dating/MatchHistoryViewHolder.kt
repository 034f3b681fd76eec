/*
 * Binds one MatchHistory entry to an ItemMatchHistoryBinding row. setData fills the avatar, name,
 * call length or failure text, country flag, gender and age, and online dot. It also wires the tap
 * targets: the row and avatar open the user's home page through RefactorLibrary's bridge listener,
 * and the video and voice icons start a call through AVChatManager.
 */
package com.pelvonor.chat.refactor.module.dating

import android.app.Activity
import android.view.View

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ItemMatchHistoryBinding
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource

internal class MatchHistoryViewHolder(
    private val binding: ItemMatchHistoryBinding
): BaseRecyclerViewHolder<MatchHistory>(binding.root) {

    override fun setData(itemData: MatchHistory, position: Int) {
        ImageLoader.displayImage(binding.ivAvatar.context, itemData.user.avatar, binding.ivAvatar)
        binding.tvName.text = itemData.user.nickname
        // Call length shows only when there is no error text and length is positive, so a zero
        // length or any errorCodeText, even alongside a length, shows the failed-connection string
        // instead.
        binding.tvTime.text = if (itemData.errorCodeText.isNullOrEmpty() && itemData.length > 0) {
            "${TranslateResource.getStringResources(R.string.chat_length_label)}${itemData.lengthText}"
        } else {
            TranslateResource.getStringResources(R.string.failed_connect)
        }
        binding.userCountry.text = OtherUtil.getCountryFlagEmoji(itemData.user.countryNumber)
        binding.genderAgeView.setGenderAge(itemData.user.gender, itemData.user.age, 1)
        // isOnline arrives as a string, so only the exact value "1" shows the dot, and GONE
        // removes it from the layout otherwise.
        binding.dot.visibility = if (itemData.user.isOnline == "1") View.VISIBLE else View.GONE
        binding.root.onClick {
            // The bridge listener is optional, so taps do nothing while iBridgeListener is null.
            RefactorLibrary.iBridgeListener?.showUserHomePage(it.context as Activity, itemData.user.id, "", "")
        }
        binding.ivAvatar.onClick {
            RefactorLibrary.iBridgeListener?.showUserHomePage(it.context as Activity, itemData.user.id, "", "")
        }
        binding.ivVideo.onClick {
            // The string id is converted to Int for the call, and a null datingCover is passed as
            // an empty string; the voice call below differs only in its media type and its
            // CreateInType source value.
            AVChatManager.call(it.context,
                itemData.user.id.toInt(),
                itemData.user.datingCover ?: "",
                itemData.user.avatar,
                itemData.user.nickname,
                itemData.user.age,
                itemData.user.gender,
                itemData.user.countryNumber,
                "video",
                CreateInType.MATCH_HISTORY_VIDEO.value,
                CreateInType.CALL_VIDEO_CHAT.value
            )
        }
        binding.ivVoice.onClick {
            AVChatManager.call(it.context,
                itemData.user.id.toInt(),
                itemData.user.datingCover ?: "",
                itemData.user.avatar,
                itemData.user.nickname,
                itemData.user.age,
                itemData.user.gender,
                itemData.user.countryNumber,
                "voice",
                CreateInType.MATCH_HISTORY_VOICE.value,
                CreateInType.CALL_VIDEO_CHAT.value
            )
        }
    }
}
