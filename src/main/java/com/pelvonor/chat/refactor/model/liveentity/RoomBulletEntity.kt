/*
 * Chat entity for "bullet" messages, the same string as MqttMsgType.ROOM_BULLET. Its content is
 * built by CustomTextUtil from jsonData in the room_sys_ann_content color. Building the content
 * also copies the util's linkText into this entity, so linkText stays null until
 * getContentSpannableString has run.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.text.SpannableString

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.CustomTextUtil

class RoomBulletEntity(uiType: CommonChatEntity.UIType?, room_id: String?, data: String?) : CommonChatEntity(uiType, "bullet", data) {

    var linkText: String? = null

    init {
        setRoom_id(room_id)
        setType("bullet")
    }

    override fun getContentSpannableString(context: Context): SpannableString =
        CustomTextUtil(jsonData).run {
            getSpannableString(
                context,
                R.color.room_sys_ann_content
            )!!.apply {
                // `this@run` is the CustomTextUtil. The `!!` above throws if getSpannableString
                // returns null, and then linkText is not copied.
                this@RoomBulletEntity.linkText = this@run.linkText
            }
        }

    override fun getTextColor(): Int {
        return R.color.room_sys_ann_content
    }

}
