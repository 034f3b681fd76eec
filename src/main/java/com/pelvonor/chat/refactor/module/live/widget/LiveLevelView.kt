/*
 * Shows the live anchor's level icon, income and level progress bar. It is visible only while the
 * room is live, and on each such status change it refills all three from LiveRoomManager's room
 * info. Incoming "gift" messages refresh only the icon and progress bar, using the recipient's
 * level and percent from the gift log, so income stays at its last room-info value until the next
 * live status.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutLiveLevelBinding
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageRes
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.toIntFix
import org.json.JSONObject

class LiveLevelView @JvmOverloads constructor(private val cxt: Context,attributeSet: AttributeSet?=null,defStyle:Int=0): BaseLiveView(cxt,attributeSet,defStyle) {

    private val binding=
        LayoutLiveLevelBinding.inflate(LayoutInflater.from(cxt), this)


    init {
        binding.textViewJifenAudience.typeface=FontsUtil.dDINExpBold
    }

    /**
     * Every live status re-runs initView, not just the first one, so a repeated live notification
     * reloads the room info.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
      visibility=if(isLiveIng(status)){
          initView()
          VISIBLE
      }else{
          GONE
      }
    }

  private  fun initView(){
        // When there is no room info, the earlier icon, income and progress stay as they were.
        val roomInInfo = LiveRoomManager.getRoomInInfo()
        if(roomInInfo!=null){
            updateLevelIcon(roomInInfo.liveLevel)
            updateMoney(roomInInfo.income)
            updateLiveLevel(roomInInfo.liveLevel,roomInInfo.liveLevelPercent)
        }
    }

    private fun updateLevelIcon(level:String){
        // The index is capped at the last entry. For example, with a 10-entry table, level 12 uses
        // index 9.
        binding.ivAnchorLevel.setImageResource(
        ImageRes.imageLiveLevelRes[level.toIntFix().coerceAtMost(ImageRes.imageLiveLevelRes.size - 1)])
    }

    private fun updateMoney(money:String){
        binding.textViewJifenAudience.text= OtherUtil.format3Num(OtherUtil.formatBigNum(money))
    }
    private fun updateLiveLevel(level:String, liveLevelPercent:String?){
     // A null or empty percent returns before the drawable or progress is touched. On the gift
     // path the icon is still updated afterwards.
     if(liveLevelPercent.isNullOrEmpty()) return
        val percent=liveLevelPercent.toDouble()
        val levelValue=level.toIntFix()
       // Progress style depends on the level band; above 85% both ends are rounded
       when{
         levelValue<5->{
           binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_0_4 else R.drawable.bg_progress_left_radius_0_4)
         }
         levelValue<10->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_5_9 else R.drawable.bg_progress_left_radius_5_9)
         }
         levelValue<15->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_10_14 else R.drawable.bg_progress_left_radius_10_14)
         }
         levelValue<20->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_15_19 else R.drawable.bg_progress_left_radius_15_19)
         }
         levelValue<25->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_20_24 else R.drawable.bg_progress_left_radius_20_24)
         }
         levelValue<30->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_25_29 else R.drawable.bg_progress_left_radius_25_29)
         }
         levelValue<35->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_30_34 else R.drawable.bg_progress_left_radius_30_34)
         }
         else->{
             binding.roomLiveLevelProgress.progressDrawable=ContextCompat.getDrawable(context, if(percent >85) R.drawable.bg_progress_all_radius_35_39 else R.drawable.bg_progress_left_radius_35_39)
         }
       }
        // toInt truncates, so 85.9 shows as 85.
        binding.roomLiveLevelProgress.progress=percent.toInt()
    }

    override fun listenerMessageType(): ArrayList<String> {
      // Only "gift" custom messages are delivered to handleCustomMsg.
      return arrayListOf("gift")
    }

    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        // The base handling runs before this view reacts.
        super.handleCustomMsg(type, msgObject)
        when(type){
            "gift"->{
                val giftInfo= JSONUtil.fromJSON(msgObject.toString(), ReceiveData::class.java)
                // The gift log is read from the full raw message JSON, while the room id comes
                // from the parsed ReceiveData.
                val liveEntity= GiftChatEntity(CommonChatEntity.UIType.VIDEO,giftInfo.to?.room_id,msgObject.toString())
                // If giftLog is null, the level becomes the string "null" and the percent is null,
                // so updateLiveLevel returns at once.
                updateLiveLevel(liveEntity.giftLog?.toUserLiveLevel.toString(),liveEntity.giftLog?.toUserLiveLevelPercent)
                // The icon is refreshed after the progress bar, even when updateLiveLevel returned
                // early.
                updateLevelIcon(liveEntity.giftLog?.toUserLiveLevel.toString())
            }
        }
    }
}
