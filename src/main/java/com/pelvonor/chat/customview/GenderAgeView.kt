/*
 * A text view showing an age, optionally with a gender icon and background. setGenderAge applies
 * style 0 (icon only) or style 1 (background plus icon), then sets the text to a dot followed by
 * the age. For example, ("2", "25", 1) gives the girl background, the girl icon and "·25". Gender
 * values other than "1" or "2", and styles other than 0 or 1, leave whatever icon and background
 * were set before. setOnlyAge changes only the text, so earlier drawables stay as they were.
 */
package com.pelvonor.chat.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.TranslateResource

@SuppressLint("AppCompatCustomView")
class GenderAgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {


    //只有年龄
    fun setOnlyAge(age: String) {
        // The age is put into the localized format string.
        text = String.format(TranslateResource.getStringResources(R.string.gender_age_view_only_age), age)
    }

    @JvmOverloads
    fun setGenderAge(gender: String, age: String, style: Int = 0) {
        when (style) {
            0 -> setGenderStyle0(gender)                //无填充
            1 -> setGenderStyle1(gender)                //有填充
        }
        text = "·$age"
    }

    /**
     * 设置性别样式0 无背景 仅显示性别对应图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setGenderStyle0(gender: String) {
        if (gender == "1") {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_gender_boy, 0, 0, 0)
        } else if (gender == "2") {
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_gender_girl, 0, 0, 0)
        }
    }


    /**
     * 设置性别样式1 有背景 显示性别对应图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setGenderStyle1(gender: String) {
        if (gender == "1") {
            setBackgroundResource(R.drawable.gender_age_view_bg_boy)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0)
        } else if (gender == "2") {
            setBackgroundResource(R.drawable.gender_age_view_bg_girl)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_girl, 0, 0, 0)
        }
    }



}
