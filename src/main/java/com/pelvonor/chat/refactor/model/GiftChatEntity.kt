/*
 * Parses a gift event, given as JSON text with gift_log, coin_log and user objects, into a
 * GiftModel, and renders it as a styled chat line. The constructor fills a local GiftModel plus a
 * few inherited entity fields, and publishes giftModel only after every required read has passed;
 * each accessor then reads from giftModel. getSpannableString first builds one plain string of
 * placeholder text, sender name and gift phrase. It then walks that string again with the same
 * show flags, laying image, color and shadow spans over exact character ranges. It picks one of
 * three layouts: a gift to the user whose uid equals this entity's roomId, a group gift, or any
 * other gift, where pack chooses between a send and a buy wording.
 */
package com.pelvonor.chat.refactor.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity
import com.pelvonor.chat.refactor.model.liveentity.ShadowColorSpan
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject
import java.util.Locale

/**
 * uiType and roomId go into the inherited ui_type and room_id, and type is fixed to gift_log. data
 * must be JSON text whose top level holds the gift_log, coin_log and user objects, plus optional
 * club_name and club_level.
 */
class GiftChatEntity(uiType: CommonChatEntity.UIType, roomId: String, data: String) : CommonChatEntity() {
    private val isAllMic: Boolean
    /**
     * The constructor assigns this once, from a model that is already fully filled, so the
     * constructor never publishes a half-parsed GiftModel.
     */
    var giftModel: GiftModel? = null
    /**
     * Stays at -1 when coin_log has no "to_uid_has_coins", or a null one.
     */
    var to_uid_has_coins = -1L

    init {
        ui_type = uiType
        isAllMic = false
        room_id = roomId
        type ="gift_log"
        // If any getJSONObject or getLong here throws, the exception is only printed. When that
        // happens before giftModel is assigned, giftModel stays null and every accessor below that
        // uses giftModel!! throws NullPointerException. The gift_log numbers are therefore read
        // with optLong, and the coin_log ones only when they hold a value.
        try {
            val jsonObject = JSONObject(data)
            // getJSONObject throws JSONException when a key is absent or is not an object, so all
            // three objects are required. If one is missing, parsing ends before the model is
            // built.
            val gift_log = jsonObject.getJSONObject("gift_log")
            val coin_log = jsonObject.getJSONObject("coin_log")
            val user = jsonObject.getJSONObject("user")
            // Filled locally and only published once parsing got through
            val model = GiftModel()
            model.type = 0
            // optLong gives 0 when the key is absent, null or not numeric, as the other optX
            // fields fall back to 0 or an empty string.
            model.roomid = gift_log.optLong("roomid")
            model.combo = gift_log.optInt("combo")
            model.seq = gift_log.optInt("combo_number")
            model.number = gift_log.optInt("combo_change_number")
            model.gift_id = gift_log.optInt("gift_id")
            model.gift_name = gift_log.optString("name")
            model.gift_img = gift_log.optString("filename")
            model.gift_price = gift_log.optString("price")
            model.to_uid = gift_log.optLong("to_uid")
            model.id = gift_log.optLong("id")
            model.from_uid = gift_log.optLong("created_by")
            model.from_avatar = gift_log.optString("user_avatar")
            model.to_avatar = gift_log.optString("to_user_avatar")
            model.from_nickname = gift_log.optString("user_nickname")
            model.to_nickname = gift_log.optString("to_nickname")
            model.created_at = gift_log.optLong("created_at")
            model.luxury = gift_log.optInt("luxury")
            model.video_effect = gift_log.optInt("video_effect")
            model.combo_new = gift_log.optString("combo_new")
            model.is_group = gift_log.optString("is_group")
            model.like_Count = gift_log.optString("like_count")
            model.effect_pic = gift_log.optString("effect_pic")
            model.effect_audio = gift_log.optString("effect_audio")
            model.effect_length = gift_log.optLong("effect_length")
            model.video_effect_540p = gift_log.optString("video_effect_540p")
            model.video_effect_1080p = gift_log.optString("video_effect_1080p")
            // room_rank and room_exp_text come from coin_log, not gift_log, and become an empty
            // string when absent.
            model.room_rank = coin_log.optString("room_rank")
            model.room_exp_text = coin_log.optString("room_exp_text")
            if(user!=null){
                // A key that is present replaces the model's value even when it holds JSON null:
                // opt then returns JSONObject.NULL, which is not null, and optInt reads it as 0.
                if(user.opt("live_level")!=null){
                    model.user_live_level = user.optInt("live_level")
                }
                if(user.opt("rich_level")!=null){
                    // rich_level, is_stealth, club_name, club_level and updated_at are inherited
                    // entity fields, not GiftModel fields. Whatever they are given before a later
                    // read throws stays set, even though giftModel stays null.
                    rich_level = user.optInt("rich_level")
                }
                if(user.opt("wealth_level")!=null){
                    model.user_wealth_level = user.optInt("wealth_level")
                }
            }

            // opt returns null only for an absent key, and isNull is also true for a null value.
            // Each of these guards keeps the field's existing value instead of overwriting it with
            // a fallback.
            if (!coin_log.isNull("to_uid_income")) {
                // to_uid_income is stored as the model's room_money. getLong still throws on a
                // non-numeric value, which abandons the whole parse and leaves giftModel null.
                model.room_money = coin_log.getLong("to_uid_income")
            }
            if(!coin_log.isNull("to_uid_has_coins")){
                to_uid_has_coins = coin_log.getLong("to_uid_has_coins")
            }
            if(gift_log.opt("gift_key")!=null){
                model.gift_key = gift_log.optString("gift_key")
            }
            if(gift_log.opt("effect")!=null){
                model.effect = gift_log.optString("effect")
            }
            if(gift_log.opt("user_gender")!=null){
                model.user_gender = gift_log.optInt("user_gender")
            }
            if(gift_log.opt("user_vip_data")!=null){
                // The nested value is read back as a string and mapped onto VipData by JSONUtil.
                // Ward data below is handled the same way.
                model.user_vip_data = JSONUtil.fromJSON(gift_log.optString("user_vip_data"), VipData::class.java)
            }
            if(gift_log.opt("user_ward_data")!=null){
                model.user_ward_data = JSONUtil.fromJSON(gift_log.optString("user_ward_data"), WardData::class.java)
            }
            if(gift_log.opt("is_stealth")!=null){
                is_stealth = gift_log.optString("is_stealth")
            }
            // These are read from the top level of data, not from gift_log. An absent key gives an
            // empty string and 0.
            club_name = jsonObject.optString("club_name")
            club_level = jsonObject.optInt("club_level")
            // These run after the user block, so when gift_log carries user_live_level or
            // user_wealth_level, it overrides live_level or wealth_level taken from user.
            if (gift_log.opt("user_live_level") != null) {
                model.user_live_level = gift_log.optInt("user_live_level")
            }
            if (gift_log.opt("user_wealth_level") != null) {
                model.user_wealth_level = gift_log.optInt("user_wealth_level")
            }
            if (gift_log.opt("user_wealth_next_level") != null) {
                model.user_wealth_next_level = gift_log.optInt("user_wealth_next_level")
            }
            if (gift_log.opt("user_wealth_level_percent") != null) {
                model.user_wealth_level_percent = gift_log.optString("user_wealth_level_percent")
            }
            if (gift_log.opt("to_user_live_level") != null) {
                model.to_user_live_level = gift_log.optInt("to_user_live_level")
            }
            if (gift_log.opt("to_user_live_next_level") != null) {
                model.to_user_live_next_level = gift_log.optInt("to_user_live_next_level")
            }
            if (gift_log.opt("to_user_live_level_percent") != null) {
                model.to_user_live_level_percent = gift_log.optString("to_user_live_level_percent")
            }
            if (gift_log.opt("msg_show") != null) {
                model.msg_show = gift_log.optString("msg_show")
            }
            if (gift_log.opt("pack") != null) {
                model.pack = gift_log.optString("pack")
            }
            // Unlike the guarded fields, the ball fields are always overwritten. They become 0 or
            // an empty string when absent.
            model.ball_type = gift_log.optInt("ball_type")
            model.ball_percent = gift_log.optInt("ball_percent")
            model.ball_dragon_img = gift_log.optString("ball_dragon_img")
            model.ball_wave_img = gift_log.optString("ball_wave_img")
            model.skill_content = gift_log.optString("skill_content")
            if(gift_log.opt("pk_lucky_text")!=null){
                model.pk_lucky_text = gift_log.optString("pk_lucky_text")
            }
            // From here on giftModel is usable. A failure while reading updated_at below only
            // skips updated_at and does not undo this assignment.
            giftModel = model
            if (coin_log.opt("updated_at") != null) {
                updated_at = coin_log.getLong("updated_at")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The sender is gift_log's user_nickname. getUid below gives the matching created_by id.
     */
    override fun getSenderName(): String {
        return giftModel!!.from_nickname
    }

    override fun getUid(): Long {
        return giftModel!!.from_uid
    }

    /**
     * Builds the plain-text form from the default locale. Any language code containing "zh"
     * selects the Chinese wording, and every other code selects the English one. The count here is
     * always combo_change_number, not the combo-dependent count used in getSpannableString.
     */
    override fun getContent(): String {
        val locale = Locale.getDefault()
        val language = locale.language
        return if (language.contains("zh")) {
            "送给" + giftModel!!.to_nickname + giftModel!!.number + "个" + giftModel!!.gift_name
        } else {
            "Send to" + giftModel!!.to_nickname + giftModel!!.number + giftModel!!.gift_name
        }
    }

    /**
     * Returns gift_log's user_wealth_level when that key is present. Otherwise it returns user's
     * wealth_level when that key is present, otherwise the value GiftModel starts with.
     * getLive_level below follows the same order for live levels.
     */
    override fun getWealth_level(): Int {
        return giftModel!!.user_wealth_level
    }

    override fun getLive_level(): Int {
        return giftModel!!.user_live_level
    }

    /**
     * user_gender is set only when gift_log has the key. userNameColor and toUserNameColor read
     * the same value.
     */
    override fun getGender(): Int {
        return giftModel!!.user_gender
    }

    /**
     * Filled through JSONUtil only when gift_log has user_vip_data. Otherwise this returns
     * whatever GiftModel starts with; getWard_data works the same way for user_ward_data.
     */
    override fun getVip_data(): VipData {
        return giftModel!!.user_vip_data
    }

    override fun getWard_data(): WardData {
        return giftModel!!.user_ward_data
    }

    /**
     * Each branch concatenates the full text first, then replays the same pieces in the same order
     * with two counters. vipDesc's length is where the next image span starts, and startIndex is
     * the length of the whole prefix before the sender name. Any piece added to or removed from
     * the first concatenation must be mirrored in the replay, or every later span shifts.
     * SPAN_INCLUSIVE_INCLUSIVE lets a span also grow over text inserted at either edge.
     */
    override fun getSpannableString(context: Context): SpannableStringBuilder {
        var spannableString: SpannableString

        val currentUserId = this.roomId
        // A match selects the layout that names the receiver with its own gender-based color.
        // Otherwise isAllMic picks the group layout, and the last branch handles every other gift.
        val isToUser = currentUserId == giftModel!!.to_uid
        // With combo 1 the count is combo_number (seq), otherwise combo_change_number (number).
        // For example, combo=1, seq=5, number=2 shows 5, while combo=0 with the same values shows
        // 2.
        val number = if (giftModel!!.combo != 1) giftModel!!.number else giftModel!!.seq
        var gift_count = ""
        gift_count += number.toString()

        var vipDesc = ""
        // An off flag gives an empty placeholder, which adds no characters and shifts no offset.
        // The walks below test the same flags to decide which spans to set.
        val vipLvPlaceholder = if (isShowVipLevel) "vip" else ""
        val stealthPlaceholder = if (isShowStealth) "stealth" else ""
        val wardLvPlaceholder = if (isShowWardLevel) "ward" else ""
        val genderPlaceholder = if (isShowGender) "gender" else ""
        val fansClubPlaceholder = if (isShowFansClub) "fansClub" else ""
        val richLvPlaceholder = if (isShowRichLevel) "rich" else ""

        // The trailing space counts toward nameString.length, so the name color and shadow spans
        // cover it too.
        var nameString = senderNameLeftEmpty+senderName + " "

        if (isToUser) {
            var description = ""
            // description and descriptionExt only reserve characters. Their lengths must equal
            // what the role and role_ext loops below add, because those loops place one image span
            // per title or type at the same offsets.
            for (activityRole in role) {
                description += activityRole
            }
            var descriptionExt = ""
            for (roleExt in role_ext) {
                descriptionExt += roleExt.type
            }
            val pkLevelPlaceHolder = if (isPk) "pk" else ""

            // A non-empty gift_key is looked up as a translated resource. If that lookup comes
            // back empty, the concatenation below falls back to gift_name.
            val giftNameString = if (TextUtils.isEmpty(giftModel!!.gift_key)) giftModel!!.gift_name else TranslateResource.getStringResources(giftModel!!.gift_key)
            var inString = ""
            inString +=  TranslateResource.getStringResources(R.string.text_send_to)+" "
            inString += giftModel!!.to_nickname+" "
            inString += if (TextUtils.isEmpty(giftNameString)) giftModel!!.gift_name else giftNameString
            inString += "x$gift_count"

            // Placeholder text, later covered by image spans
            vipDesc = richLvPlaceholder + pkLevelPlaceHolder + wardLvPlaceholder + "lv" + description + descriptionExt +
                    vipLvPlaceholder + stealthPlaceholder + genderPlaceholder + fansClubPlaceholder + nameString + inString
            spannableString = SpannableString(vipDesc)

             // vipDesc is reused from here on as a cursor over the prefix, rebuilt piece by piece
             // in the layout order.
             vipDesc = ""

            //富豪等级
            var startIndex = 0
            var end = 0
            if(isShowRichLevel){
                end = vipDesc.length + richLvPlaceholder.length
                spannableString.setSpan(richImgSpan, vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += richLvPlaceholder
                
                startIndex += richLvPlaceholder.length
            }
            // The pk placeholder gets no span in this method. It is only stepped over so later
            // offsets stay aligned.
            vipDesc += pkLevelPlaceHolder
            startIndex += pkLevelPlaceHolder.length

            //守护等级
            if(isShowWardLevel){
                end = vipDesc.length + wardLvPlaceholder.length
                spannableString.setSpan(getWardLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += wardLvPlaceholder
                
                startIndex += wardLvPlaceholder.length
            }
            // The two-character "lv" is always present, whatever the flags, and always gets the
            // level image span.
            end = vipDesc.length + 2
            spannableString.setSpan(getLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            vipDesc += "lv"
            
            startIndex += 2

            // Each role title covers its own length. For example, after "rich" (0..4) and "lv"
            // (4..6), a title "ab" gets the span 6..8 and startIndex becomes 8.
            for (title in role) {
                end = vipDesc.length + title.length
                spannableString.setSpan(getRoleImgSpan(context, title), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += title
                
                startIndex += title.length
            }

            for (ext in role_ext) {
                end = vipDesc.length + ext.type.length
                spannableString.setSpan(getRoleExtImgSpan(context, ext.type, ext.text, ext.color), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += ext.type
                
                startIndex += ext.type.length
            }

            if(isShowVipLevel){
                end = vipDesc.length + vipLvPlaceholder.length
                spannableString.setSpan(getVipLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += vipLvPlaceholder
                
                startIndex += vipLvPlaceholder.length
            }

            if(isShowStealth){
                end = vipDesc.length + stealthPlaceholder.length
                spannableString.setSpan(getStealthImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += stealthPlaceholder
                
                startIndex += stealthPlaceholder.length
            }

            if(isShowGender){
                end = vipDesc.length + genderPlaceholder.length
                spannableString.setSpan(getGenderImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += genderPlaceholder
                
                startIndex += genderPlaceholder.length
            }

            //粉丝团
            if(isShowFansClub){
                end = vipDesc.length + fansClubPlaceholder.length
                spannableString.setSpan(getFansClubImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += fansClubPlaceholder
                
                startIndex += fansClubPlaceholder.length
            }
            // The sender-name range starts after the whole prefix. For example, a 9-character
            // prefix and a 6-character nameString give 9..15.
            end = startIndex + nameString.length

            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor (userNameColor)), startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val senderNameShadowColorSpan = getNameShadowColorSpan(context)
            if (senderNameShadowColorSpan != null) {
                spannableString.setSpan(senderNameShadowColorSpan, startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // start skips text_send_to but not the space after it, and the extra 2 covers that
            // space and the one after the nickname. For example, with end 15, a 4-character
            // text_send_to and nickname "Ann", the span is 19..24 over " Ann ".
            val start = end + TranslateResource.getStringResources(R.string.text_send_to).length
            end = start + (giftModel!!.to_nickname.length + 2)

            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(toUserNameColor)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


            // The content shadow covers all of inString, which ends the text, and is only set when
            // getContentShadowColorSpan returns one.
            end = startIndex + nameString.length + inString.length
            val contentShadowColorSpan = getContentShadowColorSpan(context)
            if (contentShadowColorSpan != null) {
                spannableString.setSpan(contentShadowColorSpan, end - inString.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } else if (isAllMic) {
            var description = ""
            for (activityRole in role) {
                description += activityRole
            }
            var descriptionExt = ""
            for (roleExt in role_ext) {
                descriptionExt += roleExt.type
            }

            val pkLevelPlaceHolder = if (isPk) "pk" else ""

            val locale = Locale.getDefault()
            val language = locale.language
            val sendTo = if (language.contains("zh")) "送给 " else "Send to "
            val allNames = StringBuilder()
            // Nicknames are joined with commas, and no comma follows the last one. For example, a
            // group A, B, C gives "A,B,C", and an empty group gives an empty string.
            for (i in 0 until giftModel!!.group.size) {
                val single = giftModel!!.group[i]
                allNames.append(single.nickname)
                if (i != giftModel!!.group.size - 1) {
                    allNames.append(",")
                }
            }
            val giftNameString = if (TextUtils.isEmpty(giftModel!!.gift_key)) giftModel!!.gift_name else TranslateResource.getStringResources(giftModel!!.gift_key)

            val inString = TranslateResource.getStringResources(R.string.text_send_to) + allNames + (if (TextUtils.isEmpty(giftNameString)) giftModel!!.gift_name else giftNameString) + "x" + gift_count
            vipDesc = richLvPlaceholder + pkLevelPlaceHolder + wardLvPlaceholder + "lv" + description + descriptionExt +
                    vipLvPlaceholder + stealthPlaceholder + genderPlaceholder + fansClubPlaceholder + nameString + inString
            spannableString = SpannableString(vipDesc)

             vipDesc = ""

            //富豪等级
            var startIndex = 0

            var end = 0
            if (isShowRichLevel) {
                end = vipDesc.length + richLvPlaceholder.length
                spannableString.setSpan(richImgSpan, vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += richLvPlaceholder
                startIndex += richLvPlaceholder.length
            }
            vipDesc += pkLevelPlaceHolder
            startIndex += pkLevelPlaceHolder.length
            //守护等级
            if (isShowWardLevel) {
                end = vipDesc.length + wardLvPlaceholder.length
                spannableString.setSpan(getWardLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                startIndex += wardLvPlaceholder.length
            }
            vipDesc += wardLvPlaceholder
            end = vipDesc.length + 2
            spannableString.setSpan(getLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)//等级标识
            startIndex += 2

            vipDesc += "lv"

            for (title in role) {
                end = vipDesc.length + title.length
                spannableString.setSpan(getRoleImgSpan(context, title), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += title
                startIndex += title.length
            }

            for (ext in role_ext) {
                end = vipDesc.length + ext.type.length
                spannableString.setSpan(getRoleExtImgSpan(context, ext.type, ext.text, ext.color), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += ext.type
                startIndex += ext.type.length
            }

            if (isShowVipLevel) {
                end = vipDesc.length + vipLvPlaceholder.length
                spannableString.setSpan(getVipLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += vipLvPlaceholder
                startIndex += vipLvPlaceholder.length
            }

            if (isShowStealth) {
                end = vipDesc.length + stealthPlaceholder.length
                spannableString.setSpan(getStealthImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += stealthPlaceholder
                startIndex += stealthPlaceholder.length
            }

            if (isShowGender) {
                end = vipDesc.length + genderPlaceholder.length
                spannableString.setSpan(getGenderImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += genderPlaceholder
                startIndex += genderPlaceholder.length
            }

            if (isShowFansClub) {
                end = vipDesc.length + fansClubPlaceholder.length
                spannableString.setSpan(getFansClubImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += fansClubPlaceholder
                startIndex += fansClubPlaceholder.length
            }
            end = startIndex + nameString.length

            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(nameColor)), startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE) //给昵称设置不同的颜色
            val nameShadowColorSpan = getNameShadowColorSpan(context)
            if (nameShadowColorSpan != null) {
                spannableString.setSpan(nameShadowColorSpan, startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            //区别 对目标用户名单独设置颜色
            end += sendTo.length
            val start = end
            end += allNames.length
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(nameColor)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val targetNameShadowColorSpan = getNameShadowColorSpan(context)
            if (targetNameShadowColorSpan != null) {
                spannableString.setSpan(targetNameShadowColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } else {
            var description = ""
            for (activityRole in role) {
                description += activityRole
            }
            var descriptionExt = ""
            for (roleExt in role_ext) {
                descriptionExt += roleExt.type
            }

            val pkLevelPlaceHolder = if (isPk) "pk" else ""

            var sendTo = ""
            // A pack value of "0", in any letter case, selects the send wording. Any other value,
            // including an empty one, selects app_buy.
            if ("0".equals(giftModel!!.pack, ignoreCase = true)) sendTo = TranslateResource.getStringResources(R.string.text_send_to) else sendTo = TranslateResource.getStringResources(R.string.app_buy)

            // Only the send wording names the receiver, followed by a space. With the buy wording
            // this is empty, so the receiver color span below covers zero characters.
            val toNickName = if ("0".equals(giftModel!!.pack, ignoreCase = true)) giftModel!!.to_nickname + " " else ""
            val giftNameString = if (TextUtils.isEmpty(giftModel!!.gift_key)) giftModel!!.gift_name else TranslateResource.getStringResources(giftModel!!.gift_key)
            // In this layout the gift name and its count are separated by " x", e.g. "Rose x3".
            val inString = (if (TextUtils.isEmpty(giftNameString)) giftModel!!.gift_name else giftNameString) + " x$gift_count"

            // This layout leaves out the rich placeholder, so isShowRichLevel has no effect here
            // and no rich span is set.
            vipDesc = pkLevelPlaceHolder + wardLvPlaceholder + "lv" + description + descriptionExt + vipLvPlaceholder +
                    stealthPlaceholder + genderPlaceholder + fansClubPlaceholder + nameString + sendTo + toNickName + inString
            spannableString = SpannableString(vipDesc)

             // Both counters start just past the pk placeholder, which, as in the first branch,
             // gets no span.
             vipDesc = pkLevelPlaceHolder
            //守护等级
            var startIndex = pkLevelPlaceHolder.length
            var end = 0
            // The cursor advances past wardLvPlaceholder after the if. When the flag is off, the
            // placeholder is empty and that step adds nothing.
            if (isShowWardLevel) {
                end = vipDesc.length + wardLvPlaceholder.length
                spannableString.setSpan(getWardLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                startIndex += wardLvPlaceholder.length
            }
            vipDesc += wardLvPlaceholder
            end = vipDesc.length + 2
            spannableString.setSpan(getLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)//等级标识
            startIndex += 2

            vipDesc += "lv"

            for (title in role) {
                end = vipDesc.length + title.length
                spannableString.setSpan(getRoleImgSpan(context, title), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += title
                startIndex += title.length
            }

            for (ext in role_ext) {
                end = vipDesc.length + ext.type.length
                spannableString.setSpan(getRoleExtImgSpan(context, ext.type, ext.text, ext.color), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += ext.type
                startIndex += ext.type.length
            }

            if (isShowVipLevel) {
                end = vipDesc.length + vipLvPlaceholder.length
                spannableString.setSpan(getVipLevelImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += vipLvPlaceholder
                startIndex += vipLvPlaceholder.length
            }

            if (isShowStealth) {
                end = vipDesc.length + stealthPlaceholder.length
                spannableString.setSpan(getStealthImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += stealthPlaceholder
                startIndex += stealthPlaceholder.length
            }

            if (isShowGender) {
                end = vipDesc.length + genderPlaceholder.length
                spannableString.setSpan(getGenderImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += genderPlaceholder
                startIndex += genderPlaceholder.length
            }

            if (isShowFansClub) {
                end = vipDesc.length + fansClubPlaceholder.length
                spannableString.setSpan(getFansClubImgSpan(context), vipDesc.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                vipDesc += fansClubPlaceholder
                startIndex += fansClubPlaceholder.length
            }
            // The sender name uses the inherited nameColor rather than the gender-based colors
            // used when the gift is to this user.
            end = startIndex + nameString.length
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(nameColor)), startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val nameShadowColorSpan = getNameShadowColorSpan(context)
            if (nameShadowColorSpan != null) {
                spannableString.setSpan(nameShadowColorSpan, startIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            //区别 对目标用户名单独设置颜色
            end += sendTo.length
            val start = end

            // For example, with the name ending at 10, a 4-character sendTo and toNickName "Bob ",
            // the receiver color span is 14..18.
            end += toNickName.length
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.room_msg_text_nickname_new)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            // Measured from the end of the receiver name, this range is exactly inString, the last
            // part of the text.
            end += inString.length
            val contentShadowColorSpan = getContentShadowColorSpan(context)
            if (contentShadowColorSpan != null) {
                spannableString.setSpan(contentShadowColorSpan, end - inString.length, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        // The SpannableStringBuilder constructor copies the text and its spans into a new object
        // that callers can edit.
        return SpannableStringBuilder(spannableString)
    }

    /**
     * Returns a shadow only when the ward level is hidden, built with the arguments 2f, 0f, 2f and
     * the gift text shadow color. When the ward level is shown it returns null, and callers then
     * skip the content shadow.
     */
    override fun getContentShadowColorSpan(context: Context): ShadowColorSpan? {
        var shadowColorSpan: ShadowColorSpan? = null

        if (!isShowWardLevel) {
            shadowColorSpan = ShadowColorSpan()
            shadowColorSpan.setShadowLayer(2f, 0f, 2f, context.resources.getColor(R.color.room_msg_gift_text_shadow_color))
        }

        return shadowColorSpan

    }

    /**
     * Every gift message uses white as its base text color, whatever the sender or layout.
     */
    override fun getTextColor(): Int {
        return R.color.white
    }

    /**
     * A user_gender of 1 picks the man color. Any other value, or a null giftModel, picks the
     * woman color.
     */
    private val userNameColor: Int
        get() {
            if (giftModel?.user_gender == 1) {
                return R.color.room_msg_name_color_gender_man
            } else {
                return R.color.room_msg_name_color_gender_woman
            }
        }

    /**
     * Derived from the sender's user_gender, not the receiver's, and always the opposite of
     * userNameColor, e.g. user_gender 1 gives the woman color.
     */
    private val toUserNameColor: Int
        get() {
            if (giftModel?.user_gender == 1) {
                return R.color.room_msg_name_color_gender_woman
            } else {
                return R.color.room_msg_name_color_gender_man
            }
        }

}
