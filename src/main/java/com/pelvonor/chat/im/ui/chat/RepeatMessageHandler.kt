/*
 * Resends a stored chat message once it receives a Rong message object. After executeDelay(100) on
 * the main thread, it reads the stored data type and calls the matching ChatViewModel send method.
 * Every branch except GIFT passes the Rong message along.
 */
package com.pelvonor.chat.im.ui.chat

import android.text.TextUtils

import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.TranslateResource

// Resends the message according to its data type after a short delay on the main thread.
internal class RepeatMessageHandler(
    private val chatMessage: Message,
    private val viewModel: ChatViewModel,
) : Function1<io.rong.imlib.model.Message?, Unit> {
    override fun invoke(rongMessage: io.rong.imlib.model.Message?) {
        AppExecutors.mainThread().executeDelay(100) {
            // A null or unlisted data type matches no branch, so nothing is sent. Each branch uses
            // !! on the fields it reads, so a missing field throws NullPointerException inside the
            // delayed task.
            when (chatMessage.data?.data_type) {
                DataType.TEXT.value -> viewModel.sendText(chatMessage.data?.content!!, rongMessage)
                DataType.EMOTION.value -> {
                    val filename = chatMessage.data!!.filename
                    val content = chatMessage.data!!.content
                    // The emotion is rebuilt from the stored filename and content only, with ""
                    // and 0 filling the other two constructor slots.
                    viewModel.sendEmotion(EmotionList.Data.DataList(filename, "", 0, content), rongMessage)
                }
                DataType.GIF_FACE.value -> viewModel.sendGifFace(chatMessage.data?.gif_id!!, chatMessage.data?.filename!!, rongMessage)
                DataType.PRIVATE_PHOTO.value -> viewModel.sendPhoto(chatMessage.data?.filename!!, chatMessage.data?.width!!, chatMessage.data?.height!!, rongMessage)
                DataType.PRIVATE_VIDEO.value -> viewModel.sendVideo(
                    chatMessage.data?.id!!,
                    chatMessage.data?.cover_filename!!,
                    chatMessage.data?.length!!,
                    chatMessage.data?.filename!!,
                    chatMessage.data?.width!!,
                    chatMessage.data?.height!!,
                    rongMessage)
                DataType.AUDIO.value -> viewModel.sendAudio(
                    chatMessage.data?.path!!,
                    if (chatMessage.data?.duration.isNullOrEmpty()) 0L else (chatMessage.data?.duration ?: "0").toLong(),
                    rongMessage)
                // PICTURE goes through sendSayHelloPhoto, while PRIVATE_PHOTO uses sendPhoto,
                // although both take the same filename, width and height.
                DataType.PICTURE.value -> viewModel.sendSayHelloPhoto(chatMessage.data?.filename!!, chatMessage.data?.width!!, chatMessage.data?.height!!, rongMessage)
                DataType.GIFT.value -> {
                    // The display name comes from TranslateResource when gift_key is non-empty,
                    // and from the stored name otherwise. A null result falls back to name again
                    // below.
                    val giftName = if (TextUtils.isEmpty(chatMessage.data?.gift_key)) {
                        chatMessage.data?.name
                    } else {
                        TranslateResource.getStringResources(chatMessage.data?.gift_key!!)
                    }
                    // Here the Rong message is not passed; the gift is sent with 1 as the second
                    // argument. Price and number are converted with toLong and toInt before
                    // GiftList.GiftItem is built.
                    viewModel.sendGift(GiftList.GiftItem(
                        chatMessage.data?.id!!,
                        chatMessage.data?.price!!.toLong(),
                        giftName ?: chatMessage.data?.name!!,
                        chatMessage.data?.filename!!,
                        chatMessage.data?.number!!.toInt(),
                        chatMessage.data?.prefix_text!!,
                        chatMessage.data?.prefix_text_to!!), 1)
                }
            }
        }
    }
}
