/*
 * Builds one entry banner for a user joining the live room: an optional round avatar, which may be
 * ringed by an animated gradient border, next to a background image with a wealth badge, the
 * sender's name and a translated label laid over it. show sets the two flags from wealth_level,
 * and initView then builds all children in one pass. Once attached, the view sets its own height
 * to 40 dp and indents its content by 26 dp.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.refactor.model.liveentity.RoomInEntity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.getDp
import com.pelvonor.chat.refactor.widget.BorderGradientView

class RoomInChildView @JvmOverloads constructor(private val cxt: Context, attributeSet: AttributeSet?=null, defStyle: Int=0): LinearLayout(cxt, attributeSet, defStyle) {

    init {
        // Children line up left to right and are centred vertically, so the avatar and the banner
        // share one centre line.
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * 入场特效 > 财富等级大于等于30 头像>財富等级大于等于60 边框
     *
     */
    private var hasAvatar = false
    private var hasBorder = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast needs the parent to have given this view ConstraintLayout.LayoutParams; any
        // other params type throws ClassCastException here. The height is set to 40 dp whatever
        // the caller chose.
        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = 40.getDp()
        setPadding(26.getDp(), 0, 0, 0)
        setLayoutParams(layoutParams)
    }

    fun show(entity: RoomInEntity){
        // Both thresholds read the same level, so a border implies an avatar: level 45 gives an
        // avatar with no border, 60 gives both, and 29 gives neither.
        hasAvatar = entity.wealth_level >= 30
        hasBorder = entity.wealth_level >= 60
        initView(entity)
    }

    /**
     * Each call adds a new set of children, and nothing added earlier is removed.
     */
    private fun initView(entity: RoomInEntity){
        if(hasAvatar){
            // The border and the avatar share this RelativeLayout and are both centred, so the 28
            // dp border shows as a 2 dp ring around the 24 dp avatar.
            val frameLayout = RelativeLayout(context)
            addView(frameLayout)
            if(hasBorder){
                val borderView = BorderGradientView(context)
                borderView.id = View.generateViewId()
                borderView.setSpeed(30)
                borderView.setCircle(true)
                // Border colours follow live_level, not wealth_level.
                borderView.setColorList(ImageRes.getRoomUserInBorderGradientViewColorList(entity.live_level))
                val layoutParams = RelativeLayout.LayoutParams(28.getDp(), 28.getDp())
                // The generated id is nonzero, and RelativeLayout takes a nonzero value as turning
                // the rule on.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, borderView.id)
                frameLayout.addView(borderView, layoutParams)
            }
            val imageFilterView = ImageFilterView(context)
            imageFilterView.id = View.generateViewId()
            imageFilterView.roundPercent = 1.0f
            imageFilterView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.displayImage(imageFilterView.context, entity.avatar, imageFilterView)
            val layoutParams = RelativeLayout.LayoutParams(24.getDp(), 24.getDp())
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, imageFilterView.id)
            frameLayout.addView(imageFilterView, layoutParams)
        }
        val frameLayout = RelativeLayout(context)
        addView(frameLayout)
        val layoutParams = LayoutParams(220.getDp(), 40.getDp())
        layoutParams.marginStart = 4.getDp()
        val imageFilterView = ImageView(context)
        imageFilterView.id = View.generateViewId()
        // The background art is picked by wealth_level and gives the banner its 220 by 40 dp size;
        // the badge and texts are layered over it in the same RelativeLayout.
        ImageLoader.displayImage(imageFilterView.context, ImageRes.getRoomUserInBg(entity.wealth_level), imageFilterView)
        frameLayout.addView(imageFilterView, layoutParams)
        val linearLayout = LinearLayout(context)
        val linearLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutParams.marginStart = 2.getDp()
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, linearLayout.id)
        frameLayout.addView(linearLayout, linearLayoutParams)
        val imageView = ImageView(context)
        imageView.id = View.generateViewId()
        // The level is capped at the table's last index, so any level past the table reuses the
        // highest badge: with 100 entries, level 150 reads index 99.
        ImageLoader.displayImage(imageView.context, ImageRes.imageWealthRes[entity.wealth_level.coerceAtMost(ImageRes.imageWealthRes.size-1)], imageView)
        val linearLayoutParams2 = LayoutParams(28.getDp(), 14.getDp())
        linearLayoutParams2.setMargins(6.getDp(), 0, 0, 0)
        linearLayout.addView(imageView, linearLayoutParams2)
        val textView = TextView(context)
        textView.id = View.generateViewId()
        textView.setTextColor(Color.WHITE)
        textView.textSize = 13f
        textView.paint.setFakeBoldText(true)
        textView.text = entity.senderName
        val textViewParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textViewParams.setMargins(2.getDp(),0,0,0)
        linearLayout.addView(textView, textViewParams)
        val textView1 = TextView(context)
        textView1.id = View.generateViewId()
        textView1.setTextColor(Color.WHITE)
        textView1.textSize = 13f
        textView1.paint.setFakeBoldText(true)
        // With no textLabel the second text stays empty but is still added.
        entity.textLabel?.let {
            textView1.text = TranslateResource.getStringResources(entity.textLabel)
        }
        val textViewParams1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textViewParams1.setMargins(2.getDp(),0,0,0)
        linearLayout.addView(textView1, textViewParams1)
    }

}
